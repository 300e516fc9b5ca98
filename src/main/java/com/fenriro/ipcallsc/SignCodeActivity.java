/*
 * Lets the user get a code by typing it or by scanning it, look it up, and then claim it. onCreate
 * builds a portrait screen with a custom title and passes this activity to the back, query, claim
 * and scan listeners. Public static accessors expose the private views and the code to code
 * outside the class. A scan result that arrives in onActivityResult with request code 1 is parsed
 * into code, shown in the input and queried at once. queryCode and submitCode start their task
 * only on network type 1 or 5, and resetPage puts every view and the code back to their starting
 * state.
 */
package com.fenriro.ipcallsc;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenriro.ipcallsc.views.GifView;

import unnamed.JsonParser;
import unnamed.SignSession;
import unnamed.NetworkTypeHelper;
import unnamed.SignCodeCloseListener;
import unnamed.SignCodeQueryListener;
import unnamed.SignCodeClaimListener;
import unnamed.SignCodeScanListener;
import unnamed.SignCodeLoadTask;
import unnamed.SignCodeClaimTask;

public class SignCodeActivity extends ActionBarActivity {

	private EditText codeInput = null;
	private Button getButton = null;
	private TextView noteText = null;
	private ImageView imageView = null;
	public GifView gifView;
	private TextView infoText = null;
	private Button doneButton = null;
	private ImageButton qrCodeButton = null;
	private SignSession signSession;
	/**
	 * The current code. It starts empty, is replaced by setCode or by a parsed scan result, and is
	 * emptied again by resetPage.
	 */
	private String code = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The custom title has to be requested before setContentView; setFeatureInt then fills it
		// with wt_common once the content exists.
		supportRequestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.activity_sign_code);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.wt_common);
		// Change Screen to Portrait Mode forcefully
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// The title comes from the launching intent's "title" extra; if that extra is missing,
		// setText gets null and the title shows empty.
		String title = getIntent().getStringExtra("title");
		TextView titleText = (TextView) findViewById(R.id.window_title);
		titleText.setText(title);
		// set Back Button
		((ImageButton) findViewById(R.id.btn_back))
				.setOnClickListener(new SignCodeCloseListener(this));
		
		noteText = (TextView) findViewById(R.id.act_note1);
		imageView = (ImageView) findViewById(R.id.act_img);
		infoText =  (TextView) findViewById(R.id.act_info);
		codeInput = (EditText) findViewById(R.id.act_code);
		gifView = (GifView) findViewById(R.id.gifView_act_img);

		signSession = new SignSession();

		getButton = (Button) findViewById(R.id.act_get);
		getButton.setOnClickListener(new SignCodeQueryListener(this));

		doneButton = (Button) findViewById(R.id.act_done);
		// Claiming stays disabled until other code enables it through getDoneButton, and resetPage
		// disables it again.
		doneButton.setEnabled(false);
		doneButton.setOnClickListener(new SignCodeClaimListener(this));

		qrCodeButton = (ImageButton) findViewById(R.id.act_qrcode);
		qrCodeButton.setOnClickListener(new SignCodeScanListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_sign_code, menu);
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

	public static EditText getCodeInput(SignCodeActivity activity) {
		return activity.codeInput;
	}
	
	/**
	 * Returns the value it stores, so a caller can assign it and use it in one expression.
	 */
	public static String setCode(SignCodeActivity activity, String code) {
		activity.code = code;
		return code;
	}
	
	public static String getCode(SignCodeActivity activity) {
		return activity.code;
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);
		if (intent != null) {
			String result = intent.getStringExtra("result");

			// Only request code 1 is handled; results for any other request are ignored.
			switch (requestCode) {
			case 1:
				// An empty result skips parsing. A parse that yields an empty code is still stored
				// in code, but it is neither shown nor queried.
				if (!result.equals("")) {
					code = JsonParser.parseData(result);

					if (!code.equals("")) {
						codeInput.setText(code);
						queryCode();
					}
				}
				break;
			}
		}
	}
	
	public static void requestQueryCode(SignCodeActivity activity) {
		activity.queryCode();
	}
	
	private void queryCode() {

		try {
			// On any network type other than 1 or 5 nothing happens and the user gets no feedback;
			// any exception from the lookup or from starting the task is logged and dropped.
			int networkType = NetworkTypeHelper.getNetworkType(getApplicationContext());

			// only query on the supported network types
			if ((networkType == 1) || (networkType == 5)) {
				SignCodeLoadTask loadTask = new SignCodeLoadTask(this);
				loadTask.execute();
			}

		} catch (Exception e) {
			Log.e("zjt", e.toString());
		}

	}
	
	public static TextView getInfoText(SignCodeActivity activity) {
		return activity.infoText;
	}

	public static void requestSubmit(SignCodeActivity activity) {
		activity.submitCode();
	}
		
	private void submitCode() {

		try {
			// Uses the same gate as queryCode: the claim task runs only on network type 1 or 5,
			// and failures are only logged.
			int networkType = NetworkTypeHelper.getNetworkType(getApplicationContext());

			// only submit on the supported network types
			if ((networkType == 1) || (networkType == 5)) {
				SignCodeClaimTask claimTask = new SignCodeClaimTask(this);
				claimTask.execute();
			}

		} catch (Exception e) {
			Log.e("zjt", e.toString());
		}

	}

	public static void requestReset(SignCodeActivity activity) {
		activity.resetPage();
	}
	
	/**
	 * Clears the code and all text, disables claiming, and shows the sign_alert image in place of
	 * the GIF view, whose movie is cleared.
	 */
	private void resetPage() {

		code = "";
		codeInput.setText("");
		noteText.setText("");
		doneButton.setEnabled(false);
		infoText.setText("");
		imageView.setVisibility(View.VISIBLE);
		imageView.setImageResource(R.drawable.sign_alert);
		gifView.setVisibility(View.GONE);
		gifView.setMovie(null);
		
	}
	
	public static ImageView getImageView(SignCodeActivity activity) {
		
		return activity.imageView;
		
	}
	
	public static Button getDoneButton(SignCodeActivity activity) {

		return activity.doneButton;
		
	}
	
}
