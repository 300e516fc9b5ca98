/*
 * Mirrors the discount web view's page-load progress into the view's progress bar and hides the
 * bar once progress reaches 100.
 */
package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fenriro.ipcallsc.views.DiscountView;

/**
 * 优惠视图 Webview 
 */
public class DiscountChromeClient extends WebChromeClient {
	final DiscountView discountView;
	
	public DiscountChromeClient(DiscountView view) {
		this.discountView = view;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// newProgress is the 0 to 100 value that WebView reports, passed straight to the bar.
		discountView.progressBar.setProgress(newProgress);
		if(newProgress == 100) {
			discountView.progressBar.setVisibility(View.GONE);
		}
		super.onProgressChanged(view, newProgress);
	}
}
