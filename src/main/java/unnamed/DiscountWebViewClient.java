/*
 * Keeps link navigation inside the discount web view: each requested URL is loaded into the same
 * view, and returning true tells WebView the load was handled.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenriro.ipcallsc.views.DiscountView;

public class DiscountWebViewClient extends WebViewClient {
	final DiscountView discountView;
	
	public DiscountWebViewClient(DiscountView view) {
		this.discountView = view;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
        return true;
	}
}
