/*
 * Call-log panel. After inflation it attaches an adapter and click, long-click and clear listeners
 * to the list, then starts a load at once. records holds the rows the list shows. Other classes
 * reach it, the list, the loading view, the selected index and the loading flag through static
 * accessors, because those fields are private. Tapping a row stores its number and name in
 * AutoAnswerReceiver's static fields and opens WaitingActivity.
 */
package com.fenriro.ipcallsc.views;

import android.content.Context;
import android.content.Intent;
import android.provider.CallLog.Calls;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenriro.ipcallsc.R;
import com.fenriro.ipcallsc.WaitingActivity;
import com.fenriro.ipcallsc.telephony.AutoAnswerReceiver;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallRecord;
import unnamed.HistoryAdapter;
import unnamed.HistoryClearClickListener;
import unnamed.HistoryItemClickListener;
import unnamed.HistoryItemLongClickListener;
import unnamed.HistoryLoadTask;

/**
 * 通话记录视图: the whole call log, newest first.
 */
public class HistoryView extends RelativeLayout {
	/**
	 * Columns requested from the call log: id, cached name, number, call type and date.
	 */
	private static final String[] CALL_LOG_PROJECTION = { Calls._ID, Calls.CACHED_NAME, Calls.NUMBER, Calls.TYPE,
			Calls.DATE };
	private final List<CallRecord> records = new ArrayList<CallRecord>();
	private ListView listView;
	private View loadingView;
	/**
	 * Starts at -1, which is outside any row position.
	 */
	private int selectedIndex = -1;
	/**
	 * Guards reload against a second load running at the same time. It is set in reload and must
	 * be cleared through setLoading when a load ends; otherwise reload never starts another load.
	 */
	private boolean loading;

	public HistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listView = (ListView) findViewById(R.id.lst_history);
		loadingView = findViewById(R.id.view_waiting);
		listView.setAdapter(new HistoryAdapter(this, this));
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
		listView.setOnItemLongClickListener(new HistoryItemLongClickListener(this));
		findViewById(R.id.btn_clean).setOnClickListener(new HistoryClearClickListener(this));
		reload();
	}

	/**
	 * Loads the call log again unless a load is already running.
	 */
	public void reload() {
		if (!loading) {
			loading = true;
			new HistoryLoadTask(this, null).execute();
		}
	}

	/**
	 * Calls the record's number like a contact row.
	 */
	public static void handleItemClick(HistoryView view, int position) {
		// position must be a valid index into records, or get throws IndexOutOfBoundsException.
		CallRecord record = view.records.get(position);
		// The call target travels through these static fields, not through the intent, which
		// carries no extras.
		AutoAnswerReceiver.pendingNumber = record.number;
		AutoAnswerReceiver.pendingName = record.name;
		view.getContext().startActivity(new Intent(view.getContext(), WaitingActivity.class));
	}

	public static String[] getCallLogProjection() {
		return CALL_LOG_PROJECTION;
	}

	public static List<CallRecord> getRecords(HistoryView view) {
		return view.records;
	}

	public static int getSelectedIndex(HistoryView view) {
		return view.selectedIndex;
	}

	public static int setSelectedIndex(HistoryView view, int index) {
		view.selectedIndex = index;
		return index;
	}

	public static ListView getListView(HistoryView view) {
		return view.listView;
	}

	public static View getLoadingView(HistoryView view) {
		return view.loadingView;
	}

	public static Context getContext(HistoryView view) {
		return view.getContext();
	}

	public static boolean setLoading(HistoryView view, boolean loading) {
		view.loading = loading;
		return loading;
	}
}
