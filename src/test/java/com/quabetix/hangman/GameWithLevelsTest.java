/*
 * Tests the level game through Robolectric. The screen takes its word from the first index in
 * list.txt and its level from level.txt. On a win or a loss it writes money, level, counters and
 * the list back to files. Here game() seeds those two files and starts the screen with the group
 * in "lvl", as LevelSelect does; levelWord() maps the saved list back to its word; watchAd() goes
 * through the ad help. The tests then check scoring, the hangman image, paid and ad help, leaving,
 * billing, search, the rating prompt and interstitial counting.
 */
package com.quabetix.hangman;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.hangman.levels.Words1;
import com.quabetix.hangman.levels.Words2;
import com.quabetix.hangman.levels.Words3;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URLEncoder;

/** The level game, and the rules it rests on. */
public class GameWithLevelsTest extends AppTest {

    /** Group N's screen as LevelSelect starts it, on the saved level and word list. */
    static GameWithLevels game(int group, int level, String list) throws IOException {
        // Both files are written before start, so the new screen finds this level and list.
        write("level.txt", String.valueOf(level));
        write("list.txt", list);
        return start(GameWithLevels.class, new Intent().putExtra("lvl", group));
    }

    /** The word being played: the first of the shuffled list that the screen saved. */
    static String levelWord() throws IOException {
        // The list holds comma-separated global word indexes, and the first one is the word in
        // play.
        int b = Integer.parseInt(read("list.txt").split(",")[0]);
        // Indexes 0 to 199 pick Words1, 200 to 399 pick Words2 shifted by 200, and anything higher
        // picks Words3 shifted by 400. For example, 425 gives Words3.words[25].
        return b < 200 ? Words1.words[b] : b < 400 ? Words2.words[b - 200] : Words3.words[b - 400];
    }

    /**
     * Asks for the ad help by clicking AllWord, letting five seconds pass, and confirming with the
     * neutral button. What follows is either the revealed letters or the no-internet message, as
     * the ad tests check.
     */
    static void watchAd(GameWithLevels game) {
        click(game, R.id.AllWord);
        waitSeconds(5);
        press(dialog(), BUTTON_NEUTRAL);
    }

    @Test
    public void aLevelWordIsPlayedFromLevelSelectAndWon() throws IOException {
        // Money 10, level 3 and list "5" mean that group 1 plays Words1[5].
        write("money.txt", "10");
        write("level.txt", "3");
        write("list.txt", "5");
        LevelSelect select = start(LevelSelect.class);
        click(select, R.id.lvl_1);
        GameWithLevels game = follow(select, GameWithLevels.class);
        String word = Words1.words[5];
        assertEquals(Words1.category[5], text(game, R.id.category));
        assertEquals(word.charAt(0), text(game, R.id.question).charAt(0));

        solve(game, word);
        assertEquals(word, text(game, R.id.question));
        // A win with no misses pays 15, so 10 becomes 25.
        assertEquals("25", read("money.txt"));
        assertEquals("4", read("level.txt"));
        assertEquals("1", read("correct.txt"));
        assertEquals(text(game, R.id.ScoreNum), read("score.txt"));
        // The list had one entry, and a win removes the played index, which leaves it empty.
        assertEquals("", read("list.txt"));
        assertEquals(Words1.info[5], text(game, R.id.NextLvlInfo));
        assertEquals(View.VISIBLE, game.findViewById(R.id.NextLvlInfo).getVisibility());
        click(game, R.id.NextLvl);
        // Level 4 is still in group 1, so NextLvl restarts the same group.
        assertEquals(1, follow(game, GameWithLevels.class).getIntent().getIntExtra("lvl", 0));
    }

    @Test
    public void theFirstLetterIsShownWhereverItStands() throws IOException {
        // Group 43 with list 425 plays Words3[25]. Its first letter appears at both positions
        // where it stands, and that letter's button is disabled.
        GameWithLevels game = game(43, 421, "425");
        assertEquals("ΚΑΦΕΚΟΠΤΕΙΟ", Words3.words[25]);
        assertEquals("Κ___Κ______", text(game, R.id.question));
        assertFalse(letter(game, 'Κ').isEnabled());
        assertEquals("ΑΡΜΕΝΙΑ - ΓΙΕΡΕΒΑΝ", Words3.words[7]);
        // Words3[7] shows its first letter at every place it occurs, while the space and the
        // hyphen are shown as they are.
        assertEquals("Α_____Α - ______Α_", text(game(41, 401, "407"), R.id.question));
    }

    @Test
    public void lettersScoreByTheirStreakAndAWinPaysForTheMisses() throws IOException {
        write("score.txt", "100");
        write("money.txt", "0");
        // Setting commentcheck.txt to 1 keeps the rating prompt away; the rating test shows the
        // prompt sets this value and does not come back.
        write("commentcheck.txt", "1");
        GameWithLevels game = game(41, 401, "400");
        String[] presses = {"Ε", "Ρ", "Α", "Ο", "Σ"};
        // Λ is already shown. Ε starts a streak of 1 and adds 15, giving 115. Ρ makes the streak 2
        // and adds 30, giving 145. Α is a miss, so the score stays and the streak resets. Ο adds
        // 15, giving 160, and Σ adds 2×15, giving 190.
        int[] scores = {115, 145, 145, 160, 190};
        for (int i = 0; i < presses.length; i++) {
            letter(game, presses[i].charAt(0)).performClick();
            assertEquals(String.valueOf(scores[i]), text(game, R.id.ScoreNum));
        }
        assertEquals("ΛΕΡΟΣ", text(game, R.id.question));
        assertEquals("190", read("score.txt"));
        // With one miss the win pays 13 instead of the 15 paid for a clean win.
        assertEquals("13", read("money.txt"));
        assertEquals("402", read("level.txt"));
        assertEquals("ΜΠΡΑΒΟ!\nΚέρδισες 13 διαμάντια.", text(game, R.id.NextLvlText));
    }

    @Test
    public void sixWrongLettersLoseTheWordWhichIsPlayedAgain() throws IOException {
        // Money 7 and wrong 2 let the loss's cost and its counter be read off exactly.
        write("money.txt", "7");
        write("wrong.txt", "2");
        GameWithLevels game = game(41, 401, "400");
        ImageView image = game.findViewById(R.id.Image);
        // Five misses show image 5 and keep NextLvl hidden; only the sixth ends the word.
        miss(game, "ΛΕΡΟΣ", 5);
        assertEquals(R.drawable.man0_hangman_5, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.NextLvl).getVisibility());
        miss(game, "ΛΕΡΟΣ", 1);
        assertEquals(R.drawable.man0_hangman_6, shadowOf(image.getDrawable()).getCreatedFromResId());
        // A loss costs 5 diamonds (7 becomes 2), adds one to wrong.txt and leaves the level at
        // 401.
        assertEquals("2", read("money.txt"));
        assertEquals("3", read("wrong.txt"));
        assertEquals("401", read("level.txt"));
        assertFalse(letter(game, 'Ε').isEnabled());
        click(game, R.id.NextLvl);
        assertEquals(41, follow(game, GameWithLevels.class).getIntent().getIntExtra("lvl", 0));
        // list.txt keeps 400, so the same word is played again.
        assertEquals("400", read("list.txt"));
    }

    @Test
    public void nextGoesToLevelSelectAtAGroupsEndAndToMainAfterTheLastLevel() throws IOException {
        write("commentcheck.txt", "1");
        // Level 10 is the last of group 1's ten levels, so NextLvl leads to LevelSelect.
        GameWithLevels game = game(1, 10, "9");
        solve(game, Words1.words[9]);
        click(game, R.id.NextLvl);
        follow(game, LevelSelect.class);

        // Level 500 is the last level overall, so NextLvl leads to Main instead.
        GameWithLevels last = game(50, 500, "499");
        solve(last, Words3.words[99]);
        click(last, R.id.NextLvl);
        follow(last, Main.class);
    }

    @Test
    public void leavingALevelAsksAndCostsADiamond() throws IOException {
        write("money.txt", "4");
        GameWithLevels game = game(1, 1, "0");
        // Back opens a dialog. The negative button keeps the game open, while the neutral button
        // leaves for Main and takes one diamond, so 4 becomes 3.
        key(game, KeyEvent.KEYCODE_BACK);
        press(dialog(), BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());
        key(game, KeyEvent.KEYCODE_BACK);
        press(dialog(), BUTTON_NEUTRAL);
        assertEquals("3", read("money.txt"));
        follow(game, Main.class);
    }

    @Test
    public void aLetterIsBoughtForTwentyDiamondsOrTheDiamondsDialogOpens() throws IOException {
        // With 25 diamonds and a price of 20, exactly one letter can be bought, leaving 5.
        write("money.txt", "25");
        write("helps.txt", "0");
        GameWithLevels game = game(41, 401, "400");
        click(game, R.id.CorrectLetter);
        press(dialog(), BUTTON_NEUTRAL);
        assertEquals("ΛΕ___", text(game, R.id.question));
        assertEquals("5", read("money.txt"));
        assertEquals("1", read("helps.txt"));
        // A bought letter adds a flat 30 points to the score, which starts at 0 here.
        assertEquals("30", text(game, R.id.ScoreNum));
        assertEquals(View.INVISIBLE, game.findViewById(R.id.CorrectLetter).getVisibility());

        // Money is now 5, so confirming opens the diamonds dialog showing 5, and no letter is
        // revealed.
        GameWithLevels poor = game(41, 401, "400");
        click(poor, R.id.CorrectLetter);
        press(dialog(), BUTTON_NEUTRAL);
        assertEquals("5", ((TextView) dialog().findViewById(R.id.DiamondsNum)).getText().toString());
        assertEquals("Λ____", text(poor, R.id.question));
    }

    @Test
    public void anAdRevealsTwoLetters() throws IOException {
        write("helps.txt", "0");
        GameWithLevels game = game(41, 401, "400");
        watchAd(game);
        // The ad reveals Ε and Ο, which counts as one help but scores 2×30 = 60.
        assertEquals("ΛΕ_Ο_", text(game, R.id.question));
        assertEquals("60", text(game, R.id.ScoreNum));
        assertEquals("1", read("helps.txt"));
        assertEquals(View.INVISIBLE, game.findViewById(R.id.AllWord).getVisibility());
    }

    @Test
    public void aWordFinishedByTheAdsFirstLetterEndsOnce() throws IOException {
        write("money.txt", "0");
        GameWithLevels game = game(1, 1, "0,1,2");
        String list = read("list.txt");
        String word = levelWord();
        StringBuilder open = new StringBuilder();
        for (char c : word.toCharArray()) {
            // Collects each distinct letter still hidden: it skips the first letter, which is
            // already shown, and characters outside LETTERS.
            if (LETTERS.indexOf(c) >= 0 && c != word.charAt(0) && open.indexOf(String.valueOf(c)) < 0) {
                open.append(c);
            }
        }
        // Every collected letter except the last is solved, so the first letter the ad reveals
        // completes the word.
        solve(game, open.substring(0, open.length() - 1));
        watchAd(game);
        assertEquals(word, text(game, R.id.question));
        // The win is counted once: level 1 becomes 2, correct becomes 1, money rises by 15 and the
        // first index is removed from the list.
        assertEquals("2", read("level.txt"));
        assertEquals("1", read("correct.txt"));
        assertEquals("15", read("money.txt"));
        assertEquals(list.substring(list.indexOf(',') + 1), read("list.txt"));
    }

    @Test
    public void lettersForAnAdNeedTheInternet() throws IOException {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the stub ad cannot load, so the dialog shows the internet message
        // and the word stays as it was.
        shadowOf(network).setActiveNetworkInfo(null);
        GameWithLevels game = game(41, 401, "400");
        watchAd(game);
        assertEquals("Πρέπει να έχεις πρόσβαση στο internet για να δεις διαφήμιση!", message(dialog()));
        assertEquals("Λ____", text(game, R.id.question));
    }

    @Test
    public void theDiamondsDialogPaysForAVideoAndBuyingStaysUnpaid() throws IOException {
        write("money.txt", "30");
        GameWithLevels game = game(1, 1, "0");
        click(game, R.id.CoinsImage);
        AlertDialog shop = dialog();
        assertEquals("30", ((TextView) shop.findViewById(R.id.DiamondsNum)).getText().toString());
        // Buy1 leaves money at 30, because no purchase is reported back.
        shop.findViewById(R.id.Buy1).performClick();
        idle();
        assertEquals("30", read("money.txt"));
        Button video = shop.findViewById(R.id.AdVideoReward);
        assertTrue(video.isEnabled());
        // The stub video plays and rewards at once, adding 50, so 30 becomes 80 in both the file
        // and the Coins view.
        video.performClick();
        assertEquals("80", read("money.txt"));
        assertEquals("80", text(game, R.id.Coins));
    }

    @Test
    public void eachPurchaseReportedByBillingPaysItsPackAndTheBigOnesStopAds() throws IOException {
        write("money.txt", "0");
        GameWithLevels game = game(1, 1, "0");
        click(game, R.id.CoinsImage);
        // coins1 to coins6 pay these amounts in order, so the running total ends at 37600.
        int[] packs = {700, 1500, 2400, 4000, 9000, 20000};
        int money = 0;
        for (int i = 0; i < packs.length; i++) {
            // adcheck.txt is reset to ad2 each round, so each row shows only its own pack's
            // effect. Packs 4 to 6 switch it to ad0.
            write("adcheck.txt", "ad2");
            game.onProductPurchased("com.quabetix.hangman.coins" + (i + 1), null);
            money += packs[i];
            assertEquals(String.valueOf(money), read("money.txt"));
            assertEquals(i < 3 ? "ad2" : "ad0", read("adcheck.txt"));
        }
        // An unknown product ID pays nothing.
        game.onProductPurchased("com.quabetix.hangman.other", null);
        assertEquals(String.valueOf(money), read("money.txt"));
    }

    @Test
    public void aWonWordCanBeSearched() throws IOException {
        write("commentcheck.txt", "1");
        GameWithLevels game = game(41, 401, "400");
        solve(game, "ΛΕΡΟΣ");
        click(game, R.id.Search);
        Intent search = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        // The won word is URL-encoded as UTF-8 into a search query and opened with ACTION_VIEW.
        assertEquals("https://www.google.com/search?q=" + URLEncoder.encode("ΛΕΡΟΣ", "UTF-8"), search.getDataString());
    }

    @Test
    public void theRatingPromptGivesTwoHundredDiamondsOnce() throws IOException {
        write("money.txt", "0");
        // commentcheck.txt is not seeded here, so winning at level 5 opens the rating prompt.
        GameWithLevels game = game(1, 5, "4");
        solve(game, Words1.words[4]);
        press(dialog(), BUTTON_NEGATIVE);
        // Pressing the negative button rates: it pays 200 on top of the win's 15, sets
        // commentcheck.txt to 1 and opens the store page.
        assertEquals("215", read("money.txt"));
        assertEquals("1", read("commentcheck.txt"));
        assertEquals("market://details?id=com.quabetix.hangman", shadowOf(game).getNextStartedActivity().getDataString());
        waitSeconds(2);
        AlertDialog thanks = dialog();
        assertEquals("Ευχαριστούμε για τη βαθμολόγηση σου! :)", message(thanks));

        GameWithLevels later = game(1, 10, "9");
        solve(later, Words1.words[9]);
        // The later win opens no new dialog, so the thanks dialog is still the latest one, and
        // money only rises by the win's 15, to 230.
        assertSame(thanks, dialog());
        assertEquals("230", read("money.txt"));
    }

    @Test
    public void anInterstitialShowsOnEverySecondWordUnlessAdsAreOff() throws IOException {
        // The same two-word run is played with ads on (ad2) and off (ad0).
        for (String ads : new String[] {"ad2", "ad0"}) {
            write("adcheck.txt", ads);
            write("adcounter.txt", "0");
            GameWithLevels game = game(1, 1, "0,1,2");
            for (int word = 1; word <= 2; word++) {
                solve(game, levelWord());
                click(game, R.id.NextLvl);
                game = follow(game, GameWithLevels.class);
            }
            // With ads on, adcounter.txt is back to 0 after two words; with ads off it just counts
            // up to 2.
            assertEquals(ads.equals("ad2") ? "0" : "2", read("adcounter.txt"));
        }
    }
}
