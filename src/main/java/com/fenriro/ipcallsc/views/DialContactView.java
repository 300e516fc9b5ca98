/*
 * Two-tab container that swaps a dial fragment and a contacts fragment into fl_content. The click
 * listeners on the two tab images call back through the static showDialTab and showContactTab.
 * Each switch sets the tab icons, shows the clean button only on the dial tab, and replaces the
 * fragment. setFragmentManager must come after inflation and before any tab click, and it opens
 * the dial tab at once.
 */
package com.fenriro.ipcallsc.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenriro.ipcallsc.R;

import unnamed.ClearCallLogDialogListener;
import unnamed.ContactsFragment;
import unnamed.ContactTabClickListener;
import unnamed.DialTabClickListener;
import unnamed.DialFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class DialContactView extends RelativeLayout {
	private Activity activity;
	private DialFragment dialFragment;
	private ContactsFragment contactFragment;

	private FragmentManager fragmentManager;
	private ImageView dialImage;
	private ImageView contactImage;
	private ImageButton cleanButton;

	/**
	 * These static entries let the tab listeners run the private tab switches.
	 */
	public static void showDialTab(DialContactView view) {
		view.showDialTab();
	}

	public static void showContactTab(DialContactView view) {
		view.showContactTab();
	}

	/**
	 * Returns the last dial fragment created; after a switch to contacts it still points to that
	 * replaced instance.
	 */
	public static DialFragment getDialFragment(DialContactView view) {
		return view.dialFragment;
	}

	public static Activity getActivity(DialContactView view) {
		return view.activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public DialContactView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DialContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DialContactView(Context context) {
		super(context);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	public void setFragmentManager(FragmentManager fm) {
		fragmentManager = fm;
		// Needs initViews to have run, because the tab switch sets the tab images and the clean
		// button.
		showDialTab();
	}

	private void initViews() {
		dialImage = (ImageView) findViewById(R.id.img_dial);
		dialImage.setOnClickListener(new DialTabClickListener(this));

		contactImage = (ImageView) findViewById(R.id.img_contact);
		contactImage.setOnClickListener(new ContactTabClickListener(this));

		cleanButton = (ImageButton) findViewById(R.id.btn_clean);
		cleanButton.setOnClickListener(new ClearCallLogDialogListener(this));
	}

	// 显示拨号标签
	private void showDialTab() {
		// 拨号标签显示选中图标,联系人标签显示普通图标
		Bitmap dialBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dial_active);
		dialImage.setImageBitmap(dialBitmap);
		Bitmap contactBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.contact);
		contactImage.setImageBitmap(contactBitmap);
		// 显示清空button
		cleanButton.setVisibility(View.VISIBLE);
		// show dial pad
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// A new fragment is made on every switch, so each tab opens fresh and this view keeps no
		// earlier fragment state.
		dialFragment = new DialFragment();
		ft.replace(R.id.fl_content, dialFragment);
		// commit only schedules the transaction; the fragment is attached later, not by the time
		// this returns.
		ft.commit();
	}

	// 显示联系人列表标签
	private void showContactTab() {
		// 拨号标签显示普通图标,联系人标签显示选中图标
		Bitmap dialBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dial);
		dialImage.setImageBitmap(dialBitmap);
		Bitmap contactBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.contact_active);
		contactImage.setImageBitmap(contactBitmap);

		// GONE rather than INVISIBLE, so the button takes no space on the contacts tab.
		cleanButton.setVisibility(View.GONE);

		// show contact list
		FragmentTransaction ft = fragmentManager.beginTransaction();
		contactFragment = new ContactsFragment();
		ft.replace(R.id.fl_content, contactFragment);
		ft.commit();
	}

}
