package com.fenriro.ipcallsc;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;

import unnamed.CapturePreviewCallback;

/**
 * 二维码扫描: shows the camera preview and decodes each frame until a QR code is read, then
 * returns its text in the "result" extra.
 */
public class CaptureActivity extends Activity {
	private SurfaceView previewView;
	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		previewView = (SurfaceView) findViewById(R.id.preview_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The camera is opened here and released in onPause, so it is held only while this
			// screen is in front.
			camera = Camera.open();
			camera.setPreviewDisplay(previewView.getHolder());
			// The callback runs for every preview frame until one decodes.
			camera.setPreviewCallback(new CapturePreviewCallback(this));
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is cleared before stopPreview and release, so no frame reaches the
			// decoder after the camera is released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * Hands the decoded text back to the screen that started the scan.
	 */
	public static void returnResult(CaptureActivity activity, String text) {
		// The caller reads the decoded text from the "result" extra with RESULT_OK.
		activity.setResult(RESULT_OK, new Intent().putExtra("result", text));
		activity.finish();
	}
}
