/*
 * Shows a fixed layout under a custom title bar whose text comes from the starting intent's
 * "title" extra, and its back button closes the screen.
 */
package com.fenriro.ipcallsc;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import unnamed.BackClickListener;

/**
 * Static page titled by the "title" extra, with a Back button.
 */
public class MapActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView, and its layout is set with
		// setFeatureInt only after it.
		supportRequestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_map);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.wt_common);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		TextView titleText = (TextView) findViewById(R.id.window_title);
		titleText.setText(getIntent().getStringExtra("title"));
		((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(new BackClickListener(this));
	}
}
