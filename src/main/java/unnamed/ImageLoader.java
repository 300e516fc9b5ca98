package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Downloads an image in the background and shows it in its ImageView, unless the view
 * has been given another picture or another download since this one was asked for.
 */
public class ImageLoader extends AsyncTask<String, Void, Bitmap> {
	/**
	 * Weak keys let an entry go away with its ImageView. The map is touched only in the
	 * constructor and in onPostExecute, so load must be called on the main thread.
	 */
	private static final Map<ImageView, ImageLoader> latest = new WeakHashMap<ImageView, ImageLoader>();

	final ImageView imageView;
	final Drawable shown;

	ImageLoader(ImageView imageView) {
		this.imageView = imageView;
		// This is the drawable at the time of the request. If the view shows something else by the
		// time the download ends, the result is dropped.
		this.shown = imageView.getDrawable();
		latest.put(imageView, this);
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
			// Any failure, including a malformed URL or an undecodable image, ends in null.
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
		// A newer loader for the same view has replaced this one, so this result is stale.
		if (latest.get(imageView) != this) return;
		latest.remove(imageView);
		// A null bitmap leaves the current picture in place.
		if (bitmap != null && imageView.getDrawable() == shown) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
