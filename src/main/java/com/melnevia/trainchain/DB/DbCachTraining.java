/*
 * Creates and opens the local SQLite database "SaveTrainingToCache" at version 1, holding three
 * cache tables that each have a single TEXT column named after its table.
 */
package com.melnevia.trainchain.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbCachTraining extends SQLiteOpenHelper {

    public DbCachTraining(Context context) {
        super(context, "SaveTrainingToCache", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS CacheForTrainingOne (CacheForTrainingOne TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS CacheForTrainingTwo (CacheForTrainingTwo TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS CacheForTrainingThree (CacheForTrainingThree TEXT);");
    }

    /**
     * Left empty, so raising the version number passed to super changes no tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
