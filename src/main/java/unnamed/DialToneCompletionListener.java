/*
 * Releases the dial tone player once playback finishes, using a release task posted through the
 * dial view's handler.
 */
package unnamed;

import android.media.MediaPlayer;

import com.fenriro.ipcallsc.views.DialView;

public class DialToneCompletionListener implements MediaPlayer.OnCompletionListener {

    final DialView dialView;

    public DialToneCompletionListener(DialView dialView) {

        this.dialView = dialView;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The finished player is handed to the task, which runs 500 ms after completion on the
        // handler's thread.
        PlayerReleaseTask task = new PlayerReleaseTask(dialView);
        task.player = mediaPlayer;
        DialView.getMessageHandler(dialView).postDelayed(task, 500);
    }

}
