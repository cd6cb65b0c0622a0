/*
 * Checks six screens one after another: volume down and up move STREAM_MUSIC by one step, and back
 * finishes the screen into Main. The second test repeats the back key, and GameInfo's Start, after
 * ShadowMediaPlayer's static state is reset.
 */
package com.quabetix.hangman;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** On every screen the volume keys change the music stream and back opens Main. */
public class KeysTest extends AppTest {

    private static Activity[] everyScreen() {
        // GameScore is given a score extra.
        Intent score = new Intent().putExtra("score", 0);
        return new Activity[] {start(LevelSelect.class), start(GameInfo.class), start(GameWithRandom.class),
                start(GameScore.class, score), start(Scores.class), start(Codes.class)};
    }

    @Test
    public void volumeKeysChangeTheMusicAndBackOpensMain() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        Activity[] screens = everyScreen();
        // Main is not in the list, so its volume stream is checked directly.
        assertEquals(AudioManager.STREAM_MUSIC, start(Main.class).getVolumeControlStream());
        // Starting at 5 means volume down must give 4 and volume up must return to 5 on each
        // screen.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        for (Activity screen : screens) {
            key(screen, KeyEvent.KEYCODE_VOLUME_DOWN);
            // The class name goes into the message so a failure names the screen.
            assertEquals(screen.getLocalClassName(), 4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            key(screen, KeyEvent.KEYCODE_VOLUME_UP);
            assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            key(screen, KeyEvent.KEYCODE_BACK);
            follow(screen, Main.class);
        }
    }

    /** When no sound player can be made (MediaPlayer.create gives null), back and GameInfo's Start still work. */
    @Test
    public void withoutSoundsBackAndStartStillWork() {
        // The reset comes before any screen is started, so every screen here is created in that
        // state.
        ShadowMediaPlayer.resetStaticState();
        for (Activity screen : everyScreen()) {
            key(screen, KeyEvent.KEYCODE_BACK);
            follow(screen, Main.class);
        }
        GameInfo info = start(GameInfo.class);
        click(info, R.id.Start);
        follow(info, GameWithRandom.class);
    }
}
