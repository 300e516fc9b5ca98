/*
 * Lists sign-in ads in a pull-to-refresh list. loadAds shows a loading dialog and starts a
 * SignADLoadTask when the network helper reports type 1 or 5. Static setters let outside code
 * replace the item list and adapter. The click callback opens SignADDetailActivity for the tapped
 * item with startActivityForResult, and any result from it triggers a reload.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenriro.ipcallsc.Model.ShopAdActView;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadingDialog;
import unnamed.DialogUtil;
import unnamed.NetworkTypeHelper;
import unnamed.SignADCloseListener;
import unnamed.SignADLoadTask;
import unnamed.SignAdAdapter;
import unnamed.ItemClickListener;

/**
 * Implements ItemClickListener so list rows can pass their clicks back to this activity through
 * click(View).
 */
public class SignADActivity extends ActionBarActivity implements ItemClickListener{

    private PullToRefreshListView adList;
    private SignAdAdapter adAdapter;
    /**
     * Starts as an empty list in onCreate; setAdItems can replace it, including with null.
     */
    private List<ShopAdActView> adItems;
    /**进度提示**/
    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_sign_ad);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.wt_common); 
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);    
        TextView titleText = (TextView) findViewById(R.id.window_title);
        titleText.setText(R.string.title_activity_sign_ad);
        ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new SignADCloseListener(this));
        adList = (PullToRefreshListView) findViewById(R.id.sign_ad_list);
        adItems = new ArrayList<ShopAdActView>();
        loadAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sign_ad, menu);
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
        // Reloads for every request and result code, including a cancelled detail screen, so claim
        // status changes show up in the list.
        super.onActivityResult(requestCode, resultCode,  data);
        loadAds();
    }

    @Override
    public void click(View view) {

        // Guards against a null list stored through setAdItems.
        if(null == adItems){
            return;
        }
        // The view's default tag holds the row index as text, so a tag of "3" reads
        // adItems.get(3). A non-numeric tag throws NumberFormatException, and an index past the
        // list end throws IndexOutOfBoundsException.
        int index =  Integer.parseInt(view.getTag().toString());
        ShopAdActView adView = adItems.get(index);
        // The opt_flag tag is compared with the resource id R.string.flag_list_item as a boxed
        // Integer, not with the string's text, so only a tag holding that same id opens the detail
        // screen.
        if(view.getTag(R.id.opt_flag).equals(R.string.flag_list_item)){
            Intent intent = new Intent(SignADActivity.this,SignADDetailActivity.class);
            // The ad is sent as a Parcelable under "sign_ad", the key SignADDetailActivity reads
            // back with getParcelableExtra.
            intent.putExtra("sign_ad", adItems.get(index));
            startActivityForResult(intent, 0);
        }

    }

    private void loadAds() {
        try {
            int netType = NetworkTypeHelper.getNetworkType(getApplicationContext());
            if(netType == 1 || netType == 5)
            {
                // Each load builds and shows a new dialog, and the field holds only the latest
                // one; it is exposed through getProgressDialog.
                progressDialog = DialogUtil.createLoadingDialog(SignADActivity.this);
                progressDialog.show();
                SignADLoadTask loadTask = new SignADLoadTask(this);
                loadTask.execute();
            }
        } catch (Exception e) {
            Log.e("zjt", e.toString());
        }
    }

	/**
	 * @return the adItems
	 */
	public static List<ShopAdActView> getAdItems(SignADActivity activity) {
		return activity.adItems;
	}

	/**
	 * @param items the adItems to set
	 */
	public static List<ShopAdActView> setAdItems(SignADActivity activity, List<ShopAdActView> items) {
		// Returns the list it stored, so a caller can assign and use it in one expression.
		activity.adItems = items;
		return items;
	}

	/**
	 * @param adAdapter the adAdapter to set
	 */
	public static SignAdAdapter setAdAdapter(SignADActivity activity, SignAdAdapter adAdapter) {
		activity.adAdapter = adAdapter;
		return adAdapter;
	}

	/**
	 * @return the adAdapter
	 */
	public static SignAdAdapter getAdAdapter(SignADActivity activity) {
		return activity.adAdapter;
	}

	/**
	 * @return the adList
	 */
	public static PullToRefreshListView getAdList(SignADActivity activity) {
		return activity.adList;
	}

	/**
	 * @return the progressDialog
	 */
	public static LoadingDialog getProgressDialog(SignADActivity activity) {
		return activity.progressDialog;
	}
}
