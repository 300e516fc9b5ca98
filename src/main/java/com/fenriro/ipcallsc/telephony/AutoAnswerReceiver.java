/*
 * Handles two broadcasts. On a phone-state change it reports the state to an optional listener
 * and, when auto-answer is enabled, drives an answer state machine held in static flags. On a new
 * outgoing call it rewrites or cancels the system call when dialChooser is on. The flags are
 * static because Android creates a fresh receiver for each broadcast. Answering goes through
 * simulated headset-hook broadcasts on API 10 and above, and through ITelephony below that.
 */
package com.fenriro.ipcallsc.telephony;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.AppConfig;
import unnamed.CallStateListener;
import unnamed.OutgoingCallThread;

/*
 * 来电，去电广播接收者．
 */
public class AutoAnswerReceiver extends BroadcastReceiver {

    /**
     * Must be true for a RINGING state to trigger answering; every IDLE state resets it to false.
     */
    public static boolean answerArmed = false;

    public static boolean idleSeen = false;
    /**
     * answeredOffhook records going offhook after arming. answerDone makes each call answerable
     * once only. Both are cleared on IDLE.
     */
    public static boolean answeredOffhook = false;
    public static boolean answerDone = false;

    /**
     * When set, it receives the raw call state on every phone-state broadcast, before the
     * auto-answer setting is checked.
     */
    public static CallStateListener callStateListener = null;

    public static String pendingNumber = "";
    public static String pendingName = "";

    /**
     * First calls TelephonyManager's private getITelephony by reflection. If that throws for any
     * reason, it asks ServiceManager for the "phone" binder and wraps it with
     * ITelephony.Stub.asInterface. Exceptions from this fallback propagate to the caller.
     */
    public static ITelephony getTelephony(TelephonyManager tm)
            throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        ITelephony iTelephony;
        try {
            Method getITelephonyMethod = tm.getClass().getDeclaredMethod("getITelephony");
            getITelephonyMethod.setAccessible(true);
            iTelephony = (ITelephony) getITelephonyMethod.invoke(tm);
        } catch (Exception e) {
            Class<?> c = Class.forName("android.os.ServiceManager");
            Method m = c.getMethod("getService", String.class);
            IBinder binder = (IBinder) m.invoke(null, "phone");
            iTelephony = ITelephony.Stub.asInterface(binder);
        }
        return iTelephony;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("zjt", "AutoAnswerReceiver：onReceiveonReceiveonReceiveonReceive：：：：Setting.instance().dialChooser－－－－－－－" + AppConfig.getInstance().dialChooser);

        String action = intent.getAction();
        Log.i("AutoAnswerReceiver", "[Broadcast]" + action);

        if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {// 来电
            handlePhoneState(context, intent);
        }

        if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) { // 去电
            // Outgoing calls are left untouched unless dialChooser is on.
            if (!AppConfig.getInstance().dialChooser) {
                return;
            }
            Log.e("zjt", "AutoAnswerReceiver：：：：：Setting.instance().dialChooser－－－－－－－" + AppConfig.getInstance().dialChooser);
            // getResultData returns the number as left by receivers earlier in the ordered
            // broadcast, not necessarily the number the user dialed.
            String number = getResultData();
            String url = intent.getExtras().getString(Intent.EXTRA_ORIGINATING_URI);
            // A missing originating URI becomes "" so the startsWith check below cannot throw.
            if (url == null) {
                url = "";
            }

            Log.e("zjt", "AutoAnswerReceiver：：extraUrl" + url);
            Log.e("zjt", "AutoAnswerReceiver：：number" + number);

            // numbers ending with "#**#" are dialed normally, without the suffix
            if (number != null && number.endsWith("#**#")) {
                // Strips the four-character suffix, e.g. "12345#**#" becomes "12345", and returns
                // so the system dials the shortened number.
                number = number.substring(0, number.length() - 4);
                setResultData(number);
                return;
            }

            if (TextUtils.isEmpty(number)) {
                return;
            }

            // calls started by this app itself are not intercepted
            if (url.startsWith("zjt:")) {
                return;
            }

            // A null result cancels the system's own call. The number then goes to
            // OutgoingCallThread together with this receiver and the context.
            setResultData(null);
            new OutgoingCallThread(this, number, context).start();
            return;
        }

    }

    /**
     * Synchronized on the class, so concurrent callers send their sequences one at a time. On API
     * 10 and above it sends only a headset-hook key-up. Below that it simulates plugging a headset
     * in, pressing and releasing the hook key, and unplugging. Each broadcast is ordered and
     * reaches only receivers holding CALL_PRIVILEGED. Exceptions are printed and not rethrown.
     */
    synchronized public static void pressHeadsetAnswerKey(
            Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                upIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                context.sendOrderedBroadcast(upIntent, Manifest.permission.CALL_PRIVILEGED);
            } else {
                Intent plugIntent = new Intent(Intent.ACTION_HEADSET_PLUG);
                // Only dynamically registered receivers get the simulated plug and unplug events.
                plugIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                plugIntent.putExtra("state", 1);
                plugIntent.putExtra("microphone", 1);
                plugIntent.putExtra("name", "Headset");
                context.sendOrderedBroadcast(plugIntent, Manifest.permission.CALL_PRIVILEGED);

                Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
                downIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
                context.sendOrderedBroadcast(downIntent, Manifest.permission.CALL_PRIVILEGED);


                KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
                Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
                context.sendOrderedBroadcast(upIntent, Manifest.permission.CALL_PRIVILEGED);

                Intent unplugIntent = new Intent(Intent.ACTION_HEADSET_PLUG);
                unplugIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                unplugIntent.putExtra("state", 0);
                unplugIntent.putExtra("microphone", 1);
                unplugIntent.putExtra("name", "Headset");
                context.sendOrderedBroadcast(unplugIntent, Manifest.permission.CALL_PRIVILEGED);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the current state from TelephonyManager rather than from the intent's extras.
     */
    public void handlePhoneState(Context context, Intent intent) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        ITelephony iTelephony;
        int state = tm.getCallState();
        if (callStateListener != null) {
            callStateListener.onCallStateChanged(state);
        }
        if (AppConfig.getInstance().autoAnswer) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // reset values
                    answerArmed = false;
                    answeredOffhook = false;
                    answerDone = false;
                    idleSeen = true;
                    Log.i("AutoAnswerReceiver", "CALL_STATE_IDLE");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Going offhook is recorded only once answering has been armed.
                    if ( answerArmed && !answeredOffhook ) {
                        answeredOffhook = true;
                    }
                    Log.i("AutoAnswerReceiver", "CALL_STATE_OFFHOOK");
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.i("AutoAnswerReceiver", "CALL_STATE_RINGING");

                    try {
                        // 当处于接电话状态时进行自动接听
                        if (answerArmed && !answerDone){
                            // Set before the answer attempt, so a failed attempt is not retried
                            // for this call until IDLE resets it.
                            answerDone = true;
                            // API 10 及以上
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                                pressHeadsetAnswerKey(context);
                                // API 10 以下
                            } else {
                                // Any failure here, including the reflection lookup, is caught
                                // below and only printed.
                                iTelephony = getTelephony(tm);
                                iTelephony.answerRingingCall();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
