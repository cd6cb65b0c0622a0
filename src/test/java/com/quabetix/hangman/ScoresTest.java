/*
 * Checks that the statistics screen shows the values saved in five files, and that Back finishes
 * it into Main.
 */
package com.quabetix.hangman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The statistics saved by the games. */
public class ScoresTest extends AppTest {

    @Test
    public void showsTheSavedStatistics() throws Exception {
        write("score.txt", "4350");
        write("correct.txt", "29");
        write("wrong.txt", "11");
        write("helps.txt", "5");
        // The random game's record is shown in FinalScore2, apart from the level game's total.
        write("scorerandom.txt", "870");

        Scores screen = start(Scores.class);

        assertEquals("4350", text(screen, R.id.FinalScore));
        assertEquals("29", text(screen, R.id.FinalCorrectAnswers));
        assertEquals("11", text(screen, R.id.FinalWrongAnswers));
        assertEquals("5", text(screen, R.id.FinalHelps));
        assertEquals("870", text(screen, R.id.FinalScore2));
    }

    @Test
    public void backOpensTheMenu() {
        Scores screen = start(Scores.class);
        click(screen, R.id.Back);
        assertTrue(screen.isFinishing());
        follow(screen, Main.class);
    }
}
