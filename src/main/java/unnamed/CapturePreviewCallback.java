/*
 * For each preview frame, wraps the raw bytes as a luminance source of the full preview size,
 * binarizes it and passes it to the QR reader. A decoded code returns its text through
 * CaptureActivity.returnResult.
 */
package unnamed;

import android.hardware.Camera;

import com.fenriro.ipcallsc.CaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Decodes each preview frame (its luminance plane) with zxing's QR reader; frames without a code
 * are skipped.
 */
public class CapturePreviewCallback implements Camera.PreviewCallback {
	final CaptureActivity activity;
	private final QRCodeReader reader = new QRCodeReader();

	public CapturePreviewCallback(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The crop is the whole frame, from offset 0,0 at full width and height; the final false
		// means no horizontal flip.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			CaptureActivity.returnResult(activity, result.getText());
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			// reset clears the reader's state between frames, whether or not this one decoded.
			reader.reset();
		}
	}
}
