/*
 * Handles taps on a row's dial button. The row position stored in the button's tag picks a number
 * and name, from the search results while searching or from the adapter's records otherwise. When
 * a dial-panel listener exists and the number is non-empty, it clears any typed input, leaves
 * search mode, and asks the listener to place the call.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.fenriro.ipcallsc.views.DialView;

/**
 * 拨号按钮监听器
 */
class DialButtonClickListener implements View.OnClickListener {
	final DialListAdapter adapter;
	
	DialButtonClickListener(DialListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		final int position = (Integer) v.getTag();
		String name = null;
		String number = DialView.isSearching(adapter.dialView) ? DialView.getSearchResults(adapter.dialView).get(position).number : adapter.records.get(position).number;
		if(DialView.isSearching(adapter.dialView)) {
			name = DialView.getSearchResults(adapter.dialView).get(position).name;
		} else {
			name = adapter.records.get(position).name;
		}
		
		if(adapter.dialView.dialPanelListener != null && !TextUtils.isEmpty(number)) {
			if(!TextUtils.isEmpty(DialView.getNumberInput(adapter.dialView).getText().toString())) {
				DialView.getNumberInput(adapter.dialView).setText("");
				DialView.setSearching(adapter.dialView, false);
				adapter.dialView.callLogAdapter.notifyDataSetChanged();
			}
			adapter.dialView.dialPanelListener.onCallRequested(adapter.dialView, number, name);
		}
	}
}
