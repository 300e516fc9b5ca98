/*
 * Static helpers: isBlank treats null and whitespace-only text as blank (" " is blank, " a " is
 * not), and showToast shows a short toast.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;

public class CommonUtil {
	private static MessageDigest digest = null;
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	protected static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd HH:mm");

	public static boolean isBlank(String text) {
		return (text == null) || ("".equalsIgnoreCase(text.trim()));
	}

	public static void showToast(String text, Context context) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
