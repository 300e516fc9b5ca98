/*
 * Deletes rows from the system call log off the UI thread, then updates the dial view's in-memory
 * list to match. The dial view's selected index sets the scope: below zero wipes every row,
 * otherwise every row with the selected record's number goes. The UI step hides the waiting view
 * and re-enables the list first, then uses a null result to skip list changes.
 */
package unnamed;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.provider.CallLog;
import android.view.View;

import com.fenriro.ipcallsc.views.DialView;

/**
 * 拨号盘删除通话记录异步任务
 */
public class CallLogDeleteTask extends AsyncTask<Long, Void, Long[]> {
	final DialView dialView;

	CallLogDeleteTask(DialView dialView) {
		this.dialView = dialView;
	}

	@Override
	protected Long[] doInBackground(Long... params) {
		return deleteSelectedCalls(params);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onPostExecute(Long[] result) {
		onDeleteFinished(result);
	}
	
	/**
	 * 删除选中的通话记录，如果未选中表示删除全部
	 */
	protected Long[] deleteSelectedCalls(Long... params) {
		boolean result = false;
		
		try {
			ContentResolver resolver = dialView.getContext().getContentResolver();
			if(DialView.getSelectedIndex(dialView) < 0) {
				resolver.delete(CallLog.Calls.CONTENT_URI, null, null);
			} else {
				CallRecord item = DialView.getCallLogs(dialView).get(DialView.getSelectedIndex(dialView));
				resolver.delete(CallLog.Calls.CONTENT_URI, "number=?", new String[]{ item.number });
			}
			
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A non-null return signals success even when execute() got no arguments, because an empty
		// varargs array is still non-null.
		return result ? params : null;
	}
	
	public void onDeleteFinished(Long[] result) {
		super.onPostExecute(result);
		
		DialView.getWaitingView(dialView).setVisibility(View.GONE);
		DialView.getLogList(dialView).setEnabled(true);
		// A failed delete (null) leaves the list as it is.
		if (result == null)
			return;

		if(DialView.getSelectedIndex(dialView) < 0) {
			DialView.getCallLogs(dialView).clear();
			dialView.reloadCallLogs();
		} else {
			DialView.getCallLogs(dialView).remove(DialView.getSelectedIndex(dialView));
			DialView.setSelectedIndex(dialView, -1);
			if(!DialView.isSearching(dialView)) {
				dialView.callLogAdapter.notifyDataSetChanged();
			}
		}
	}
}
