/*
 * Checks that each of Main's four menu buttons finishes the menu and opens its screen. The two
 * arrays are paired by index.
 */
package com.quabetix.hangman;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The README's start command: the menu opens each screen and leaves. */
public class MainTest extends AppTest {

    @Test
    public void theMenuOpensEveryScreen() {
        int[] buttons = {R.id.Levels, R.id.RandomGame, R.id.Statistics, R.id.CodesButton};
        Class<?>[] screens = {LevelSelect.class, GameInfo.class, Scores.class, Codes.class};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh Main is started each round, because the previous one finished.
            Main menu = start(Main.class);
            click(menu, buttons[i]);
            assertTrue(menu.isFinishing());
            follow(menu, screens[i].asSubclass(android.app.Activity.class));
        }
    }
}
