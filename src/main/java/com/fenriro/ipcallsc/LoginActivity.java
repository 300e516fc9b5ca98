/*
 * Login screen: its button's listener calls requestLogin, which checks the two fields and, when
 * both hold text, shows a progress message and starts LoginTask with account and password.
 * getInfoText lets other classes write to the status line.
 */
package com.fenriro.ipcallsc;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.LoginClickListener;
import unnamed.LoginTask;

/**
 * 功能说明：登录页
 */
public class LoginActivity extends ActionBarActivity {
	private EditText accountInput;
	private EditText passwordInput;
	private TextView infoText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		accountInput = (EditText) findViewById(R.id.edit_account);
		passwordInput = (EditText) findViewById(R.id.edit_password);
		infoText = (TextView) findViewById(R.id.txt_info);
		findViewById(R.id.btn_login).setOnClickListener(new LoginClickListener(this));
	}

	/**
	 * Both fields must be filled before anything is sent.
	 */
	private void login() {
		// Only the account is trimmed; the password is sent exactly as typed, so spaces in it
		// count.
		String account = accountInput.getText().toString().trim();
		String password = passwordInput.getText().toString();
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			infoText.setText("请输入账号和密码！");
			return;
		}
		infoText.setText("正在登录...");
		new LoginTask(this).execute(account, password);
	}

	/**
	 * Static entry for the click listener, which lives in another package and cannot call the
	 * private login itself.
	 */
	public static void requestLogin(LoginActivity activity) {
		activity.login();
	}

	public static TextView getInfoText(LoginActivity activity) {
		return activity.infoText;
	}
}
