package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MD5Test {
    /** The digest is taken of the text's UTF-8 bytes, so Chinese text hashes like everywhere else. */
    @Test
    public void digestsNonAsciiTextByItsUtf8Bytes() {
        assertEquals("0EBBD85F68911401FB897B0A97F2DE91", MD5.md5("旅游"));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", MD5.md5("abc"));
    }
}
