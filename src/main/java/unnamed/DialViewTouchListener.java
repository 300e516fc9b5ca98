/*
 * Hides the dial panel when it is touched outside search mode, and blocks the view's own touch
 * handling during a search.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.fenriro.ipcallsc.views.DialView;

public class DialViewTouchListener implements View.OnTouchListener {

    final DialView dialView;

    public DialViewTouchListener(DialView dialView) {
        this.dialView = dialView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean ret = false;
        // Outside a search, the panel is closed and false lets the view still handle the touch,
        // for example scrolling. During a search, true consumes every touch.
        if (!DialView.isSearching(dialView)) {
            dialView.setPanelShown(false);
        } else {
            ret = true;
        }
        return ret;
    }
}
