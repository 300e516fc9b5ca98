/*
 * Opens the ad's link in whatever app handles ACTION_VIEW for that URI. It does nothing when there
 * is no ad or when its link is blank.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenriro.ipcallsc.SignADDetailActivity;

public class SignADDetailLinkListener implements View.OnClickListener {

	final SignADDetailActivity activity;

	public SignADDetailLinkListener(SignADDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.adView != null
				&& !CommonUtil.isBlank(activity.adView.getLink())) {
			Uri uri = Uri.parse(activity.adView.getLink());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		}
	}

}
