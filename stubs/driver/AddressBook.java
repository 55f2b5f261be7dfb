/*
 * Stands in for the phone's contacts provider (ContactsContract, authority com.android.contacts), which
 * Robolectric does not have. Contacts are stored as the provider stores them: a raw contact per person
 * (RawContacts.CONTENT_URI) with data rows (Data.CONTENT_URI: a StructuredName and Phone rows). It answers
 * queries of Contacts.CONTENT_URI (_id, display_name, has_phone_number) and Phone.CONTENT_URI (_id,
 * contact_id, display_name, data1 = the number) with the caller's projection, selection and order; one
 * raw contact is one contact. The start command registers it (command `addressbook`); tests register it
 * with Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY).
 */
package driver;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

public class AddressBook extends ContentProvider {

    static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);
    static final String[] TABLES = {"contacts", "phones", "raw", "data"};

    static {
        URIS.addURI(ContactsContract.AUTHORITY, "contacts", 0);
        URIS.addURI(ContactsContract.AUTHORITY, "data/phones", 1);
        URIS.addURI(ContactsContract.AUTHORITY, "raw_contacts", 2);
        URIS.addURI(ContactsContract.AUTHORITY, "data", 3);
    }

    SQLiteDatabase db;

    /** Adds a person with their numbers through the resolver, as the phone's contacts app would. */
    public static void add(ContentResolver r, String name, String... numbers) {
        long raw = ContentUris.parseId(r.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        r.insert(ContactsContract.Data.CONTENT_URI, row(raw, StructuredName.CONTENT_ITEM_TYPE, name));
        for (String n : numbers) r.insert(ContactsContract.Data.CONTENT_URI, row(raw, Phone.CONTENT_ITEM_TYPE, n));
    }

    static ContentValues row(long raw, String mimetype, String data1) {
        ContentValues v = new ContentValues();
        v.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
        v.put(ContactsContract.Data.MIMETYPE, mimetype);
        v.put(ContactsContract.Data.DATA1, data1);
        return v;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT)");
        db.execSQL("CREATE VIEW contacts AS SELECT r._id AS _id, (SELECT data1 FROM data d WHERE d.raw_contact_id = r._id AND d.mimetype = '"
                + StructuredName.CONTENT_ITEM_TYPE + "') AS display_name, EXISTS (SELECT 1 FROM data d WHERE d.raw_contact_id = r._id AND d.mimetype = '"
                + Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number FROM raw r");
        db.execSQL("CREATE VIEW phones AS SELECT d._id AS _id, d.raw_contact_id AS contact_id, c.display_name AS display_name, d.data1 AS data1"
                + " FROM data d JOIN contacts c ON c._id = d.raw_contact_id WHERE d.mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
        return true;
    }

    String table(Uri uri) {
        int m = URIS.match(uri);
        if (m < 0) throw new IllegalArgumentException("address book: no " + uri);
        return TABLES[m];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri), "_id", values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
