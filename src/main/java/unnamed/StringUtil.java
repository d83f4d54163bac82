/*
 * Static helpers that share no state. They cover percent-encoding of UTF-8 bytes, turning hue,
 * saturation and lightness into a packed colour, removing, replacing and splitting substrings,
 * fitting and wrapping text to a Font width, date formatting, nearest-neighbour image scaling, hex
 * decoding and XML escaping. Other helpers read device values from system properties. split feeds
 * wrapText and the RSS form of formatDate. Each property lookup tries its keys in a fixed order,
 * keeps the first value that is not null, "null" or empty, and otherwise gives "". getMcc and
 * getMnc can fall back on characters cut from getImsi.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StringUtil {

	/**
	 * Null stays null. Each byte of the UTF-8 form is copied as a character when it appears in
	 * unsafeBytes; any other byte becomes % plus two lower-case hex digits, so a space gives %20
	 * and the byte 0xC3 gives %c3. If UTF-8 is unavailable, the platform default encoding is used
	 * instead, and an empty result there returns "".
	 */
	public static String encode(String text){
        if (text == null)
        {
            return null;
        }
        byte[] b = null;
        try {
        	 b = text.getBytes("UTF-8");
        	} catch (UnsupportedEncodingException e) {
        	 e.printStackTrace();
        	 b = text.getBytes();
        	 if (b == null || b.length == 0) return "";
         }

        StringBuffer sb = new StringBuffer();

        byte[] unsafeBytes ="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!-_.()*'~".getBytes();

        for (int k = 0; k < b.length; k++)
        {
            boolean unfounded = true;
            // A negative byte widens to a char of 0xFF80 or more, so its hex string has four
            // digits and only the last two are kept; bytes below 16 get a leading 0, so 0x0A gives
            // %0a.
            char s = (char) b[k];
            for (int r = 0; r < unsafeBytes.length; r++)
            {
                int s1 = unsafeBytes[r];
                if ((byte) s == s1)
                {
                    unfounded = false;
                    break;
                }
            }
            if (!unfounded)
            {
                sb.append(s);
            }
            else
            {
                sb.append("%");
                if (s<16) sb.append("0");
                String tmp = Integer.toHexString(s);
                if (tmp.length()>2)
                {
                    tmp = tmp.substring(tmp.length()-2);
                }
                sb.append(tmp);
            }
        }

        return sb.toString();
    }

	/**
	 * Takes hue in degrees and saturation and lightness on a 0-255 scale, and returns red in the
	 * lowest byte, green in the middle byte and blue in the highest. Zero saturation gives grey: l
	 * = 128 yields 0x808080.
	 */
	public static int blend(int h, int s, int l){

		int iRed, iGreen, iBlue;
		if (s == 0) {
			iRed = l;
			iGreen = l;
			iBlue = l;
		} else {
			// iTemp2 and iTemp1 are the upper and lower channel bounds. For h 0, s 255 and l 64,
			// iTemp2 = 64 * 511 / 256 = 127 and iTemp1 = 1, giving red 127, green 1 and blue 1.
			int iTemp2 = (l < 128) ? ((l * (256 + s)) / 256) :
				(l + s - (s * l / 256));
			int iTemp1 = 2 * l - iTemp2;
			iRed = hueToChannel(iTemp1, iTemp2, h + 120);
			iGreen = hueToChannel(iTemp1, iTemp2, h);
			iBlue = hueToChannel(iTemp1, iTemp2, h - 120);
		}
		return iRed + iGreen * 256 + iBlue * 256 * 256;
	}

	/**
	 * Wraps the hue by at most one turn, so input is expected in -360 to 719. The channel then
	 * rises from iTemp1 to iTemp2 over 0-60, holds iTemp2 up to 180, falls back by 240 and stays
	 * at iTemp1 after that.
	 */
	private static int hueToChannel(int iTemp1, int iTemp2, int iHue) {
		if (iHue < 0)
			iHue += 360;
		if (iHue >= 360)
			iHue -= 360;
		if (iHue < 60) {
			return iTemp1 + (iTemp2 - iTemp1) * iHue / 60;
		} else if (iHue < 180) {
			return iTemp2;
		} else if (iHue < 240) {
			return iTemp1 + (iTemp2 - iTemp1) * (240 - iHue) / 60;
		} else {
			return iTemp1;
		}
	}

	/**
	 * Searches again from the start after each removal, so pieces that join into a new match are
	 * removed too: removing "ab" from "aabb" gives "ab" and then "". s must be non-null.
	 */
	public static String removeAll(String s, String s1) {
		int i = s.indexOf(s1);
		while (i >= 0) {
			if (i == 0)
				s = s.substring(s1.length());
			else {
				s = s.substring(0, i) + s.substring(i + s1.length());
			}
			i = s.indexOf(s1);
		}
		return s;
	}

	/**
	 * Cuts the text at the first CRLF unless that CRLF is at index 0, and returns the result
	 * unchanged if it is narrower than width; otherwise it searches for the longest prefix that
	 * fits.
	 */
	public static String truncateLine(String text, Font font, int width) {
		int x = 0;
		int y = 0;
		int z = 0;

		if (text.indexOf("\r\n")>0) {
			text=text.substring(0, text.indexOf("\r\n"));
		}
		y = font.stringWidth(text);
		if (y < width) {
			return text;
		}

		// binary search for the longest prefix that fits the width
		y = text.length();
		x = y / 2;
		z = 0;

		while (true) {
			int a = font.stringWidth(text.substring(0, x));
			int b = font.stringWidth(text.substring(0, x + 1));
			// x characters fit when their width is at most width and one more character reaches
			// width.
			if (a <= width && b >= width) {
				return text.substring(0,x);
			}
			// z keeps the last length known to fit with room to spare and y the last one known to
			// be too wide; x moves halfway between the matching pair.
			if (b < width && x < text.length()) {
				z = x;
				x = (x + y) / 2;
				continue;
			}
			if (a > width) {
				y = x;
				x = (z + y) / 2;
			}
		}
	}

	/**
	 * Empty text gives null. The text is split on delimeter and empty parts are dropped. Each
	 * remaining part is broken greedily: a line ends just before the character whose addition
	 * would make it wider than length, and the rest of the part becomes its last line.
	 */
	public static Vector wrapText(String text, Font chatFont, int length, String delimeter) {
		if (text.length() == 0) return null;


		Vector textVector = new Vector();
		String temp;


		Vector parts = split(text, delimeter);

		int partsSize = parts.size();
		for (int i = 0; i < partsSize; i++) {
			temp = parts.elementAt(i).toString();

			if (temp != null && temp.length() > 0){
				int lastEntry = 0;
				int j = 0;
				while (j < temp.length()) {
					// After a break, the pending text is a single character; if that character
					// alone is wider than length, every later prefix is too, so this part gets no
					// further break.
					if (chatFont.stringWidth(temp.substring(lastEntry,  j)) > length) {
						j++;
						continue;
					}

					if (chatFont.stringWidth(temp.substring(lastEntry, (j + 1))) <= length) {
						j++;
						continue;
					}

					textVector.addElement(temp.substring(lastEntry,  j));
					lastEntry = j;
					j++;
				}

				textVector.addElement(temp.substring(lastEntry, temp.length()));
			}
		}

		parts.removeAllElements();


		return textVector;
	}

	/**
	 * Returns the start offset of each line: first 0, then one offset per break, then the text
	 * length as an end mark. "ab\r\ncd" at a wide enough width gives [0, 4, 6]. The working buffer
	 * holds 1000 entries, and null is returned once the count reaches that.
	 */
	public static short[] lineBreaks(String stext, Font fnt, int iMaxLineWidth)
	{
		final int cnt = stext.length();
		int sum = 0;
		short[] temp = new short[1000];
		char ch[] = stext.toCharArray();

		
		int l = 1;
		temp[0] = 0;

		for (int i = 0; i < cnt; i++)
	    {
			sum += fnt.charWidth(ch[i]);

			if (ch[i] != '\r' )
	        {
				if (sum > iMaxLineWidth)
	            {
					// Stores the index of the overflowing character. The loop then measures
					// that character again as the first of the next line.
					temp[l] = (short) (i);
					i--;
					l++;				
					sum  = 0;
					if (l >= temp.length) return null;
	            }
	        }
			else
			{
				// A '\r' also skips the following character, so the next line starts two places
				// after it; sum already counted the '\r' but is reset here.
				i += 1;
				temp[l] = (short) (i + 1);
				l++;
				sum = 0;
				if (l >= temp.length) return null;
			}
	    }

		// l + 1 slots: the l line starts found so far plus the end mark written next.
		short[] i = new short[l + 1];
		System.arraycopy(temp, 0, i, 0, i.length);
		i[l] = (short) stext.length();

	    return i;
	}

	/**
	 * Null or empty source gives null. Parts between delimiters are kept even when empty, and the
	 * text after the last delimiter is always added: "a,,b" split on "," gives a, "" and b, and
	 * "a," gives a and "".
	 */
	public static Vector split(String source, final String delimeter) {
		if (source == null || source.length() == 0) return null;

		int start = 0;
		Vector v = new Vector();

		int i = source.indexOf(delimeter);
		while (i >= 0) {
			// i is counted from start, not from the beginning of source, so the remainder is
			// sliced first.
			v.addElement(source.substring(start, source.length()).substring(0, i));
			start += i + delimeter.length();
			i = source.substring(start, source.length()).indexOf(delimeter);
		}

		v.addElement(source.substring(start, source.length()));

		return v;
	}

    /**
     * Fills a white rounded rectangle with 10-pixel corner arcs, outlines it and leaves the colour
     * black.
     */
    public static void drawRoundBox(Graphics g, int x, int y, int w, int h)
    {
   	 g.setColor(0xffffff);
   	 g.fillRoundRect(x, y, w, h, 10, 10);
   	 g.setColor(0x88b4cd);
   	 g.drawRoundRect(x,y,w,h,10,10);
   	 g.setColor(0);
   }

	/**
	 * Null gives null. Year, month and day come from the default Calendar time zone, and month and
	 * day are padded to two digits; MONTH is 0-based, so MONTH 2 prints 03.
	 */
	public static String formatDate(Date date, String separator) {
		if (date == null) return null;

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		String year = Integer.toString(calendar.get(Calendar.YEAR));
		String month = null;

		if ((calendar.get(Calendar.MONTH) + 1) < 10)
		 month = new StringBuffer().append("0").append(Integer.toString(calendar.get(Calendar.MONTH) + 1)).toString();
		else
		 month = Integer.toString(calendar.get(Calendar.MONTH) + 1);

		String day = null;
		if (calendar.get(Calendar.DAY_OF_MONTH) < 10)
		 day = new StringBuffer().append("0").append(Integer.toString(calendar.get(Calendar.DAY_OF_MONTH))).toString();
		else
		 day = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));

		String result = new StringBuffer().append(year).append(separator).append(month).
		append(separator).append(day).toString();

		return result;
	}

	/**
	 * Always false, so a rollover out of February in formatDate always counts 28 days.
	 */
	private static boolean isLeapYear() {
		return false;
	}

	/**
	 * Reads an RSS pubDate split on single spaces: token 1 is the day, 2 the month abbreviation, 3
	 * the year and 4 HH:MM:SS. The weekday, seconds and zone token are not used. Fewer than six
	 * tokens return the input unchanged. The output is year-MM-DD H:MM, with the hour unpadded and
	 * the minutes copied as written.
	 */
	public static String formatDate(String rss, int hoursOffset) {

		Vector temp = split(rss, " ");
		if (temp.size() < 6) return rss;

		int year = Integer.parseInt(temp.elementAt(3).toString());
		// Each abbreviation plus its comma takes four characters, so index / 4 + 1 is the month
		// number: "Mar" at index 8 gives 3.
		int month = String.valueOf("Jan,Feb,Mar,Apr,May,Jun,Jul,Aug,Sep,Oct,Nov,Dec").indexOf(temp.elementAt(2).toString()) / 4 + 1;
		int day = Integer.parseInt(temp.elementAt(1).toString());
		temp = split(temp.elementAt(4).toString(), ":");
		int hours = Integer.parseInt(temp.elementAt(0).toString());
		String minutes = (String) temp.elementAt(1);
		

		// Only a positive offset is applied. Reaching 24 hours moves to the next day, and passing
		// the month's last day moves to the first of the next month, and of the next year after
		// December. For example, hour 22 with offset 3 becomes 1 on the following day.
		if (hoursOffset>0) {
			hours += hoursOffset;
			if (hours >= 24) {
				hours = hours - 24;
				day++;

				int daysInMonth;
				switch (month) {
					case 1:
					case 3:
					case 5:
					case 7:
					case 8:
					case 10:
					case 12:
						daysInMonth = 31;
						break;
					case 4:
					case 6:
					case 9:
					case 11:
						daysInMonth = 30;
						break;
					case 2:
						if (isLeapYear())
							daysInMonth = 29;
						else
							daysInMonth = 28;
						break;
					default:
						daysInMonth = 30;
						break;
				}

				if (day > daysInMonth) {
					day = 1;
					month++;
					if (month > 12) {
						month = 1;
						year++;
					}
				}
			}
		}

		String sMonth = null;
		if (month < 10) {
			sMonth = new StringBuffer().append("0").append(month).toString();
		} else {
			sMonth = new StringBuffer().append(month).toString();
		}

		String sDay = null;
		if (day < 10) {
			sDay = new StringBuffer().append("0").append(day).toString();
		} else {
			sDay = new StringBuffer().append(day).toString();
		}


		return new StringBuffer().
			append(year).append("-").
			append(sMonth).append("-").
			append(sDay).append(" ").
			append(hours).append(":").
			append(minutes).
			toString();
	}

    /**
     * Any text Integer.parseInt rejects gives 0, which looks the same as a real zero.
     */
    public static int parseInt(String digits)
    {
   	 int value = 0;

   	 try
   	 {
   		 value = Integer.parseInt(digits);
   	 }
   	 catch (NumberFormatException nfe) { }

   	 return value;
    }


   /**
    * If any argument is null, str is returned as is. Matches are replaced left to right without
    * rescanning the inserted text, so replacing "aa" in "aaa" with "b" gives "ba".
    */
   public static String replace(final String str, final String orig_word, final String new_word) {

       String result = "";
       String run = str;

       if (str == null || orig_word == null || new_word == null) {
           return str;
       }

       while ((run.indexOf(orig_word)) != -1) {
           final String start = run.substring(0, run.indexOf(orig_word));
           final String end = run.substring(run.indexOf(orig_word) + orig_word.length());

           result = result + start + new_word;
           run = end;
       }

       result = result + run;

       return result;
   }

   /**
    * Nearest-neighbour scaling in two passes: columns into an image newWidth wide and of the
    * original height, then rows into the final image. Each destination column or row draws the
    * whole source through a one-pixel clip, shifted so the chosen source line lands under the
    * clip.
    */
   public static Image scaleImage(Image original, int newWidth, int newHeight) {
		int w = original.getWidth();
		int h = original.getHeight();

		Image tmp = Image.createImage(newWidth, h);
		Graphics g = tmp.getGraphics();

		// The step is in 16.16 fixed point and starts half a step in: scaling w 100 to newWidth 50
		// gives X = 2.0, so destination columns 0 and 1 take source columns 1 and 3.
		int X = (w << 16) / newWidth;
		int x0 = X / 2;

		for(int x = 0; x < newWidth; x++) {
			g.setClip(x, 0, 1, h);
			g.drawImage(original, x - (x0 >> 16), 0, Graphics.LEFT | Graphics.TOP);
			x0 += X;
		}

		Image newImage = Image.createImage(newWidth, newHeight);
		g = newImage.getGraphics();

		int Y = (h << 16) / newHeight;
		int y0 = Y / 2;

		for(int y = 0; y < newHeight; y++) {
			g.setClip(0, y, newWidth, 1);
			g.drawImage(tmp, 0, y - (y0 >> 16), Graphics.LEFT | Graphics.TOP);
			y0 += Y;
		}

		return newImage;
   }

   /**
    * Null counts as supported; otherwise the type must contain "image" or "text" anywhere, matched
    * case-sensitively.
    */
   public static boolean isSupportedType(String contentType)
   {
	   boolean result = false;

	   if (contentType == null)
		   return true;

	   if (contentType.indexOf("image") >= 0)
	       result = true;

	   if (contentType.indexOf("text") >= 0)
	   	result = true;

	   return result;
   }

    /**
     * Each pair of hex digits becomes one byte, and a trailing odd digit is ignored; a pair that
     * fails to parse leaves a zero byte. The bytes are decoded with the charset name "unicode",
     * and if decoding throws, the input is returned unchanged.
     */
    public static String hexToChar(String input)
    {
   	 byte[] byteData = new byte[input.length() / 2];
   	 for (int i=0; i<byteData.length; i++)
   	 {

   		 try
   		 {
   			 byteData[i]=(byte)(0xFF&Integer.parseInt(input.substring(i*2,i*2+2),16));
   		 } catch(Exception e) {
   			 e.printStackTrace();
   		 }
   	 }

   	 try
   	 {
		 input = new String(byteData,"unicode");
   	 }
   	 catch(Exception e)
   	 {
   		 e.printStackTrace();
   	 }

   	 return input;
    }


	/**
	 * An exception from any lookup ends the search early and returns the value found so far, or ""
	 * for null.
	 */
	public static String getCellId() {
		String cellID = "";
		try {
			cellID = System.getProperty("Cell-ID");
			if(cellID == null || cellID.equals("null") || cellID.equals("")) {
				cellID = System.getProperty("CellID");
			}

			if(cellID == null || cellID.equals("null") || cellID.equals("")) {
				cellID = System.getProperty("phone.cid");
			}
			if(cellID == null || cellID.equals("null") || cellID.equals("")) {
				cellID = System.getProperty("com.nokia.mid.cellid");
			}
			if(cellID == null || cellID.equals("null") || cellID.equals("")) {
				cellID = System.getProperty("com.sonyericsson.net.cellid");
			}
			if(cellID == null || cellID.equals("null") || cellID.equals("")) {
				cellID = System.getProperty("phone.cid");
			}
			if(cellID == null || cellID.equals("null") || cellID.equals("")) {
				cellID = System.getProperty("com.samsung.cellid");
			}
			if(cellID == null || cellID.equals("null") || cellID.equals("")) {
				cellID = System.getProperty("com.siemens.cellid");
			}
			if(cellID == null || cellID.equals("null") || cellID.equals("")) {
				cellID = System.getProperty("cid");
			}
		} catch (Exception e) {
			return cellID == null ? "" : cellID;
		}
		return cellID == null ? "" : cellID;
	}

	/**
	 * Same first-usable-value search as getCellId over its own key list, also ending at the first
	 * exception.
	 */
	public static String getLocationAreaCode() {
		String loc = "";
		try {
			loc = System.getProperty("phone.lac");
			if(loc == null || loc.equals("null") || loc.equals("")) {
				loc = System.getProperty("com.nokia.mid.lac");
			}
			if(loc == null || loc.equals("null") || loc.equals("")) {
				loc = System.getProperty("com.sonyericsson.net.lac");
			}
			if(loc == null || loc.equals("null") || loc.equals("")) {
				loc = System.getProperty("LocAreaCode");
			}
			if(loc == null || loc.equals("null") || loc.equals("")) {
				loc = System.getProperty("com.samsung.cellid");
			}
			if(loc == null || loc.equals("null") || loc.equals("")) {
				loc = System.getProperty("com.siemens.cellid");
			}
			if(loc == null || loc.equals("null") || loc.equals("")) {
				loc = System.getProperty("cid");
			}
		} catch (Exception e) {
			return loc == null ? "" : loc;
		}
		return loc == null ? "" : loc;
	}

	/**
	 * Device IMEI from the vendor system properties, "" when the device does not report it.
	 */
	public static String getImei() {
		String[] keys = { "com.nokia.IMEI", "com.nokia.mid.imei", "phone.imei", "com.sonyericsson.imei", "com.samsung.imei", "IMEI" };
		return firstProperty(keys);
	}

	/**
	 * Operating system version as the device reports it, "" when unknown.
	 */
	public static String getOsVersion() {
		String[] keys = { "os.version", "microedition.platform" };
		return firstProperty(keys);
	}

	/**
	 * Bearer of the network connection (for example "pd" or "wlan" on Nokia), "" when unknown.
	 */
	public static String getNetworkType() {
		String[] keys = { "com.nokia.network.access", "network.type" };
		return firstProperty(keys);
	}

	/**
	 * Keys are tried in array order. Unlike the written-out chains, an exception on one key is
	 * swallowed and the next key is still tried.
	 */
	private static String firstProperty(String[] keys) {
		for (int i = 0; i < keys.length; i++) {
			try {
				String v = System.getProperty(keys[i]);
				if (v != null && !v.equals("null") && v.length() > 0) {
					return v;
				}
			} catch (Exception e) {
			}
		}
		return "";
	}

	/**
	 * Same search pattern as getCellId; getMcc and getMnc cut characters from the value it
	 * returns.
	 */
	public static String getImsi() {
		String imsi = "";
		try {
			imsi = System.getProperty("IMSI");
			if(imsi == null || imsi.equals("null") || imsi.equals("")) {
				imsi = System.getProperty("phone.imsi");
			}
			if(imsi == null || imsi.equals("null") || imsi.equals("")) {
				imsi = System.getProperty("com.nokia.mid.mobinfo.IMSI");
			}
			if(imsi == null || imsi.equals("null") || imsi.equals("")) {
				imsi = System.getProperty("com.nokia.mid.imsi");
			}
			if(imsi == null || imsi.equals("null") || imsi.equals("")) {
				imsi = System.getProperty("com.sonyericsson.imsi");
			}
			if(imsi == null || imsi.equals("null") || imsi.equals("")) {
				imsi = System.getProperty("IMSI");
			}
			if(imsi == null || imsi.equals("null") || imsi.equals("")) {
				imsi = System.getProperty("com.samsung.imei");
			}
			if(imsi == null || imsi.equals("null") || imsi.equals("")) {
				imsi = System.getProperty("com.siemens.imei");
			}
			if(imsi == null || imsi.equals("null") || imsi.equals("")) {
				imsi = System.getProperty("imsi");
			}
		} catch (Exception e) {
			return imsi == null ? "" : imsi;
		}
		return imsi == null ? "" : imsi;
	}

	/**
	 * When no earlier key supplies a value, the first three characters of the IMSI are used, which
	 * hold its country code; an IMSI too short for the substring throws and ends the search
	 * through the catch block.
	 */
	public static String getMcc() {
		String mcc = "";
		try {
			if(mcc.equals("null") || mcc.equals("")) {
				mcc = System.getProperty("phone.mcc");
			}
			if(mcc == null || mcc.equals("null") || mcc.equals("")) {
				mcc = System.getProperty("com.nokia.mid.mobinfo.IMSI");
			}
			if(mcc == null || mcc.equals("null") || mcc.equals("")) {
				mcc = System.getProperty("com.sonyericsson.net.mcc");
			}
			if(mcc == null || mcc.equals("null") || mcc.equals("")) {
				mcc = (getImsi().equals("")) ? "" : getImsi().substring(0, 3);
			}
			if(mcc == null || mcc.equals("null") || mcc.equals("")) {
				mcc = System.getProperty("com.samsung.imei");
			}
			if(mcc == null || mcc.equals("null") || mcc.equals("")) {
				mcc = System.getProperty("com.siemens.imei");
			}
			if(mcc == null || mcc.equals("null") || mcc.equals("")) {
				mcc = System.getProperty("mcc");
			}

		} catch (Exception e) {
			return mcc == null ? "" : mcc;
		}
		return mcc == null ? "" : mcc;

	}

	/**
	 * Falls back on the two IMSI characters at positions 3 and 4, directly after the
	 * three-character country code.
	 */
	public static String getMnc() {
		String mnc = "";
		try {
			if(mnc.equals("null") || mnc.equals("")) {
				mnc = System.getProperty("phone.mnc");
			}
			if(mnc == null || mnc.equals("null") || mnc.equals("")) {
				mnc = (getImsi().equals("")) ? "" : getImsi().substring(3, 5);
			}
			if(mnc == null || mnc.equals("null") || mnc.equals("")) {
				mnc = System.getProperty("com.sonyericsson.net.mnc");
			}
			if(mnc == null || mnc.equals("null") || mnc.equals("")) {
				mnc = (getImsi().equals("")) ? "" : getImsi().substring(3, 5);
			}
			if(mnc == null || mnc.equals("null") || mnc.equals("")) {
				mnc = System.getProperty("com.samsung.imei");
			}
			if(mnc == null || mnc.equals("null") || mnc.equals("")) {
				mnc = System.getProperty("com.siemens.imei");
			}
			if(mnc == null || mnc.equals("null") || mnc.equals("")) {
				mnc = System.getProperty("mnc");
			}

		} catch (Exception e) {
			return mnc == null ? "" : mnc;
		}
		return mnc == null ? "" : mnc;

	}

	public static boolean isValidDate(final String str, final String delimiter) {
		// Checks the length of 10, delimiter positions 4 and 7 and that the other eight characters are digits.
		if(str==null || str.length()!=10){
			return false;
		}
		for (int j = 0; j < 10; j++) {
			if (j != 4 && j != 7 && (str.charAt(j) < '0' || str.charAt(j) > '9')) {
				return false;
			}
		}
		// The first delimiter must sit at index 4 and the next one, searched from 5, at index 7.
		// Only the shape is checked, so values such as 99 in either two-digit field pass.
		int i = str.indexOf(delimiter);
		
		return (i==4 && i+3==str.indexOf(delimiter, 5)); 
	}

	/**
	 * Empty text gives null, and text narrower than width is returned as is. Otherwise the budget
	 * is width minus the width of "..." minus 6 more pixels, the scan finds the shortest prefix
	 * wider than that budget, and one character less is kept before "...". With 10-pixel
	 * characters, width 50 and a 9-pixel "...", the budget is 35, pivot is 4 and three characters
	 * are kept.
	 */
	public static String truncate(String text, Font font, int width) {
		
		
			if (text.length()<=0) return null;
			
			if (font.stringWidth(text) < width)
				return text;

			int dots = font.stringWidth("...") + 6;
			

			int pivot = 0;
			for (int i = text.length(); i > 0; i--) {
				
				if (font.stringWidth(text.substring(0, i)) > width - dots &&
					font.stringWidth(text.substring(0, i - 1)) <= width - dots ) {
					
					pivot = i;
					break;
				}
			}

			// pivot stays 0 only when even the empty prefix exceeds the budget, that is when width
			// is below the width of "..." plus 6; the first character and "..." are then returned.
			if (pivot == 0)
				return new StringBuffer().
					append(text.substring(0, 1)).
					append("...").toString();

			return new StringBuffer().
				append(text.substring(0, pivot - 1)).
				append("...").toString();
			
	}

	// 转义用户输入中的 XML 特殊字符
	public static String escapeXml(String s) {
		// Null is returned as is. &, <, > and the double quote are replaced with entities one
		// character at a time, so the entities produced are never escaped again; the apostrophe is
		// left unchanged.
		if (s == null) {
			return s;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '&') {
				sb.append("&amp;");
			}
			else if (c == '<') {
				sb.append("&lt;");
			}
			else if (c == '>') {
				sb.append("&gt;");
			}
			else if (c == '"') {
				sb.append("&quot;");
			}
			else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
