/*
 * Forwards tab changes from a TabControl to the discount view's tab selection, passing the new
 * index through unchanged.
 */
package unnamed;

import com.fenriro.ipcallsc.views.DiscountView;
import com.fenriro.ipcallsc.views.TabControl;

public class DiscountTabListener implements TabChangeListener {
	final DiscountView discountView;
	
	public DiscountTabListener(DiscountView view) {
		this.discountView = view;
	}
	
	@Override
	public void onTabChanged(TabControl tabHost, int index) {
		
		DiscountView.selectTab(discountView, index);
	}

}
