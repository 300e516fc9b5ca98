/*
 * Reads phone contacts in the background and publishes them into AppConfig. queryContacts reads
 * the phone-number rows of the contacts provider, then the SIM records. It builds one ContactEntry
 * per non-empty number, with a lowercase search key, and skips SIM numbers already in the list. On
 * the UI thread, deliverContacts sorts the result and replaces the owner's list. It then notifies
 * every listener and clears the owner's loading flag, so another load can start.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class ContactsLoadTask extends AsyncTask<Void, String, List<ContactEntry>>
{
    // 手机客户端Sqlite数据库中的字段名称
    final String[] sortKeyProjection;
    final String[] basicProjection;
    final AppConfig owner;

    ContactsLoadTask(AppConfig owner) {
        super();
        // Columns are read by position: 0 name, 1 number, 2 photo id, 3 contact id, 4 sort key;
        // basicProjection drops the sort key.
        sortKeyProjection = new String[] { "display_name", "data1", "photo_id", "contact_id", "sort_key" };
        basicProjection = new String[] { "display_name", "data1", "photo_id", "contact_id" };
        this.owner = owner;
    }

    @Override
    protected List<ContactEntry> doInBackground(Void... params) {
        return loadInBackground(params);
    }

    public void onPostExecute(List<ContactEntry> contacts) {
        deliverContacts(contacts);
    }

    protected void onProgressUpdate(String[] values) {
        updateProgress(values);
    }

    // Collects the character in front of each triple-space separator
    private String extractInitials(String sortKey)
    {
        String result = "";
        int i;
        if (!TextUtils.isEmpty(sortKey)) {
            result = sortKey;
            // Null or empty gives an empty string, and a key with no separator after index 0 is
            // returned whole. Example: for "ab   cd   ef" the separators are found at 2 and 7,
            // collecting b and d, so the result is "bd"; text after the last separator adds
            // nothing.
            i = sortKey.indexOf("   ");
            if (i > 0) {
                String initials = "";
                while (i > 0) {
                    initials = initials + sortKey.charAt(i - 1);
                    // Searching from i + 3 starts past the separator just found.
                    i = sortKey.indexOf("   ", i + 3);
                }
                result = initials;
            }
        }
        return result;
    }

    private List<ContactEntry> queryContacts()
    {
        List<ContactEntry> result = new ArrayList<ContactEntry>();

        ContentResolver contentResolver = AppConfig.app.getContentResolver();
        Cursor cursor;
        String sortKey = null;
        boolean hasSortKey;
        String defaultSortKey = "";
        // The sort_key column is requested only on Honeycomb and later; older releases use the
        // four-column projection and get their initials from Pinyin.initials.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, sortKeyProjection, null, null, null);
            hasSortKey = true;
        }
        else
        {
            cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, basicProjection, null, null, null);
            hasSortKey = false;
        }

        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Reset for each row so a value from the previous row never carries over.
                sortKey = null;
                String number = cursor.getString(1);
                if (!TextUtils.isEmpty(number)) {
                    String name = cursor.getString(0);
                    Long contactId = cursor.getLong(3);
                    Long photoId = cursor.getLong(2);
                    // If reading column 4 fails, sort keys stay off for every later row and for
                    // the SIM query too.
                    if (hasSortKey)
                        try {
                            sortKey = cursor.getString(4);
                        } catch (Exception e) {
                            hasSortKey = false;
                        }
                    if (hasSortKey) {
                        if (!TextUtils.isEmpty(sortKey))
                            sortKey = sortKey.toLowerCase();
                    } else {
                        sortKey = defaultSortKey;
                    }
                    ContactEntry contactEntry = new ContactEntry();
                    contactEntry.name = name;
                    contactEntry.contactId = contactId;
                    contactEntry.photoId = photoId;
                    contactEntry.number = number;
                    contactEntry.sortKey = sortKey;
                    // Initials come from the sort key when there is one, otherwise from
                    // Pinyin.initials on the name, and are then lowercased.
                    if (hasSortKey)
                        contactEntry.initials = extractInitials(sortKey);
                    else
                        contactEntry.initials = Pinyin.initials(contactEntry.name);
                    if (!TextUtils.isEmpty(contactEntry.initials))
                        contactEntry.initials = contactEntry.initials.toLowerCase();
                    // Example: number "+86 (10) 555-1234", name "Li Lei" and initials "ll" give
                    // "86105551234 li lei ll".
                    contactEntry.searchKey = number.replace(" ", "").replace("(", "").replace(")", "").replace("-", "").replace("+", "");
                    if (!TextUtils.isEmpty(contactEntry.name))
                        contactEntry.searchKey = contactEntry.searchKey + " " + contactEntry.name;
                    if (!TextUtils.isEmpty(contactEntry.initials))
                        contactEntry.searchKey = contactEntry.searchKey + " " + contactEntry.initials;
                    if (!TextUtils.isEmpty(contactEntry.extraKeyword))
                        contactEntry.searchKey = contactEntry.searchKey + " " + contactEntry.extraKeyword;
                    contactEntry.searchKey = contactEntry.searchKey.toLowerCase();

                    result.add(contactEntry);
                }
            }
            cursor.close();
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && hasSortKey) {
            cursor = contentResolver.query(Uri.parse("content://icc/adn"), sortKeyProjection, null, null, null);
        } else {
            cursor = contentResolver.query(Uri.parse("content://icc/adn"), basicProjection, null, null, null);
            hasSortKey = false;
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String number = cursor.getString(1);
                if (!TextUtils.isEmpty(number)) {
                    String name = cursor.getString(0);
                    Long contactId = cursor.getLong(3);
                    if (hasSortKey)
                        try {
                            sortKey = cursor.getString(4);
                        } catch (Exception e) {
                            hasSortKey = false;
                        }
                    if (hasSortKey) {
                        if (!TextUtils.isEmpty(sortKey))
                            sortKey = sortKey.toLowerCase();
                    } else {
                        sortKey = defaultSortKey;
                    }
                    if (TextUtils.isEmpty(number)) {
                        continue;
                    }

                    // Linear scan over every entry so far, phone and earlier SIM ones, using an
                    // exact string match, so "555-1234" and "5551234" are both kept.
                    Iterator<ContactEntry> contactEntryIterator = result.iterator();
                    boolean duplicate = false; // 系统联系人电话同卡上联系人电话一致时，就只显示到一个中
                    do {
                        if (!contactEntryIterator.hasNext())
                            break;

                        if (TextUtils.equals(number, contactEntryIterator.next().number)) {
                            duplicate = true;
                            break;
                        }
                    }
                    while(true);
                    if(!duplicate){
                        // SIM entries get no photo id; their initials and search key are built as
                        // for phone rows.
                        ContactEntry simEntry = new ContactEntry();
                        simEntry.name = name;
                        simEntry.contactId = contactId;
                        simEntry.number = number;
                        simEntry.sortKey = sortKey;
                        if (hasSortKey) {
                            simEntry.initials = extractInitials(sortKey);
                        } else
                            simEntry.initials = Pinyin.initials(simEntry.name);
                        if (!TextUtils.isEmpty(simEntry.initials)) {
                            simEntry.initials = simEntry.initials.toLowerCase();
                        }
                        simEntry.searchKey = number.replace(" ", "").replace("(", "").replace(")", "").replace("-", "")
                                .replace("+", "");
                        if (!TextUtils.isEmpty(simEntry.name)) {
                            simEntry.searchKey = (simEntry.searchKey + " " + simEntry.name);
                        }
                        if (!TextUtils.isEmpty(simEntry.initials)) {
                            simEntry.searchKey = (simEntry.searchKey + " " + simEntry.initials);
                        }
                        if (!TextUtils.isEmpty(simEntry.extraKeyword)) {
                            simEntry.searchKey = (simEntry.searchKey + " " + simEntry.extraKeyword);
                        }
                        simEntry.searchKey = simEntry.searchKey.toLowerCase();

                        result.add(simEntry);
                    }
                }

            }

            cursor.close();
        }

        return result;
    }

    /**
     * Only forwards to the base class; queryContacts publishes no progress.
     */
    protected void updateProgress(String[] values) {
        super.onProgressUpdate(values);
    }

    /**
     * Any exception from the query prints its trace and yields null, which deliverContacts treats
     * as a failed load.
     */
    protected List<ContactEntry> loadInBackground(Void[] params)
    {
        List<ContactEntry> contacts = null;
        try {
            contacts = queryContacts();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contacts;
    }

    public void deliverContacts(List<ContactEntry> contacts) {
        super.onPostExecute(contacts);
        // A failed load (null) keeps the contacts loaded before
        if (contacts != null) {
            owner.contacts.clear();
            // Runs on the UI thread; sorting uses ContactEntry's natural ordering.
            Collections.sort(contacts);
            owner.contacts.addAll(contacts);
        }

        synchronized(owner.contactsListeners) {
            // Listeners get the owner's list itself, not a copy, and are called even after a
            // failed load.
            for(ContactsListener contactsListener : owner.contactsListeners)
                contactsListener.onContactsLoaded(owner.contacts);
        }
        // Cleared last, so loadContacts can start a new task.
        owner.loadingContacts = false;
    }
}
