package unnamed;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenriro.ipcallsc.views.HistoryView;

/**
 * Caches a call-log row's child views so recycled rows skip findViewById.
 */
class HistoryViewHolder {
	final HistoryView historyView;
	TextView titleView;
	TextView subtitleView;
	TextView dateView;
	ImageView typeIcon;
	ImageButton moreButton;

	/**
	 * The child views start null and must be set by whoever creates the row before the holder is
	 * used.
	 */
	HistoryViewHolder(HistoryView historyView) {
		this.historyView = historyView;
	}
}
