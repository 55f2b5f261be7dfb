/*
 * Keeps two small credential tables in a local SQLite database through SQLiteOpenHelper: one of
 * PlivoLoginCredential rows and one of UserLoginCredential rows, each an integer id with a
 * username and password. onCreate builds both tables, and onUpgrade drops and recreates them, so
 * raising DATABASE_VERSION erases every stored row. Each add, get, delete or list method opens the
 * database itself and closes it before returning, except the two count methods. The list methods
 * clear, refill and return the same member lists on every call.
 */
package com.mirorel.bueno.mirorel.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this with the version stored on the device and calls onUpgrade
     * when it is higher, which discards the data in both tables.
     */
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "plivologinManager";
    // Table names
    private static final String TABLE_CONTACTS = "crendential";
    private static final String TABLE_USER = "userlogin";
    // Column names
    private static final String KEY_ID = "id";
    /**
     * Both tables name their key column id, so KEY_ID and KEY_ID_LOGIN produce the same SQL on
     * either table.
     */
    private static final String KEY_ID_LOGIN = "id";
    private static final String KEY_USER_NAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_USER_NAME_LOGIN = "login_username";
    private static final String KEY_PASSWORD_LOGIN = "login_password";
    private static final String KEY_USER_LOGIN_STATUS = "login_status";


    /**
     * Owned by this helper and reused: each list call clears and refills it, so a list handed out
     * earlier changes under its holder on the next call.
     */
    private final ArrayList<PlivoLoginCredential> credential_list = new ArrayList<>();
    private final ArrayList<UserLoginCredential> credential_list_login = new ArrayList<>();

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // id is INTEGER PRIMARY KEY, so it is SQLite's rowid alias and must be unique; inserting
        // an id that already exists makes db.insert return -1 instead of throwing.
        String CREATE_CREDENTIAL_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_USER_NAME + " TEXT,"
                + KEY_PASSWORD + " TEXT" + ")";
        db.execSQL(CREATE_CREDENTIAL_TABLE);


        String CREATE_USER_LOGIN_TABLE = "CREATE TABLE " + TABLE_USER + "("
                + KEY_ID_LOGIN + " INTEGER PRIMARY KEY," + KEY_USER_NAME_LOGIN + " TEXT,"
                + KEY_PASSWORD_LOGIN + " TEXT" + ")";
        db.execSQL(CREATE_USER_LOGIN_TABLE);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);

        // Create tables again
        onCreate(db);
    }

    public void Add_PlivoLoginCredential(PlivoLoginCredential _user_info) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues _values = new ContentValues();
        // The id comes from the caller, not from SQLite; on a duplicate id the insert result of -1
        // is ignored and the existing row stays as it was.
        _values.put(KEY_ID, _user_info.getId());
        _values.put(KEY_USER_NAME, _user_info.getUsername());
        _values.put(KEY_PASSWORD, _user_info.getPassword());
        // Inserting Row
        db.insert(TABLE_CONTACTS, null, _values);
        db.close(); // Closing database connection
    }


    public void Add_UserLoginCredential(UserLoginCredential _user_info) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues _values = new ContentValues();
        _values.put(KEY_ID_LOGIN, _user_info.getId());
        _values.put(KEY_USER_NAME_LOGIN, _user_info.getUsername());
        _values.put(KEY_PASSWORD_LOGIN, _user_info.getPassword());
        // Inserting Row
        db.insert(TABLE_USER, null, _values);
        db.close(); // Closing database connection
    }

    /**
     * Looks up one row by id and returns null when no row matches; the cursor and the database are
     * closed on both the found and not-found paths.
     */
    public PlivoLoginCredential Get_PlivoLoginCredential(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_CONTACTS, new String[]{KEY_ID,
                        KEY_USER_NAME, KEY_PASSWORD}, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return null;
        }

        // Column indexes follow the projection above, 0 id, 1 username, 2 password, and the id is
        // read as a string and parsed back to int.
        PlivoLoginCredential contact = new PlivoLoginCredential(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1), cursor.getString(2));
        cursor.close();
        db.close();
        return contact;
    }


    public UserLoginCredential Get_UserLoginCredential(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The where clause names KEY_ID, whose text equals KEY_ID_LOGIN, so it matches this
        // table's key column.
        Cursor cursor = db.query(TABLE_USER, new String[]{KEY_ID_LOGIN,
                        KEY_USER_NAME_LOGIN, KEY_PASSWORD_LOGIN}, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return null;
        }

        UserLoginCredential user = new UserLoginCredential(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1), cursor.getString(2));
        cursor.close();
        db.close();
        return user;
    }


    /**
     * Reads every row of the credential table into credential_list; on any exception the error is
     * logged and the same list is returned, holding whatever rows were added before the failure.
     */
    public ArrayList<PlivoLoginCredential> Get_PlivoLoginCredentials() {
        try {
            credential_list.clear();
            // Select All Query
            String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS;

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                // SELECT * returns columns in table definition order, so indexes 0, 1 and 2 are
                // id, username and password as created in onCreate; with three stored rows the
                // loop runs three times and the list ends with three entries.
                do {
                    PlivoLoginCredential _Credential = new PlivoLoginCredential();
                    _Credential.setId(Integer.parseInt(cursor.getString(0)));
                    _Credential.setUsername(cursor.getString(1));
                    _Credential.setPassword(cursor.getString(2));
                    // Adding credential to list
                    credential_list.add(_Credential);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return credential_list;
        } catch (Exception e) {
            Log.e("all_contact", "" + e);
        }
        return credential_list;
    }


    /**
     * Same flow as Get_PlivoLoginCredentials but over the user table, refilling
     * credential_list_login instead.
     */
    public ArrayList<UserLoginCredential> Get_UserLoginCredentials() {
        try {
            credential_list_login.clear();
            // Select All Query
            String selectQuery = "SELECT  * FROM " + TABLE_USER;

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    UserLoginCredential _Credential = new UserLoginCredential();
                    _Credential.setId(Integer.parseInt(cursor.getString(0)));
                    _Credential.setUsername(cursor.getString(1));
                    _Credential.setPassword(cursor.getString(2));
                    // Adding credential to list
                    credential_list_login.add(_Credential);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return credential_list_login;
        } catch (Exception e) {
            Log.e("all_user", "" + e);
        }
        return credential_list_login;
    }

    /**
     * Deleting an id that has no row changes nothing, and the number of deleted rows returned by
     * delete is not passed back.
     */
    public void Delete_PlivoLoginCredential(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CONTACTS, KEY_ID + " = ?",
                new String[]{String.valueOf(id)});
        db.close();
    }


    public void Delete_UserLoginCredential(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_USER, KEY_ID + " = ?",
                new String[]{String.valueOf(id)});
        db.close();
    }


    /**
     * Counts rows by running SELECT * and taking the cursor's row count, so three stored rows
     * return 3; the cursor is closed here but the database handle is not.
     */
    public int Get_Total_PlivoLoginCredentials() {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + TABLE_CONTACTS;
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

    /**
     * Same counting method as Get_Total_PlivoLoginCredentials, applied to the user table.
     */
    public int Get_Total_UserLoginCredentials() {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + TABLE_USER;
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }


}
