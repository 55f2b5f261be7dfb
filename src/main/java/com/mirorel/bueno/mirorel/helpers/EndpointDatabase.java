/*
 * Keeps SIP endpoint credentials in a one-table SQLite database, one row per Endpoints_Model.
 * Callers add rows one at a time, read them all back, or clear the table. Every method opens its
 * own database handle and closes it before returning.
 */
package com.mirorel.bueno.mirorel.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mirorel.bueno.mirorel.model.Endpoints_Model;

import java.util.ArrayList;

// SIP endpoints of the user (Endpoints_Model rows); the dial paths only count them.
public class EndpointDatabase extends SQLiteOpenHelper {

    /**
     * Raising this version runs onUpgrade, which drops the table and with it every stored
     * endpoint.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "endpointManager";
    private static final String TABLE_ENDPOINTS = "endpoints";
    private static final String KEY_ID = "id";
    private static final String KEY_UNAME = "e_uname";
    private static final String KEY_PASS = "e_pass";
    private static final String KEY_DOMAIN = "e_domain";
    private static final String KEY_PROTOCOL = "e_protocol";
    private static final String KEY_PROVIDER = "e_providername";

    public EndpointDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is an INTEGER PRIMARY KEY, so SQLite assigns it on insert; addEndpoint never sets it.
        db.execSQL("CREATE TABLE " + TABLE_ENDPOINTS + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_UNAME + " TEXT," + KEY_PASS + " TEXT,"
                + KEY_DOMAIN + " TEXT," + KEY_PROTOCOL + " TEXT," + KEY_PROVIDER + " TEXT" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading does not migrate anything: all rows are dropped and the table is recreated
        // empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ENDPOINTS);
        onCreate(db);
    }

    public void addEndpoint(Endpoints_Model endpoint) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_UNAME, endpoint.getE_uname());
        values.put(KEY_PASS, endpoint.getE_pass());
        values.put(KEY_DOMAIN, endpoint.getE_domain());
        values.put(KEY_PROTOCOL, endpoint.getE_protocol());
        values.put(KEY_PROVIDER, endpoint.getE_providername());
        // A failed insert is not reported here; SQLiteDatabase.insert only returns -1.
        db.insert(TABLE_ENDPOINTS, null, values);
        db.close();
    }

    public ArrayList<Endpoints_Model> getAllEndpoints() {
        ArrayList<Endpoints_Model> endpoints = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The projection order fixes the cursor indexes read below: 0 is id, then name, password,
        // domain, protocol and provider.
        Cursor cursor = db.query(TABLE_ENDPOINTS, new String[]{KEY_ID, KEY_UNAME, KEY_PASS, KEY_DOMAIN, KEY_PROTOCOL, KEY_PROVIDER},
                null, null, null, null, null);
        // With no ORDER BY, rows come back in whatever order SQLite yields. An empty table gives
        // an empty list, never null.
        while (cursor.moveToNext()) {
            endpoints.add(new Endpoints_Model(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5)));
        }
        cursor.close();
        db.close();
        return endpoints;
    }

    public void deleteAllItems() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Passing null as the where clause deletes every row but keeps the table.
        db.delete(TABLE_ENDPOINTS, null, null);
        db.close();
    }
}
