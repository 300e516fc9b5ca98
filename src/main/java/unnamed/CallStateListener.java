package unnamed;

/**
 * A single callback that receives the raw state int.
 */
public interface CallStateListener {
	/**
	 * @param state one of TelephonyManager's CALL_STATE_* values
	 */
	void onCallStateChanged(int state);
}
