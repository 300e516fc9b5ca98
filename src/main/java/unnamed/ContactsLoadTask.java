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

    ContactsLoadTask(AppConfig theOwner) {
        super();
        final String[] _sortKeyProjection = new String[] { "display_name", "data1", "photo_id", "contact_id", "sort_key" };
        sortKeyProjection = _sortKeyProjection;
        final String[] _basicProjection = new String[] { "display_name", "data1", "photo_id", "contact_id" };
        basicProjection = _basicProjection;
        this.owner = theOwner;
    }

    @Override
    protected List<ContactEntry> doInBackground(Void... params) {
        return loadInBackground(params);
    }

    public void onPostExecute(List<ContactEntry> param) {
        deliverContacts(param);
    }

    protected void onProgressUpdate(String[] param) {
        updateProgress(param);
    }

    // Collects the character in front of each triple-space separator
    private String extractInitials(String param)
    {
        String result = "";
        int i;
        if (!TextUtils.isEmpty(param)) {
            result = param;
            i = param.indexOf("   ");
            if (i > 0) {
                String initials = "";
                while (i > 0) {
                    initials = initials + param.charAt(i - 1);
                    i = param.indexOf("   ", i + 3);
                }
                result = initials;
            }
        }
        return result;
    }

    private List<ContactEntry> queryContacts()
    {
        List result = new ArrayList();

        ContentResolver contentResolver = AppConfig.app.getContentResolver();
        Cursor cursor;
        String sortKey = null;
        boolean j;
        String defaultSortKey = "";
        if (Build.VERSION.SDK_INT >= 11) {
            cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, sortKeyProjection, null, null, null);
            j = true;
        }
        else
        {
            cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, basicProjection, null, null, null);
            j = false;
        }

        if (cursor != null) {
            while (cursor.moveToNext()) {
                sortKey = null;
                String number = cursor.getString(1);
                if (!TextUtils.isEmpty(number)) {
                    String name = cursor.getString(0);
                    Long contactId = cursor.getLong(3);
                    Long photoId = cursor.getLong(2);
                    if (j)
                        try {
                            sortKey = cursor.getString(4);
                        } catch (Exception e) {
                            j = false;
                        }
                    if (j) {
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
                    if (j)
                        contactEntry.initials = extractInitials(sortKey);
                    else
                        contactEntry.initials = Pinyin.initials(contactEntry.name);
                    if (!TextUtils.isEmpty(contactEntry.initials))
                        contactEntry.initials = contactEntry.initials.toLowerCase();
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


        if (Build.VERSION.SDK_INT >= 11 && j) {
            cursor = contentResolver.query(Uri.parse("content://icc/adn"), sortKeyProjection, null, null, null);
        } else {
            cursor = contentResolver.query(Uri.parse("content://icc/adn"), basicProjection, null, null, null);
            j = false;
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String number = cursor.getString(1);
                if (!TextUtils.isEmpty(number)) {
                    String name = cursor.getString(0);
                    Long contactId = cursor.getLong(3);
                    if (j)
                        try {
                            sortKey = cursor.getString(4);
                        } catch (Exception e) {
                            j = false;
                        }
                    if (j) {
                        if (!TextUtils.isEmpty(sortKey))
                            sortKey = sortKey.toLowerCase();
                    } else {
                        sortKey = defaultSortKey;
                    }
                    if (TextUtils.isEmpty(number)) {
                        continue;
                    }

                    Iterator<ContactEntry> contactEntryIterator = result.iterator();
                    boolean bool = false; // 系统联系人电话同卡上联系人电话一致时，就只显示到一个中
                    do {
                        if (!contactEntryIterator.hasNext())
                            break;

                        if (TextUtils.equals(number, contactEntryIterator.next().number)) {
                            bool = true;
                            break;
                        }
                    }
                    while(true);
                    if(!bool){
                        ContactEntry localContactEntry = new ContactEntry();
                        localContactEntry.name = name;
                        localContactEntry.contactId = contactId;
                        localContactEntry.number = number;
                        localContactEntry.sortKey = sortKey;
                        if (j) {
                            localContactEntry.initials = extractInitials(sortKey);
                        } else
                            localContactEntry.initials = Pinyin.initials(localContactEntry.name);
                        if (!TextUtils.isEmpty(localContactEntry.initials)) {
                            localContactEntry.initials = localContactEntry.initials.toLowerCase();
                        }
                        localContactEntry.searchKey = number.replace(" ", "").replace("(", "").replace(")", "").replace("-", "")
                                .replace("+", "");
                        if (!TextUtils.isEmpty(localContactEntry.name)) {
                            localContactEntry.searchKey = (localContactEntry.searchKey + " " + localContactEntry.name);
                        }
                        if (!TextUtils.isEmpty(localContactEntry.initials)) {
                            localContactEntry.searchKey = (localContactEntry.searchKey + " " + localContactEntry.initials);
                        }
                        if (!TextUtils.isEmpty(localContactEntry.extraKeyword)) {
                            localContactEntry.searchKey = (localContactEntry.searchKey + " " + localContactEntry.extraKeyword);
                        }
                        localContactEntry.searchKey = localContactEntry.searchKey.toLowerCase();

                        result.add(localContactEntry);
                    }
                }

            }

            cursor.close();
        }

        return (List<ContactEntry>)result;
    }

    protected void updateProgress(String[] param) {
        super.onProgressUpdate(param);
    }

    protected List<ContactEntry> loadInBackground(Void[] param)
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
            Collections.sort(contacts);
            owner.contacts.addAll(contacts);
        }

        synchronized(owner.contactsListeners) {
            for(ContactsListener contactsListener : owner.contactsListeners)
                contactsListener.onContactsLoaded(owner.contacts);
        }
        owner.loadingContacts = false;
    }
}
