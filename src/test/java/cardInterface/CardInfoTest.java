/*
 * Checks the frame CardInfo.writeOrders returns at fixed byte offsets, its failure result for
 * input it cannot encode, and AES against a known test vector.
 */
package cardInterface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class CardInfoTest {

	/**
	 * Uses the example prices, varying only meter and card numbers.
	 */
	static String[] write(String meterno, String cardno) {
		return CardInfo.writeOrders(123.45, 456.789,
				3.00, 3.60, 4.50, 300, 600, "210101", 1, 1, 12, 0, "21010100",
				3.15, 3.78, 4.73, 350, 650, "220101", 1, 2, 12, 1, "22010100",
				meterno, "000001", cardno);
	}

	//hbuf[from..to] 在帧中的十六进制
	static String hbuf(String frame, int from, int to) {
		// Both byte indexes are inclusive at two hex characters per byte, so 47..48 covers
		// characters 94..97.
		return frame.substring(2 * from, 2 * to + 2);
	}

	@Test
	public void writeOrdersBuildsFrame() throws Exception {
		String[] r = write("0000012345", "1122334455");
		String f = r[1];
		assertEquals("0", r[0]);
		// 512 hex characters make a 256-byte frame.
		assertEquals(512, f.length());
		assertEquals("A2131091FFFF8115FFFFFFFFFFFFFFFFFFFF01FFFFD27600000400FFFFFFFFFF", f.substring(0, 64));
		assertEquals("fc1aff", r[2]);
		assertEquals("fc1aff", r[3]);
		// Prices are scaled by 100 and stored little-endian: 315 = 0x013B.
		assertEquals("3B01", hbuf(f, 47, 48));//3.15
		assertEquals("160101", hbuf(f, 61, 63));//220101
		assertEquals("39300000", hbuf(f, 111, 114));//123.45
		assertEquals("0000012345", hbuf(f, 243, 247));
		//hbuf[140..142]+hbuf[208..220] 是密钥块的AES密文,解密后3..14为零
		byte[] block = CodeFormat.hexStr2ByteArr(hbuf(f, 140, 142) + hbuf(f, 208, 220));
		Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
		byte[] keydata = c.doFinal(block);
		for (int i = 3; i <= 14; i++)
			assertEquals(0, keydata[i]);
		assertEquals(1 ^ 2 ^ 3 ^ 4 ^ 5 ^ 6 ^ 7 ^ 8 ^ 9 ^ 10 ^ 11 ^ 12, keydata[15]);
	}

	@Test
	public void writeOrdersFailsOnInputItCannotEncode() {
		// Failure is status "1" with three empty strings.
		String[] fail = {"1", "", "", ""};
		assertArrayEquals(fail, write("", "1122334455"));//空表号
		assertArrayEquals(fail, write("0000012345", "11223344zz"));//非十六进制卡号
	}

	@Test
	public void aesEncryptsFips197Vector() throws Exception {
		byte[] out = AES.Encrypt(CodeFormat.hexStr2ByteArr("00112233445566778899AABBCCDDEEFF"),
				CodeFormat.hexStr2ByteArr("000102030405060708090A0B0C0D0E0F"));
		// Lowercase because byteArr2HexStr formats with %02x.
		assertEquals("69c4e0d86a7b0430d8cdb78070b4c55a", CodeFormat.byteArr2HexStr(out));
	}
}
