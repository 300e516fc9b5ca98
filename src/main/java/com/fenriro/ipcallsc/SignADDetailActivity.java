/*
 * Shows one sign-in ad passed under the "sign_ad" extra: the shop name, an optional "more" link,
 * the ad page in a WebView with a progress bar, and a button to claim a reward. bindViews must run
 * before bindAdDetails because the latter writes into the views found by the former. triggerClaim
 * starts a RewardRequestTask when the network helper reports type 1 or 5, and triggerMarkClaimed
 * switches the button to its claimed state. A count-down timer is only stored and read through
 * static accessors here.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenriro.ipcallsc.Model.ShopAdActView;

import unnamed.CommonUtil;
import unnamed.NetworkTypeHelper;
import unnamed.SignADDetailBackListener;
import unnamed.SignADDetailLinkListener;
import unnamed.SignADDetailWebViewClient;
import unnamed.SignADDetailChromeClient;
import unnamed.SignADDetailClaimListener;
import unnamed.RewardRequestTask;
import unnamed.SignADCountDownTimer;

public class SignADDetailActivity extends ActionBarActivity {

    WebView webView;
    TextView shopNameView, moreButton;
    /**
     * These fields are public, so helper classes can read and update them directly without
     * getters.
     */
    public Button doneButton;
    public TextView actInfoView;
    public ShopAdActView adView;
    /**********************页面加载的进度条*****************************/
    public ProgressBar progressBar;
    private SignADCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_sign_addetail);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.wt_common); 
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);    
        TextView titleText = (TextView) findViewById(R.id.window_title);
        titleText.setText(R.string.title_activity_sign_addetail);
        ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new SignADDetailBackListener(this));
        bindViews();
        bindAdDetails();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sign_addetail, menu);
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

    private void bindViews() {
        shopNameView = (TextView) findViewById(R.id.txt_shop_name);
        moreButton = (TextView) findViewById(R.id.txt_act_more);
        moreButton.setOnClickListener(new SignADDetailLinkListener(this));
        progressBar = (ProgressBar) findViewById(R.id.pb);
        // A maximum of 100 matches the 0 to 100 page progress reported to a WebChromeClient, so
        // the bar can take that value unchanged.
        progressBar.setMax(100);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are both switched on, so the ad page can run scripts and use
        // web storage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new SignADDetailWebViewClient(this));
        webView.setWebChromeClient(new SignADDetailChromeClient(this));
        actInfoView = (TextView) findViewById(R.id.txt_act_info);
        doneButton = (Button) findViewById(R.id.btn_act_done);
        doneButton.setOnClickListener(new SignADDetailClaimListener(this));
    }

    private void bindAdDetails() {
        if(null != getIntent()){
            adView = getIntent().getParcelableExtra("sign_ad");
            // Nothing is shown unless the extra holds an ad with a non-blank id; otherwise every
            // view keeps its layout default and no page loads.
            if (adView != null && !CommonUtil.isBlank(adView.getId()) ) {
                shopNameView.setText(adView.getShopName());
                // A blank "more" value hides the link entirely and clears its text.
                if (CommonUtil.isBlank(adView.getActMore())) {
                    moreButton.setText("");
                    moreButton.setVisibility(View.GONE);
                } else {
                    moreButton.setVisibility(View.VISIBLE);
                }
                // A blank URL leaves the WebView empty.
                if(!CommonUtil.isBlank(adView.getActUrl())){
                    webView.loadUrl(adView.getActUrl());
                }

                // Status 1 marks a reward already taken, so the button goes straight to its
                // claimed state. Any other status shows a loading text until other code changes
                // it.
                if (adView.getStatus() == 1) {
                    showClaimed();
                } else {
                    doneButton.setText("正在加载...");
                }
            }
        }
    }

    /**
     * Static entry points that let outside listeners reach the private claim and mark-claimed
     * steps.
     */
    public static void triggerClaim(SignADDetailActivity activity) {
        activity.claimAward();
    }
    private void claimAward() {
        try {
            int netType = NetworkTypeHelper.getNetworkType(getApplicationContext());
            // With any other network type the claim is silently skipped and the button keeps its
            // current state.
            if(netType == 1 || netType == 5)
            {
                RewardRequestTask rewardTask = new RewardRequestTask(this);
                rewardTask.execute();
            }
        } catch (Exception e) {
            Log.e("zjt", e.toString());
        }
    }
    public static void triggerMarkClaimed(SignADDetailActivity activity) {
        activity.showClaimed();
    }
    private void showClaimed() {
        // Making the button unclickable stops repeat claims; the gray background and new text show
        // that it is done.
        doneButton.setClickable(false);
        doneButton.setText("已领取");
        doneButton.setBackgroundColor(getResources().getColor(R.color.color_gray));
    }
	/**
	 * @return the countDownTimer
	 */
	public static SignADCountDownTimer getCountDownTimer(SignADDetailActivity activity) {
		return activity.countDownTimer;
	}

	/**
	 * @param countDownTimer the countDownTimer to set
	 */
	public static SignADCountDownTimer setCountDownTimer(SignADDetailActivity activity,SignADCountDownTimer countDownTimer) {
		activity.countDownTimer = countDownTimer;
		return countDownTimer;
	}
}
