/*
 * Covers the first two screens. Screens.pick taps a language card with a given device language and
 * yields the choice screen. The tests then read back the two stored language settings and the flag
 * it shows. They also check where the choice screen's entries lead and that Up closes it.
 */
package com.garsaren.frasesparaviajar;

import android.content.Context;
import android.widget.ImageView;

import com.garsaren.frasesparaviajar.practiceActivity.MenuPracticeActivity;
import com.garsaren.frasesparaviajar.studyActivity.MainActivity;
import com.garsaren.frasesparaviajar.studyActivity.MainChoiceActivity;
import com.garsaren.frasesparaviajar.studyActivity.MenuStudyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Each setting lives in its own preferences file whose name is also its key, so the same
     * string is passed twice; null means it was never written.
     */
    private static String stored(String file) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getString(file, null);
    }

    @Test
    public void languageCardStoresStudyAndDeviceLanguageAndOpensChoiceWithItsFlag() {
        // The second argument is the device language; here "fr" is stored unchanged.
        MainChoiceActivity choice = Screens.pick(R.id.layout_spanish, "fr").get();

        assertEquals("es", stored(MainActivity.lang_selected));
        assertEquals("fr", stored(MainActivity.lang_cel));
        assertEquals(R.drawable.spanish, Screens.drawable((ImageView) choice.findViewById(R.id.image)));
    }

    @Test
    public void deviceLanguageWithoutACardIsStoredAsEnglish() {
        // Device language "de" is stored as "en", while the study language is still the tapped
        // card's "pt".
        MainChoiceActivity choice = Screens.pick(R.id.layout_portuguese, "de").get();

        assertEquals("pt", stored(MainActivity.lang_selected));
        assertEquals("en", stored(MainActivity.lang_cel));
        // The Portuguese card shows the brazil drawable.
        assertEquals(R.drawable.brazil, Screens.drawable((ImageView) choice.findViewById(R.id.image)));
    }

    @Test
    public void choiceOpensStudyAndPracticeMenusAndUpCloses() {
        MainChoiceActivity choice = Screens.pick(R.id.layout_english, "en").get();

        // Each call names the view to tap and the activity class expected to open from it.
        Screens.tapAndFollow(choice, R.id.layout_study, MenuStudyActivity.class);
        Screens.tapAndFollow(choice, R.id.layout_practice, MenuPracticeActivity.class);
        // android.R.id.home is the Up arrow's item id; RoboMenuItem supplies it without a real
        // action bar.
        choice.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // isFinishing is checked because finish() only marks the activity until the lifecycle
        // moves on.
        assertTrue(choice.isFinishing());
    }
}
