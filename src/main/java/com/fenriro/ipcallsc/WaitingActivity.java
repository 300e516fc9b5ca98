/*
 * Runs the in-call screen for one outgoing call, using a number and a name that AutoAnswerReceiver
 * leaves in static fields. onCreate consumes those fields and builds the views. It then raises the
 * call volume, plays a tone, schedules a 500 ms timer that first runs after 5 s, and starts
 * CallRequestTask with the number. Call-state changes reach the handler through
 * onCallStateChanged, and a receiver is registered for two broadcast actions. Static accessors
 * expose answered, elapsed time, speaker state and answer time. endCall tears down once, logging
 * an answered call and removing the overlay, while onDestroy cancels the timer, unregisters the
 * receiver and restores audio.
 */
package com.fenriro.ipcallsc;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenriro.ipcallsc.telephony.AutoAnswerReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppConfig;
import unnamed.ContactEntry;
import unnamed.CallStateListener;
import unnamed.CallStateReceiver;
import unnamed.MuteClickListener;
import unnamed.HandsFreeClickListener;
import unnamed.EndCallClickListener;
import unnamed.CallStateHandler;
import unnamed.RingTimeoutTask;
import unnamed.CallRequestTask;

/**
 * In-call screen for one call. It is a normal activity, or an overlay window in auto-answer mode.
 * It should close only through endCall, which writes the call log and removes the overlay.
 */
@SuppressLint("NewApi")
public class WaitingActivity extends ActionBarActivity implements CallStateListener {

	/**
	 * Set only in auto-answer mode; onDestroy uses a non-null value to tell that an overlay may
	 * still be attached.
	 */
	private WindowManager windowManager;
	private View rootView;
	/**
	 * Five seconds after onCreate starts the tone, which is also when the timer first runs;
	 * exposed through getRingDeadline.
	 */
	private long ringDeadline;

	public TextView timeLabel;
	public TextView messageLabel;

	private RelativeLayout handsFreeButton;
	private RelativeLayout muteButton;
	private RelativeLayout endCallButton;

    AudioManager audioManager;
    /**
     * The voice-call volume read before this screen changes it; it is written back when the
     * speaker is switched off and again in onDestroy.
     */
    int originalVolume;

	/**
	 * Outside onCreate, answered, speakerOn and elapsedSeconds are read and written only through
	 * the static accessors below.
	 */
	private boolean answered = false;
	private String phoneNumber = "";
	/**
	 * Stays zero until setAnswerTime records the moment of answer; logCall writes a log entry only
	 * when this is positive.
	 */
	private long answerTime = 0;
	private long elapsedSeconds;

    private BroadcastReceiver callReceiver = new CallStateReceiver(this);

	MediaPlayer ringPlayer = null;
	private Timer timer;
	/**
	 * Set by the first endCall so later calls return at once; onDestroy also reads it so the
	 * overlay is not removed twice.
	 */
	private boolean ended = false;
	private boolean speakerOn = false;

	/**
	 * Built with this activity when the object is constructed; onCallStateChanged posts state
	 * codes to it.
	 */
	private Handler handler = new CallStateHandler(this);
	/**
	 * Scheduled once in onCreate. A TimerTask cannot be scheduled twice, so each instance builds
	 * its own.
	 */
	private TimerTask ringTimeoutTask = new RingTimeoutTask(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The pending values are read and cleared before anything else, so a later instance cannot
		// pick up this call's number again.
		String number = AutoAnswerReceiver.pendingNumber;
		String name = AutoAnswerReceiver.pendingName;

		AutoAnswerReceiver.pendingName = "";
		AutoAnswerReceiver.pendingNumber = "";
		
		this.phoneNumber = number;

		super.onCreate(savedInstanceState);

		// With no number the activity finishes at once; no timer or receiver is created, which
		// onDestroy detects through timer == null.
		if (TextUtils.isEmpty(phoneNumber)) {
			
			finish();
			
		} else {

			AppConfig config = AppConfig.getInstance();
			// rootView is inflated in both modes. In normal mode it becomes the content; in
			// auto-answer mode a separate layout is the content and rootView is shown as an
			// overlay window. That is why every view below is looked up in rootView.
			rootView = getLayoutInflater().inflate(R.layout.activity_waiting, null);

			if (!config.autoAnswer) {
				setContentView(rootView);
			} else {
				setContentView(R.layout.view_waiting);
			}

		//-------指定id的layout區域------
		
		TextView phoneNumberText = (TextView) rootView.findViewById(R.id.text_phone_number);
		TextView nameText = (TextView) rootView.findViewById(R.id.text_name);
		
		timeLabel = (TextView) rootView.findViewById(R.id.label_time);
		messageLabel = (TextView) rootView.findViewById(R.id.label_message);

		handsFreeButton = (RelativeLayout) rootView.findViewById(R.id.button_hands_free);
		muteButton = (RelativeLayout) rootView.findViewById(R.id.button_mute);
		endCallButton = (RelativeLayout) rootView.findViewById(R.id.button_end_call);

		phoneNumberText.setText(phoneNumber);
		nameText.setText(name);

		//--------計時器初始化為0---------

		timeLabel.setText("");
		elapsedSeconds = 0;

		//--------建立音訊管理權----
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // 拿到原始音量的位置
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

		// Speaker and mute start unselected, while the end-call button is drawn selected from the
		// start.
		handsFreeButton.setSelected(false);
		muteButton.setSelected(false);
		endCallButton.setSelected(true);

		// Has to run after originalVolume is read, because switching the speaker off writes that
		// value back.
		setSpeakerphone(false);

		muteButton.setOnClickListener(new MuteClickListener(this));

		handsFreeButton.setOnClickListener(new HandsFreeClickListener(this));

		endCallButton.setOnClickListener(new EndCallClickListener(this));

		//------------------處理自動接電話---broadcastReceiver
		
		AutoAnswerReceiver.callStateListener = this;

		// 綁定廣播
		// callReceiver是狀態改變接收廣播
		IntentFilter filter = new IntentFilter();

		filter.addAction("com.fenriro.phone.answered");
		filter.addAction("com.fenriro.phone.closed");

		// Unregistered in onDestroy; the early finish path never registers, which matches the
		// timer == null check there.
		registerReceiver(callReceiver, filter); // 去過濾器綁定廣播

		// 若是自動接聽則以懸浮視窗顯示
		if (config.autoAnswer) {
			windowManager = (WindowManager) getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);

			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
			layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			layoutParams.format = PixelFormat.RGBA_8888;
			// Not focusable and not touch-modal, so key events go elsewhere and touches outside
			// the overlay reach the windows behind it.
			layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
			layoutParams.x = 0;
			layoutParams.y = 0;
			layoutParams.width = WindowManager.LayoutParams.FILL_PARENT; // 充滿螢幕寬
			layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;

			// Removed either in endCall or, if endCall never ran, in onDestroy.
			windowManager.addView(rootView, layoutParams);
			
			// 設定第一次進來不應該已經接聽
			AutoAnswerReceiver.answerArmed = true;
			// These statics outlive a single call, so they are reset for each new one. endCall
			// clears answerArmed again.
			AutoAnswerReceiver.idleSeen = false;
            AutoAnswerReceiver.answeredOffhook = false;

		}

		// Any failure in audio setup or playback is printed and skipped, for example when
		// MediaPlayer.create returns null, so the call goes on without the tone.
		try {

            // 切换为通话模式
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            // 将听筒音量调到最大值
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);

			// 要播的檔案放置於res/raw目錄下
			ringPlayer = null;
			ringPlayer = MediaPlayer.create(this, R.raw.gsls4);
			ringPlayer.setLooping(false);
			ringPlayer.start(); // 撥號成功聲音
			
		} catch (Exception e){

			e.printStackTrace();

		}

		// The deadline and the first timer run are both 5000 ms ahead. With a 500 ms period the
		// task then runs at 5.0 s, 5.5 s, 6.0 s and so on until the timer is cancelled.
		ringDeadline = System.currentTimeMillis() + 5000;

		// 5 秒後開始，每 500 毫秒執行一次
		timer = new Timer();
		timer.schedule(ringTimeoutTask, 5000, 500);

		// 利用在子執行緒搜尋電話，處理完後再處理主執行緒
		CallRequestTask task = new CallRequestTask(this, null);
		// Started last, after the listener, the receiver and any overlay are in place.
		task.execute(number);
		
		}
	}

	/**
	 * Setting the player to null after release turns repeat calls into no-ops; both endCall and
	 * onDestroy call this.
	 */
	private void stopRingtone() {

		// 停止播放並釋放播放器
		
		if (ringPlayer != null) {

			Log.d("WaitingActivity", "stopMusicPlayer");

			try {

				ringPlayer.stop();//停止撥號成功提示音
				ringPlayer.release();
				ringPlayer = null;

			} catch (Exception e) {

				e.printStackTrace();

			}  
		}
	}

	private void logCall() {
		// Only answered calls are logged, because answerTime stays 0 otherwise.
		if (answerTime > 0 && getContentResolver() != null) {

			try {

				long currentTime = System.currentTimeMillis();
				String name = "";
				// Iterates over a copy of the configured contacts, so changes to the source list
				// during the loop do not affect it.
				List<ContactEntry> contacts = new ArrayList<ContactEntry>();
				contacts.addAll(AppConfig.getInstance().getContacts());
				// The first contact whose number equals phoneNumber, or whose searchKey begins
				// with phoneNumber followed by a space, supplies the name. In the second case
				// phoneNumber is also replaced: a searchKey starting "123 " turns 123 into that
				// contact's stored number.
				for (ContactEntry ce : contacts) {
					if (TextUtils.equals(ce.number, phoneNumber)) {
						name = ce.name;
						break;
					} else if (ce.searchKey.indexOf(phoneNumber + " ") == 0) {
						name = ce.name;
						phoneNumber = ce.number;
						break;
					}
				}

				ContentValues values = new ContentValues();
				values.put(CallLog.Calls.NUMBER, phoneNumber);
				if (!TextUtils.isEmpty(name)) {
					values.put(CallLog.Calls.CACHED_NAME, name);
				}
				values.put(CallLog.Calls.DATE, answerTime);

				// The cast happens before the division, so 65,400 ms between answer and now is
				// logged as 65 seconds.
				values.put(CallLog.Calls.DURATION, (int) (currentTime - answerTime) / 1000);

				values.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
				getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);

			} catch (Exception e) {
                e.printStackTrace();
			}
		}
	}

	private void endCall() { // 接收來電後結束通話

		// Makes the teardown run only once, even when endCall is called repeatedly.
		if (ended)
			return;
		ended = true;

		stopRingtone();

		// Logs before the listener is cleared and the screen closes, using answerTime and
		// phoneNumber as they stand at this point.
		logCall();

		AutoAnswerReceiver.callStateListener = null;
		AppConfig config = AppConfig.getInstance();
		if (config.autoAnswer) {

			try {

				// Disarms before hanging up. The hang-up is attempted only if the receiver saw the
				// call go off-hook, and any failure is printed and ignored.
				AutoAnswerReceiver.answerArmed = false;
				if(AutoAnswerReceiver.answeredOffhook) {
                    AutoAnswerReceiver.getTelephony((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE)).endCall(); //這邊有把電話掛斷的功能
				}

			} catch (Throwable e) {
				e.printStackTrace();
			}

			// Removed here, and skipped in onDestroy because ended is now true.
			windowManager.removeView(rootView);

		}

		finish(); // 結束掛斷
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// 號碼為空時 onCreate 直接結束，未建立計時器也未註冊廣播
		if (timer == null) {
			return;
		}
		// Cancelling stops further timer runs, and purge drops the cancelled task from the queue.
		timer.cancel();
		timer.purge();
		// Closed without endCall (e.g. recreated): release the player, the overlay and the listener
		stopRingtone();
		// Clears the listener only if it still points at this instance, so a newer instance that
		// registered itself is not detached.
		if (AutoAnswerReceiver.callStateListener == this)
			AutoAnswerReceiver.callStateListener = null;
		if (!ended && windowManager != null)
			windowManager.removeView(rootView);
		// 在onDestroy時一定要解除註冊廣播
		unregisterReceiver(callReceiver);

        // Looks up the AudioManager again; failures are printed, and destruction still completes.
        try {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            //將模式切換回正常
            audioManager.setMode(AudioManager.MODE_NORMAL);
            // 将声音设置为初始音量
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, originalVolume, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Back must not close the screen, because that would skip endCall's logging and overlay
	 * removal.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// 屏蔽返回鍵
				return false;
		}
		// Keys other than back keep their default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCallStateChanged(int status) {
		// Each telephony state becomes an empty handler message: RINGING sends 400, IDLE sends 200
		// and OFFHOOK sends 300. Any other value is ignored.
		if (status == TelephonyManager.CALL_STATE_RINGING) {
			// 來電響鈴撥號成功
			handler.sendEmptyMessage(400);
		}
		if (status == TelephonyManager.CALL_STATE_IDLE) {
			// 掛斷電話
			handler.sendEmptyMessage(200);
		}
		if (status == TelephonyManager.CALL_STATE_OFFHOOK) {
			// 接通
			handler.sendEmptyMessage(300);
		}
	}

	/**
	 * Re-enters in-call mode, then pairs the speaker setting with a volume: the maximum when on,
	 * the saved originalVolume when off.
	 */
	private void setSpeakerphone(boolean on) {
		
		try {
			
			audioManager.setMode(AudioManager.MODE_IN_CALL);

			if (on) {
				audioManager.setSpeakerphoneOn(true);
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);

			} else { // 恢復原始音量
				audioManager.setSpeakerphoneOn(false);
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, originalVolume, 0);

			}
		} catch (Exception e) {

			e.printStackTrace();

		}
	}
	
	/**
	 * This and the other static setters return the value they store.
	 */
	public static long setAnswerTime(WaitingActivity activity, long answerTime) {

		activity.answerTime = answerTime;

		return answerTime;
	}

    public static void requestStopRingtone(WaitingActivity activity) {

		activity.stopRingtone();

	}

	public static boolean setSpeakerOn(WaitingActivity activity, boolean speakerOn) {

		activity.speakerOn = speakerOn;

		return speakerOn;
	}

	public static long setElapsedSeconds(WaitingActivity activity, long elapsedSeconds) {
		
		activity.elapsedSeconds = elapsedSeconds;

		return elapsedSeconds;

	}

	public static Handler getHandler(WaitingActivity activity) {

		return activity.handler;

	}

	public static void setSpeakerphoneFrom(WaitingActivity activity, boolean on) {
		
		activity.setSpeakerphone(on);

	}

	public static RelativeLayout getMuteButton(WaitingActivity activity) {
		
		return activity.muteButton;

	}

	public static boolean setAnswered(WaitingActivity activity, boolean answered) {
		
		activity.answered = answered;

		return answered;

	}

	public static RelativeLayout getHandsFreeButton(WaitingActivity activity) {
		
		return activity.handsFreeButton;

	}

	public static void requestEndCall(WaitingActivity activity) {
		
		activity.endCall();

	}

	public static long getElapsedSeconds(WaitingActivity activity) {

		
		return activity.elapsedSeconds;

	}

	/**
	 * Read-only outside the class and fixed once in onCreate.
	 */
	public static long getRingDeadline(WaitingActivity activity) {

		return activity.ringDeadline;

	}

	public static boolean isAnswered(WaitingActivity activity) {

		return activity.answered;

	}

	public static boolean isSpeakerOn(WaitingActivity activity) {

		return activity.speakerOn;

	}
}
