/*
 * Wraps the JCE to encrypt raw bytes with a raw AES key.
 */
package cardInterface;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES {

	//AES-128加密,ECB,无填充
	public static byte[] Encrypt(byte[] data, byte[] key) throws Exception {
		// With NoPadding, data length must be a multiple of 16 bytes.
		Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}
}
