/*
 * Robolectric test that walks from the start screen to the hotel phrases, with Spanish as the
 * study language and English as the device language, stars three rows, and then opens the
 * favourites from the phrases menu. It checks the favourites' count and texts, the clip each
 * button plays, and that a playing clip shows its progress bar only on its own row. It also checks
 * the confirm dialogs of the all and star buttons and what they store, and that removing a row
 * keeps the other rows' expanded state. The tall h2000dp screen keeps every row laid out, which
 * the getChildAt lookups depend on.
 */
package com.garsaren.frasesparaviajar;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.garsaren.frasesparaviajar.bd.FeedReaderFavoriteContract;
import com.garsaren.frasesparaviajar.studyActivity.FavoriteActivity;
import com.garsaren.frasesparaviajar.studyActivity.MainChoiceActivity;
import com.garsaren.frasesparaviajar.studyActivity.MenuStudyActivity;
import com.garsaren.frasesparaviajar.studyActivity.MenuStudyPhrasesActivity;
import com.garsaren.frasesparaviajar.studyActivity.StudyListsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FavoriteTest {

    /** Opens a row of the list and gives its button row. */
    private static View open(ExpandableListView rows, int position) {
        // Positions count the views currently laid out, so each expanded row pushes the rows below
        // it down by one; the button row of the group just opened is the next view, once idling
        // has let the list lay it out.
        rows.getChildAt(position).performClick();
        Screens.idle();
        return rows.getChildAt(position + 1);
    }

    @Test
    public void starredPhrasesAreListedAndTheirStarAndAllAskFirst() {
        Screens.recordSounds();
        MainChoiceActivity choice = Screens.pick(R.id.layout_spanish, "en").get();
        MenuStudyActivity study = Screens.tapAndFollow(choice, R.id.layout_study, MenuStudyActivity.class);
        MenuStudyPhrasesActivity phrases = Screens.tapAndFollow(study, R.id.layout_phrases, MenuStudyPhrasesActivity.class);
        ExpandableListView list = StudyListsTest.list(Screens.tapAndFollow(phrases, R.id.layout_hotel, StudyListsActivity.class));
        open(list, 1).findViewById(R.id.image_star).performClick();
        open(list, 0).findViewById(R.id.image_star).performClick();
        open(list, 4).findViewById(R.id.image_star).performClick();

        // The star item on the phrases menu starts FavoriteActivity, which follow then builds with
        // the same Intent.
        phrases.onOptionsItemSelected(new RoboMenuItem(R.id.action_star));
        FavoriteActivity favorite = Screens.follow(phrases, FavoriteActivity.class).get();
        ExpandableListView rows = StudyListsTest.list(favorite);
        // There is one group per starred row, and each row shows the Spanish study text above the
        // English device text.
        assertEquals(3, rows.getExpandableListAdapter().getGroupCount());
        assertEquals(Screens.text("es_phrases_hotel_room"), StudyListsTest.text(rows.getChildAt(0), R.id.text_view));
        assertEquals(Screens.text("en_phrases_hotel_room"), StudyListsTest.text(rows.getChildAt(0), R.id.default_text_view));
        assertEquals(Screens.text("es_phrases_hotel_reservation"), StudyListsTest.text(rows.getChildAt(1), R.id.text_view));

        FeedReaderFavoriteContract favorites = new FeedReaderFavoriteContract(favorite);
        // Opening a favourite plays its study clip; the image_slug button then plays the same
        // key's _2 clip.
        View buttons = open(rows, 0);
        assertEquals(Screens.sound("es_phrases_hotel_room"), Screens.lastSound());
        buttons.findViewById(R.id.image_slug).performClick();
        assertEquals(Screens.sound("es_phrases_hotel_room_2"), Screens.lastSound());

        // A clip shows its progress on its own row alone, and that row gets its buttons back.
        Screens.endClip();
        // With group 0 expanded, position 2 is the second favourite and its buttons land at 3,
        // while the first favourite's buttons stay at 1.
        View other = open(rows, 2);
        buttons = rows.getChildAt(1);
        assertEquals(View.GONE, buttons.findViewById(R.id.progressBarNormal).getVisibility());
        assertEquals(View.VISIBLE, other.findViewById(R.id.progressBarNormal).getVisibility());
        // Playing the first row's clip takes the progress bar from the second row, which gets its
        // sound button back.
        buttons.findViewById(R.id.image_sound).performClick();
        assertEquals(View.VISIBLE, other.findViewById(R.id.image_sound).getVisibility());
        assertEquals(View.VISIBLE, buttons.findViewById(R.id.progressBarNormal).getVisibility());
        Screens.endClip();
        assertEquals(View.VISIBLE, buttons.findViewById(R.id.image_sound).getVisibility());
        assertEquals(View.GONE, buttons.findViewById(R.id.progressBarNormal).getVisibility());

        ImageView all = buttons.findViewById(R.id.image_all);
        // Confirming the all dialog makes isAll true for the key under device language en and
        // swaps the icon to allfull; confirming again keeps the entry for study language es, drops
        // it for fr, and shows allempty.
        all.performClick();
        assertEquals(favorite.getString(R.string.favorite_do_all), StudyListsTest.text(Screens.dialog().getWindow().getDecorView(), android.R.id.message));
        Screens.answer(BUTTON_POSITIVE);
        assertTrue(favorites.isAll("phrases_hotel_room", "en"));
        assertEquals(R.drawable.allfull, Screens.drawable(all));
        all.performClick();
        assertEquals(favorite.getString(R.string.favorite_undo_all), StudyListsTest.text(Screens.dialog().getWindow().getDecorView(), android.R.id.message));
        Screens.answer(BUTTON_POSITIVE);
        assertTrue(favorites.getAlreadyExists("phrases_hotel_room", "es", "en"));
        assertFalse(favorites.getAlreadyExists("phrases_hotel_room", "fr", "en"));
        assertEquals(R.drawable.allempty, Screens.drawable(all));

        buttons.findViewById(R.id.image_star).performClick();
        assertEquals(favorite.getString(R.string.favorite_remove), StudyListsTest.text(Screens.dialog().getWindow().getDecorView(), android.R.id.message));
        // The negative answer leaves both the group count and the stored favourite unchanged.
        Screens.answer(BUTTON_NEGATIVE);
        assertEquals(3, rows.getExpandableListAdapter().getGroupCount());
        assertTrue(favorites.getAlreadyExists("phrases_hotel_room", "es", "en"));

        buttons.findViewById(R.id.image_star).performClick();
        Screens.answer(BUTTON_POSITIVE);
        // Confirming removal drops both the group and the stored row, and the reservation phrase
        // moves up to group 0.
        assertEquals(2, rows.getExpandableListAdapter().getGroupCount());
        assertFalse(favorites.getAlreadyExists("phrases_hotel_room", "es", "en"));
        assertEquals(Screens.text("es_phrases_hotel_reservation"), StudyListsTest.text(rows.getChildAt(0), R.id.text_view));
        // The open rows stay with their phrases.
        assertTrue(rows.isGroupExpanded(0));
        // Group 1 is now the third favourite, which was never opened, so it stays closed.
        assertFalse(rows.isGroupExpanded(1));
    }
}
