/*
 * Keeps link navigation inside the ad detail web view. After each page finishes loading, it starts
 * a fresh claim countdown unless the ad's status is 1.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenriro.ipcallsc.SignADDetailActivity;

public class SignADDetailWebViewClient extends WebViewClient {

	final SignADDetailActivity activity;

	public SignADDetailWebViewClient(SignADDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true after loading the URL here keeps the system from opening the link
		// elsewhere.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.adView.getStatus() != 1) {
			SignADDetailActivity.setCountDownTimer(activity,
					new SignADCountDownTimer(
							activity,
							activity.adView.getDuration() * 5 * 1000,
							1000 /* 间隔时长 */));
			SignADDetailActivity.getCountDownTimer(activity).start();
		}
	}

}
