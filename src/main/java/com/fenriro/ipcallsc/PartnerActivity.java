/*
 * Shows the current and total amounts for directly referred users under a custom title bar, locked
 * to portrait. On create it starts a LoadAmountTask, but only when the network helper reports type
 * 1 or 5. The two amount text views are exposed through static getters that take the activity as
 * argument.
 */
package com.fenriro.ipcallsc;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import unnamed.NetworkTypeHelper;
import unnamed.BackClickListener;
import unnamed.LoadAmountTask;

/**
 * 功能说明：直推用户页
 */
public class PartnerActivity extends ActionBarActivity {
	private TextView currentAmountView;
	private TextView totalAmountView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title feature must be requested before setContentView; the title layout is then
		// set with setFeatureInt once the content exists.
		supportRequestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_partner);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.wt_common); 
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);    
		TextView titleText = (TextView) findViewById(R.id.window_title);
		titleText.setText(R.string.title_activity_partner);
		ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new BackClickListener(this));
		currentAmountView = (TextView) findViewById(R.id.txt_cur_amount);
		totalAmountView = (TextView) findViewById(R.id.txt_total_amount);
		// Runs once per creation, so the amounts are not refreshed when the activity is resumed.
		loadAmount();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_partner, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed but does nothing.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	private void loadAmount() {
		try {
			int netType = NetworkTypeHelper.getNetworkType(getApplicationContext());
			// For any other network type no request is made, and the amount views keep the text
			// from the layout.
			if(netType == 1 || netType == 5)
			{
				LoadAmountTask loadAmountTask = new LoadAmountTask(this);
				loadAmountTask.execute();
			}
		} catch (Exception e) {
			// Errors are only logged under the tag "zjt"; the screen shows no message.
			Log.e("zjt", e.toString());
		}	
	}

	/**
	 * @return the currentAmountView
	 */
	public static TextView getCurrentAmountView(PartnerActivity activity) {
		return activity.currentAmountView;
	}

	/**
	 * @return the totalAmountView
	 */
	public static TextView getTotalAmountView(PartnerActivity activity) {
		return activity.totalAmountView;
	}

	
}
