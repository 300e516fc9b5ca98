package unnamed;

import android.os.Handler;
import android.os.Message;

import com.fenriro.ipcallsc.views.DialView;

import java.util.Collections;
import java.util.List;

/**
 * Runs on the looper of the thread that creates it. Message 4096 applies search results and 4097
 * removes one digit.
 */
public class DialViewHandler extends Handler {

    final DialView dialView;

    public DialViewHandler(DialView dialView) {
        this.dialView = dialView;
    }

    @Override
    public void handleMessage(Message message) {
        // search results are ready
        if (message.what == 4096) {
            // Marks the worker finished before applying its results.
            DialView.setWorkerRunning(dialView, false);
            List<ContactEntry> result = (List<ContactEntry>) message.obj;
            // Sorting uses ContactEntry's natural order.
            Collections.sort(result);
            DialView.getSearchResults(dialView).clear();
            DialView.getSearchResults(dialView).addAll(result);
            dialView.callLogAdapter.notifyDataSetChanged();
            // Digits typed while these results were on their way start the search again.
            if (DialView.getNumberHistory(dialView).size() > 0) {
                dialView.updateSearch(DialView.getNumberInput(dialView).getText().toString());
            }
        }
        // repeated delete while the key is held down
        if (message.what == 4097) {
            dialView.deleteDigit();
        }
    }
}
