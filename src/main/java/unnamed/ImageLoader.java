package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads an image in the background and shows it in its ImageView.
 */
public class ImageLoader extends AsyncTask<String, Void, Bitmap> {
	final ImageView imageView;

	ImageLoader(ImageView imageView) {
		this.imageView = imageView;
	}

	public static void load(ImageView imageView, String url) {
		new ImageLoader(imageView).execute(url);
	}

	public static void display(ImageView imageView, String url) {
		load(imageView, url);
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		try {
			InputStream in = new URL(urls[0]).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
