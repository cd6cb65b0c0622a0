/*
 * Tests the random game. It is carried across ten words by passing score, correct, wrong and helps
 * as intent extras from screen to screen and finally into GameScore. word() reads the private Word
 * field by reflection, because the answer is not on screen. carried() and assertCarried() build
 * and check those four extras, and GameScoreTest reuses carried().
 */
package com.quabetix.hangman;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;

import java.io.IOException;

/** The random game, and the level game's rules as it plays them. */
public class GameWithRandomTest extends AppTest {

    static String word(GameWithRandom game) throws ReflectiveOperationException {
        java.lang.reflect.Field word = GameWithRandom.class.getDeclaredField("Word");
        word.setAccessible(true);
        return (String) word.get(game);
    }

    static Intent carried(int score, int correct, int wrong, int helps) {
        return new Intent().putExtra("score", score).putExtra("correct", correct).putExtra("wrong", wrong).putExtra("helps", helps);
    }

    static void assertCarried(Intent sent, int score, int correct, int wrong, int helps) {
        // The default of -1 makes a missing extra fail even where 0 is expected.
        assertEquals(score, sent.getIntExtra("score", -1));
        assertEquals(correct, sent.getIntExtra("correct", -1));
        assertEquals(wrong, sent.getIntExtra("wrong", -1));
        assertEquals(helps, sent.getIntExtra("helps", -1));
    }

    @Test
    public void tenRandomWordsFromGameInfoEndInTheFinalScore() throws IOException {
        // Money is seeded at 40 so the test can show that the random game leaves it untouched.
        write("money.txt", "40");
        GameInfo info = start(GameInfo.class);
        click(info, R.id.Start);
        Activity game = follow(info, GameWithRandom.class);
        for (int word = 1; word <= 10; word++) {
            assertEquals(View.INVISIBLE, game.findViewById(R.id.AllWord).getVisibility());
            for (char c : LETTERS.toCharArray()) {
                Button b = letter(game, c);
                // Letters are pressed in LETTERS order until NextLvl appears, so each word ends
                // either won or lost, and no click lands after the end.
                if (b.isEnabled() && game.findViewById(R.id.NextLvl).getVisibility() != View.VISIBLE) {
                    b.performClick();
                }
            }
            click(game, R.id.NextLvl);
            game = word < 10 ? follow(game, GameWithRandom.class) : follow(game, GameScore.class);
        }
        Intent end = game.getIntent();
        // Each of the ten words counts as exactly one correct or one wrong.
        assertEquals(10, end.getIntExtra("correct", 0) + end.getIntExtra("wrong", 0));
        assertEquals(String.valueOf(end.getIntExtra("score", -1)), text(game, R.id.FinalScore));
        assertEquals("40", read("money.txt"));
        // The level game's files stay empty, so the random game writes none of them.
        for (String kept : new String[] {"level.txt", "list.txt", "score.txt", "correct.txt", "wrong.txt", "helps.txt"}) {
            assertEquals(kept, "", read(kept));
        }
    }

    @Test
    public void aWordShowsItsFirstLetterAndScoresItsStreakAndThePaidLetter() throws Exception {
        write("money.txt", "25");
        GameWithRandom game = start(GameWithRandom.class, carried(100, 2, 1, 0));
        String word = word(game);
        String shown = text(game, R.id.question);
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            // The first letter shows everywhere it occurs, characters outside LETTERS show as they
            // are, and every other position is an underscore.
            assertEquals(c == word.charAt(0) || LETTERS.indexOf(c) < 0 ? c : '_', shown.charAt(i));
        }
        click(game, R.id.CorrectLetter);
        press(dialog(), BUTTON_NEUTRAL);
        assertEquals("5", read("money.txt"));
        assertEquals(View.INVISIBLE, game.findViewById(R.id.CorrectLetter).getVisibility());
        // The carried 100 plus the flat 30 for a bought letter gives 130, and money goes from 25
        // down to 5.
        int score = 130;
        assertEquals(String.valueOf(score), text(game, R.id.ScoreNum));

        // A miss comes first, so the streak that follows starts from zero.
        miss(game, word, 1);
        int streak = 0;
        for (char c : LETTERS.toCharArray()) {
            // Letters already shown, the first one and the one bought, are disabled and skipped.
            if (word.indexOf(c) >= 0 && letter(game, c).isEnabled()) {
                streak++;
                // The occurrence count is the length lost by removing the letter. For example, the
                // third letter in the streak appearing twice adds 3×15×2 = 90.
                score += streak * 15 * (word.length() - word.replace(String.valueOf(c), "").length());
                letter(game, c).performClick();
            }
        }
        assertEquals(word, text(game, R.id.question));
        assertEquals(String.valueOf(score), text(game, R.id.ScoreNum));
        click(game, R.id.NextLvl);
        // The win moves correct from 2 to 3 and helps from 0 to 1, while wrong stays 1 despite the
        // single miss.
        assertCarried(shadowOf(game).getNextStartedActivity(), score, 3, 1, 1);
    }

    @Test
    public void sixWrongLettersLoseTheWordAndAHelpNeedsTwentyDiamonds() throws Exception {
        // 19 is one short of the 20 a letter costs, so the refusal message appears and money stays
        // the same.
        write("money.txt", "19");
        GameWithRandom game = start(GameWithRandom.class, carried(50, 8, 1, 2));
        click(game, R.id.CorrectLetter);
        press(dialog(), BUTTON_NEUTRAL);
        assertEquals("Δεν έχεις αρκετά διαμάντια!", message(dialog()));
        assertEquals("19", read("money.txt"));

        miss(game, word(game), 6);
        ImageView image = game.findViewById(R.id.Image);
        assertEquals(R.drawable.man0_hangman_6, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertTrue(game.findViewById(R.id.NextLvl).isEnabled());
        click(game, R.id.NextLvl);
        // A loss keeps the score at 50 and helps at 2, and moves wrong from 1 to 2.
        assertCarried(follow(game, GameScore.class).getIntent(), 50, 8, 2, 2);
    }
}
