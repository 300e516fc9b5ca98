/*
 * Reloads the discount web view's current page on click and discards any exception the reload
 * throws.
 */
package unnamed;

import android.view.View;

import com.fenriro.ipcallsc.views.DiscountView;

public class DiscountReloadListener implements View.OnClickListener {
	final DiscountView discountView;
	
	public DiscountReloadListener(DiscountView view) {
		this.discountView = view;
	}

	@Override
	public void onClick(View v) {
		try {
			DiscountView.getWebView(discountView).reload();
		} catch(Exception e) {
			
		}
		
	}

}
