/*
 * Reads the whole system call log, newest first, in the background, then replaces the history
 * view's records with the result on the UI thread. queryCallLogs reads columns by position, so
 * HistoryView's projection must list id, name, number, type and date in that order. Any failure
 * yields null, which leaves the current records and the loading flag unchanged.
 */
package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.CallLog;
import android.widget.BaseAdapter;

import com.fenriro.ipcallsc.views.HistoryView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryLoadTask extends AsyncTask<Void, Void, List<CallRecord>> {
	final HistoryView historyView;
	
	private HistoryLoadTask(HistoryView view) {
		this.historyView = view;
	}

	// the second parameter is not used
	public HistoryLoadTask(HistoryView view, HistoryItemClickListener ignored) {
		this(view);
	}

	@Override
	protected List<CallRecord> doInBackground(Void... params) {
		return loadCallLogs(params);
	}
	
	@Override
	public void onPostExecute(List<CallRecord> result) {
		showCallLogs(result);
	}
	
	private List<CallRecord> queryCallLogs() {
		List<CallRecord> callRecords = new ArrayList<CallRecord>();
		CallRecord record;
		Cursor cursor = historyView.getContext().getContentResolver().query(CallLog.Calls.CONTENT_URI, HistoryView.getCallLogProjection(), null, null, "date DESC");
		
		if(cursor != null) {
			while(cursor.moveToNext()) {
				record = new CallRecord();
				record.id = cursor.getLong(0);
				record.name = cursor.getString(1);
				record.number = cursor.getString(2);
				record.type = cursor.getInt(3);
				// The date column is read as text and parsed as epoch milliseconds. A value that
				// is not a decimal long throws, and loadCallLogs turns that into a null result.
				record.date = new Date(Long.parseLong(cursor.getString(4)));
				callRecords.add(record);
			}
			
			cursor.close();
		}
		
		return callRecords;
	}
	
	protected List<CallRecord> loadCallLogs(Void... params) {
		List<CallRecord> records = null;
		
		try {
			records = queryCallLogs();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return records;
	}
	
	/**
	 * 显示通话记录功能，在 UI 线程中执行
	 * @param records
	 */
	public void showCallLogs(List<CallRecord> records) {
		if(records != null) {
			HistoryView.getRecords(historyView).clear();
			HistoryView.getRecords(historyView).addAll(records);
			((BaseAdapter)HistoryView.getListView(historyView).getAdapter()).notifyDataSetChanged();
			HistoryView.setLoading(historyView, false);
		}
	}
}
