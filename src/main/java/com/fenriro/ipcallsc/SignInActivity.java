/*
 * Shows the sign-in hub: a portrait screen with a custom title, a back button and six images, each
 * of which starts its own action. onCreate sets up the window and the title, then
 * bindClickListeners looks up each image and gives it a listener built with this activity. The
 * title text comes from a string resource rather than from the intent.
 */
package com.fenriro.ipcallsc;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.SignInCloseListener;
import unnamed.SignInMapListener;
import unnamed.SignInADListener;
import unnamed.SignInCodeListener;
import unnamed.CardClickListener;
import unnamed.InvClickListener;
import unnamed.SecCodeClickListener;

public class SignInActivity extends ActionBarActivity {

	/**
	 * The image fields are assigned only in bindClickListeners, so they stay null until onCreate
	 * has run.
	 */
	ImageView regImage;
	ImageView adImage;
	ImageView focusImage;
	ImageView cardImage;
	ImageView invImage;
	ImageView secCodeImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as window features must be; the title layout is filled
		// in afterwards with setFeatureInt.
		supportRequestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.activity_sign_in);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.wt_common);
		// Change Screen to Portrait Mode forcefully
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		TextView titleText = (TextView) findViewById(R.id.window_title);
		titleText.setText(R.string.title_activity_sign_in);
		// set Back Button
		((ImageButton) findViewById(R.id.btn_back))
				.setOnClickListener(new SignInCloseListener(this));
		// Runs after setContentView, because its findViewById calls need the inflated layout.
		bindClickListeners();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_sign_in, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Each listener receives this activity so its click handler can act on it. Any id missing from
	 * activity_sign_in would make the matching lookup return null and the next call throw.
	 */
	private void bindClickListeners() {

		regImage = (ImageView) findViewById(R.id.img_sign_reg);
		regImage.setOnClickListener(new SignInMapListener(this));
		
		adImage = (ImageView) findViewById(R.id.img_sign_ad);
		adImage.setOnClickListener(new SignInADListener(this));
		
		focusImage = (ImageView) findViewById(R.id.img_sign_focus);
		focusImage.setOnClickListener(new SignInCodeListener(this));
		
		cardImage = (ImageView) findViewById(R.id.img_sign_card);
		cardImage.setOnClickListener(new CardClickListener(this));
		
		invImage = (ImageView) findViewById(R.id.img_sign_inv);
		invImage.setOnClickListener(new InvClickListener(this));
		
		secCodeImage = (ImageView) findViewById(R.id.img_sign_sec_code);
		secCodeImage.setOnClickListener(new SecCodeClickListener(this));


	}
	
}
