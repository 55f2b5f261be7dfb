/*
 * Keeps each destination country's calling provider in a one-table SQLite database, one row per
 * ProviderCountry_Model. Callers add rows one at a time, read them all back, or clear the table.
 * Each method opens and closes its own handle.
 */
package com.mirorel.bueno.mirorel.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mirorel.bueno.mirorel.model.ProviderCountry_Model;

import java.util.ArrayList;

// Calling provider per destination country (ProviderCountry_Model rows).
public class ProviderDatabase extends SQLiteOpenHelper {

    /**
     * Raising this version drops the table in onUpgrade, losing every stored country-provider row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "providerManager";
    private static final String TABLE_PROVIDER = "provider";
    private static final String KEY_COUNTRY_CODE = "country_code";
    private static final String KEY_COUNTRY_NAME = "country_name";
    private static final String KEY_PROVIDER_NAME = "provider_name";

    public ProviderDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no key or uniqueness constraint, so adding the same country twice keeps
        // both rows.
        db.execSQL("CREATE TABLE " + TABLE_PROVIDER + "(" + KEY_COUNTRY_CODE + " TEXT," + KEY_COUNTRY_NAME + " TEXT," + KEY_PROVIDER_NAME + " TEXT" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration: the table is dropped and recreated empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROVIDER);
        onCreate(db);
    }

    public void addProvider(ProviderCountry_Model provider) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_COUNTRY_CODE, provider.getCountry_code());
        values.put(KEY_COUNTRY_NAME, provider.getCountry_name());
        values.put(KEY_PROVIDER_NAME, provider.getProvider_name());
        db.insert(TABLE_PROVIDER, null, values);
        db.close();
    }

    public ArrayList<ProviderCountry_Model> getAllProvider() {
        ArrayList<ProviderCountry_Model> providers = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The cursor indexes below follow this projection: 0 country code, 1 country name, 2
        // provider name.
        Cursor cursor = db.query(TABLE_PROVIDER, new String[]{KEY_COUNTRY_CODE, KEY_COUNTRY_NAME, KEY_PROVIDER_NAME},
                null, null, null, null, null);
        // Rows come back in SQLite's order, since there is no ORDER BY. An empty table yields an
        // empty list.
        while (cursor.moveToNext()) {
            providers.add(new ProviderCountry_Model(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        db.close();
        return providers;
    }

    public void deleteAllItems() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause removes all rows; the table remains.
        db.delete(TABLE_PROVIDER, null, null);
        db.close();
    }
}
