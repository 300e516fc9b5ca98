/*
 * Loads the last seven days of call records off the UI thread and then installs them in the dial
 * view on the UI thread. The records replace the view's call-log list, a fresh adapter is
 * attached, and the reloading flag is cleared.
 */
package unnamed;

import android.os.AsyncTask;

import com.fenriro.ipcallsc.views.DialView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecentCallsTask extends AsyncTask<Void, Void, List<CallRecord>> {

    final DialView dialView;

    private RecentCallsTask(DialView dialView) {

        this.dialView = dialView;
    }

    /**
     * Only the dial view is kept, and the completion listener is not stored.
     */
    public RecentCallsTask(DialView dialView, DialToneCompletionListener completionListener) {
        this(dialView);
    }

    @Override
    protected List<CallRecord> doInBackground(Void... params) {
        return queryCallRecords();
    }

    @Override
    public void onPostExecute(List<CallRecord> records) {
        showCallRecords(records);
    }

    protected List<CallRecord> queryCallRecords(Void... params) {
        List<CallRecord> result = null;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            // Calendar is lenient by default, so a negative day rolls back into the previous
            // month. On the 3rd, the day becomes -4, which resolves to 7 days earlier.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 7);
            long time = calendar.getTime().getTime();
            // The cutoff is passed as epoch milliseconds in string form, with an empty second
            // argument.
            result = DialView.loadCallLogs(dialView, time + "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void showCallRecords(List<CallRecord> data) {
        // On null, the list, the adapter and the reloading flag are all left unchanged.
        if (data != null) {
            DialView.getCallLogs(dialView).clear();
            DialView.getCallLogs(dialView).addAll(data);
            // A new adapter replaces the old one on every load, and other code reaches it through
            // the public callLogAdapter field.
            dialView.callLogAdapter = new DialListAdapter(dialView, DialView.getActivity(dialView), DialView.getCallLogs(dialView));
            DialView.getLogList(dialView).setAdapter(dialView.callLogAdapter);
            // A refresh is skipped while a search is in progress.
            if (!DialView.isSearching(dialView)) {
                dialView.callLogAdapter.notifyDataSetChanged();
            }
            DialView.setReloading(dialView, false);
        }
    }
}
