/*
 * Copies the web view's load progress, from 0 to 100, into the detail activity's progress bar and
 * hides the bar once loading reaches 100.
 */
package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fenriro.ipcallsc.SignADDetailActivity;

public class SignADDetailChromeClient extends WebChromeClient {

	final SignADDetailActivity activity;

	public SignADDetailChromeClient(SignADDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		// Nothing in this class shows the bar again for a later load.
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		}
		super.onProgressChanged(view, newProgress);
	}

}
