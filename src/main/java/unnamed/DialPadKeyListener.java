/*
 * Appends the digit of a pressed dial key to the dial view's input.
 */
package unnamed;

import android.view.View;

import com.fenriro.ipcallsc.views.DialPad;
import com.fenriro.ipcallsc.views.DialView;

public class DialPadKeyListener implements View.OnClickListener {

    final DialView dialView;

    public DialPadKeyListener(DialView dialView) {
        this.dialView = dialView;
    }

    @Override
    public void onClick(View view) {
        DialPad dialPad = (DialPad) view;
        // Each key carries its digit as an Integer tag. A key without a tag throws
        // NullPointerException on unboxing.
        int digit = (Integer) dialPad.getTag();
        dialView.appendDigit(digit);
    }
}
