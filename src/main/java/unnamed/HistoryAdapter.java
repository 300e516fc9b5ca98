/*
 * Shows the history view's call records as list rows. It reads the record list from the view on
 * every count, item and bind call, so edits to that list appear after notifyDataSetChanged. Rows
 * reuse a holder kept in the view tag and show the name, number, a formatted time and a call-type
 * icon.
 */
package unnamed;

import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenriro.ipcallsc.R;
import com.fenriro.ipcallsc.views.HistoryView;

import java.util.Date;

public class HistoryAdapter extends BaseAdapter {
	final HistoryView historyView;
	LayoutInflater inflater;
	
	public HistoryAdapter(HistoryView view, View parentView) {
		this.historyView = view;
		inflater = LayoutInflater.from(parentView.getContext());
	}
	
	@Override
	public int getCount() {
		return HistoryView.getRecords(historyView).size();
	}

	@Override
	public Object getItem(int position) {
		return HistoryView.getRecords(historyView).get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0. The history click and long-click listeners work with the
		// position instead of this id.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryViewHolder holder = null;
		
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_call_log, null);
			// Only new rows get a holder. Recycled rows carry theirs in the tag and are fully
			// rebound below.
			holder = new HistoryViewHolder(historyView);
			holder.titleView = (TextView)convertView.findViewById(R.id.label_title);
			holder.subtitleView = (TextView)convertView.findViewById(R.id.label_subtitle);
			holder.dateView = (TextView)convertView.findViewById(R.id.label_date);
			holder.typeIcon = (ImageView)convertView.findViewById(R.id.image_type);
			holder.moreButton = (ImageButton)convertView.findViewById(R.id.button_more);
			convertView.setTag(holder);
		}
		convertView.setMinimumHeight(AppConfig.scale(46));
		holder = (HistoryViewHolder)convertView.getTag();
		
		CallRecord record = (CallRecord)this.getItem(position);
		holder.titleView.setText(record.name);
		holder.subtitleView.setText(record.number);
		
		// TimeFormatter gets the call date and a fresh current time on every bind, so the shown
		// text is recomputed each time the row is drawn.
		Date now = new Date();
		holder.dateView.setText(TimeFormatter.format( record.date, now));
		
		// Outgoing and missed calls get their own icons. Every other type gets the incoming icon.
		switch(record.type) {
		case CallLog.Calls.OUTGOING_TYPE: 
			holder.typeIcon.setImageResource(R.drawable.dial_outgoing); break;
		case CallLog.Calls.MISSED_TYPE: 
			holder.typeIcon.setImageResource(R.drawable.dial_miss); break;
		default: holder.typeIcon.setImageResource(R.drawable.dial_incoming); break;
		}
		
		// The position is boxed into the button tag, the same convention DialListAdapter uses for
		// its dial button.
		holder.moreButton.setTag(Integer.valueOf(position));
		holder.moreButton.setImageDrawable(historyView.getResources().getDrawable(
				R.drawable.detail_info));
		
		return convertView;
	}
}
