/*
 * Calls the customer-service number from the contacts screen. It builds a throwaway ContactEntry
 * and sends it down the same path as a tapped contact.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.fenriro.ipcallsc.R;
import com.fenriro.ipcallsc.views.ContactsView;

public class ServiceCallListener implements View.OnClickListener {

    final ContactsView view;

    public ServiceCallListener(ContactsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {

        ContactEntry entry = new ContactEntry();
        // The name comes from a string resource and the number from AppConfig's servicePhone.
        // Neither is checked for emptiness before dialing.
        entry.name = this.view.getContext().getString(R.string.service_no);
        entry.number = AppConfig.getInstance().servicePhone;
        // 开始拨号
        Log.e("AppLog", "客服电话拨号：" + entry.number);
        ContactsView.startWaitingActivity(this.view, entry);
    }
}
