/*
 * Repeats delete key presses while the key is held. It posts a delete message to the dial view's
 * handler every 125 ms, about 8 per second, until the touch listener clears the held flag.
 */
package unnamed;

import com.fenriro.ipcallsc.views.DialView;

class RepeatThread extends Thread {

    final DialViewRepeatTouchListener parentListener;

    RepeatThread(DialViewRepeatTouchListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void run() {
        super.run();
        // The flag is checked before the sleep, so a release during the sleep still lets one more
        // delete message through.
        while (DialView.isDeleteHeld(parentListener.dialView)) {
            try {
                Thread.sleep(125L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Deletes run on the handler's thread, which handles message 4097 by calling
            // deleteDigit.
            DialView.getMessageHandler(parentListener.dialView).sendEmptyMessage(4097);
        }
    }
}
