/*
 * Robolectric tests of the study, phrases and practice menus: which screen each card starts and
 * with which extras, that the star item opens the favourites, and how the rate card's dialog chain
 * sets the stored rate flag. The menus are reached through Screens.pick and tapAndFollow, so the
 * language choice made on MainActivity is in place. tap only inspects the next started Intent and
 * never launches it. The rate tests build both menu types directly and run the same checks on
 * each.
 */
package com.garsaren.frasesparaviajar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garsaren.frasesparaviajar.help.Lists;
import com.garsaren.frasesparaviajar.model.Item;
import com.garsaren.frasesparaviajar.practiceActivity.MenuPracticeActivity;
import com.garsaren.frasesparaviajar.practiceActivity.PracticeChoiceActivity;
import com.garsaren.frasesparaviajar.studyActivity.FavoriteActivity;
import com.garsaren.frasesparaviajar.studyActivity.MainActivity;
import com.garsaren.frasesparaviajar.studyActivity.MainChoiceActivity;
import com.garsaren.frasesparaviajar.studyActivity.MenuStudyActivity;
import com.garsaren.frasesparaviajar.studyActivity.MenuStudyPhrasesActivity;
import com.garsaren.frasesparaviajar.studyActivity.StudyListsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    /**
     * Returns the Intent the click started so callers can check its extras; the target activity is
     * never built.
     */
    private static Intent tap(Activity menu, int cardId, Class<?> expected) {
        menu.findViewById(cardId).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Item defines no equals, so the check goes through the keys' text order from Lists.getInArray
     * plus the two sizes.
     */
    @SuppressWarnings("unchecked")
    private static void assertSameList(HashMap<Integer, Item> expected, Bundle extras) {
        HashMap<Integer, Item> sent = (HashMap<Integer, Item>) extras.getSerializable("hashMap");
        assertEquals(Lists.getInArray(expected), Lists.getInArray(sent));
        assertEquals(expected.size(), sent.size());
    }

    /** The options menu's star opens the favourites. */
    private static void openFavorites(Activity menu) {
        // onCreateOptionsMenu fills the RoboMenu so findItem can return the star item, and the
        // selection must report itself handled.
        RoboMenu options = new RoboMenu(menu);
        menu.onCreateOptionsMenu(options);
        assertTrue(menu.onOptionsItemSelected(options.findItem(R.id.action_star)));
        assertEquals(FavoriteActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void studyMenuSendsWordListsAndOpensPhrasesAndFavorites() {
        MainChoiceActivity choice = Screens.pick(R.id.layout_english, "es").get();
        MenuStudyActivity menu = Screens.tapAndFollow(choice, R.id.layout_study, MenuStudyActivity.class);

        Bundle extras = tap(menu, R.id.layout_foods, StudyListsActivity.class).getExtras();
        // The food card sends the food list, its title, its picture and isWords true.
        assertSameList(Lists.getFood(), extras);
        assertEquals(R.string.menu_food, extras.getInt("titleId"));
        assertEquals(R.drawable.food, extras.getInt("imageId"));
        assertTrue(extras.getBoolean("isWords"));

        tap(menu, R.id.layout_phrases, MenuStudyPhrasesActivity.class);
        openFavorites(menu);
    }

    @Test
    public void phrasesMenuSendsPhraseListsWithTheEmergencyKeyOfTheStudyLanguage() {
        MainChoiceActivity choice = Screens.pick(R.id.layout_french, "en").get();
        MenuStudyActivity study = Screens.tapAndFollow(choice, R.id.layout_study, MenuStudyActivity.class);
        MenuStudyPhrasesActivity menu = Screens.tapAndFollow(study, R.id.layout_phrases, MenuStudyPhrasesActivity.class);

        Bundle extras = tap(menu, R.id.layout_hotel, StudyListsActivity.class).getExtras();
        assertSameList(Lists.getPhrasesHotel(), extras);
        assertEquals(R.string.menu_hotel, extras.getInt("titleId"));
        // Phrase lists carry no isWords key at all, rather than a false one.
        assertFalse(extras.containsKey("isWords"));

        extras = tap(menu, R.id.layout_emergencies, StudyListsActivity.class).getExtras();
        // The emergencies list depends on the study language, French here, so its first key ends
        // in _fr.
        assertEquals("phrases_emergencies_speak_fr", ((HashMap<?, Item>) extras.getSerializable("hashMap")).get(0).getText());

        openFavorites(menu);
    }

    @Test
    public void practiceMenuSendsTopicImageAndTitle() {
        MainChoiceActivity choice = Screens.pick(R.id.layout_english, "en").get();
        MenuPracticeActivity menu = Screens.tapAndFollow(choice, R.id.layout_practice, MenuPracticeActivity.class);

        // A practice card sends its picture and its title to the choice screen.
        Bundle extras = tap(menu, R.id.layout_travel_item, PracticeChoiceActivity.class).getExtras();
        assertEquals(R.drawable.suitcase, extras.getInt("imageId"));
        assertEquals(R.string.menu_travel_items, extras.getInt("titleId"));
    }

    /**
     * The rate flag lives in a preferences file named by MainActivity.rate, stored under that same
     * key.
     */
    private static SharedPreferences rate() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.rate, Context.MODE_PRIVATE);
    }

    private static String message() {
        return ((TextView) Screens.dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the rate card and answers each dialog in turn; gives the stored flag. */
    private static boolean rateFlow(Activity menu, int... buttons) {
        // Clearing first makes each flow start from an unset flag, which reads as false.
        rate().edit().clear().commit();
        // performClick ignores visibility, so a flow can still run after the card is GONE.
        menu.findViewById(R.id.layout_stars).performClick();
        assertEquals(menu.getString(R.string.like_app), message());
        for (int button : buttons) {
            Screens.answer(button);
        }
        return rate().getBoolean(MainActivity.rate, false);
    }

    @Test
    public void rateAnswersSetTheFlagInBothMenus() {
        for (Class<? extends Activity> type : Arrays.asList(MenuStudyActivity.class, MenuPracticeActivity.class)) {
            Activity menu = Robolectric.buildActivity(type).setup().get();
            // Neutral alone leaves the flag unset, and so does positive then negative, while two
            // negatives set it and hide the card.
            assertFalse(rateFlow(menu, BUTTON_NEUTRAL));
            assertFalse(rateFlow(menu, BUTTON_POSITIVE, BUTTON_NEGATIVE));
            assertTrue(rateFlow(menu, BUTTON_NEGATIVE, BUTTON_NEGATIVE));
            assertEquals(View.GONE, menu.findViewById(R.id.layout_stars).getVisibility());

            // A single negative leads on to the feedback request, and accepting that sets the
            // flag.
            rateFlow(menu, BUTTON_NEGATIVE);
            assertEquals(menu.getString(R.string.please_feedback), message());
            Screens.answer(BUTTON_POSITIVE);
            assertTrue(rate().getBoolean(MainActivity.rate, false));
        }
    }

    @Test
    public void rateNowWithoutAStoreToastsThenTheCardThanksAndIsGoneOnResume() {
        // With checkActivities on, starting an activity that nothing resolves throws, so the store
        // Intent fails and the menu shows its toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (Class<? extends Activity> type : Arrays.asList(MenuStudyActivity.class, MenuPracticeActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            Activity menu = controller.get();
            View card = menu.findViewById(R.id.layout_stars);

            rateFlow(menu, BUTTON_POSITIVE);
            assertEquals(menu.getString(R.string.rate_us), message());
            Screens.answer(BUTTON_POSITIVE);
            assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
            // Even without a store, the flag is set and the card hidden.
            assertTrue(rate().getBoolean(MainActivity.rate, false));
            assertEquals(View.GONE, card.getVisibility());

            // A pause and resume keeps the card hidden, and tapping it anyway shows the thanks
            // message.
            controller.pause().resume();
            assertEquals(View.GONE, card.getVisibility());
            card.performClick();
            assertEquals(menu.getString(R.string.rate_thanks), message());
        }
    }
}
