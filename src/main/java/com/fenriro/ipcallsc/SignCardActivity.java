/*
 * Handles a sign card taken from a QR scan. onActivityResult takes the "result" text from request
 * code 1 and parses it with JsonParser.parseData into scanResult. When that is non-empty,
 * fetchCardInfo starts a SignCardLoadTask, but only for network types 1 or 5. The scan result and
 * the image, shop-name and info views are exposed through static getters, and triggerReset puts
 * the placeholder image back and clears both texts.
 */
package com.fenriro.ipcallsc;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.JsonParser;
import unnamed.NetworkTypeHelper;
import unnamed.SignCardCloseListener;
import unnamed.SignCardScanListener;
import unnamed.SignCardLoadTask;

public class SignCardActivity extends ActionBarActivity {
    private ImageButton qrButton = null;
    private TextView infoView = null;
    private ImageView imageView = null;
    private TextView shopNameView = null;
    /**
     * Starts empty and is overwritten by every result from request code 1, so getScanResult
     * returns only the latest parse.
     */
    private String scanResult = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_sign_card);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.wt_common); 
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);    
        TextView titleText = (TextView) findViewById(R.id.window_title);
        titleText.setText(R.string.title_activity_sign_card);
        ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new SignCardCloseListener(this));
        bindViews();
    }

    /**
     * The QR button's listener is the only start of the scan flow that ends in onActivityResult.
     */
    private void bindViews() {
        qrButton = (ImageButton) findViewById(R.id.act_qrcode);
        qrButton.setOnClickListener(new SignCardScanListener(this));
        imageView = (ImageView) findViewById(R.id.act_img);
        infoView = (TextView) findViewById(R.id.act_info);
        shopNameView = (TextView) findViewById(R.id.shop_name);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sign_card, menu);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, as when the other activity returns without a result, is ignored.
        if(null != data){
            String scanString = data.getStringExtra("result");
            // Only request code 1 with a non-empty result string is parsed; other request codes
            // are ignored.
            if ((requestCode == 1) && !scanString.equals("")) {
                scanResult = JsonParser.parseData(scanString);
                // An empty parse result sets scanResult to "" and starts no request, so the card
                // views keep what they last showed.
                if (!scanResult.equals("")) {
                    fetchCardInfo();
                }
            }
        }
    }

    private void fetchCardInfo() {
        try {
            int netType = NetworkTypeHelper.getNetworkType(getApplicationContext());
            // With any other network type the card is not fetched, even though scanResult already
            // holds the new value.
            if(netType == 1 || netType == 5)
            {
                SignCardLoadTask loadCardTask = new SignCardLoadTask(this);
                loadCardTask.execute();
            }
        } catch (Exception e) {
            Log.e("zjt", e.toString());
        }
    }

    public static void triggerReset(SignCardActivity activity) {
        activity.resetCard();
    }
    private void resetCard() {
        // Restores the placeholder image and clears both text views, so no card from an earlier
        // scan stays on screen.
        imageView.setImageResource(R.drawable.sign_card_desc);
        infoView.setText("");
        shopNameView.setText("");
    }

	/**
	 * @return the scanResult
	 */
	public static String getScanResult(SignCardActivity activity) {
		return activity.scanResult;
	}

	/**
	 * @return the imageView
	 */
	public static ImageView getImageView(SignCardActivity activity) {
		return activity.imageView;
	}

	/**
	 * @return the shopNameView
	 */
	public static TextView getShopNameView(SignCardActivity activity) {
		return activity.shopNameView;
	}

	/**
	 * @return the infoView
	 */
	public static TextView getInfoView(SignCardActivity activity) {
		return activity.infoView;
	}
}
