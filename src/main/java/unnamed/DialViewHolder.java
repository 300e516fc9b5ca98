/*
 * Holds the views of one call-log row so a recycled row can be rebound without looking them up
 * again.
 */
package unnamed;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表项视图持有者
 *
 */
class DialViewHolder {
	final DialListAdapter owner;
	TextView titleView;
	TextView subtitleView;
	TextView dateView;
	ImageView typeIcon;
	ImageButton moreButton;
	
	DialViewHolder(DialListAdapter owner) {
		this.owner = owner;
	}
}
