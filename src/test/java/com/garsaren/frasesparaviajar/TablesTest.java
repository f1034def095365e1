/*
 * Exercises the database classes. Favorites are keyed by a text plus a study and a device
 * language, and the tests cover copying one to every study language and undoing that. Star ratings
 * are read per study language, which is taken from shared preferences. A version-1 database file
 * is upgraded. Robolectric gives each test a fresh application, so tables and preferences start
 * empty.
 */
package com.garsaren.frasesparaviajar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garsaren.frasesparaviajar.bd.FeedReaderDbHelper;
import com.garsaren.frasesparaviajar.bd.FeedReaderFavoriteContract;
import com.garsaren.frasesparaviajar.bd.FeedReaderStarsContract;
import com.garsaren.frasesparaviajar.model.Item;
import com.garsaren.frasesparaviajar.studyActivity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TablesTest {

    /**
     * A fresh application per test keeps each test's database separate.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reduces items to their texts so whole lists can be compared, order included.
     */
    private static List<String> texts(List<Item> items) {
        List<String> texts = new ArrayList<>();
        for (Item item : items) {
            texts.add(item.getText());
        }
        return texts;
    }

    @Test
    public void favoritesAreKeptPerLanguagePair() {
        FeedReaderFavoriteContract favorites = new FeedReaderFavoriteContract(context);
        favorites.insert("foods_bread", "fr", "en");
        favorites.insert("foods_milk", "fr", "en");
        favorites.insert("foods_bread", "es", "en");

        // getAll filters on both languages and returns rows in insertion order: ("fr","en") gives
        // bread then milk, not the "es" bread.
        assertEquals(Arrays.asList("foods_bread", "foods_milk"), texts(favorites.getAll("fr", "en")));
        assertTrue(favorites.getAll("fr", "pt").isEmpty());
        assertTrue(favorites.getAlreadyExists("foods_bread", "es", "en"));
        assertFalse(favorites.getAlreadyExists("foods_bread", "es", "pt"));

        // Deleting matches all three values, so the "es" copy of bread stays.
        favorites.delete("foods_bread", "fr", "en");
        assertEquals(Arrays.asList("foods_milk"), texts(favorites.getAll("fr", "en")));
        assertTrue(favorites.getAlreadyExists("foods_bread", "es", "en"));
    }

    /**
     * The four study languages, used both to loop the test and to count rows.
     */
    private static final String[] LANGUAGES = {"en", "es", "fr", "pt"};

    /** How many rows hold the text for the device language "es", across the four study languages. */
    private int rows(FeedReaderFavoriteContract favorites, String txt) {
        // Example: after doAll for "colors_en", each of en, es, fr and pt holds it once, giving 4;
        // a duplicated row would push it past 4.
        int rows = 0;
        for (String lang : LANGUAGES) {
            for (String text : texts(favorites.getAll(lang, "es"))) {
                rows += text.equals(txt) ? 1 : 0;
            }
        }
        return rows;
    }

    @Test
    public void allCopiesToTheOtherLanguagesOnceAndUndoKeepsTheOriginal() {
        FeedReaderFavoriteContract favorites = new FeedReaderFavoriteContract(context);
        for (String lang : LANGUAGES) {
            String txt = "colors_" + lang;
            favorites.insert(txt, lang, "es");
            // A second language already holds the text, "pt" or "en" when "pt" is the original, so
            // doAll must skip it rather than add a duplicate; with two of four present, isAll is
            // still false.
            favorites.insert(txt, "pt".equals(lang) ? "en" : "pt", "es");
            assertFalse(favorites.isAll(txt, "es"));

            favorites.doAll(txt, lang, "es");
            // isAll is per device language: true for "es" and false for "en", where nothing was
            // inserted.
            assertTrue(favorites.isAll(txt, "es"));
            assertFalse(favorites.isAll(txt, "en"));
            assertEquals(4, rows(favorites, txt));

            // Undo takes the count back to 1, so the pre-inserted copy goes too and only the given
            // study language's row is left.
            favorites.undoAll(txt, lang, "es");
            assertEquals(1, rows(favorites, txt));
            assertTrue(favorites.getAlreadyExists(txt, lang, "es"));
        }
    }

    @Test
    public void starsAreReadPerStudyLanguageAndMinusOneWhenNone() {
        FeedReaderStarsContract stars = new FeedReaderStarsContract(context);
        // getRate takes the study language from this preference; commit writes it before the next
        // read.
        context.getSharedPreferences(MainActivity.lang_selected, Context.MODE_PRIVATE).edit()
                .putString(MainActivity.lang_selected, "es").commit();
        // -1 means no rating stored for this category and study language.
        assertEquals(-1, stars.getRate(FeedReaderStarsContract.FOOD_READING, context));

        stars.insert(FeedReaderStarsContract.FOOD_READING, 1, context);
        stars.insert(FeedReaderStarsContract.FOOD_READING, 3, context);
        // After rating 1 and then 3, reading gives 3, the later and higher value.
        assertEquals(3, stars.getRate(FeedReaderStarsContract.FOOD_READING, context));
        // Each category is separate: a reading rating leaves writing unrated.
        assertEquals(-1, stars.getRate(FeedReaderStarsContract.FOOD_WRITING, context));

        context.getSharedPreferences(MainActivity.lang_selected, Context.MODE_PRIVATE).edit()
                .putString(MainActivity.lang_selected, "pt").commit();
        // Switching the study language to "pt" finds no rating, so ratings are kept per study
        // language.
        assertEquals(-1, stars.getRate(FeedReaderStarsContract.FOOD_READING, context));
    }

    @Test
    public void upgradeFromVersionOneKeepsFavoritesAndAddsStars() {
        // The old file is built by hand at the path the helper uses, before any helper opens it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                context.getDatabasePath(FeedReaderDbHelper.DATABASE_NAME).getPath(), null);
        // The old schema has the favorite table only and no stars table.
        old.execSQL("CREATE TABLE favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " languageSelected TEXT, languageCELL TEXT, txt TEXT)");
        old.execSQL("INSERT INTO favorite (languageSelected, languageCELL, txt) VALUES ('en', 'pt', 'verbs_go')");
        // An older version number makes the helper upgrade the file on next open instead of
        // creating it.
        old.setVersion(1);
        old.close();

        // The old row survives: languageSelected "en" is read as the study language and
        // languageCELL "pt" as the device language.
        assertEquals(Arrays.asList("verbs_go"), texts(new FeedReaderFavoriteContract(context).getAll("en", "pt")));
        FeedReaderStarsContract stars = new FeedReaderStarsContract(context);
        // Storing and reading back a rating shows the upgrade made room for stars.
        stars.insert(FeedReaderStarsContract.VERBS_LISTENING, 2, context);
        assertEquals(2, stars.getRate(FeedReaderStarsContract.VERBS_LISTENING, context));
    }
}
