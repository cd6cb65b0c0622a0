/*
 * Robolectric tests of the Codes screen against the Firebase database tree. They cover the digit
 * pad and its nine-digit field, the refusal of wrong codes, and the unlock code 123456789, which
 * needs a network and opens a second field for database codes. They also check that each database
 * code changes the app's files once and is then replaced by a new nine-digit code, as well as the
 * email chooser and the Back button. fillTheDatabase resets the shared tree before each test, and
 * each test writes any files it needs itself.
 */
package com.quabetix.hangman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;

/** The unlock codes screen and the mail to the developer. */
public class CodesTest extends AppTest {

    /**
     * The dialog text shown for a refused code in either field.
     */
    private static final String WRONG = "Ο κωδικός δεν είναι σωστός!";

    private static DatabaseReference node(String name) {
        return FirebaseDatabase.getInstance().getReference().child(name);
    }

    /** The codes and values as the administrator leaves them; the tree is shared, so every test starts here. */
    @Before
    public void fillTheDatabase() {
        // Every test starts from these values, because a passing code test replaces its code in
        // the shared tree.
        Object[][] nodes = {
            {"custom_level", 37}, {"custom_level_code", 111111111},
            {"custom_diamonds", 250}, {"custom_diamonds_code", 222222222},
            {"ads_on", 333333333}, {"ads_off", 444444444}, {"last_level", 555555555},
            {"x0_code", 666666666}, {"x1score", 1234}, {"x2correct", 56}, {"x3wrong", 7}, {"x4help", 8},
        };
        for (Object[] n : nodes) {
            node((String) n[0]).setValue(n[1]);
        }
    }

    private static int valueOf(String name) {
        // A one-element array lets the listener write the result. The value is returned right
        // after the listener is added, so it is 0 unless the listener has already run.
        int[] got = {0};
        node(name).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                got[0] = snapshot.getValue(Integer.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return got[0];
    }

    /** The button (they have no ids) showing this text. */
    private static Button button(View view, String label) {
        // Depth-first search of the view tree, returning the first matching button or null.
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(Codes codes, String label) {
        button(codes.getWindow().getDecorView(), label).performClick();
        idle();
    }

    /**
     * Accepts an int or a String and taps the digit button labelled with each char; an int loses
     * leading zeros, so a code that starts with 0 needs a String.
     */
    private static void type(Codes codes, Object digits) {
        for (char digit : String.valueOf(digits).toCharArray()) {
            tap(codes, String.valueOf(digit));
        }
    }

    private static Codes openTheDatabaseCodes() {
        Codes codes = start(Codes.class);
        // Typing 123456789 and checking it opens the second field, as
        // theUnlockCodeOpensTheDatabaseField asserts.
        type(codes, 123456789);
        click(codes, R.id.Check);
        return codes;
    }

    @Test
    public void theDigitPadTypesAndDeleteRemovesTheLastDigit() {
        Codes codes = start(Codes.class);
        type(codes, 507);
        assertEquals("507", text(codes, R.id.CodeText));
        // Delete removes only the last digit, so 507 becomes 50.
        tap(codes, "Διαγραφή");
        assertEquals("50", text(codes, R.id.CodeText));
    }

    @Test
    public void anEmptyCodeDoesNothing() {
        Codes codes = start(Codes.class);
        // With nothing typed, Check shows no dialog and keeps the screen open.
        click(codes, R.id.Check);
        assertNull(dialog());
        assertFalse(codes.isFinishing());
    }

    @Test
    public void aWrongCodeIsRefused() {
        Codes codes = start(Codes.class);
        // Ten digits are typed, but the field stops at nine.
        type(codes, "9999999999");
        assertEquals("the field keeps nine digits", "999999999", text(codes, R.id.CodeText));
        click(codes, R.id.Check);
        assertEquals(WRONG, message(dialog()));
        // A refused code clears the field; the neutral button then closes the dialog, and no
        // screen is started.
        assertEquals("", text(codes, R.id.CodeText));
        press(dialog(), DialogInterface.BUTTON_NEUTRAL);
        assertFalse(dialog().isShowing());
        assertNull(shadowOf(codes).getNextStartedActivity());
    }

    @Test
    public void theUnlockCodeNeedsTheInternet() {
        Codes codes = start(Codes.class);
        // Without an active network, the unlock code fails with the no-internet message, and the
        // database field stays hidden and disabled.
        shadowOf((ConnectivityManager) codes.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(codes, 123456789);
        click(codes, R.id.Check);
        assertEquals("Πρέπει να έχεις πρόσβαση στο internet!", message(dialog()));
        assertEquals(View.INVISIBLE, codes.findViewById(R.id.CodeTextFirebase).getVisibility());
        assertFalse(codes.findViewById(R.id.CheckFirebase).isEnabled());
    }

    @Test
    public void theUnlockCodeOpensTheDatabaseField() {
        Codes codes = openTheDatabaseCodes();
        assertNull(dialog());
        for (int id : new int[] {R.id.CodeTextFirebase, R.id.CheckFirebase}) {
            assertTrue(codes.findViewById(id).isEnabled());
            assertEquals(View.VISIBLE, codes.findViewById(id).getVisibility());
        }
        assertEquals(View.INVISIBLE, codes.findViewById(R.id.CodeText).getVisibility());
        // Once unlocked, the pad types into CodeTextFirebase and leaves CodeText empty: 42,
        // delete, then 7 gives 47.
        type(codes, 42);
        tap(codes, "Διαγραφή");
        type(codes, 7);
        assertEquals("47", text(codes, R.id.CodeTextFirebase));
        assertEquals("", text(codes, R.id.CodeText));

        type(codes, "99999999");
        // A code the database does not hold is refused with the same message and clears the
        // database field.
        click(codes, R.id.CheckFirebase);
        assertEquals(WRONG, message(dialog()));
        assertEquals("", text(codes, R.id.CodeTextFirebase));
    }

    @Test
    public void eachDatabaseCodeWorksOnceAndIsReplaced() throws Exception {
        // node holding the code, message, then files and what they hold afterwards
        Object[][] table = {
            {"custom_level_code", "Ο κωδικός σε επανέφερε στο επίπεδο 37 !",
                "level.txt", "37", "correct.txt", "36", "score.txt", "5400", "list.txt", ""},
            {"custom_diamonds_code", "Ο κωδικός σου έδωσε 250 διαμάντια!\n", "money.txt", "290"},
            {"ads_on", "Πλέον θα προβάλλονται διαφημίσεις.", "adcheck.txt", "ad2"},
            {"ads_off", "Πλέον δε θα προβάλλονται διαφημίσεις.", "adcheck.txt", "ad0"},
            {"last_level", "Ο κωδικός σε επανέφερε στο επίπεδο 501 !",
                "level.txt", "501", "correct.txt", "500", "score.txt", "75000", "list.txt", ""},
            {"x0_code", "Ο κωδικός σε επανέφερε στο:\nΕπίπεδο: 57\nΣκορ: 1234\nΣωστές απαντήσεις: 56"
                + "\nΛάθος απαντήσεις: 7\nΧρήση βοηθειών: 8",
                "level.txt", "57", "score.txt", "1234", "correct.txt", "56", "wrong.txt", "7",
                "helps.txt", "8", "list.txt", ""},
        };
        for (Object[] row : table) {
            // Each row starts from the same files: level 12, 40 diamonds, list 4,2,9 and ads ad1.
            String[] before = {"level.txt", "12", "correct.txt", "11", "score.txt", "1650", "wrong.txt", "3",
                "helps.txt", "2", "money.txt", "40", "list.txt", "4,2,9", "adcheck.txt", "ad1"};
            for (int i = 0; i < before.length; i += 2) {
                write(before[i], before[i + 1]);
            }
            String code = (String) row[0];
            // The current code is read from the tree just before use, because earlier rows replace
            // the codes they use.
            int old = valueOf(code);
            Codes codes = openTheDatabaseCodes();
            type(codes, old);
            click(codes, R.id.CheckFirebase);

            // Each row checks the dialog text and then every file it names. The diamonds code
            // turns 40 into 290 by adding 250. Both level rows expect a correct count one below
            // the level, a score of 150 per correct answer (36 gives 5400) and an empty list.txt.
            assertEquals(code, row[1], message(dialog()));
            for (int i = 2; i < row.length; i += 2) {
                assertEquals(code + ": " + row[i], row[i + 1], read((String) row[i]));
            }
            // The used code must be replaced by a different value between 100000000 and 999999999,
            // so the old one cannot be used twice.
            int now = valueOf(code);
            assertNotEquals(code, old, now);
            assertTrue(code + " = " + now, now >= 100000000 && now <= 999999999);

            // Closing the result dialog finishes Codes and opens the menu.
            press(dialog(), DialogInterface.BUTTON_NEUTRAL);
            assertTrue(codes.isFinishing());
            follow(codes, Main.class);
        }
    }

    @Test
    public void theAdsOffCodeStillWorksAfterTheLastLevelCode() throws Exception {
        // Ads start on, so the ads_off result is a real change.
        write("adcheck.txt", "ad2");
        Codes codes = openTheDatabaseCodes();
        type(codes, valueOf("last_level"));
        click(codes, R.id.CheckFirebase);
        assertEquals("501", read("level.txt"));

        // The result dialog is left open; nine deletes clear any digits of the previous code still
        // left in the field.
        for (int i = 0; i < 9; i++) {
            tap(codes, "Διαγραφή");
        }
        type(codes, valueOf("ads_off"));
        click(codes, R.id.CheckFirebase);

        assertEquals("Πλέον δε θα προβάλλονται διαφημίσεις.", message(dialog()));
        assertEquals("ad0", read("adcheck.txt"));
    }

    @Test
    public void theEmailButtonAsksThenOpensAMailChooser() {
        Codes codes = start(Codes.class);
        tap(codes, "Email");
        assertEquals("Θέλεις να στείλεις email στον προγραμματιστή?", message(dialog()));
        // Declining starts nothing; accepting starts a chooser that wraps an ACTION_SEND mail with
        // the game's subject.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(codes).getNextStartedActivity());

        tap(codes, "Email");
        press(dialog(), DialogInterface.BUTTON_NEUTRAL);
        Intent chooser = shadowOf(codes).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Κρεμάλα - 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** The back key here is in KeysTest; this is the screen's own Πίσω button. */
    @Test
    public void theBackButtonOpensTheMenu() {
        Codes codes = start(Codes.class);
        // Tapping the labelled button finishes Codes, and the Intent it started must open the
        // menu.
        tap(codes, "Πίσω");
        assertTrue(codes.isFinishing());
        follow(codes, Main.class);
    }
}
