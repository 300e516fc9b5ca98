/*
 * Shows a web page in a WebView under the shared custom title bar. The URI and the title come from
 * the launching intent's extras, and the back button gets a WebBackListener built with this
 * activity.
 */
package com.fenriro.ipcallsc;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import unnamed.WebBackListener;

public class WebActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Extras are read before requestWindowFeature, which still has to come before
		// setContentView.
		Uri uri = (Uri) getIntent().getExtras().get("uri");
		String title = getIntent().getExtras().getString("title");

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.activity_web);
		getWindow()
				.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.wt_common);
		// 設定title
		TextView titleText = (TextView) findViewById(R.id.window_title);
		titleText.setText(title);
		// Back鍵
		((ImageButton) findViewById(R.id.btn_back))
				.setOnClickListener(new WebBackListener(this));
		WebView webView = (WebView) findViewById(R.id.webView);
		// Any failure, such as a missing uri extra that leaves uri null, is swallowed and the page
		// stays blank.
		try {
			webView.loadUrl(uri.toString());
		} catch (Exception e) {
		}
	}
}
