/*
 * Dial screen combining a 12-key pad, a read-only number field and a call-log list. appendDigit
 * and deleteDigit edit the number at the cursor and pass the new text to updateSearch.
 * updateSearch turns search mode on or off, queues the text in numberHistory, and starts
 * NumberFilterTask on a new thread when none is running. reloadCallLogs starts a RecentCallsTask,
 * guarded by the reloading flag, and loadCallLogs runs the call-log query. Helper listener,
 * handler and task classes reach private state through the static accessors, while call,
 * add-contact and close requests go out through dialPanelListener.
 */
package com.fenriro.ipcallsc.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.provider.CallLog.Calls;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenriro.ipcallsc.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.CallRecord;
import unnamed.LoadEarlierCallsClickListener;
import unnamed.ClearRecordsConfirmListener;
import unnamed.ContactEntry;
import unnamed.ContactsListener;
import unnamed.DialListAdapter;
import unnamed.DialPadKeyListener;
import unnamed.DialPanelListener;
import unnamed.DialToneCompletionListener;
import unnamed.DialViewAddContactListener;
import unnamed.DialViewHidePanelListener;
import unnamed.DialViewHandler;
import unnamed.DialViewDeleteListener;
import unnamed.DialViewItemClickListener;
import unnamed.DialViewItemLongClickListener;
import unnamed.DialViewRepeatTouchListener;
import unnamed.DialViewCallListener;
import unnamed.DialViewTouchListener;
import unnamed.RecentCallsTask;
import unnamed.NumberFilterTask;
import unnamed.NumberTextWatcher;

/**
 * 拨号视图
 * 
 * 
 */
public class DialView extends RelativeLayout implements ContactsListener {
	/**
	 * Column order must match the getters in loadCallLogs, which read index 0 as the id, then 1
	 * name, 2 number, 3 type and 4 date.
	 */
	private static final String[] CALL_LOG_PROJECTION = new String[] { "", Calls.CACHED_NAME, Calls.NUMBER,
			Calls.TYPE, Calls.DATE, };
	private Button moreButton;
	protected RelativeLayout dialPanel;
	private EditText numberInput;
	private TextView waitingView;
	private ListView logList;
	public DialListAdapter callLogAdapter;
	private boolean deleteHeld;
	private Activity activity;
	private List<CallRecord> callLogs = new ArrayList<CallRecord>();
	private boolean panelShown, searching, workerRunning;
	private boolean reloading = false;
	private List<ContactEntry> contacts;
	private View dialPlaceholder;
	private int selectedIndex = -1;
	public DialPanelListener dialPanelListener;
	private NumberFilterTask filterTask = new NumberFilterTask(this, null);

	public static Handler getMessageHandler(DialView instance) {
		return instance.handler;
	}

	public static List<CallRecord> loadCallLogs(DialView instance, String since, String until) {
		return instance.loadCallLogs(since, until);
	}

	/**
	 * The static setters return the value they store, so callers can use them inline.
	 */
	public static boolean setReloading(DialView instance, boolean reloading) {
		instance.reloading = reloading;
		return reloading;
	}

	public static List<CallRecord> getCallLogs(DialView instance) {
		return instance.callLogs;
	}

	public static boolean setDeleteHeld(DialView instance, boolean deleteHeld) {
		instance.deleteHeld = deleteHeld;
		return deleteHeld;
	}

	public static Activity getActivity(DialView instance) {
		return instance.activity;
	}

	public static boolean setSearching(DialView instance, boolean searching) {
		instance.searching = searching;
		return searching;
	}

	public static ListView getLogList(DialView instance) {
		return instance.logList;
	}

	public static boolean setWorkerRunning(DialView instance, boolean workerRunning) {
		instance.workerRunning = workerRunning;
		return workerRunning;
	}

	public static boolean isSearching(DialView instance) {
		return instance.searching;
	}

	public static List<ContactEntry> getSearchResults(DialView instance) {
		return instance.searchResults;
	}

	public static int getSelectedIndex(DialView instance) {
		return instance.selectedIndex;
	}

	public static TextView getWaitingView(DialView instance) {
		return instance.waitingView;
	}

	public static EditText getNumberInput(DialView instance) {
		return instance.numberInput;
	}

	public static boolean isDeleteHeld(DialView instance) {
		return instance.deleteHeld;
	}

	public static List<ContactEntry> getContacts(DialView instance) {
		return instance.contacts;
	}

	/**
	 * Exposes the list that updateSearch fills for the filter worker.
	 */
	public static List<String> getNumberHistory(DialView instance) {
		return instance.numberHistory;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setOnDialPanelListener(DialPanelListener listener) {
		this.dialPanelListener = listener;
	}

	// 播放按键音
	private void playKeyTone(int keyIndex) {
		int resId = R.raw.k_0;
		// The key index is shifted by one: indexes 0 to 8 play k_1 to k_9 and index 9 plays k_s.
		// Indexes 10 and 11 fall to the default and keep k_0.
		switch (keyIndex + 1) {
		case 1:
			resId = R.raw.k_1;
			break;
		case 2:
			resId = R.raw.k_2;
			break;
		case 3:
			resId = R.raw.k_3;
			break;
		case 4:
			resId = R.raw.k_4;
			break;
		case 5:
			resId = R.raw.k_5;
			break;
		case 6:
			resId = R.raw.k_6;
			break;
		case 7:
			resId = R.raw.k_7;
			break;
		case 8:
			resId = R.raw.k_8;
			break;
		case 9:
			resId = R.raw.k_9;
			break;
		case 10:
			resId = R.raw.k_s;
			break;
		default:
			break;
		}
		// MediaPlayer.create returns null when it cannot load the sound; appendDigit catches what
		// follows, so the digit is still entered.
		MediaPlayer mp = MediaPlayer.create(getContext(), resId);
		mp.start();
		mp.setOnCompletionListener(new DialToneCompletionListener(this));
	}

	private List<CallRecord> loadCallLogs(String since, String until) {
		List<CallRecord> loadedLogs = new ArrayList<CallRecord>();
		// The lower bound is exclusive and the upper bound inclusive, so the windows (a, b] and
		// (b, c] never return the same call twice.
		String filterString = " " + Calls.DATE + " > ? ";
		String[] filterArgs = new String[] { since };
		if (until != "") {
			filterString = filterString + " and " + Calls.DATE + " <= ?";
			filterArgs = new String[] { since, until };
		}
		// DEFAULT_SORT_ORDER orders by date with the newest first.
		Cursor cursor = getContext().getContentResolver().query(Calls.CONTENT_URI, CALL_LOG_PROJECTION, filterString,
				filterArgs, Calls.DEFAULT_SORT_ORDER);
		// A null cursor yields an empty list.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				CallRecord inf = new CallRecord();
				inf.id = cursor.getLong(0);
				inf.name = cursor.getString(1);
				inf.number = cursor.getString(2);
				inf.type = cursor.getInt(3);
				inf.timestamp = cursor.getLong(4);
				inf.date = new Date(inf.timestamp);
				loadedLogs.add(inf);
			}
			cursor.close();
		}
		return loadedLogs;
	}

	public void reloadCallLogs() {
		// reloading stays true until a helper calls setReloading(false); until then, further
		// requests are dropped, not queued.
		if (!reloading) {
			Log.d("DialView", "reloadCallLogs");
			reloading = true;
			new RecentCallsTask(this, null).execute();
		}
	}

	public DialView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public DialView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DialView(Context context) {
		super(context);
	}

	/**
	 * Initialised at construction like any field initializer, even though it sits after the
	 * constructors.
	 */
	private Handler handler = new DialViewHandler(this);

	/**
	 * digit is a key index from 0 to 11, not the digit itself.
	 */
	public void appendDigit(int digit) {
		try {
			playKeyTone(digit);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String s = "";
		int m = digit + 1;
		// Index 4 gives m 5 and inserts 5. Indexes 9, 10 and 11 insert star, 0 and hash, and any
		// other index inserts nothing.
		if (m < 10) s = s + m;
		else
			switch (m) {
			case 10:
				s = "*";
				break;
			case 11:
				s = "0";
				break;
			case 12:
				s = "#";
				break;
			}

		// Inserts at the cursor, so a digit can land mid-number once the user moves the selection.
		int ind = numberInput.getSelectionStart();
		numberInput.getText().insert(ind, s);

		updateSearch(numberInput.getText().toString());
	}

	public void requestAddContact() {
		if (dialPanelListener != null) dialPanelListener.onAddContactRequested(this, numberInput.getText().toString());
	}

	public void callNumber() {
		if (dialPanelListener != null) {

			String number = numberInput.getText().toString();
			// An empty number does nothing. Otherwise the field is cleared and search mode ends
			// before the listener gets the number with an empty second argument.
			if (!TextUtils.isEmpty(number)) {
				numberInput.setText("");
				searching = false;
				callLogAdapter.notifyDataSetChanged();
				dialPanelListener.onCallRequested(this, number, "");
			}

		}
	}

	private List<ContactEntry> searchResults;

	public void deleteDigit() {
		int ind = numberInput.getSelectionStart();
		// Removes the character before the cursor; at position 0 nothing changes and no search
		// update runs.
		if (ind > 0) {
			numberInput.getText().delete(ind - 1, ind);
			updateSearch(numberInput.getText().toString());
		}
	}

	public void requestHidePanel() {
		if (dialPanelListener != null) dialPanelListener.onPanelClosed(this);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		contacts = new ArrayList<ContactEntry>();
		searchResults = new ArrayList<ContactEntry>();

		logList = (ListView) findViewById(R.id.lst_contacts);

		waitingView = (TextView) findViewById(R.id.view_waiting);
		waitingView.setVisibility(View.GONE);

		moreButton = (Button) findViewById(R.id.btn_more);
		moreButton.setOnClickListener(new LoadEarlierCallsClickListener(this));

		logList.setOnTouchListener(new DialViewTouchListener(this));

		logList.setOnItemClickListener(new DialViewItemClickListener(this));
		logList.setOnItemLongClickListener(new DialViewItemLongClickListener(this));

		dialPanel = (RelativeLayout) findViewById(R.id.dial_panel);
		dialPlaceholder = findViewById(R.id.dial_placeholder);
		findViewById(R.id.button_call).setOnClickListener(new DialViewCallListener(this));

		numberInput = (EditText) findViewById(R.id.text_phone_number);
		// Below API 11, dropping the key listener stops typing. From API 11, input type 0 blocks
		// the keyboard, while setTextIsSelectable, added in that level, keeps the cursor usable
		// for insertion.
		if (Build.VERSION.SDK_INT < 11) {
			numberInput.setKeyListener(null);
		} else {
			numberInput.setInputType(0);
			numberInput.setTextIsSelectable(true);
		}

		numberInput.addTextChangedListener(new NumberTextWatcher(this));

		View deleteButton = findViewById(R.id.button_delete);
		deleteButton.setOnClickListener(new DialViewDeleteListener(this));
		deleteButton.setOnTouchListener(new DialViewRepeatTouchListener(this));

		findViewById(R.id.button_hide_panel).setOnClickListener(new DialViewHidePanelListener(this));
		findViewById(R.id.button_add_contact).setOnClickListener(new DialViewAddContactListener(this));

		LayoutInflater inflater = LayoutInflater.from(getContext());

		// 初始化拨号键盘的 12 个按键
		for (int i = 0; i < 12; i++) {
			DialPad pad = (DialPad) inflater.inflate(R.layout.view_dial_pad, null);
			pad.setTag(i);
			LayoutParams p = new LayoutParams(1, 1);
			p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			dialPanel.addView(pad, p);
			pad.setOnClickListener(new DialPadKeyListener(this));
			// 设置按键的数字和字母
			if (i==0) {
				pad.setNumber("1");
				pad.setAlphabet("");
			}
			if (i == 1) {
				pad.setNumber("2");
				pad.setAlphabet("");
			}
			if (i == 2) {
				pad.setNumber("3");
				pad.setAlphabet("");
			}
			if (i == 3) {
				pad.setNumber("4");
				pad.setAlphabet("");
			}
			if (i == 4) {
				pad.setNumber("5");
				pad.setAlphabet("");
			}
			if (i == 5) {
				pad.setNumber("6");
				pad.setAlphabet("");
			}
			if (i == 6) {
				pad.setNumber("7");
				pad.setAlphabet("PQRS");
			}
			if (i == 7) {
				pad.setNumber("8");
				pad.setAlphabet("");
			}
			if (i == 8) {
				pad.setNumber("9");
				pad.setAlphabet("WXYZ");
			}
			if (i == 9) {
				pad.setNumber("*");
				pad.setAlphabet("");
			}
			if (i == 10) {
				pad.setNumber("0");
				pad.setAlphabet("+");
			}
			if (i == 11) {
				pad.setNumber("#");
				pad.setAlphabet("");
			}
		}

		// 初始化面板状态并加载通话记录
		setPanelShown(false);
		reloadCallLogs();

	}

	// 进行确认删除动作
	public DialogInterface.OnClickListener getDialogClickListener() {
		return new ClearRecordsConfirmListener(this);
	}

	public void togglePanel() {
		setPanelShown(!panelShown);
	}

	// 显示或隐藏拨号面板，隐藏时清空已输入的号码
	public void setPanelShown(boolean shown) {
		// Showing the panel hides the more button; hiding it restores the button and clears any
		// typed number, which ends search mode.
		panelShown = shown;
		if (shown) {
			dialPlaceholder.setVisibility(View.VISIBLE);
			moreButton.setVisibility(View.GONE);
		} else {
			dialPlaceholder.setVisibility(View.GONE);
			moreButton.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(numberInput.getText().toString())) {
				searching = false;
				numberInput.setText("");
				callLogAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onContactsLoaded(List<ContactEntry> contacts) {
	}

	private final List<String> numberHistory = new ArrayList<String>();

	//对搜索内容进行更改之后
	public void updateSearch(String number) {
		// Clearing the text while searching ends search and reloads the log, returning before the
		// history and worker steps. Typing into an empty field starts search and refreshes the
		// list.
		if (searching) {
			if (TextUtils.isEmpty(number)) {
				searching = false;
				reloadCallLogs();
				return;
			}
		} else {
			if (!TextUtils.isEmpty(number)) {
				searching = true;
				callLogAdapter.notifyDataSetChanged();
			}
		}

		// Every other call queues the text, even if unchanged: typing 1 then 12 while the worker
		// runs leaves both in the list but starts only one thread.
		numberHistory.add(number);

		// The same filterTask runnable is reused; workerRunning must be cleared through
		// setWorkerRunning before another thread can start.
		if (!workerRunning) {
			workerRunning = true;
			new Thread(filterTask).start();
		}
	}

	/**
	 * Stores the chosen list position for helpers; -1 is the starting value.
	 */
	public static int setSelectedIndex(DialView instance, int index) {
		instance.selectedIndex = index;
		return index;
	}
	
}
