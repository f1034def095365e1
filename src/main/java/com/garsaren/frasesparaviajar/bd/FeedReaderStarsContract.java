/*
 * Stores and reads star counts per category, prefixing each category name with the language saved
 * in shared preferences, so one category keeps a separate count per language. insert adds a row
 * under that prefixed key. getRate queries rows with the same key and returns the count of the
 * last row the cursor yields, or -1 if there is none. Both methods read the language at call time,
 * so a language change between an insert and a getRate makes them use different keys.
 */
package com.garsaren.frasesparaviajar.bd;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garsaren.frasesparaviajar.studyActivity.MainActivity;

public final class FeedReaderStarsContract {

    /**
     * Eleven topics, each named with a WRITING, LISTENING and READING suffix, giving the category
     * strings that form the second half of a stored key.
     */
    public static String TRAVEL_ITEMS_WRITING = "TRAVEL_ITEMS_WRITING";
    public static String PEOPLE_WRITING = "PEOPLE_WRITING";
    public static String FOOD_WRITING = "FOOD_WRITING";
    public static String ADJECTIVES_WRITING = "ADJECTIVES_WRITING";
    public static String COLORS_WRITING = "COLORS_WRITING";
    public static String VERBS_WRITING = "VERBS_WRITING";
    public static String CLOTHING_WRITING = "CLOTHING_WRITING";
    public static String MATERIALS_WRITING = "MATERIALS_WRITING";
    public static String NUMBER_WRITING = "NUMBER_WRITING";
    public static String DATES_WRITING = "DATES_WRITING";
    public static String SIGNS_WRITING = "SIGNS_WRITING";

    public static String TRAVEL_ITEMS_LISTENING = "TRAVEL_ITEMS_LISTENING";
    public static String PEOPLE_LISTENING = "PEOPLE_LISTENING";
    public static String FOOD_LISTENING = "FOOD_LISTENING";
    public static String ADJECTIVES_LISTENING = "ADJECTIVES_LISTENING";
    public static String COLORS_LISTENING = "COLORS_LISTENING";
    public static String VERBS_LISTENING = "VERBS_LISTENING";
    public static String CLOTHING_LISTENING = "CLOTHING_LISTENING";
    public static String MATERIALS_LISTENING = "MATERIALS_LISTENING";
    public static String NUMBER_LISTENING = "NUMBER_LISTENING";
    public static String DATES_LISTENING = "DATES_LISTENING";
    public static String SIGNS_LISTENING = "SIGNS_LISTENING";


    public static String TRAVEL_ITEMS_READING = "TRAVEL_ITEMS_READING";
    public static String PEOPLE_READING = "PEOPLE_READING";
    public static String FOOD_READING = "FOOD_READING";
    public static String ADJECTIVES_READING = "ADJECTIVES_READING";
    public static String COLORS_READING = "COLORS_READING";
    public static String VERBS_READING = "VERBS_READING";
    public static String CLOTHING_READING = "CLOTHING_READING";
    public static String MATERIALS_READING = "MATERIALS_READING";
    public static String NUMBER_READING = "NUMBER_READING";
    public static String DATES_READING = "DATES_READING";
    public static String SIGNS_READING = "SIGNS_READING";


    /**
     * Each contract instance builds its own helper on the shared database file.
     */
    private FeedReaderDbHelper dbHelper;

    public FeedReaderStarsContract(Context context) {
        dbHelper = new FeedReaderDbHelper(context);
    }

    /**
     * Always adds a new row and never updates one, so repeated inserts for a category leave
     * several rows, which getRate resolves by keeping the last one read.
     */
    public void insert(String category, int quantity, Context context){
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // The preferences file and the key inside it share the name MainActivity.lang_selected;
        // MainActivity.lang is used when nothing is saved.
        SharedPreferences sharedPreferences = context.getSharedPreferences(MainActivity.lang_selected, Context.MODE_PRIVATE);
        String languageSelected = sharedPreferences.getString(MainActivity.lang_selected, MainActivity.lang);

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        // Example: language "es" and category "COLORS_WRITING" are stored as "es_COLORS_WRITING".
        values.put(FeedReaderDbHelper.FeedEntry.COLUMN_CATEGORY_STARS, languageSelected + "_" + category);
        values.put(FeedReaderDbHelper.FeedEntry.COLUMN_QUATITY_STARS, quantity);

        // Insert the new row
        db.insert(FeedReaderDbHelper.FeedEntry.TABLE_NAME_STARS, null, values);
    }

    /**
     * Needs the context to rebuild exactly the key insert used.
     */
    public int getRate(String category, Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(MainActivity.lang_selected, Context.MODE_PRIVATE);
        String languageSelected = sharedPreferences.getString(MainActivity.lang_selected, MainActivity.lang);

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Define a projection that specifies which columns from the database
        // you will actually use after this query.
        String[] projection = {
                FeedReaderDbHelper.FeedEntry.COLUMN_QUATITY_STARS
        };


        // How you want the results sorted in the resulting Cursor
        String sortOrder =
                null;

        // The key is bound through the placeholder rather than joined into the SQL text.
        Cursor cursor = db.query(
                FeedReaderDbHelper.FeedEntry.TABLE_NAME_STARS,   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                FeedReaderDbHelper.FeedEntry.COLUMN_CATEGORY_STARS + " = ?",              // The columns for the WHERE clause
                new String[]{languageSelected + "_" + category},          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                sortOrder               // The sort order
        );

        // -1 marks that no row exists for this key, keeping it apart from a stored count of 0.
        int rate = -1;
        // Each row overwrites rate; after inserts of 2 then 3 for one key, the result is whichever
        // of the two the cursor returns last.
        while(cursor.moveToNext()) {
            int columnIndex = cursor.getColumnIndex(FeedReaderDbHelper.FeedEntry.COLUMN_QUATITY_STARS);
            rate = cursor.getInt(columnIndex);
        }
        // Closed before returning so the cursor does not stay open once its value is read.
        cursor.close();

        return rate;
    }

}
