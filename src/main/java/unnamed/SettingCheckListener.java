package unnamed;

import android.widget.CompoundButton;

import com.fenriro.ipcallsc.R;

/**
 * The account tab's check boxes: auto-answer and the dial chooser, saved at once.
 */
public class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {
	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		AppConfig config = AppConfig.getInstance();
		// Any button other than chk_auto_answer is taken to be the chooser box, so a new check box
		// needs its own branch.
		if (button.getId() == R.id.chk_auto_answer) {
			config.autoAnswer = checked;
		} else {
			config.dialChooser = checked;
		}
		// Saved on every toggle, so there is no separate save step.
		config.save();
	}
}
