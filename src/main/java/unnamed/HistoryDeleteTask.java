/*
 * Deletes call-log rows for the history view off the UI thread, then brings the view's list in
 * line. A selected index below zero removes every row, otherwise only the selected record's row is
 * removed by its id. A null result marks failure: the UI step then only hides the loading view and
 * re-enables the list, while success either reloads or drops the one record in place.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.CallLog;
import android.view.View;
import android.widget.BaseAdapter;

import com.fenriro.ipcallsc.views.HistoryView;

/**
 * 通话记录删除异步任务
 */
public class HistoryDeleteTask extends AsyncTask<Long, Void, Long[]> {
	final HistoryView historyView;

	HistoryDeleteTask(HistoryView historyView) {
		this.historyView = historyView;
	}

	@Override
	protected Long[] doInBackground(Long... params) {
		return deleteCallLogs(params);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onPostExecute(Long[] result) {
		onDeleteFinished(result);
	}

	/**
	 * 删除选中的通话记录，如果未选中表示删除全部
	 */
	protected Long[] deleteCallLogs(Long... params) {
		boolean result = false;

		try {
			ContentResolver resolver = historyView.getContext().getContentResolver();

			if (HistoryView.getSelectedIndex(historyView) < 0) {
				String[] projection = { CallLog.Calls._ID };
				Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, projection,
						null, null, CallLog.Calls.DEFAULT_SORT_ORDER);

				if (cursor != null) {
					try {
						// Rows are deleted one id at a time as the cursor walks the log. An
						// exception partway leaves earlier deletions done and result false.
						while (cursor.moveToNext()) {
							long id = cursor.getLong(0);
							resolver.delete(CallLog.Calls.CONTENT_URI, "_id=?",
									new String[] { "" + id });
						}
						result = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
					cursor.close();
				} else {
					// A null cursor counts as success, so the UI still reloads.
					result = true;
				}
			} else {
				CallRecord item = HistoryView.getRecords(historyView).get(
						HistoryView.getSelectedIndex(historyView));
				resolver.delete(CallLog.Calls.CONTENT_URI, "_id=?",
						new String[] { "" + item.id });
				result = true;
			}
		} catch (Exception e) {
			result = false;
		}

		return result ? params : null;
	}

	public void onDeleteFinished(Long[] result) {
		super.onPostExecute(result);

		HistoryView.getLoadingView(historyView).setVisibility(View.GONE);
		HistoryView.getListView(historyView).setEnabled(true);
		// A failed delete (null) leaves the list as it is.
		if (result == null)
			return;

		if (HistoryView.getSelectedIndex(historyView) < 0) {
			historyView.reload();
		} else {
			// The selected index is read again here on the UI thread, so it must not change while
			// the task runs. It is reset to -1 afterwards.
			HistoryView.getRecords(historyView).remove(
					HistoryView.getSelectedIndex(historyView));
			HistoryView.setSelectedIndex(historyView, -1);
			((BaseAdapter) HistoryView.getListView(historyView).getAdapter())
					.notifyDataSetChanged();
		}
	}
}
