/*
 * Static converters between integers, hex or two-digit decimal strings and byte arrays; none
 * validates input, so a bad digit makes Integer.parseInt throw NumberFormatException.
 */
package cardInterface;

public class CodeFormat {

	//整数转十六进制字符串,不补零
	public static String Integer2HexStr(int n) {
		return Integer.toHexString(n);
	}

	//左补零到len字节(2*len位)
	public static String addZeroString(String str, int len) {
		StringBuilder sb = new StringBuilder();
		// Input already 2*len characters or longer is returned unchanged, never truncated.
		for (int i = str.length(); i < 2 * len; i++)
			sb.append('0');
		return sb.append(str).toString();
	}

	//十六进制字符串转字节数组,每两位一个字节
	public static byte[] hexStr2ByteArr(String str) {
		// An odd trailing character is ignored.
		byte[] b = new byte[str.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	//十进制数字串转字节数组,每两位一个字节(YYMMDD)
	public static byte[] str2ByteArr(String str) {
		byte[] b = new byte[str.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(str.substring(2 * i, 2 * i + 2));
		return b;
	}

	//字节数组转十六进制字符串,每字节两位
	public static String byteArr2HexStr(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++)
			sb.append(String.format("%02x", b[i] & 0xFF));
		return sb.toString();
	}
}
