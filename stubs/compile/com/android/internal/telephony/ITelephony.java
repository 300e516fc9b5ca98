/*
 * Stand-in for the platform's hidden ITelephony interface, for compiling only: at run time the
 * device's own binder answers. Holds just the members the app calls.
 */
package com.android.internal.telephony;

import android.os.IBinder;

public interface ITelephony {

	boolean endCall();

	void answerRingingCall();

	abstract class Stub {
		public static ITelephony asInterface(IBinder binder) {
			return (ITelephony) binder.queryLocalInterface("com.android.internal.telephony.ITelephony");
		}
	}
}
