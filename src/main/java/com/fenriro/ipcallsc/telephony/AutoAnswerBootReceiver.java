/*
 * Receiver that, on every broadcast delivered to it, builds a BootAutoAnswerStarter for the
 * context and starts it.
 */
package com.fenriro.ipcallsc.telephony;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.BootAutoAnswerStarter;

/*
 * 开机广播接收者.
 */
public class AutoAnswerBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new BootAutoAnswerStarter(context).start();
    }
}
