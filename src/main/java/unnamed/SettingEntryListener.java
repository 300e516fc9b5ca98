/*
 * One listener serves both entries and picks the page from the clicked view's id.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fenriro.ipcallsc.PartnerActivity;
import com.fenriro.ipcallsc.R;
import com.fenriro.ipcallsc.RefereesActivity;
import com.fenriro.ipcallsc.views.SettingView;

/**
 * The account tab's entries: the partner page and the referees page.
 */
public class SettingEntryListener implements View.OnClickListener {
	final SettingView view;

	public SettingEntryListener(SettingView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// Any id other than btn_partner opens RefereesActivity, so a third entry sharing this
		// listener would open it too.
		Class<?> target = v.getId() == R.id.btn_partner ? PartnerActivity.class : RefereesActivity.class;
		v.getContext().startActivity(new Intent(v.getContext(), target));
	}
}
