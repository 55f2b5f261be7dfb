/*
 * Keeps a local SQLite copy of the app's contacts as the server last returned them.
 * CreateMirorelContactsList empties the table, rewrites every row after a successful fetch, and
 * reads the rows back when the fetch fails. Each method opens the database and closes it before
 * returning.
 */
package com.mirorel.bueno.mirorel.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mirorel.bueno.mirorel.model.ContactModel_v2;

import java.util.ArrayList;

// The app's contacts as last read from the server (one row per contact; numbers as JSON text).
public class ContactsDatabase_v2 extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "contactsManager_v2";
    private static final String TABLE_CONTACTS = "contacts";
    private static final String KEY_NAME = "name";
    private static final String KEY_PH_NO = "phonenumber";
    private static final String KEY_CONTACT_ID = "contactId";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_COMPANY = "company";
    private static final String KEY_USER_ID = "userid";

    public ContactsDatabase_v2(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Making contactId the primary key is what lets updateContact replace an existing row
        // instead of adding a duplicate.
        db.execSQL("CREATE TABLE " + TABLE_CONTACTS + "(" + KEY_CONTACT_ID + " TEXT PRIMARY KEY," + KEY_NAME + " TEXT,"
                + KEY_PH_NO + " TEXT," + KEY_EMAIL + " TEXT," + KEY_COMPANY + " TEXT," + KEY_USER_ID + " TEXT" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops all stored rows; the table is refilled only on the next successful
        // fetch.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        onCreate(db);
    }

    public ArrayList<ContactModel_v2> getAllContacts() {
        ArrayList<ContactModel_v2> contactList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Sorted by name; the column order matches the ContactModel_v2 constructor arguments
        // (name, number, contact id, email, company, user id).
        Cursor cursor = db.query(TABLE_CONTACTS, new String[]{KEY_NAME, KEY_PH_NO, KEY_CONTACT_ID, KEY_EMAIL, KEY_COMPANY, KEY_USER_ID},
                null, null, null, null, KEY_NAME);
        while (cursor.moveToNext()) {
            contactList.add(new ContactModel_v2(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5)));
        }
        cursor.close();
        db.close();
        return contactList;
    }

    // Replaces the stored row of this contact (by contact id).
    public void updateContact(ContactModel_v2 contact) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, contact.getName());
        values.put(KEY_PH_NO, contact.getPhonenumber());
        values.put(KEY_CONTACT_ID, contact.getContactId());
        values.put(KEY_EMAIL, contact.getEmail());
        values.put(KEY_COMPANY, contact.getCompany());
        values.put(KEY_USER_ID, contact.getUserid());
        // With CONFLICT_REPLACE, writing a contact whose id is already stored deletes the old row
        // and inserts the new one, so the row count stays the same.
        db.insertWithOnConflict(TABLE_CONTACTS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    public void deleteAllItems() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CONTACTS, null, null);
        db.close();
    }
}
