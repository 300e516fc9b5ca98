/*
 * Callback a TabControl calls with the newly chosen tab's index.
 */
package unnamed;

import com.fenriro.ipcallsc.views.TabControl;

public interface TabChangeListener {
	void onTabChanged(TabControl tabControl, int index);
}
