/*
 * Base class for the Robolectric screen tests. It gives every media source a fake length, reads
 * and writes the app's private files as the activities do, starts screens and follows the Intents
 * they send, and drives dialogs, keys and the 24 letter buttons. Its action helpers run the main
 * looper afterwards, so handlers and dialogs have run before a test checks the result.
 */
package com.quabetix.hangman;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** What every screen test needs: the app's files, its screens as the app starts them, and dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void knowTheSounds() {
        // Gives every data source a 100 ms length and no preparation delay, so the game's shadow
        // media players can be created and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    static void write(String file, String text) throws IOException {
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(file, Context.MODE_PRIVATE)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * A missing file reads as the empty string, the same as an empty file, so a test cannot tell
     * the two apart.
     */
    static String read(String file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (FileInputStream in = RuntimeEnvironment.getApplication().openFileInput(file)) {
            int b;
            while ((b = in.read()) != -1) {
                bytes.write(b);
            }
        } catch (java.io.FileNotFoundException missing) {
            return "";
        }
        return bytes.toString("UTF-8");
    }

    /**
     * setup runs create, start and resume, so the returned screen is ready for clicks.
     */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    /** Starts the screen that the given one started last, with the Intent it sent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent sent = shadowOf(from).getNextStartedActivity();
        // Fails the test if the last started screen is not the expected class; the new screen is
        // built from the sent Intent, so it keeps the extras, such as the counters passed to the
        // next random word.
        assertEquals(expected.getName(), sent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, sent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static AlertDialog dialog() {
        // Null when no dialog has been shown or the latest one is not an AlertDialog.
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof AlertDialog ? (AlertDialog) latest : null;
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses a dialog button (DialogInterface.BUTTON_NEUTRAL, _NEGATIVE, ...) and lets it run. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    /** A key press that no view takes, as a touch screen hands it to the screen. */
    static void key(Activity screen, int keyCode) {
        // Calls onKeyDown directly, so neither views nor dialogs see the key.
        screen.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        idle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /**
     * Twenty-four capitals, one per letter button.
     */
    static final String LETTERS = "ΑΒΓΔΕΖΗΘΙΚΛΜΝΞΟΠΡΣΤΥΦΧΨΩ";

    /** The letter button of the game screen that holds the letter. */
    static Button letter(Activity game, char l) {
        // Searches button_1 to button_24 by label and fails the test if none shows the letter.
        for (int i = 1; i <= 24; i++) {
            Button b = game.findViewById(game.getResources().getIdentifier("button_" + i, "id", game.getPackageName()));
            if (b.getText().toString().equals(String.valueOf(l))) {
                return b;
            }
        }
        throw new AssertionError("no button " + l);
    }

    /** Presses, in order, each letter of the word whose button is still enabled. */
    static void solve(Activity game, String word) {
        for (char c : word.toCharArray()) {
            // Chars outside LETTERS, such as spaces, commas and hyphens, and letters already
            // revealed are skipped.
            if (LETTERS.indexOf(c) >= 0 && letter(game, c).isEnabled()) {
                letter(game, c).performClick();
            }
        }
        idle();
    }

    /** Presses n letters that the word doesn't hold. */
    static void miss(Activity game, String word, int n) {
        for (char c : LETTERS.toCharArray()) {
            // Presses absent letters in alphabet order; if fewer than n of them are still enabled,
            // fewer are pressed.
            if (n > 0 && word.indexOf(c) < 0 && letter(game, c).isEnabled()) {
                letter(game, c).performClick();
                n--;
            }
        }
        idle();
    }
}
