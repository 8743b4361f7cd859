/*
 * Defines the SQLite file log.db at schema version 4 and the five tables the storage code reads
 * and writes. onCreate runs when the file is first created. onUpgrade runs when the stored version
 * is lower than 4: it drops playdownlog and read_video_record, then calls onCreate again.
 */
package com.evtanix.openclass.core.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class LogDatabaseHelper extends SQLiteOpenHelper
{
    public LogDatabaseHelper(Context context)
    {
        // Raising this version number is what makes SQLiteOpenHelper call onUpgrade on devices
        // that already have the database.
        super(context, "log.db", null, 4);
    }

    @Override
    public final void onCreate(SQLiteDatabase paramSQLiteDatabase)
    {
        // IF NOT EXISTS lets onUpgrade reuse this method: tables that were not dropped keep their
        // rows, and the dropped ones are recreated empty.
        paramSQLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS playdownlog (id integer primary key autoincrement, downpath varchar(100), playlength INTEGER, downlength INTEGER,alllength INTEGER)");
        paramSQLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS read_video_record (id Integer primary key autoincrement, type varchar, indexValueUrl char)");
        paramSQLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS already_load (id integer PRIMARY KEY AUTOINCREMENT, title char, name char, path char, url char, type char, time char, filename char, total integer)");
        paramSQLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS current_load(id integer PRIMARY KEY AUTOINCREMENT, title char, name char, path char, url char, filename char, type char, current integer, total integer)");
        paramSQLiteDatabase.execSQL("create table if not exists read_article_record (id Integer primary key autoincrement, type char, article_id char)");
        
    }

    @Override
    public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
    {
        // Only these two tables are rebuilt; already_load, current_load and read_article_record
        // keep their existing columns and data.
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS playdownlog");
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS read_video_record");
        onCreate(paramSQLiteDatabase);
    }
}
