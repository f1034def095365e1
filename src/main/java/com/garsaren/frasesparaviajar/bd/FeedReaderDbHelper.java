/*
 * Defines the SQLite database that the favorite and stars contracts both open: a favorite table
 * holding a text with two language columns, and a stars table holding a category name with an
 * integer count. A fresh install creates both tables in onCreate. An existing database instead
 * goes through onUpgrade, which steps one version at a time so each version's statements run in
 * order.
 */
package com.garsaren.frasesparaviajar.bd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class FeedReaderDbHelper extends SQLiteOpenHelper {

    /**
     * When a stored database is older than this, onUpgrade runs; case 2 in upgradeTo creates the
     * stars table, so a version 1 database gains it on its next open.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "FeedReader.db";

    //favorite
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + FeedEntry.TABLE_NAME + " (" +
                    FeedEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    FeedEntry.COLUMN_LANGUAGE_SELECTED + " TEXT," +
                    FeedEntry.COLUMN_LANGUAGE_CELL + " TEXT," +
                    FeedEntry.COLUMN_TXT + " TEXT)";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + FeedEntry.TABLE_NAME;

    //stars
    private static final String SQL_CREATE_ENTRIES_2 =
            "CREATE TABLE " + FeedEntry.TABLE_NAME_STARS + " (" +
                    FeedEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    FeedEntry.COLUMN_CATEGORY_STARS + " TEXT," +
                    FeedEntry.COLUMN_QUATITY_STARS + " INT)";

    private static final String SQL_DELETE_ENTRIES_2 =
            "DROP TABLE IF EXISTS " + FeedEntry.TABLE_NAME_STARS;

    public FeedReaderDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
        db.execSQL(SQL_CREATE_ENTRIES_2);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: oldVersion 1 and newVersion 2 calls upgradeTo(db, 2) once; going from 1 to 4
        // would call it for 2, 3 and 4 in that order.
        for (int v = oldVersion + 1; v <= newVersion; v++) {
            upgradeTo(db, v);
        }
    }

    /**
     * A version with no matching case runs no statements.
     */
    private void upgradeTo(SQLiteDatabase db, int version) {
        switch(version) {
            case 2:
                db.execSQL(SQL_CREATE_ENTRIES_2);
                break;
        }
    }

    /**
     * With oldVersion above newVersion the loop in onUpgrade runs zero times, so a downgrade keeps
     * the tables unchanged instead of the base class's default, which throws.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * BaseColumns supplies the _ID name used as the autoincrement key of both tables.
     */
    public static class FeedEntry implements BaseColumns {
        public static final String TABLE_NAME = "favorite";

        public static final String COLUMN_LANGUAGE_SELECTED = "languageSelected";
        public static final String COLUMN_LANGUAGE_CELL = "languageCELL";
        public static final String COLUMN_TXT = "txt";

        public static final String TABLE_NAME_STARS = "stars";

        public static final String COLUMN_CATEGORY_STARS = "stars_category";
        public static final String COLUMN_QUATITY_STARS = "stars_quatity";

    }
}
