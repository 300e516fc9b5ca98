/*
 * Account panel. After inflation it finds the account label and two check boxes, gives the partner
 * and referees buttons a SettingEntryListener each, shows the stored values through refresh, and
 * only then attaches one shared SettingCheckListener to both boxes. refresh reads the AppConfig
 * singleton each time, so calling it again shows values that have changed since.
 */
package com.fenriro.ipcallsc.views;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenriro.ipcallsc.R;

import unnamed.AppConfig;
import unnamed.SettingCheckListener;
import unnamed.SettingEntryListener;

/**
 * 账户视图: the account, the call settings and the partner and referees entries.
 */
public class SettingView extends LinearLayout {
	private TextView accountText;
	private CheckBox autoAnswerBox;
	private CheckBox dialChooserBox;
	private Activity activity;
	private FragmentManager fragmentManager;

	public SettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		accountText = (TextView) findViewById(R.id.txt_account);
		autoAnswerBox = (CheckBox) findViewById(R.id.chk_auto_answer);
		dialChooserBox = (CheckBox) findViewById(R.id.chk_dial_chooser);
		findViewById(R.id.btn_partner).setOnClickListener(new SettingEntryListener(this));
		findViewById(R.id.btn_referees).setOnClickListener(new SettingEntryListener(this));
		// refresh runs before the check listener is attached, so loading the stored values into
		// the boxes does not fire it. A later call to refresh that changes a box will fire it.
		refresh();
		SettingCheckListener checkListener = new SettingCheckListener();
		autoAnswerBox.setOnCheckedChangeListener(checkListener);
		dialChooserBox.setOnCheckedChangeListener(checkListener);
	}

	/**
	 * Shows AppConfig's current values.
	 */
	public void refresh() {
		AppConfig config = AppConfig.getInstance();
		// A null account shows as "null" after the label.
		accountText.setText("账号：" + config.account);
		autoAnswerBox.setChecked(config.autoAnswer);
		dialChooserBox.setChecked(config.dialChooser);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setFragmentManager(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}
}
