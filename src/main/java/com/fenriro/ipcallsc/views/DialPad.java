/*
 * One key of the dial pad: a layout with a number label and a letter label. The labels are found
 * at inflation and filled by setNumber and setAlphabet, which both need onFinishInflate to have
 * run first.
 */
package com.fenriro.ipcallsc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenriro.ipcallsc.R;

public class DialPad extends RelativeLayout {

	private TextView numberLabel;
	private TextView alphabetLabel;

	public DialPad(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public DialPad(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DialPad(Context context) {
		super(context);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		numberLabel = (TextView) findViewById(R.id.label_number);
		alphabetLabel = (TextView) findViewById(R.id.label_alphabet);
	}

	public void setNumber(String number) {
		numberLabel.setText(number);
	}

	public void setAlphabet(String alphabet) {
		alphabetLabel.setText(alphabet);
	}
}
