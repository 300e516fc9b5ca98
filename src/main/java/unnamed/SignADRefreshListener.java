package unnamed;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling down reloads the ad list from offset 0; pulling up appends ads after those already held.
 */
class SignADRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final SignADLoadTask task;

	SignADRefreshListener(SignADLoadTask task) {
		this.task = task;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Update the LastUpdatedLabel
		String label = DateUtils.formatDateTime(task.activity
				.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// The label records the current date and time before the reload starts.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// A new task is made for each gesture, because an AsyncTask runs only once.
		new SignADRefreshTask(task.activity).execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		new SignADLoadMoreTask(task.activity).execute();
	}

}
