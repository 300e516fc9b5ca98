package unnamed;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.fenriro.ipcallsc.R;

/**
 * The call chooser's two ways: through this app, or as an ordinary phone call.
 */
public class ChoiceAdapter extends ArrayAdapter<String> {
	public ChoiceAdapter(Activity activity) {
		// Position 0 is the call through this app and position 1 the ordinary call; the list holds
		// only these two.
		super(activity, android.R.layout.simple_list_item_1, new String[] {
				activity.getString(R.string.bohao_title_sel), activity.getString(R.string.bohao_title_photo) });
	}
}
