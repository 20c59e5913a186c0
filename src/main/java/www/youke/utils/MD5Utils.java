/*
 * Hashes a string's UTF-8 bytes with MD5 and returns them as 32 lowercase hex digits.
 */
package www.youke.utils;

import java.security.MessageDigest;

/**
 * md5加密，返回32位小写十六进制字符串（用作上传图片的文件名）
 */
public class MD5Utils {

	public static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff stops negative bytes from sign-extending, so 0x9c prints as 9c and not
				// ffffff9c.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// 不会出现：MD5和UTF-8总是可用
			throw new RuntimeException(e);
		}
	}
}
