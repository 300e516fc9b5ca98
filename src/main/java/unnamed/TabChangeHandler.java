/*
 * Bridges TabControl changes to MainActivity.selectTab, passing the new index and ignoring which
 * TabControl sent it.
 */
package unnamed;

import com.fenriro.ipcallsc.MainActivity;
import com.fenriro.ipcallsc.views.TabControl;

public class TabChangeHandler implements TabChangeListener {
	final MainActivity activity;

	public TabChangeHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(TabControl tabControl, int index) {
		MainActivity.selectTab(activity, index);
	}
}
