/*
 * Sets up the whole app process. It keeps a static instance for getInstance, hands itself to
 * AppConfig, starts ACRA crash reporting in toast mode, and binds PortSipService with
 * BIND_AUTO_CREATE through a CoreServiceConnection that onTerminate unbinds.
 */
package com.fenriro.ipcallsc;

import android.app.Application;
import android.content.Intent;

import com.fenriro.ipcallsc.service.PortSipService;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

import unnamed.AppConfig;
import unnamed.CoreServiceConnection;

/**
 * 使用ACRA报告崩溃
 */
@ReportsCrashes(formKey = "YOUR_FORM_KEY", mailTo = "crash-reports@mail.example", mode = ReportingInteractionMode.TOAST , resToastText = R.string.crash_report)
public class MainApp extends Application {
	/**
	 * Null until onCreate runs; it is set first so that AppConfig and other callers of getInstance
	 * see a value.
	 */
	static MainApp instance;
	CoreServiceConnection connection = null;

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;
		AppConfig.setApp(this);
		ACRA.init(this);
		connection = new CoreServiceConnection();
		// BIND_AUTO_CREATE creates the service if it is not running and keeps it alive while this
		// binding exists.
		bindService(new Intent(this, PortSipService.class), connection, BIND_AUTO_CREATE);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		unbindService(connection);
		connection = null;
	}

	public static MainApp getInstance() {
		return instance;
	}

}
