package com.garsaren.frasesparaviajar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.garsaren.frasesparaviajar.studyActivity.MainActivity;
import com.garsaren.frasesparaviajar.studyActivity.MainChoiceActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: walks the app's screens the way a user does and records the sounds it plays. */
final class Screens {

    /** Every sound the app handed to a MediaPlayer, oldest first. */
    static final List<DataSource> PLAYED = new ArrayList<>();

    private Screens() {
    }

    /** Robolectric's player needs media info to create players; it records each sound's source. */
    static void recordSounds() {
        PLAYED.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            PLAYED.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
    }

    /** The source MediaPlayer.create gives for a raw resource. */
    static DataSource sound(String rawName) {
        Context context = RuntimeEnvironment.getApplication();
        int id = context.getResources().getIdentifier(rawName, "raw", context.getPackageName());
        return DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id);
    }

    static DataSource lastSound() {
        return PLAYED.get(PLAYED.size() - 1);
    }

    static String text(String name) {
        Context context = RuntimeEnvironment.getApplication();
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets the playing clip run to its end. */
    static void endClip() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps a language card on the start screen with the device in the given language. */
    static ActivityController<MainChoiceActivity> pick(int cardId, String deviceLanguage) {
        Locale.setDefault(new Locale(deviceLanguage));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(cardId).performClick();
        return follow(main, MainChoiceActivity.class);
    }

    /** Opens the screen that the activity started last, checking which one it is. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        idle();
        return controller;
    }

    static <T extends Activity> T tapAndFollow(Activity from, int viewId, Class<T> expected) {
        from.findViewById(viewId).performClick();
        return follow(from, expected).get();
    }

    static AlertDialog dialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void answer(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static int drawable(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
