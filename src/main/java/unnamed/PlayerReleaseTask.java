/*
 * Releases the MediaPlayer held in its player field when run; a null player makes the run do
 * nothing.
 */
package unnamed;

import android.media.MediaPlayer;

import com.fenriro.ipcallsc.views.DialView;

/**
 * 媒体播放器释放任务
 */
public class PlayerReleaseTask implements Runnable {
	final DialView dialView;
	MediaPlayer player;

	PlayerReleaseTask(DialView dialView) {
		this.dialView = dialView;
	}

	@Override
	public void run() {
		if (this.player != null) {
			this.player.release();
		}
	}
}
