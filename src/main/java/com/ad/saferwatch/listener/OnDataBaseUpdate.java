/*
 * Hook for SQLite schema upgrades, given the open database and both version numbers.
 */
package com.ad.saferwatch.listener;

import android.database.sqlite.SQLiteDatabase;

public interface OnDataBaseUpdate {
    public void onDataBaseUpdate(SQLiteDatabase db, int oldVersion, int newVersion);

}
