/*
 * Converts between bytes and text or little-endian int values, treating each byte as unsigned 0 to
 * 255.
 */
package ixtazo.hubedition.util;

public class BitConverter
{
	private static int byteIntVal(byte value)
	{
		// unsigned value of the byte
		return value < 0 ? value & 0xFF : value;
	}

	public static String toString(byte[] value)
	{
		final StringBuilder sb = new StringBuilder(value.length * 3);
		for (int i = 0; i < value.length; i++)
		{
            // Two uppercase hex digits per byte, joined by hyphens: {0x0A, (byte)0xFF} gives
            // "0A-FF".
            int vi = byteIntVal(value[i]);

            if (sb.length() != 0)
				sb.append('-');

			if (vi < 16)
				sb.append('0');
			sb.append(Integer.toHexString(vi).toUpperCase());
		}
		return sb.toString();
	}

	public static int toInt32(byte[] value, int startIndex)
	{
		long result = 0;
		if (startIndex == 0)
		{
			// Reads the whole array, last byte first, so value[0] ends up lowest: {0x01,0x02,0,0}
			// gives 513. The int cast keeps only the low 32 bits.
			for (int i = value.length - 1; i >= 0; i--)
			{
				int bytevalue = byteIntVal(value[i]);
				result = (result << 8) | bytevalue;
			}
		}
		else
			throw new UnsupportedOperationException();
		return (int)result;
	}

	public static String toString(byte value, String format)
	{
		char specifier = format.length() > 0 ? format.charAt(0) : '\0';
		if (Character.toLowerCase(specifier) == 'x')
		{
			String str = Integer.toString(byteIntVal(value), 16);
			if (specifier == 'X')
				str = str.toUpperCase();
			else
				str = str.toLowerCase();
			if (format.length() > 1)
			{
				// The digits after x set a minimum width padded with zeros: 10 with "X2" gives
				// "0A". Other specifiers give the signed decimal, so (byte)0xFF prints -1.
				int width = Integer.parseInt(format.substring(1));
				while (str.length() < width)
					str = '0' + str;
			}
			return str;
		}
		else
		{
			return "" + value;
		}
	}
	
	public static byte[] getBytes(int value){
		byte bytes[] = new byte[4];
		bytes[0]= (byte) (value & 0xff);
		bytes[1]= (byte) ((value & 0xff00) >>> 8);
		bytes[2]= (byte) ((value & 0xff0000) >>> 16);
		bytes[3]= (byte) ((value & 0xff000000) >>> 24);

		return bytes;
	}
}
