/*
 * Makes a click step the discount view's web view back one page, and does nothing when there is no
 * back history.
 */
package unnamed;

import android.view.View;

import com.fenriro.ipcallsc.views.DiscountView;

public class DiscountBackListener implements View.OnClickListener{
	final DiscountView discountView;
	
	public DiscountBackListener(DiscountView view) {
		this.discountView = view;
	}
	
	@Override
	public void onClick(View v) {
		if(DiscountView.getWebView(discountView).canGoBack()) {
			DiscountView.getWebView(discountView).goBack();
		}
	}
}
