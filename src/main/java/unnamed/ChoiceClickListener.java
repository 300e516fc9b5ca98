package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.fenriro.ipcallsc.MainActivity;
import com.fenriro.ipcallsc.telephony.AutoAnswerReceiver;

/**
 * Item 0 calls the number through this app (MainActivity dials an itel: URI); item 1 places an
 * ordinary call, marked with the #**# suffix that AutoAnswerReceiver strips and lets through.
 */
public class ChoiceClickListener implements DialogInterface.OnClickListener {
	final Activity activity;
	final Uri uri;

	public ChoiceClickListener(Activity activity, Uri uri) {
		this.activity = activity;
		this.uri = uri;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// For "tel:12345" this gives "12345".
		String number = uri.getSchemeSpecificPart();
		Intent intent;
		if (which == 0) {
			// Set before startActivity, so the number is already in place when the itel: intent is
			// handled.
			AutoAnswerReceiver.pendingNumber = number;
			intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("itel", number, null), activity, MainActivity.class);
		} else {
			// Uri.fromParts encodes the scheme-specific part, so "#**#" stays part of the number
			// instead of starting a fragment. ACTION_CALL needs the CALL_PHONE permission.
			intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number + "#**#", null));
		}
		activity.startActivity(intent);
		activity.finish();
	}
}
