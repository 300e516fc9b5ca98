package com.fenriro.ipcallsc;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import unnamed.SignInvBackListener;

/**
 * Static page with only a title and a Back button.
 */
public class SignInvActivity extends ActionBarActivity {

	/**
	 * This overrides Activity.onCreate even without the annotation, because the signature matches.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, while setFeatureInt must come after it.
		supportRequestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_sign_inv);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.wt_common);
		// // Change Screen to Portrait Mode forcefully
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// set Title 
		TextView titleText = (TextView) findViewById(R.id.window_title);
		titleText.setText(R.string.title_activity_sign_inv);
		// set Back Button
		((ImageButton) findViewById(R.id.btn_back))
				.setOnClickListener(new SignInvBackListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_sign_inv, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed and does nothing.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
