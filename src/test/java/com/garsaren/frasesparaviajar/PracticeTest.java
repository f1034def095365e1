/*
 * Robolectric tests that play whole practice sessions through the UI and check their grades.
 * openTopic reaches a topic and records the study language, the device language and the topic's
 * keys. Each round's key is then found by matching the shown text or the last played clip against
 * those keys, and an option is chosen right or wrong on purpose. assertStars closes the final star
 * dialog and checks the grade drawable, the rating stored in FeedReaderStarsContract and the icon
 * on the choice screen after it resumes. The last test checks that every list key has a string and
 * both raw clips in each language.
 */
package com.garsaren.frasesparaviajar;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garsaren.frasesparaviajar.bd.FeedReaderStarsContract;
import com.garsaren.frasesparaviajar.help.Lists;
import com.garsaren.frasesparaviajar.model.Item;
import com.garsaren.frasesparaviajar.practiceActivity.ListeningPracticeActivity;
import com.garsaren.frasesparaviajar.practiceActivity.MenuPracticeActivity;
import com.garsaren.frasesparaviajar.practiceActivity.PracticeChoiceActivity;
import com.garsaren.frasesparaviajar.practiceActivity.ReadingPracticeActivity;
import com.garsaren.frasesparaviajar.practiceActivity.WritingPracticeActivity;
import com.garsaren.frasesparaviajar.studyActivity.MainActivity;
import com.garsaren.frasesparaviajar.studyActivity.MainChoiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    /**
     * These are parallel arrays: option i's text is in OPTIONS[i] and is answered by tapping
     * CARDS[i].
     */
    private static final int[] CARDS = {R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.layout_4};
    private static final int[] OPTIONS = {R.id.opt1, R.id.opt2, R.id.opt3, R.id.opt4};

    /**
     * Kept as a controller so assertStars can pause and resume the choice screen and refresh its
     * rating icons.
     */
    private ActivityController<PracticeChoiceActivity> choice;
    private String study;
    private String device;
    private List<String> keys;

    @Before
    public void setUp() {
        // Needed for lastSound, and for Robolectric to create the players the quizzes use.
        Screens.recordSounds();
    }

    /** Start screen, Practice, then a topic card, as the app goes. */
    private void openTopic(int languageCard, String deviceLanguage, int topicCard, HashMap<Integer, Item> list) {
        MainChoiceActivity main = Screens.pick(languageCard, deviceLanguage).get();
        MenuPracticeActivity menu = Screens.tapAndFollow(main, R.id.layout_practice, MenuPracticeActivity.class);
        menu.findViewById(topicCard).performClick();
        choice = Screens.follow(menu, PracticeChoiceActivity.class);
        // MainActivity.lang holds the study language once the language card has been picked.
        study = MainActivity.lang;
        device = deviceLanguage;
        keys = Lists.getInArray(list);
    }

    private String keyShowing(String lang, String shown) {
        for (String key : keys) {
            // The first key whose text in lang matches wins, and a text that no key matches fails
            // the test.
            if (Screens.text(lang + "_" + key).equals(shown)) {
                return key;
            }
        }
        throw new AssertionError("no key shows " + shown);
    }

    private String keySounding() {
        for (String key : keys) {
            // Only a key whose study-language clip was played last counts.
            if (Screens.sound(study + "_" + key).equals(Screens.lastSound())) {
                return key;
            }
        }
        throw new AssertionError("the round played no key of the list");
    }

    private static boolean ended() {
        // A session is over once a dialog is showing; the latest dialog is null before any has
        // been shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** Picks the option that shows (or doesn't show) the right text. */
    private static void choose(Activity quiz, String right, boolean rightOne) {
        for (int i = 0; i < 4; i++) {
            // With rightOne true the option equal to right is tapped, otherwise the first option
            // that differs; with options A, B, C, D and right B, false taps A.
            if (((TextView) quiz.findViewById(OPTIONS[i])).getText().toString().equals(right) == rightOne) {
                quiz.findViewById(CARDS[i]).performClick();
                return;
            }
        }
        throw new AssertionError("no option fits");
    }

    /** Closes the star dialog and checks its grade, the stored rating and the choice screen's. */
    private void assertStars(Activity quiz, int rateId, String db, int stars, int drawable) {
        assertEquals(drawable, Screens.drawable((ImageView) Screens.dialog().findViewById(R.id.grade)));
        Screens.answer(BUTTON_POSITIVE);
        // Accepting the star dialog must finish the quiz.
        assertTrue(quiz.isFinishing());
        assertEquals(stars, new FeedReaderStarsContract(RuntimeEnvironment.getApplication()).getRate(db, choice.get()));
        // Pausing and resuming makes the choice screen reload the stored rating into its icon.
        choice.pause().resume();
        assertEquals(drawable, Screens.drawable((ImageView) choice.get().findViewById(rateId)));
    }

    private int listen(boolean rightOnes) {
        // Each call opens a fresh listening quiz from the same choice screen.
        Activity quiz = Screens.tapAndFollow(choice.get(), R.id.layout_listening, ListeningPracticeActivity.class);
        int rounds = 0;
        while (!ended()) {
            // Each round plays its key's study clip, so the last played sound names the key.
            String key = keySounding();
            choose(quiz, Screens.text(study + "_" + key), rightOnes);
            // Answering plays the right or wrong sound and shows the key's device-language
            // translation.
            assertEquals(Screens.sound(rightOnes ? "right" : "wrong"), Screens.lastSound());
            assertEquals(quiz.getString(R.string.transalation) + " " + Screens.text(device + "_" + key),
                    ((TextView) quiz.findViewById(R.id.traslation)).getText().toString());
            quiz.findViewById(R.id.next).performClick();
            rounds++;
        }
        assertStars(quiz, R.id.rate_listening, FeedReaderStarsContract.COLORS_LISTENING,
                rightOnes ? 3 : 0, rightOnes ? R.drawable.start_3 : R.drawable.start_0);
        return rounds;
    }

    @Test
    public void listeningSessionGradesRightAndWrongAnswers() {
        openTopic(R.id.layout_english, "es", R.id.layout_colors, Lists.getColors());
        // Before any session, the listening icon shows no stars.
        assertEquals(R.drawable.start_0, Screens.drawable((ImageView) choice.get().findViewById(R.id.rate_listening)));

        // The colours session runs 13 - 4 = 9 rounds; all right gives three stars, and the
        // all-wrong session then overwrites them with none.
        assertEquals(13 - 4, listen(true));
        assertEquals(13 - 4, listen(false));
    }

    /** Answers the first rightAnswers rounds right and the rest wrong; gives the number of rounds. */
    private int read(String db, int rightAnswers, int stars, int drawable) {
        Activity quiz = Screens.tapAndFollow(choice.get(), R.id.layout_reading, ReadingPracticeActivity.class);
        List<String> asked = new ArrayList<>();
        while (!ended()) {
            String key = keyShowing(device, ((TextView) quiz.findViewById(R.id.word)).getText().toString());
            // Reading never repeats a key within one session.
            assertTrue("asked twice: " + key, !asked.contains(key));
            asked.add(key);
            // asked.size() already counts this round, so with rightAnswers 7, rounds 1 to 7 are
            // answered right and rounds 8 to 10 wrong.
            choose(quiz, Screens.text(study + "_" + key), asked.size() <= rightAnswers);
            quiz.findViewById(R.id.next).performClick();
        }
        assertStars(quiz, R.id.rate_reading, db, stars, drawable);
        return asked.size();
    }

    @Test
    public void readingSessionGradesRightAndWrongAnswers() {
        openTopic(R.id.layout_french, "pt", R.id.layout_travel_item, Lists.getTravelItems());
        // Travel items give six rounds each; 10 right answers covers all of them, so three stars,
        // and 0 gives none.
        assertEquals(10 - 4, read(FeedReaderStarsContract.TRAVEL_ITEMS_READING, 10, 3, R.drawable.start_3));
        assertEquals(10 - 4, read(FeedReaderStarsContract.TRAVEL_ITEMS_READING, 0, 0, R.drawable.start_0));

        // Seven right of ten rounds is two stars.
        openTopic(R.id.layout_french, "pt", R.id.layout_clothing, Lists.getClothing());
        // Clothing runs all ten rounds.
        assertEquals(10, read(FeedReaderStarsContract.CLOTHING_READING, 7, 2, R.drawable.start_2));
    }

    private Activity write(List<String> answers) {
        Activity quiz = Screens.tapAndFollow(choice.get(), R.id.layout_writing, WritingPracticeActivity.class);
        EditText text = quiz.findViewById(R.id.text);
        // Writing always runs ten rounds, and the star dialog is expected right after the tenth.
        for (int round = 0; round < 10; round++) {
            String key = keyShowing(device, ((TextView) quiz.findViewById(R.id.word)).getText().toString());
            String right = Screens.text(study + "_" + key);
            // Answers cycle by round, so ("", "wrong") alternates an empty entry with a wrong one.
            String typed = answers.get(round % answers.size());
            // "right" stands for the correct text uppercased and padded with spaces, so the
            // three-star grade it earns shows the check ignores case and outer spaces.
            text.setText("right".equals(typed) ? " " + right.toUpperCase() + " " : typed);
            // Even rounds submit with the send button, odd rounds with two Enter key-up events on
            // the field.
            if (round % 2 == 0) {
                quiz.findViewById(R.id.send).performClick();
            } else {
                text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            }
            // Each submission shows the correct text, whether the answer was right or wrong.
            assertEquals(quiz.getString(R.string.right_answer) + " " + right,
                    ((TextView) quiz.findViewById(R.id.rightAnswer)).getText().toString());
            quiz.findViewById(R.id.next).performClick();
        }
        return quiz;
    }

    @Test
    public void writingSessionGradesTypedAnswers() {
        openTopic(R.id.layout_spanish, "en", R.id.layout_sign, Lists.getSigns());

        assertStars(write(Arrays.asList("right")), R.id.rate_writing, FeedReaderStarsContract.SIGNS_WRITING, 3, R.drawable.start_3);
        assertStars(write(Arrays.asList("", "wrong")), R.id.rate_writing, FeedReaderStarsContract.SIGNS_WRITING, 0, R.drawable.start_0);
        // Seven right answers, then an empty one and two wrong, give two stars, as seven right of
        // ten did in reading.
        assertStars(write(Arrays.asList("right", "right", "right", "right", "right", "right", "right", "", "wrong", "wrong")),
                R.id.rate_writing, FeedReaderStarsContract.SIGNS_WRITING, 2, R.drawable.start_2);
    }

    @Test
    public void everyKeyHasItsTextAndBothSoundsInEveryLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        List<HashMap<Integer, Item>> lists = new ArrayList<>(Arrays.asList(Lists.getAdjectives(), Lists.getFood(),
                Lists.getPeople(), Lists.getNumbers(), Lists.getColors(), Lists.getClothing(), Lists.getDates(),
                Lists.getTravelItems(), Lists.getSigns(), Lists.getVerbs(), Lists.getMaterials(),
                Lists.getPhrasesGretings(), Lists.getPhrasesAirport(), Lists.getPhrasesPlaces(), Lists.getPhrasesHotel(),
                Lists.getPhrasesShopping(), Lists.getPhrasesRestaurant(), Lists.getPhrasesHospital(),
                Lists.getPhrasesTransports(), Lists.getPhrasesAttractions(), Lists.getPhrasesWeather()));
        String[] languages = {"en", "es", "fr", "pt"};
        for (String lang : languages) {
            // The emergencies list is built from the study language in preferences, so each
            // language adds its own list.
            context.getSharedPreferences(MainActivity.lang_selected, Context.MODE_PRIVATE).edit()
                    .putString(MainActivity.lang_selected, lang).commit();
            lists.add(Lists.getPhrasesEmergencies(context));
        }
        int checked = 0;
        for (HashMap<Integer, Item> list : lists) {
            for (Item item : list.values()) {
                if (item.isHeader()) {
                    // Headers only need a string resource; getIdentifier returns 0 when none
                    // exists.
                    assertNotEquals(item.getText(), 0, context.getResources().getIdentifier(item.getText(), "string", context.getPackageName()));
                    continue;
                }
                for (String lang : languages) {
                    String name = lang + "_" + item.getText();
                    // Every key needs a non-empty text, its clip and its _2 clip in each language.
                    assertTrue(name, Screens.text(name).length() > 0);
                    assertNotEquals(name, 0, context.getResources().getIdentifier(name, "raw", context.getPackageName()));
                    assertNotEquals(name + "_2", 0, context.getResources().getIdentifier(name + "_2", "raw", context.getPackageName()));
                    checked++;
                }
            }
        }
        // 418 keys outside the emergencies, and its 12 for each study language
        assertEquals(4 * (418 + 4 * 12), checked);
    }
}
