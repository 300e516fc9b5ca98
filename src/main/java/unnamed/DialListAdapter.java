/*
 * Feeds the dial view's list from one of two sources, chosen on each call by the view's searching
 * flag: contact search results while searching, otherwise the call records passed in. Count, item,
 * id and row lookups all re-check that flag, so the flag and the list data must change together
 * before notifyDataSetChanged. Rows reuse a holder kept in the view tag, and each row's dial
 * button carries its position for DialButtonClickListener.
 */
package unnamed;

import android.content.Context;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenriro.ipcallsc.R;
import com.fenriro.ipcallsc.views.DialView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 拨号盘列表适配器，针对通话记录和通讯录联系人呈现不同外观
 *
 */
public class DialListAdapter extends BaseAdapter {
	final DialView dialView;
	Context context;
	LayoutInflater inflater;
	List<CallRecord> records;
	
	public DialListAdapter(DialView dialView, Context context, List<CallRecord> records) {
		this.dialView = dialView;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.records = records;
	}
		
	@Override
	public int getCount() {
		return DialView.isSearching(dialView) ? DialView.getSearchResults(dialView).size() : records.size();
	}

	@Override
	public Object getItem(int position) {
		return DialView.isSearching(dialView) ? DialView.getSearchResults(dialView).get(position) : records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return DialView.isSearching(dialView) ? DialView.getSearchResults(dialView).get(position).contactId: records.get(position).id;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DialViewHolder holder = null;
		
		// Only a freshly inflated row gets a new holder. A recycled row keeps the holder from its
		// tag, so every field below must be set on every pass.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_call_log, null);
			holder = new DialViewHolder(this);
			holder.titleView = (TextView)convertView.findViewById(R.id.label_title);
			holder.subtitleView = (TextView)convertView.findViewById(R.id.label_subtitle);
			holder.dateView = (TextView)convertView.findViewById(R.id.label_date);
			holder.typeIcon = (ImageView)convertView.findViewById(R.id.image_type);
			holder.moreButton = (ImageButton)convertView.findViewById(R.id.button_more);
			convertView.setTag(holder);
		}
		convertView.setMinimumHeight(AppConfig.scale(46));
		holder = (DialViewHolder)convertView.getTag();
		
		if(DialView.isSearching(dialView)) {
			ContactEntry record = (ContactEntry)this.getItem(position);
			holder.titleView.setText(record.name);
			holder.subtitleView.setText(record.number);
			// Search rows hide the date and the type icon. The call-log branch turns them back on
			// because a recycled row may come from search mode.
			holder.dateView.setVisibility(View.GONE);
			holder.typeIcon.setVisibility(View.GONE);
		} else {
			
			holder.dateView.setVisibility(View.VISIBLE);
			holder.typeIcon.setVisibility(View.VISIBLE);
			
			CallRecord record = (CallRecord)this.getItem(position);
			
			String title = record.name;
			String subtitle = record.number;
			
			// A name or number that is empty or the literal string "-1" is shown as the
			// unknown-number label instead.
			if(TextUtils.equals("-1", record.name) || TextUtils.isEmpty(record.name)) {
				title = "未知号码";
			}
			
			if(TextUtils.equals("-1", record.number) || TextUtils.isEmpty(record.number)) {
				subtitle = "未知号码";
			}
			
			holder.titleView.setText(title);
			holder.subtitleView.setText(subtitle);
			
			SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
			holder.dateView.setText(formatter.format(record.date));
			holder.dateView.setTextSize(12);
			
			// Outgoing and missed calls get their own icons. Every other type falls through to the
			// incoming icon.
			switch(record.type) {
			case CallLog.Calls.OUTGOING_TYPE: 
				holder.typeIcon.setImageResource(R.drawable.dial_outgoing); break;
			case CallLog.Calls.MISSED_TYPE: 
				holder.typeIcon.setImageResource(R.drawable.dial_miss); break;
			default: holder.typeIcon.setImageResource(R.drawable.dial_incoming); break;
			}
		}
		
		// The position is boxed into the button tag because DialButtonClickListener reads it back
		// as an Integer. A new listener is attached on every bind.
		holder.moreButton.setTag(Integer.valueOf(position));
		holder.moreButton.setImageDrawable(dialView.getResources().getDrawable(R.drawable.action_dial));
		holder.moreButton.setOnClickListener(new DialButtonClickListener(this));
		
		return convertView;
	}
}
