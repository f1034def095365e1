/*
 * Checks the study topic lists for Portuguese study on a French device. Before each test the study
 * menu is reached through the choice screen. Each test then opens a topic and checks its title,
 * header image and rows in both languages. It also checks what tapping a row and its buttons plays
 * and keeps as a favorite. Sounds are recorded, so assertions can compare the last one played.
 */
package com.garsaren.frasesparaviajar;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsaren.frasesparaviajar.bd.FeedReaderFavoriteContract;
import com.garsaren.frasesparaviajar.studyActivity.MainChoiceActivity;
import com.garsaren.frasesparaviajar.studyActivity.MenuStudyActivity;
import com.garsaren.frasesparaviajar.studyActivity.MenuStudyPhrasesActivity;
import com.garsaren.frasesparaviajar.studyActivity.StudyListsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A tall screen, so that the rows under test are laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StudyListsTest {

    /**
     * Rebuilt before every test, so no expanded row or opened screen carries over.
     */
    private MenuStudyActivity menu;

    @Before
    public void setUp() {
        // Recording starts before any screen is built, which the lastSound checks below rely on.
        Screens.recordSounds();
        // With "pt" studied and "fr" on the device, each row shows the pt text in text_view and
        // the fr text in default_text_view.
        MainChoiceActivity choice = Screens.pick(R.id.layout_portuguese, "fr").get();
        menu = Screens.tapAndFollow(choice, R.id.layout_study, MenuStudyActivity.class);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Topic screens share this list id, so any activity can be passed.
     */
    static ExpandableListView list(android.app.Activity activity) {
        return activity.findViewById(R.id.expandableListView);
    }

    @Test
    public void wordAndPhraseTopicsShowHeadersAndRowsInBothLanguages() {
        StudyListsActivity food = Screens.tapAndFollow(menu, R.id.layout_foods, StudyListsActivity.class);
        assertEquals(food.getString(R.string.menu_food), food.getTitle().toString());
        ImageView image = food.findViewById(R.id.image);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(R.drawable.food, Screens.drawable(image));
        ExpandableListView rows = list(food);
        // The 73 groups include header rows: position 4 is a header and has no children.
        assertEquals(73, rows.getExpandableListAdapter().getGroupCount());
        // getChildAt counts on-screen views from the first visible one; the list starts at the
        // top, so child 1 is group 1.
        assertEquals(Screens.text("pt_foods_lunch"), text(rows.getChildAt(1), R.id.text_view));
        assertEquals(Screens.text("fr_foods_lunch"), text(rows.getChildAt(1), R.id.default_text_view));
        assertEquals(food.getString(R.string.menu_food), text(rows.getChildAt(4), R.id.text_view_header));
        assertEquals(0, rows.getExpandableListAdapter().getChildrenCount(4));
        // The last row on screen opens its buttons below the screen's edge, and its clip ends.
        int last = rows.getLastVisiblePosition();
        // Subtracting the first visible position turns the adapter position into an on-screen
        // child index.
        rows.getChildAt(last - rows.getFirstVisiblePosition()).performClick();
        Screens.idle();
        assertTrue(rows.isGroupExpanded(last));
        // An unchanged last visible position shows the list did not scroll to reveal the opened
        // buttons.
        assertEquals(last, rows.getLastVisiblePosition());
        Screens.endClip();

        // Phrase topics sit one menu deeper, behind the phrases entry of the same study menu.
        MenuStudyPhrasesActivity phrases = Screens.tapAndFollow(menu, R.id.layout_phrases, MenuStudyPhrasesActivity.class);
        StudyListsActivity greetings = Screens.tapAndFollow(phrases, R.id.layout_greetings, StudyListsActivity.class);
        assertEquals(greetings.getString(R.string.menu_greetings), greetings.getTitle().toString());
        // GONE rather than INVISIBLE, so the missing header image takes no space.
        assertEquals(View.GONE, greetings.findViewById(R.id.image).getVisibility());
        rows = list(greetings);
        assertEquals(16, rows.getExpandableListAdapter().getGroupCount());
        // Child 0 is already a phrase row; this list has no header in front.
        assertEquals(Screens.text("pt_phrases_greetings_hi"), text(rows.getChildAt(0), R.id.text_view));
        assertEquals(Screens.text("fr_phrases_greetings_hi"), text(rows.getChildAt(0), R.id.default_text_view));
    }

    @Test
    public void aRowPlaysAndOpensItsButtonsWhichPlayAndStar() {
        StudyListsActivity colors = Screens.tapAndFollow(menu, R.id.layout_colors, StudyListsActivity.class);
        ExpandableListView rows = list(colors);

        // Child 2 is the yellow row: one tap plays its sound and expands it.
        rows.getChildAt(2).performClick();
        Screens.idle();
        assertEquals(Screens.sound("pt_colors_yellow"), Screens.lastSound());
        assertTrue(rows.isGroupExpanded(2));
        // The expanded group's buttons appear as the next on-screen child, right under the row.
        View buttons = rows.getChildAt(3);

        // The slug button plays the "_2" recording, and the sound button replays the plain one;
        // both are checked with no idle, so their sounds play within the click.
        buttons.findViewById(R.id.image_slug).performClick();
        assertEquals(Screens.sound("pt_colors_yellow_2"), Screens.lastSound());
        buttons.findViewById(R.id.image_sound).performClick();
        assertEquals(Screens.sound("pt_colors_yellow"), Screens.lastSound());

        // Opened on the activity, so it reads the same database the star writes to.
        FeedReaderFavoriteContract favorites = new FeedReaderFavoriteContract(colors);
        ImageView star = buttons.findViewById(R.id.image_star);
        star.performClick();
        // The key drops the language prefix: "colors_yellow" with study "pt" and device "fr".
        assertTrue(favorites.getAlreadyExists("colors_yellow", "pt", "fr"));
        assertEquals(R.drawable.starfull, Screens.drawable(star));
        // A second tap removes the favorite and restores the empty star.
        star.performClick();
        assertFalse(favorites.getAlreadyExists("colors_yellow", "pt", "fr"));
        assertEquals(R.drawable.starempty, Screens.drawable(star));
    }
}
