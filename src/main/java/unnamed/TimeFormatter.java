package unnamed;

import android.util.Base64;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Call-log dates as text, and the cipher AppConfig stores account and password with.
 */
public class TimeFormatter {

	/**
	 * "HH:mm" when the date is on the same day as now, otherwise "MM/dd HH:mm".
	 */
	public static String format(Date date, Date now) {
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		Calendar today = Calendar.getInstance();
		today.setTime(now);
		// Both calendars use the default time zone. For example, 23:59 and 00:01 of the next day
		// count as different days and get the longer format.
		if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
			return new SimpleDateFormat("HH:mm").format(date);
		}
		return CommonUtil.dateTimeFormat.format(date);
	}

	public static String encrypt(String key, String text) throws Exception {
		byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
		// NO_WRAP keeps the result on one line. decrypt must use the same flag and the same key
		// string.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static String decrypt(String key, String text) throws Exception {
		// Text encrypted under a different key string does not come back as the original;
		// exceptions go to the caller.
		byte[] data = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
		return new String(data, "UTF-8");
	}

	/**
	 * AES keyed by the first 16 bytes of the key string's SHA-256.
	 */
	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The first 16 of the 32 digest bytes form a 128-bit AES key.
		cipher.init(mode, new SecretKeySpec(hash, 0, 16, "AES"));
		return cipher;
	}
}
