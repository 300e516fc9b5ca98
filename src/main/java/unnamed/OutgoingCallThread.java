/*
 * Starts PhoneSelectorActivity from a separate thread with a view intent whose URI carries the
 * number under the zjt scheme.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenriro.ipcallsc.PhoneSelectorActivity;
import com.fenriro.ipcallsc.telephony.AutoAnswerReceiver;

/**
 * Hands a number held back from the phone's own dialer to the call chooser.
 */
public class OutgoingCallThread extends Thread {
	final AutoAnswerReceiver receiver;
	final String number;
	final Context context;

	public OutgoingCallThread(AutoAnswerReceiver receiver, String number, Context context) {
		this.receiver = receiver;
		this.number = number;
		this.context = context;
	}

	@Override
	public void run() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("zjt", number, null),
				context, PhoneSelectorActivity.class);
		// NEW_TASK is required because the context here is not necessarily an activity, and
		// starting an activity from another context needs it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
