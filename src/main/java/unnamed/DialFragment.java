/*
 * Hosts the dial screen as a fragment. On activity creation it places one DialView inside the
 * activity's content layout and registers itself as that view's panel listener. From then on it
 * answers the view's requests: it closes the panel, starts the waiting screen for a call, or opens
 * the system contact editor. It also hands the view's clear-all listener to the dialog code.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Contacts;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.fenriro.ipcallsc.R;
import com.fenriro.ipcallsc.WaitingActivity;
import com.fenriro.ipcallsc.telephony.AutoAnswerReceiver;
import com.fenriro.ipcallsc.views.DialView;

public class DialFragment extends Fragment implements DialPanelListener {

    View rootView;
    RelativeLayout contentLayout;
    private DialView dialView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dial, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        contentLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_content);
        // Taken before re-attaching: true when a DialView from an earlier creation is still
        // attached, which is the case where the panel is toggled at the end.
        boolean isStop = dialView != null && dialView.getParent() != null;
        // The view is rebuilt into the layout only when it is new or sits in another parent.
        // Otherwise the existing attachment is kept.
        if (dialView == null || dialView.getParent() != contentLayout) {
            // The content layout is emptied first, so the dial view is its only child.
            contentLayout.removeAllViews();
            if (dialView == null) {
                dialView = (DialView) getActivity().getLayoutInflater().inflate(R.layout.view_dial, null);
                // A freshly inflated view starts with its dial panel shown.
                dialView.setPanelShown(true);
            }
            // The activity is refreshed on every attach, because the fragment's activity can
            // change between creations.
            dialView.setActivity(getActivity());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            contentLayout.addView(dialView, params);
            dialView.setOnDialPanelListener(this);
        }
        dialView.setVisibility(View.VISIBLE);
        if (isStop) {
            dialView.togglePanel();
        }
    }

    @Override
    public void onPanelClosed(DialView dialView) {
        dialView.setPanelShown(false);
    }

    @Override
    public void onCallRequested(DialView dialView, String number, String name) {
        // The number and name go to static fields of AutoAnswerReceiver and must be set before
        // WaitingActivity starts, since nothing is put into the intent.
        AutoAnswerReceiver.pendingNumber = number;
        AutoAnswerReceiver.pendingName = name;
        startActivity(new Intent(getActivity(), WaitingActivity.class));
    }

    @Override
    public void onAddContactRequested(DialView dialView, String number) {
        // An empty number opens no editor.
        if (!TextUtils.isEmpty(number)) {
            Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setType("vnd.android.cursor.dir/person");
            intent.setType("vnd.android.cursor.dir/contact");
            intent.setType("vnd.android.cursor.dir/raw_contact");
            intent.putExtra(Contacts.Intents.Insert.PHONE, number);
            intent.putExtra(Contacts.Intents.Insert.PHONE_TYPE, Contacts.PhonesColumns.TYPE_MOBILE);
            startActivity(intent);
        }
    }

    /**
     * Returns null until onActivityCreated has built the dial view.
     */
    public DialogInterface.OnClickListener getClearListener() {
        if (dialView != null) {
            return dialView.getDialogClickListener();
        }
        return null;
    }
}
