/*
 * Tests the final-score screen that ends a random game. Each test seeds the saved record through
 * write, then starts GameScore with the four extras built by GameWithRandomTest.carried, then
 * reads back the views and files. The tests check that the carried counts are shown, that
 * scorerandom.txt changes only when the new score beats it, and which congratulation text each
 * score band gets.
 */
package com.quabetix.hangman;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

/** The end of a random game, with the extras GameWithRandom sends. */
public class GameScoreTest extends AppTest {

    /**
     * Builds the screen from the same score, correct, wrong and helps extras that the random game
     * sends, so GameScore is opened exactly as at the end of play.
     */
    private static GameScore end(int score, int correct, int wrong, int helps) {
        return start(GameScore.class, GameWithRandomTest.carried(score, correct, wrong, helps));
    }

    @Test
    public void aHigherScoreIsShownAndSavedAsTheNewRecord() throws Exception {
        // The record is seeded at 400, so 450 must replace it and make NewRecord visible.
        write("scorerandom.txt", "400");
        GameScore screen = end(450, 7, 3, 2);

        assertEquals("450", text(screen, R.id.FinalScore));
        assertEquals("7", text(screen, R.id.FinalCorrectAnswers));
        assertEquals("3", text(screen, R.id.FinalWrongAnswers));
        assertEquals("2", text(screen, R.id.FinalHelps));
        assertEquals("450", read("scorerandom.txt"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.NewRecord).getVisibility());
    }

    @Test
    public void aLowerScoreLeavesTheRecord() throws Exception {
        // 350 is below the seeded 400, so the file keeps 400 and NewRecord stays INVISIBLE rather
        // than GONE.
        write("scorerandom.txt", "400");
        GameScore screen = end(350, 6, 4, 0);

        assertEquals("350", text(screen, R.id.FinalScore));
        assertEquals("400", read("scorerandom.txt"));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.NewRecord).getVisibility());
    }

    @Test
    public void eachScoreBandHasItsMessage() throws Exception {
        // Rows pin the band edges: 0 alone, then 300 against 301, 500 against 501 and 1000 against
        // 1001. The 150 and 151 rows show that no band splits there.
        Object[][] table = {
            {0, "Δεν πειράζει, προσπάθησε ξανά!"},
            {1, "Μπορείς και καλύτερα!"},
            {150, "Μπορείς και καλύτερα!"},
            {151, "Μπορείς και καλύτερα!"},
            {300, "Μπορείς και καλύτερα!"},
            {301, "Μπράβο!"},
            {500, "Μπράβο!"},
            {501, "Ερασιτέχνης!"},
            {1000, "Ερασιτέχνης!"},
            {1001, "Επαγγελματίας!"},
        };
        for (Object[] row : table) {
            GameScore screen = end((Integer) row[0], 0, 0, 0);
            // The score goes into the failure message so a failing row names itself.
            assertEquals("score " + row[0], row[1], text(screen, R.id.PlayerCongrats));
        }
    }
}
