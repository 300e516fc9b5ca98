/*
 * Shop browser panel. After inflation it wires a JavaScript-enabled WebView to its client, chrome
 * and key listeners and the back and reload buttons, then builds a two-tab TabControl with a
 * DiscountTabListener. selectTab makes the progress bar visible and loads the page for a tab
 * index. Because the listener is set before setSelectedIndex(0), that first selection already
 * reaches it.
 */
package com.fenriro.ipcallsc.views;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenriro.ipcallsc.R;

import unnamed.DiscountBackListener;
import unnamed.DiscountChromeClient;
import unnamed.DiscountKeyListener;
import unnamed.DiscountReloadListener;
import unnamed.DiscountTabListener;
import unnamed.DiscountWebViewClient;

/**
 * 商城视图: two shop pages in a WebView, chosen by its tabs.
 */
public class DiscountView extends RelativeLayout {
	/**
	 * Maps a tab index to the string resource of its page. Indexes 0 and 1 match the two tabs
	 * added in onFinishInflate; any other index throws ArrayIndexOutOfBoundsException in
	 * selectTab.
	 */
	private static final int[] URLS = { R.string.shop_url_1, R.string.shop_url_2 };
	public ProgressBar progressBar;
	private WebView webView;
	private Activity activity;
	private FragmentManager fragmentManager;

	public DiscountView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		progressBar = (ProgressBar) findViewById(R.id.discount_progress);
		webView = (WebView) findViewById(R.id.discount_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new DiscountWebViewClient(this));
		webView.setWebChromeClient(new DiscountChromeClient(this));
		webView.setOnKeyListener(new DiscountKeyListener(this));
		findViewById(R.id.btn_discount_back).setOnClickListener(new DiscountBackListener(this));
		findViewById(R.id.btn_discount_reload).setOnClickListener(new DiscountReloadListener(this));
		TabControl tabs = (TabControl) findViewById(R.id.discount_tabs);
		tabs.addTab(R.string.shop_tab_1, 0, 0);
		tabs.addTab(R.string.shop_tab_2, 0, 0);
		// The listener must be set before setSelectedIndex(0), or that first selection would not
		// be reported to it.
		tabs.setOnTabItemChangeListener(new DiscountTabListener(this));
		tabs.setSelectedIndex(0);
	}

	/**
	 * Makes the progress bar visible first, then loads the URL read from the tab's string
	 * resource.
	 */
	public static void selectTab(DiscountView view, int index) {
		view.progressBar.setVisibility(View.VISIBLE);
		view.webView.loadUrl(view.getContext().getString(URLS[index]));
	}

	public static WebView getWebView(DiscountView view) {
		return view.webView;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setFragmentManager(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}
}
