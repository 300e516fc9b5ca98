/*
 * Shows and submits the user's referrer. On create it fills the views, hides the confirm button
 * and starts a RefereesLoadTask. triggerSubmit runs submitReferees, which sends the current input
 * text through a RefereesSubmitTask. Both requests run only when the network helper reports type 1
 * or 5, and the input, button and info views are reached from outside through static getters.
 */
package com.fenriro.ipcallsc;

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
import android.widget.TextView;

import unnamed.NetworkTypeHelper;
import unnamed.RefereesBackListener;
import unnamed.ConfirmClickListener;
import unnamed.RefereesLoadTask;
import unnamed.RefereesSubmitTask;

public class RefereesActivity extends ActionBarActivity {

    private EditText referralInput;
    private Button confirmButton;
    private TextView infoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_referees);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.wt_common); 
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);    
        TextView titleText = (TextView) findViewById(R.id.window_title);
        titleText.setText(R.string.title_activity_referees);
        ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
        // Title bar setup follows the same order as the other detail screens: request the custom
        // title, set content, then set the title layout.
        backButton.setOnClickListener(new RefereesBackListener(this));
        referralInput = (EditText) findViewById(R.id.txt_refereens);
        confirmButton = (Button) findViewById(R.id.btn_comfirm);
        // The confirm button starts hidden; only outside code, through getConfirmButton, can make
        // it visible again.
        confirmButton.setVisibility(View.GONE);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        infoText = (TextView) findViewById(R.id.txt_info);
        loadReferees();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_referees, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadReferees() {
        try {
            int netType = NetworkTypeHelper.getNetworkType(getApplicationContext());
            // With any other network type the existing referrer is never loaded and the screen
            // keeps its layout defaults.
            if(netType == 1 || netType == 5)
            {
                RefereesLoadTask loadTask = new RefereesLoadTask(this);
                loadTask.execute();
            }
        } catch (Exception e) {
            // Errors are logged under "zjt" and swallowed.
            Log.e("zjt", e.toString());
        }
    }
    private void submitReferees() {
        try {
            int netType = NetworkTypeHelper.getNetworkType(getApplicationContext());
            if(netType == 1 || netType == 5)
            {
                RefereesSubmitTask submitTask = new RefereesSubmitTask(this);
                // The input text is read at the moment of submission and passed as the task's
                // single parameter; an empty field is sent as an empty string.
                submitTask.execute(referralInput.getText().toString());
            }
        } catch (Exception e) {
            Log.e("zjt", e.toString());
        }
    }

	/**
	 * @return the referralInput
	 */
	public static EditText getReferralInput(RefereesActivity activity) {
		return activity.referralInput;
	}

	/**
	 * @return the confirmButton
	 */
	public static Button getConfirmButton(RefereesActivity activity) {
		return activity.confirmButton;
	}

	/**
	 * 提交推荐人
	 */
	public static void triggerSubmit(RefereesActivity activity) {
		activity.submitReferees();
	}

	/**
	 * @return the infoText
	 */
	public static TextView getInfoText(RefereesActivity activity) {
		return activity.infoText;
	}
}
