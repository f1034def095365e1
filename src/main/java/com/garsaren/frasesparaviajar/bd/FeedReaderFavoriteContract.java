package com.garsaren.frasesparaviajar.bd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garsaren.frasesparaviajar.bd.FeedReaderDbHelper.FeedEntry;
import com.garsaren.frasesparaviajar.model.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes favorite phrases, keyed by the phrase text plus two language codes.
 */
public final class FeedReaderFavoriteContract {


    private FeedReaderDbHelper dbHelper;

    public FeedReaderFavoriteContract(Context context) {
        dbHelper = new FeedReaderDbHelper(context);
    }

    public void insert(String txt, String languageSelected, String languageCell){
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put(FeedEntry.COLUMN_TXT, txt);
        values.put(FeedEntry.COLUMN_LANGUAGE_SELECTED, languageSelected);
        values.put(FeedEntry.COLUMN_LANGUAGE_CELL, languageCell);

        // Insert the new row
        db.insert(FeedEntry.TABLE_NAME, null, values);
    }

    /**
     * Returns the favorite texts saved for this exact language pair, in no set order; an empty
     * list when none match.
     */
    public List<Item> getAll(String languageSelected, String languageCell){
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Define a projection that specifies which columns from the database
        // you will actually use after this query.
        String[] projection = {
                FeedEntry.COLUMN_TXT
        };


        // How you want the results sorted in the resulting Cursor
        String sortOrder =
                null;

        Cursor cursor = db.query(
                FeedEntry.TABLE_NAME,   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                FeedEntry.COLUMN_LANGUAGE_SELECTED + " = ? AND " + FeedEntry.COLUMN_LANGUAGE_CELL + " = ?",              // The columns for the WHERE clause
                new String[]{String.valueOf(languageSelected), String.valueOf(languageCell)},          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                sortOrder               // The sort order
        );

        List<Item> list = new ArrayList<>();
        while(cursor.moveToNext()) {
            int columnIndex = cursor.getColumnIndex(FeedEntry.COLUMN_TXT);
            String value = cursor.getString(columnIndex);
            // Every item is built with false as its second value.
            list.add(new Item(value, false));
        }
        cursor.close();

        return list;
    }

    /**
     * True when at least one row matches all three values; duplicates still count once.
     */
    public boolean getAlreadyExists(String txt, String languageSelected, String languageCell){
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Define a projection that specifies which columns from the database
        // you will actually use after this query.
        String[] projection = {
                FeedEntry.COLUMN_TXT
        };


        // How you want the results sorted in the resulting Cursor
        String sortOrder =
                null;

        Cursor cursor = db.query(
                FeedEntry.TABLE_NAME,   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                FeedEntry.COLUMN_TXT + " = ? AND " + FeedEntry.COLUMN_LANGUAGE_SELECTED + " = ? AND " + FeedEntry.COLUMN_LANGUAGE_CELL + " = ?",              // The columns for the WHERE clause
                new String[]{String.valueOf(txt), String.valueOf(languageSelected), String.valueOf(languageCell)},          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                sortOrder               // The sort order
        );

        if(cursor.moveToNext()) {
            cursor.close();
            return true;
        }else{
            cursor.close();
            return false;
        }
    }

    /**
     * Copies a favorite into the three other languages among en, es, pt and fr, skipping rows that
     * already exist so no duplicates are added. The row for languageSelected itself is left
     * untouched, and any other code does nothing.
     */
    public void doAll(String txt, String languageSelected, String languageCell){
        switch (languageSelected) {
            case "en":
                if(!getAlreadyExists(txt, "es", languageCell)){
                    insert(txt, "es", languageCell);
                }
                if(!getAlreadyExists(txt, "pt", languageCell)){
                    insert(txt, "pt", languageCell);
                }
                if(!getAlreadyExists(txt,"fr", languageCell)){
                    insert(txt,"fr", languageCell);
                }
                break;
            case "es":
                if(!getAlreadyExists(txt, "en", languageCell)){
                    insert(txt, "en", languageCell);
                }
                if(!getAlreadyExists(txt, "pt", languageCell)){
                    insert(txt, "pt", languageCell);
                }
                if(!getAlreadyExists(txt,"fr", languageCell)){
                    insert(txt,"fr", languageCell);
                }
                break;
            case "pt":
                if(!getAlreadyExists(txt, "es", languageCell)){
                    insert(txt, "es", languageCell);
                }
                if(!getAlreadyExists(txt, "en", languageCell)){
                    insert(txt, "en", languageCell);
                }
                if(!getAlreadyExists(txt, "fr", languageCell)){
                    insert(txt, "fr", languageCell);
                }
                break;
            case "fr":
                if(!getAlreadyExists(txt, "es", languageCell)){
                    insert(txt, "es", languageCell);
                }
                if(!getAlreadyExists(txt, "pt", languageCell)){
                    insert(txt, "pt", languageCell);
                }
                if(!getAlreadyExists(txt,"en", languageCell)){
                    insert(txt,"en", languageCell);
                }
                break;
        }
    }

    /**
     * Mirror of doAll: removes the other three language rows, keeps the one for languageSelected,
     * and ignores unknown codes.
     */
    public void undoAll(String txt, String languageSelected, String languageCell){
        switch (languageSelected) {
            case "en":
                delete(txt, "es", languageCell);
                delete(txt, "pt", languageCell);
                delete(txt,"fr", languageCell);
                break;
            case "es":
                delete(txt, "en", languageCell);
                delete(txt, "pt", languageCell);
                delete(txt,"fr", languageCell);
                break;
            case "pt":
                delete(txt, "es", languageCell);
                delete(txt, "en", languageCell);
                delete(txt, "fr", languageCell);
                break;
            case "fr":
                delete(txt, "es", languageCell);
                delete(txt, "pt", languageCell);
                delete(txt,"en", languageCell);
                break;
        }
    }

    /**
     * True only when the text is a favorite in all four languages for this languageCell. The
     * non-short-circuit & runs all four queries even after a false result.
     */
    public boolean isAll(String txt, String languageCell){
        return getAlreadyExists(txt, "es", languageCell) & getAlreadyExists(txt, "en", languageCell) & getAlreadyExists(txt,"fr", languageCell) & getAlreadyExists(txt,"pt", languageCell);

    }

    /**
     * Deletes every row matching the text and both languages; when nothing matches, nothing
     * changes.
     */
    public void delete(String txt, String languageSelected, String languageCell){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Define 'where' part of query.
        String selection = FeedEntry.COLUMN_TXT + " = ? AND " + FeedEntry.COLUMN_LANGUAGE_SELECTED + " = ? AND " + FeedEntry.COLUMN_LANGUAGE_CELL + " = ?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = { txt, languageSelected + "", languageCell};
        // Issue SQL statement.
        db.delete(FeedEntry.TABLE_NAME, selection, selectionArgs);
    }
}
