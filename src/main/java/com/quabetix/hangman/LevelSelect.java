/*
 * Builds the level-selection grid from 80 buttons with ids lvl_1 to lvl_80. Each button's text is
 * a group number n, treated as covering levels up to n*10. onCreate compares n*10 with the saved
 * level from level.txt. From that it writes a smaller "solved / 10" line under the number, hides
 * groups not yet reached, gives passed groups a tick drawable and disables them, and shows at most
 * one dimmed placeholder beyond the last level set in resources. OnLvl reads the group number back
 * from the button text and opens GameWithLevels with it.
 */
package com.quabetix.hangman;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class LevelSelect extends AppCompatActivity {

    ///**************************___Δηλώσεις_**********************************/

    static final int READ_BLOCK_SIZE = 100;
    /**
     * Set in onCreate and used by onKeyDown to change the music volume.
     */
    private AudioManager audio;
    /**
     * Static and shared by every instance of this activity. Sounds replaces it and may leave it
     * null, so each use is guarded by a null check.
     */
    private static MediaPlayer buttonsound = new MediaPlayer();
    /**
     * Holds the drawable id resolved for the current button; each button applies it right after it
     * is set, so no value carries over from one button to the next.
     */
    private int backgroundId = 0;

    ///**************************___OnCreate_**********************************/

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Themes and the button loop both look up views, so they must come after the layout is
        // inflated here.
        setContentView(R.layout.level_select);

        ///**************************___Μέθοδοι_**********************************/

        Themes();
        Sounds();

        ///**************************___Δηλώσεις_**********************************/

        int savedLevel = LoadLevel(1);
        String buttonname = "";
        int solved = 0;
        // Groups whose top level n*10 exceeds this resource value get the locked question drawable
        // instead of a quest drawable.
        int lastlevel = getResources().getInteger(R.integer.last_level);

        ///**************************___Επίπεδα_**********************************/

        Button[] lvl = new Button[81]; // Η θέση 0 αγνοείται, οι θέσεις 1 έως 80 είναι τα κουμπιά των επιπέδων
        // Becomes true once a placeholder is shown, so no later button past the last level is made
        // visible.
        boolean noquestlock = false;

        for (int i = 1; i < lvl.length; i++) {

            buttonname = "lvl_" + i;
            // The layout must define every id from lvl_1 to lvl_80, because the next line uses the
            // found view without a check.
            lvl[i] = findViewById(getResources().getIdentifier(buttonname, "id", "com.quabetix.hangman"));

            String myButtonText = lvl[i].getText().toString();
            // The button text must still be a plain integer at this point, since the loop replaces
            // it with the two-line label afterwards.
            int number = Integer.parseInt(myButtonText);
            int myTotalLevel = number * 10;
            // Example with savedLevel 23: group 2 (total 20) is below it and counts 10 solved.
            // Group 3 (total 30) has difference 7, so (23-1)%10 gives 2. Group 4 (total 40) has
            // difference 17, gets 0, and is hidden below.
            int difference = myTotalLevel - savedLevel;
            if (savedLevel > myTotalLevel) {
                solved = 10;
            } else if (difference < 10) {
                // If savedLevel equals the total, for example 30 for group 3, the difference is 0
                // and (30-1)%10 is 9. A group therefore shows 10 only once savedLevel has moved
                // past its last level.
                solved = (savedLevel - 1) % 10;
            } else {
                solved = 0;
            }
            String myProgress = String.valueOf(solved) + " / " + "10";
            int myButtonTextLength = myButtonText.length();
            int myProgressLength = myProgress.length();
            // The span covers the newline and the progress text. For example, "3\n2 / 10" has 1 +
            // 1 + 6 = 8 characters, so characters 1 up to 8 are drawn at half size while the
            // number keeps full size.
            int totalLength = myButtonTextLength + myProgressLength + 1;
            Spannable spanRange = new SpannableString(myButtonText + "\n" + myProgress);
            spanRange.setSpan(new RelativeSizeSpan(0.50f), myButtonTextLength, totalLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            lvl[i].setText(spanRange);
            // Groups ten or more levels ahead of savedLevel are disabled and hidden.
            if ( difference >= 10 ) {
                lvl[i].setEnabled(false);
                lvl[i].setVisibility(View.INVISIBLE);
                lvl[i].setTextColor(Color.parseColor("#50000000"));
            }

            // Button theme number, read again for each button. For example, 2 selects theme2quest,
            // theme2questtick or theme2question below.
            int bgb = LoadBackgroundBut(1);

            if ( myTotalLevel <= lastlevel ) {

                String backgroundName;
                // Groups whose last level is not yet passed stay clickable with the plain quest
                // drawable. Groups already passed get the tick drawable and are disabled, so they
                // cannot be opened from here.
                if ( savedLevel <= myTotalLevel ) {
                    backgroundName = "theme" + bgb + "quest";
                }
                else {
                    backgroundName = "theme" + bgb + "questtick";
                    lvl[i].setEnabled(false);
                }
                backgroundId = getResources().getIdentifier(backgroundName, "drawable", getPackageName());
                lvl[i].setBackgroundResource(backgroundId);

            }
            else {

                String backgroundName = "theme" + bgb + "question";
                backgroundId = getResources().getIdentifier(backgroundName, "drawable", getPackageName());
                lvl[i].setEnabled(false);
                // Only a group with difference 9, meaning savedLevel equals n*10 - 9, becomes
                // visible as a placeholder. noquestlock limits this to the first such button.
                if ( !noquestlock && ( difference == 9 ) ) {
                    lvl[i].setVisibility(View.VISIBLE);
                    noquestlock = true;
                }
                else {
                    lvl[i].setVisibility(View.INVISIBLE);
                }
                lvl[i].setBackgroundResource(backgroundId);
                // An alpha of 160 out of 255 dims the placeholder drawable, and the fully
                // transparent text colour on the next line hides its number and progress.
                lvl[i].getBackground().setAlpha(160);
                lvl[i].setTextColor(Color.parseColor("#00FFFFFF"));
            }

        }
    }

    ///**************************___Ενέργειες_**********************************/

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Handles keys the same way as the summary screen: the volume keys change STREAM_MUSIC and
        // are consumed, and Back returns to Main.
        switch (keyCode) {

            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;

            case KeyEvent.KEYCODE_BACK:
                if (buttonsound != null) buttonsound.start();
                startActivity(new Intent(LevelSelect.this, Main.class));
                // Finishing takes this grid off the back stack, so pressing Back on Main does not
                // return here.
                finish();
                return true;

        }
        return false;
    }

    ///**************************___Μέθοδοι_**********************************/

    public void Sounds() {
        int volume = LoadSounds(0);
        float v = (float) volume / 100;
        if (buttonsound != null) buttonsound.release();
        buttonsound = MediaPlayer.create(this, R.raw.button);
        try {
            if (buttonsound == null) {
                buttonsound = MediaPlayer.create(this, R.raw.button);
            }
            buttonsound.setVolume(v, v);
        } catch (Exception e) {
            buttonsound = null;
        }
    }

    /**
     * Returns the click volume percentage from sounds.txt, or 90 when the file is missing or
     * empty.
     */
    public int LoadSounds(int p) {
        try (FileInputStream fileIS = openFileInput("sounds.txt")) {
            InputStreamReader InputRead = new InputStreamReader(fileIS);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String S = "";
            int charRead;
            while ((charRead = InputRead.read(inputBuffer)) > 0) {
                String ReadString = String.copyValueOf(inputBuffer, 0, charRead);
                S += ReadString;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if (S.equals(""))
                return 90;
            else
                return Integer.parseInt(S);
        } catch (IOException E) {
            E.printStackTrace();
        }
        return 90;
    }

    /**
     * Returns the saved level from level.txt, or 1 when the file is missing or empty. In that case
     * only group 1 is visible, showing 0 / 10, provided last_level is at least 10.
     */
    public int LoadLevel(int p) {
        try (FileInputStream fileIS = openFileInput("level.txt")) {
            InputStreamReader InputRead = new InputStreamReader(fileIS);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String S = "";
            int charRead;
            while ((charRead = InputRead.read(inputBuffer)) > 0) {
                String ReadString = String.copyValueOf(inputBuffer, 0, charRead);
                S += ReadString;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if (S.equals(""))
                return 1;
            else
                return Integer.parseInt(S);
        } catch (IOException E) {
            E.printStackTrace();
        }
        return 1;
    }

    /**
     * onCreate changed the text to "n\nsolved / 10", so the part before the newline is the group
     * number sent as the lvl extra. For example, "3\n2 / 10" sends 3.
     */
    public void OnLvl(View view) {

        if (buttonsound != null) buttonsound.start();
        Button b = (Button) view;
        String buttonText = b.getText().toString();
        String[] splitbc = buttonText.split("\n");

        Intent intent = new Intent(LevelSelect.this, GameWithLevels.class);
        int result = Integer.parseInt(splitbc[0]);
        intent.putExtra("lvl", result);
        startActivity(intent);
        // Finishing takes this grid off the back stack once GameWithLevels has been started.
        finish();

    }

    /**
     * Returns the form background theme number from background.txt, default 1; Themes leaves the
     * layout unchanged while it is 1.
     */
    public int LoadBackground(int p) {
        try (FileInputStream fileIS = openFileInput("background.txt")) {
            InputStreamReader InputRead = new InputStreamReader(fileIS);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String S = "";
            int charRead;
            while ((charRead = InputRead.read(inputBuffer)) > 0) {
                String ReadString = String.copyValueOf(inputBuffer, 0, charRead);
                S += ReadString;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if (S.equals(""))
                return 1;
            else
                return Integer.parseInt(S);
        } catch (IOException E) {
            E.printStackTrace();
        }
        return 1;
    }

    /**
     * Returns the bar theme number from backgroundbar.txt, default 1; Themes here uses it for the
     * top bar drawable.
     */
    public int LoadBackgroundBar(int p) {
        try (FileInputStream fileIS = openFileInput("backgroundbar.txt")) {
            InputStreamReader InputRead = new InputStreamReader(fileIS);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String S = "";
            int charRead;
            while ((charRead = InputRead.read(inputBuffer)) > 0) {
                String ReadString = String.copyValueOf(inputBuffer, 0, charRead);
                S += ReadString;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if (S.equals(""))
                return 1;
            else
                return Integer.parseInt(S);
        } catch (IOException E) {
            E.printStackTrace();
        }
        return 1;
    }

    /**
     * Returns the button theme number from backgroundbut.txt, default 1; the onCreate loop uses it
     * for each level button's drawable.
     */
    public int LoadBackgroundBut(int p) {
        try (FileInputStream fileIS = openFileInput("backgroundbut.txt")) {
            InputStreamReader InputRead = new InputStreamReader(fileIS);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String S = "";
            int charRead;
            while ((charRead = InputRead.read(inputBuffer)) > 0) {
                String ReadString = String.copyValueOf(inputBuffer, 0, charRead);
                S += ReadString;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if (S.equals(""))
                return 1;
            else
                return Integer.parseInt(S);
        } catch (IOException E) {
            E.printStackTrace();
        }
        return 1;
    }

    /**
     * Returns the text theme number from backgroundtext.txt, default 1; only 4 changes anything
     * here.
     */
    public int LoadBackgroundText(int p) {
        try (FileInputStream fileIS = openFileInput("backgroundtext.txt")) {
            InputStreamReader InputRead = new InputStreamReader(fileIS);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String S = "";
            int charRead;
            while ((charRead = InputRead.read(inputBuffer)) > 0) {
                String ReadString = String.copyValueOf(inputBuffer, 0, charRead);
                S += ReadString;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if (S.equals(""))
                return 1;
            else
                return Integer.parseInt(S);
        } catch (IOException E) {
            E.printStackTrace();
        }
        return 1;
    }

    /**
     * Nothing changes while the background theme is 1. Otherwise, for example, bg 3 with bar theme
     * 2 puts theme2bar on the bar and theme3form on the form, and text theme 4 only lightens the
     * bar title.
     */
    public void Themes() {
        int bg = LoadBackground(1);
        int bgb = LoadBackgroundBar(1);
        int bgt = LoadBackgroundText(1);
        if (bg != 1) {
            int resId, resIdb;
            ConstraintLayout LS1 = findViewById(R.id.Level1to40BarCon);
            ConstraintLayout LS2 = findViewById(R.id.Level1to40FormCon);
            TextView LST = findViewById(R.id.BarTitle);
            resId = getResources().getIdentifier("theme" + bgb + "bar", "drawable", getPackageName());
            resIdb = getResources().getIdentifier("theme" + bg + "form", "drawable", getPackageName());
            LS1.setBackgroundResource(resId);
            LS2.setBackgroundResource(resIdb);
            if (bgt == 4) {
                LST.setTextColor(Color.parseColor("#DCDCDC"));
            }
        }
    }

}
