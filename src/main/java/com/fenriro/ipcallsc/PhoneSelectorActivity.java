package com.fenriro.ipcallsc;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;

import unnamed.AppConfig;
import unnamed.ChoiceClickListener;
import unnamed.ChoiceCancelListener;
import unnamed.ChoiceAdapter;

public class PhoneSelectorActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No dialog appears unless the dial chooser setting is on and the launching URI uses the
		// zjt scheme; otherwise the activity closes at once.
		if (!AppConfig.getInstance().dialChooser) {
			finish();
			return;
		}
		Uri uri = getIntent().getData();
		String scheme = uri != null ? uri.getScheme() : "";
		if (!TextUtils.equals("zjt", scheme)) {
			finish();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("呼叫选择")
				.setAdapter(new ChoiceAdapter(this), new ChoiceClickListener(this,uri));
		builder.setOnCancelListener(new ChoiceCancelListener(this));
		builder.show();
	}

}
