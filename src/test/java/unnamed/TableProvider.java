package unnamed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stands in for one of the platform's providers (Robolectric has none): every URI of its
 * authority reads and writes one in-memory table.
 */
public abstract class TableProvider extends ContentProvider {
	private final String table;
	private final String columns;
	private SQLiteDatabase db;

	protected TableProvider(String table, String columns) {
		this.table = table;
		this.columns = columns;
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + columns + ")");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		// an empty name is no column: it is answered as NULL (on a copy; the caller's array stays)
		String[] columns = projection == null ? null : projection.clone();
		for (int i = 0; columns != null && i < columns.length; i++) {
			if (columns[i].isEmpty()) {
				columns[i] = "NULL";
			}
		}
		return db.query(table, columns, selection, args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return Uri.withAppendedPath(uri, "" + db.insert(table, null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete(table, selection, args);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update(table, values, selection, args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/** The platform's call log (content://call_log/calls). */
	public static class CallLog extends TableProvider {
		public CallLog() {
			super("calls", "name TEXT, number TEXT, type INTEGER, date INTEGER, duration INTEGER");
		}
	}

	/** The platform's contact phones (content://com.android.contacts/data/phones). */
	public static class Contacts extends TableProvider {
		public Contacts() {
			super("phones", "display_name TEXT, data1 TEXT, photo_id INTEGER, contact_id INTEGER, sort_key TEXT");
		}
	}
}
