/*
 * Computes MD5 digests as 32-character uppercase hex strings. update buffers input and runs
 * transform on each full 64-byte block. finish appends the padding and the bit length, then writes
 * state into digestBytes. Each call must follow the order reset, update, finish. The static md5
 * and encode methods each use a fresh instance, so no state is shared between their calls. Words
 * are held in long, but only their low 32 bits matter.
 */
package unnamed;

public final class MD5 {
  /**
   * Only the low 32 bits count. Higher bits are dropped by the int casts in the step methods and
   * by the byte masks in encodeLongs.
   */
  private long[] state = new long[4]; // state (ABCD)
  private long[] count = new long[2]; // number of bits, modulo 2^64 (lsb first)
  /**
   * Holds a partial block between update calls; only the first (count[0]>>>3)&63 bytes are
   * meaningful.
   */
  private byte[] buffer = new byte[64]; // input buffer
  /**
   * Set by hexDigestOf to the uppercase hex result; it is reset to empty while being rebuilt.
   */
  public String digest;

  // Raw digest bytes.
  private byte[] digestBytes = new byte[16];

  // Padding for the final block: 0x80 followed by zeros.
  public final static byte[] PADDING = new byte[64];

  static {
    // -128 is the byte 0x80 as a signed Java byte.
    PADDING[0] = -128;
  }

  private String hexDigestOf(String inString)
  {

    int a;

    reset();
    byte[] b;
    // If the runtime lacks UTF-8, the platform default encoding is used instead.
    try { b = inString.getBytes("UTF-8"); } catch (java.io.UnsupportedEncodingException e) { b = inString.getBytes(); }
    // Because reset runs first, one instance can hash several strings in turn.
    update(b, b.length);
    finish();

    digest = "";

    for (a = 0; a < 16; a++)
    {
      digest += byteToHex(digestBytes[a]);
    }
    return digest;
  }

  public MD5() {

    reset();
  }

  private void reset() {

    // The buffer is not cleared here, because update only reads the bytes that count says are
    // present.
    this.count[0] = 0;
    this.count[1] = 0;

    state[0] = 0x67452301L;
    state[1] = 0xefcdab89L;
    state[2] = 0x98badcfeL;
    state[3] = 0x10325476L;

  }

  /**
   * Calculate F(x, y, z).
   */
  private static long funcF(long x, long y, long z) {

    // Takes each bit from y where x is 1, and from z where x is 0.
    return (x & y) | (~x & z);

  }

  /**
   * Calculate G(x, y, z).
   */
  private static long funcG(long x, long y, long z) {

    // Takes each bit from x where z is 1, and from y where z is 0.
    return (x & z) | (y & ~z);

  }

  /**
   * Calculate H(x, y, z).
   */
  private static long funcH(long x, long y, long z) {

    return x ^ y ^ z;

  }

  /**
   * Calculate I(x, y, z).
   */
  private static long funcI(long x, long y, long z) {

    return y ^ (x | ~z);

  }

  /**
   * Do a FF transformation.
   */
  private long stepF(long a, long b, long c, long d, long x, long s, long ac) {

    // Now all calculations must be in 32 bit (long works).
    a = (a + funcF(b, c, d) + x + ac);
    // The int cast keeps the low 32 bits, so the left rotation by s wraps within 32 bits; with
    // s=7, the top 7 bits move to the bottom. The result is sign-extended back to long, and adding
    // b may set bits above 32, which later steps ignore.
    a = (int)a << s | (int)a >>> (32 - s);
    return a + b;

  }

  /**
   * Do a GG transformation.
   */
  private long stepG(long a, long b, long c, long d, long x, long s, long ac) {

    // Now all calculations must be in 32 bit (long works).
    a = (a + funcG(b, c, d) + x + ac);
    a = (int)a << s | (int)a >>> (32 - s);
    return a + b;

  }

  /**
   * Do a HH transformation.
   */
  private long stepH(long a, long b, long c, long d, long x, long s, long ac) {

    // Now all calculations must be in 32 bit (long works).
    a = (a + funcH(b, c, d) + x + ac);
    a = (int)a << s | (int)a >>> (32 - s);
    return a + b;

  }

  /**
   * Do a II transformation.
   */
  private long stepI(long a, long b, long c, long d, long x, long s, long ac) {

    // Now all calculations must be in 32 bit (long works).
    a = (a + funcI(b, c, d) + x + ac);
    a = (int)a << s | (int)a >>> (32 - s);
    return a + b;

  }
  private void update(byte[] input, int inputLen) {

    int i, index, partLen;
    byte[] block = new byte[64];
    // This is the number of bytes already buffered; 24 bits counted gives index 3.
    index = (int)(count[0] >>> 3) & 0x3f;
    // Update number_of_bits.
    if ((count[0] += (inputLen << 3)) < (inputLen << 3))
      count[1]++;
    // inputLen<<3 turns bytes into bits; a wrap in the low word carries into count[1], which also
    // receives the bits of the length beyond 32.
    count[1] += (inputLen >>> 29);

    partLen = 64 - index;
    // Transform as many times as possible.
    if (inputLen >= partLen) {
      copyBytes(buffer, input, index, 0, partLen);
      transform(buffer);

      for (i = partLen; i + 63 < inputLen; i += 64) {
        copyBytes(block, input, 0, i, 64);
        transform(block);
      }
      index = 0;
    }
    else
      i = 0;
    copyBytes(buffer, input, index, i, inputLen - i);

  }

  private void finish() {

    byte[] bits = new byte[8];
    int index, padLen;

    // The length is captured before padding, because the padding updates count.
    encodeLongs(bits, count, 8);
    index = (int)(count[0] >>> 3) & 0x3f;
    // The padding brings the data to 56 mod 64, leaving 8 bytes for the length. For "abc", index 3
    // gives 53, so 3+53+8 fills one block. Index 60 gives 60, so 60+60+8 = 128 takes two blocks.
    padLen = (index < 56) ? (56 - index) : (120 - index);
    update(PADDING, padLen);

    update(bits, 8);
    // After the length, the buffer sits on a block boundary, so state holds the final value.
    encodeLongs(digestBytes, state, 16);

  }

  private static void copyBytes(byte[] blockDest, byte[] source,
                                int destOffset, int startOffset, int count) {

    // Copies count bytes from source at startOffset into blockDest at destOffset; a count of 0
    // copies nothing.
    for (int i = 0; i < count; i++)
      blockDest[destOffset + i] = source[startOffset + i];

  }

  private void transform(final byte[] block) {

    // Work is done on copies, so state changes only in the feed-forward at the end.
    long a = state[0], b = state[1], c = state[2], d = state[3];
    long[] x = new long[16];

    // The 64 bytes become 16 words, low byte first.
    decodeBytes(x, block, 64);
    /* Round 1 */
    a = stepF(a, b, c, d, x[0], 7, 0xd76aa478L); /* 1 */
    d = stepF(d, a, b, c, x[1], 12, 0xe8c7b756L); /* 2 */
    c = stepF(c, d, a, b, x[2], 17, 0x242070dbL); /* 3 */
    b = stepF(b, c, d, a, x[3], 22, 0xc1bdceeeL); /* 4 */
    a = stepF(a, b, c, d, x[4], 7, 0xf57c0fafL); /* 5 */
    d = stepF(d, a, b, c, x[5], 12, 0x4787c62aL); /* 6 */
    c = stepF(c, d, a, b, x[6], 17, 0xa8304613L); /* 7 */
    b = stepF(b, c, d, a, x[7], 22, 0xfd469501L); /* 8 */
    a = stepF(a, b, c, d, x[8], 7, 0x698098d8L); /* 9 */
    d = stepF(d, a, b, c, x[9], 12, 0x8b44f7afL); /* 10 */
    c = stepF(c, d, a, b, x[10], 17, 0xffff5bb1L); /* 11 */
    b = stepF(b, c, d, a, x[11], 22, 0x895cd7beL); /* 12 */
    a = stepF(a, b, c, d, x[12], 7, 0x6b901122L); /* 13 */
    d = stepF(d, a, b, c, x[13], 12, 0xfd987193L); /* 14 */
    c = stepF(c, d, a, b, x[14], 17, 0xa679438eL); /* 15 */
    b = stepF(b, c, d, a, x[15], 22, 0x49b40821L); /* 16 */

    /* Round 2 */
    a = stepG(a, b, c, d, x[1], 5, 0xf61e2562L); /* 17 */
    d = stepG(d, a, b, c, x[6], 9, 0xc040b340L); /* 18 */
    c = stepG(c, d, a, b, x[11], 14, 0x265e5a51L); /* 19 */
    b = stepG(b, c, d, a, x[0], 20, 0xe9b6c7aaL); /* 20 */
    a = stepG(a, b, c, d, x[5], 5, 0xd62f105dL); /* 21 */
    d = stepG(d, a, b, c, x[10], 9, 0x2441453L); /* 22 */
    c = stepG(c, d, a, b, x[15], 14, 0xd8a1e681L); /* 23 */
    b = stepG(b, c, d, a, x[4], 20, 0xe7d3fbc8L); /* 24 */
    a = stepG(a, b, c, d, x[9], 5, 0x21e1cde6L); /* 25 */
    d = stepG(d, a, b, c, x[14], 9, 0xc33707d6L); /* 26 */
    c = stepG(c, d, a, b, x[3], 14, 0xf4d50d87L); /* 27 */
    b = stepG(b, c, d, a, x[8], 20, 0x455a14edL); /* 28 */
    a = stepG(a, b, c, d, x[13], 5, 0xa9e3e905L); /* 29 */
    d = stepG(d, a, b, c, x[2], 9, 0xfcefa3f8L); /* 30 */
    c = stepG(c, d, a, b, x[7], 14, 0x676f02d9L); /* 31 */
    b = stepG(b, c, d, a, x[12], 20, 0x8d2a4c8aL); /* 32 */

    /* Round 3 */
    a = stepH(a, b, c, d, x[5], 4, 0xfffa3942L); /* 33 */
    d = stepH(d, a, b, c, x[8], 11, 0x8771f681L); /* 34 */
    c = stepH(c, d, a, b, x[11], 16, 0x6d9d6122L); /* 35 */
    b = stepH(b, c, d, a, x[14], 23, 0xfde5380cL); /* 36 */
    a = stepH(a, b, c, d, x[1], 4, 0xa4beea44L); /* 37 */
    d = stepH(d, a, b, c, x[4], 11, 0x4bdecfa9L); /* 38 */
    c = stepH(c, d, a, b, x[7], 16, 0xf6bb4b60L); /* 39 */
    b = stepH(b, c, d, a, x[10], 23, 0xbebfbc70L); /* 40 */
    a = stepH(a, b, c, d, x[13], 4, 0x289b7ec6L); /* 41 */
    d = stepH(d, a, b, c, x[0], 11, 0xeaa127faL); /* 42 */
    c = stepH(c, d, a, b, x[3], 16, 0xd4ef3085L); /* 43 */
    b = stepH(b, c, d, a, x[6], 23, 0x4881d05L); /* 44 */
    a = stepH(a, b, c, d, x[9], 4, 0xd9d4d039L); /* 45 */
    d = stepH(d, a, b, c, x[12], 11, 0xe6db99e5L); /* 46 */
    c = stepH(c, d, a, b, x[15], 16, 0x1fa27cf8L); /* 47 */
    b = stepH(b, c, d, a, x[2], 23, 0xc4ac5665L); /* 48 */

    /* Round 4 */
    a = stepI(a, b, c, d, x[0], 6, 0xf4292244L); /* 49 */
    d = stepI(d, a, b, c, x[7], 10, 0x432aff97L); /* 50 */
    c = stepI(c, d, a, b, x[14], 15, 0xab9423a7L); /* 51 */
    b = stepI(b, c, d, a, x[5], 21, 0xfc93a039L); /* 52 */
    a = stepI(a, b, c, d, x[12], 6, 0x655b59c3L); /* 53 */
    d = stepI(d, a, b, c, x[3], 10, 0x8f0ccc92L); /* 54 */
    c = stepI(c, d, a, b, x[10], 15, 0xffeff47dL); /* 55 */
    b = stepI(b, c, d, a, x[1], 21, 0x85845dd1L); /* 56 */
    a = stepI(a, b, c, d, x[8], 6, 0x6fa87e4fL); /* 57 */
    d = stepI(d, a, b, c, x[15], 10, 0xfe2ce6e0L); /* 58 */
    c = stepI(c, d, a, b, x[6], 15, 0xa3014314L); /* 59 */
    b = stepI(b, c, d, a, x[13], 21, 0x4e0811a1L); /* 60 */
    a = stepI(a, b, c, d, x[4], 6, 0xf7537e82L); /* 61 */
    d = stepI(d, a, b, c, x[11], 10, 0xbd3af235L); /* 62 */
    c = stepI(c, d, a, b, x[2], 15, 0x2ad7d2bbL); /* 63 */
    b = stepI(b, c, d, a, x[9], 21, 0xeb86d391L); /* 64 */

    // Adds this block's result into the chaining state that the next block starts from.
    state[0] += a;
    state[1] += b;
    state[2] += c;
    state[3] += d;

  }

  private static void encodeLongs(byte[] b, long[] a, int len) {

    int i = 0;
    // len is a byte count and a multiple of 4. Each long gives its low 32 bits as four bytes, low
    // byte first; 16 bytes take four words.
    for (int j = 0; j < len; j +=4) {
      b[j] = (byte) (a[i] & 0xff);
      b[j + 1] = (byte) ((a[i] >>> 8) & 0xff);
      b[j + 2] = (byte) ((a[i] >>> 16) & 0xff);
      b[j + 3] = (byte) ((a[i] >>> 24) & 0xff);
      i++;
    }

  }

  private static void decodeBytes(long[] a, byte[] b, int len) {

    int i = 0;
    for (int j = 0; j < len; j += 4) {
      // Each group of four bytes, low byte first, becomes a non-negative long, because every byte
      // is widened to 0..255 before the long shifts.
      a[i] = (unsignedByte(b[j])) | (unsignedByte(b[j + 1]) << 8) |
          (unsignedByte(b[j + 2]) << 16) | (unsignedByte(b[j + 3]) << 24);
      i++;
    }

  }

  private static long unsignedByte(byte bt) {

    // Returns 0..255; -1 becomes 255.
    if (bt >= 0)
      return bt;
    return bt & 0xff;

  }

  private static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7',
      '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

  private static String byteToHex(byte bt) {

    char[] arr = new char[2];
    // The byte is widened to int, so -1 >>> 4 & 0x0f gives 15, and -1 yields "FF". A byte of 10
    // yields "0A".
    arr[0] = hexDigits[(bt >>> 4) & 0x0f];
    arr[1] = hexDigits[bt & 0x0f];
    return new String(arr);

  }
  /**
   * Hex digest of the given bytes (all of them), for callers that encode the text themselves.
   */
  public static String encode(byte[] b)
  {
    MD5 o = new MD5();
    // The bytes are hashed as given, with no text encoding step.
    o.reset();
    o.update(b, b.length);
    o.finish();
    String ret = "";
    for (int a = 0; a < 16; a++)
    {
      ret += byteToHex(o.digestBytes[a]);
    }
    return ret;
  }

  public static String md5(String s)
  {
    MD5 o = new MD5();
    // Uses a fresh instance, so the string goes through the UTF-8 path in hexDigestOf.
    String ret = o.hexDigestOf(s);

    return ret;
  }
}
