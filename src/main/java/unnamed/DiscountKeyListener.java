/*
 * Turns a back-key press into in-page back navigation for the discount web view. Only a key-down
 * with back history is consumed by returning true. Anything else returns false, so the key keeps
 * its default handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.fenriro.ipcallsc.views.DiscountView;

public class DiscountKeyListener implements View.OnKeyListener {
	final DiscountView discountView;
	
	public DiscountKeyListener(DiscountView view) {
		this.discountView = view;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			if(keyCode == KeyEvent.KEYCODE_BACK && DiscountView.getWebView(discountView).canGoBack()) {
				DiscountView.getWebView(discountView).goBack();	
				return true;
			}
		}
		
		return false;
	}

}
