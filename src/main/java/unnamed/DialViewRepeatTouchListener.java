package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.fenriro.ipcallsc.views.DialView;

public class DialViewRepeatTouchListener implements View.OnTouchListener {

    final DialView dialView;

    public DialViewRepeatTouchListener(DialView dialView) {

        this.dialView = dialView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // 按下
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // This flag keeps RepeatThread looping. ACTION_UP or ACTION_CANCEL clears it, ending the
            // loop after its current sleep.
            DialView.setDeleteHeld(dialView,true);
            new RepeatThread(this).start();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            DialView.setDeleteHeld(dialView,false);
        }
        // Consuming every event keeps the view's own click handling from firing.
        return true;
    }
}
