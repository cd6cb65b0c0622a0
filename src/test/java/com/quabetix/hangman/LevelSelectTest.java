/*
 * Tests LevelSelect, which reads level.txt to label each group button with its progress. Only the
 * group holding the current level is enabled, groups up to that one are visible, and later ones
 * are INVISIBLE. Clicking the current group finishes the screen and starts GameWithLevels with the
 * group number in "lvl". The last test checks that opening the screen again releases its files and
 * the previous static button player.
 */
package com.quabetix.hangman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;

/** The level groups, their progress from level.txt, and the one that opens. */
public class LevelSelectTest extends AppTest {

    @Test
    public void theCurrentGroupStartsItsLevels() throws Exception {
        // Group N holds levels 10N−9 to 10N, so level 25 is in group 3.
        write("level.txt", "25");
        LevelSelect select = start(LevelSelect.class);

        click(select, R.id.lvl_3);

        assertTrue(select.isFinishing());
        Intent sent = shadowOf(select).getNextStartedActivity();
        assertEquals(GameWithLevels.class.getName(), sent.getComponent().getClassName());
        assertEquals(3, sent.getIntExtra("lvl", 0));
    }

    @Test
    public void eachGroupShowsItsProgressFromTheSavedLevel() throws Exception {
        // saved level, group, text, enabled, visible
        Object[][] table = {
            {25, 1, "1\n10 / 10", false, true},
            {25, 2, "2\n10 / 10", false, true},
            {25, 3, "3\n4 / 10", true, true},
            {25, 4, "4\n0 / 10", false, false},
            {30, 3, "3\n9 / 10", true, true},
            {30, 4, "4\n0 / 10", false, false},
            {31, 3, "3\n10 / 10", false, true},
            {31, 4, "4\n0 / 10", true, true},
            {31, 5, "5\n0 / 10", false, false},
            // past last_level (500): only the next group shows, locked
            {501, 50, "50\n10 / 10", false, true},
            {501, 51, "51\n0 / 10", false, true},
            {501, 52, "52\n0 / 10", false, false},
            {501, 80, "80\n0 / 10", false, false},
        };
        for (Object[] row : table) {
            write("level.txt", String.valueOf(row[0]));
            LevelSelect select = start(LevelSelect.class);
            Button group = (Button) select.findViewById(
                select.getResources().getIdentifier("lvl_" + row[1], "id", select.getPackageName()));
            String where = "level " + row[0] + ", group " + row[1];
            assertEquals(where, row[2], group.getText().toString());
            assertEquals(where, row[3], group.isEnabled());
            assertEquals(where, (Boolean) row[4] ? View.VISIBLE : View.INVISIBLE, group.getVisibility());
        }
    }

    /** Each button reads a theme file: opening the screen again leaves no file open, nor the last screen's player. */
    @Test
    public void openingTheScreenAgainLeavesNoFileOrPlayerBehind() throws Exception {
        write("level.txt", "25");
        write("backgroundbut.txt", "1");
        start(LevelSelect.class);
        Field sound = LevelSelect.class.getDeclaredField("buttonsound");
        sound.setAccessible(true);
        // buttonsound is static, which is why the field is read with a null target. The player
        // from the first screen is kept to check later.
        MediaPlayer last = (MediaPlayer) sound.get(null);
        // /proc/self/fd lists this process's open descriptors on Linux, so its size counts open
        // files.
        int open = new File("/proc/self/fd").list().length;

        start(LevelSelect.class);

        int now = new File("/proc/self/fd").list().length;
        // Fewer than ten new descriptors are allowed across a second start.
        assertTrue("open files " + open + " -> " + now, now - open < 10);
        // The earlier player must have reached END, meaning the new screen released it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
    }
}
