/*
 * Pages older calls into the dial view. It takes the timestamp of the last record in the call
 * list, loads calls from the seven days before it, and appends them on the UI thread. The last
 * record is treated as the oldest, so the list must be sorted newest first. A null result leaves
 * the list and the reloading flag unchanged.
 */
package unnamed;

import android.os.AsyncTask;

import com.fenriro.ipcallsc.views.DialView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 读取历史通话记录异步任务
 */
public class LoadEarlierCallsTask extends AsyncTask<Void, Void, List<CallRecord>> {
	final DialView dialView;
	
	LoadEarlierCallsTask(DialView dialView) {
		this.dialView = dialView;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected List<CallRecord> doInBackground(Void... params) {
		return loadEarlierCalls(params);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onPostExecute(List<CallRecord> result) {
		appendCalls(result);
	}
	
	protected List<CallRecord> loadEarlierCalls(Void... params) {
		List<CallRecord> results = null;
		
		try {
			long time = 0;
			if(DialView.getCallLogs(dialView) != null && DialView.getCallLogs(dialView).size() > 0) {
				time = DialView.getCallLogs(dialView).get(DialView.getCallLogs(dialView).size()-1).timestamp;
			}
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			Date date = new Date(time);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);  
			int day = cal.get(Calendar.DATE);  
			// Calendar normalizes a day below 1 into the previous month, so the window works
			// across month ends. With an empty list, time is 0 and the window ends at -1.
			cal.set(Calendar.DATE, day - 7);  
			long weekBefore = cal.getTime().getTime();
			
			// Both bounds of the seven-day window are passed as decimal millisecond strings; the
			// upper bound stops before the oldest loaded record, which is already shown.
			results = DialView.loadCallLogs(dialView, "" + weekBefore, "" + (time - 1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return results;
	}
	
	public void appendCalls(List<CallRecord> calls) {
		if(calls != null) {
			DialView.getCallLogs(dialView).addAll(calls);
			if(!DialView.isSearching(dialView)) {
				dialView.callLogAdapter.notifyDataSetChanged();
			}
			DialView.setReloading(dialView, false);
		}
	}
}
