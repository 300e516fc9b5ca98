package unnamed;

import android.graphics.Movie;
import android.os.AsyncTask;

import com.fenriro.ipcallsc.SignCodeActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GifLoadTask extends AsyncTask<String, Integer, Movie> {

	final SignCodeActivity activity;

	/**
	 * Holds the activity so that the decoded movie can reach its gif view after the background
	 * work.
	 */
	GifLoadTask(SignCodeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Movie doInBackground(String... urls) {
		return decodeGif(urls);
	}

	@Override
	protected void onPostExecute(Movie movie) {
		showGif(movie);
	}

	protected Movie decodeGif(String... urls) {
		Movie movie = null;
		try {
			// Only the first URL passed to execute is used; any further ones are ignored.
			URL gifUrl = new URL(urls[0]);
			HttpURLConnection conn = (HttpURLConnection) gifUrl.openConnection();
			InputStream is = conn.getInputStream();
			// Network or decode failures leave movie null.
			movie = Movie.decodeStream(is);
			is.close();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return movie;
	}

	protected void showGif(Movie movie) {
		super.onPostExecute(movie);
		if (movie != null) {
			activity.gifView.setMovie(movie);
		}

	}

}
