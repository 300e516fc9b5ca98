/*
 * Contact list screen: a ListView with a service header row, a search box whose text filters the
 * list, and an AlphabetBar for jumping by letter. onFinishInflate finds the widgets, builds the
 * adapter and attaches the helper listeners, then runs a first filter pass. Both that pass and
 * onContactsLoaded go through filterContacts, which hands the current search text to the adapter's
 * Filter. Helper classes reach the private widgets, handler and hide runnable through the static
 * accessors. A chosen contact is passed on to WaitingActivity by startWaitingActivity.
 */
package com.fenriro.ipcallsc.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenriro.ipcallsc.R;
import com.fenriro.ipcallsc.WaitingActivity;
import com.fenriro.ipcallsc.telephony.AutoAnswerReceiver;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactEntry;
import unnamed.ContactsAdapter;
import unnamed.ContactsHandler;
import unnamed.ContactsHideRunnable;
import unnamed.ContactsItemClickListener;
import unnamed.ContactsListener;
import unnamed.ContactsLetterListener;
import unnamed.SearchTextWatcher;
import unnamed.ServiceCallListener;

/**
 * 通讯录界面
 * 
 */
public class ContactsView extends RelativeLayout implements ContactsListener {
	private List<ContactEntry> contacts;
	private ContactsAdapter adapter;
	private TextView messageLabel;
	private ListView contactList;
    private TextView letterLabel;
    private EditText searchEdit;
	private Activity activity;
	private Handler handler = new ContactsHandler(this);
	private ContactsHideRunnable letterHider = new ContactsHideRunnable(this, null);

	/**
	 * These static accessors let the listener, handler and adapter classes created below use
	 * private state; each returns the field itself.
	 */
	public static TextView getLetterLabel(ContactsView view) {
		return view.letterLabel;
	}

	public static void startWaitingActivity(ContactsView view, ContactEntry item) {
		view.startWaitingActivity(item);
	}

	public static List<ContactEntry> getContacts(ContactsView view) {
		return view.contacts;
	}

	public static ListView getContactList(ContactsView view) {
		return view.contactList;
	}

	public static ContactsHideRunnable getLetterHider(ContactsView view) {
		return view.letterHider;
	}

	public static Handler getMessageHandler(ContactsView view) {
		return view.handler;
	}

	public static ContactsAdapter getAdapter(ContactsView view) {
		return view.adapter;
	}

	public static TextView getMessageLabel(ContactsView view) {
		return view.messageLabel;
	}

	/**
	 * Requires setActivity first, since both the Intent and startActivity use activity.
	 */
	private void startWaitingActivity(ContactEntry item) {
		Intent intent = new Intent(activity, WaitingActivity.class);
		// Name and number travel through static fields of AutoAnswerReceiver instead of Intent
		// extras, so they must be set before the start, and a later call overwrites them.
		AutoAnswerReceiver.pendingName = item.name;
		AutoAnswerReceiver.pendingNumber = item.number;
		activity.startActivity(intent);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public ContactsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ContactsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContactsView(Context context) {
		super(context);
	}

	@Override
	public void onContactsLoaded(List<ContactEntry> contacts) {
		// The passed list is not used; the adapter is refiltered with the current search text
		// instead.
		filterContacts();
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		contacts = new ArrayList<ContactEntry>();

		searchEdit = (EditText) findViewById(R.id.text_search);
        letterLabel = (TextView) findViewById(R.id.tvLetter);
		messageLabel = (TextView) findViewById(R.id.label_message);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The header row is inflated without a parent and carries the more button that is wired
		// below.
		View headerView = inflater.inflate(R.layout.service_contact, null);

		// Created before the first filterContacts call, which reads it.
		adapter = new ContactsAdapter(this, this);
		contactList = (ListView) findViewById(R.id.lst_contacts);
		contactList.addHeaderView(headerView);
		contactList.setAdapter(adapter);

		View moreButton = headerView.findViewById(R.id.button_more);
		moreButton.setOnClickListener(new ServiceCallListener(this));
		contactList.setOnItemClickListener(new ContactsItemClickListener(this));

		final AlphabetBar alphabetBar = (AlphabetBar) findViewById(R.id.alphabet_bar);
		alphabetBar.setOnTouchingLetterChangedListener(new ContactsLetterListener(this));

		// An exception from the first filter pass is printed and ignored, so inflation still
		// completes.
		try {
			filterContacts();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Attached last, once the adapter and list exist for any filter pass it triggers.
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}

	public void filterContacts() {
		// Filter.filter works asynchronously, so the list updates when results are published, not
		// when this returns; it needs onFinishInflate to have set adapter and searchEdit.
		adapter.getFilter().filter(searchEdit.getText().toString());
	}

}
