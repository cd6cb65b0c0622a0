/*
 * Shows the end-of-game summary. onCreate applies the saved theme and loads the click sound. It
 * then copies the score, correct, wrong and help counts from the starting Intent onto the screen
 * and compares the score with the stored record. A higher score is written to scorerandom.txt
 * through SaveRecord and reveals the NewRecord label, and the score's band picks the message shown
 * in PlayerCongrats. Every setting lives in a small private text file holding one decimal number,
 * which the Load methods read with a fallback value when the file is missing or empty. The Back
 * key and OnBack both play the click, open Main and finish this screen.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class GameScore extends AppCompatActivity {

    ///**************************___Δηλώσεις_**********************************/

    TextView FinalScore, FinalWrongAnswers, FinalCorrectAnswers, FinalHelps, NewRecord, PlayerCongrats;
    private AudioManager audio;
    /**
     * Number of characters taken per read call in the Load methods; longer file contents are
     * joined across several reads of this size.
     */
    static final int READ_BLOCK_SIZE = 100;
    /**
     * Static, so every instance of this activity shares one player. Sounds releases it and
     * replaces it, and may leave it null, which is why each start() call is guarded by a null
     * check.
     */
    private static MediaPlayer buttonsound = new MediaPlayer();


    ///**************************___OnCreate_**********************************/

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display awake while the summary is shown; the full-screen flag on the line
        // above hides the status bar for this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Themes must run after this line because it looks up views in the layout that this call
        // inflates.
        setContentView(R.layout.game_score);

        ///**************************___Μέθοδοι_**********************************/

        Themes();
        Sounds();

        ///**************************___Εύρεση_Στοιχειών_**********************************/

        FinalScore = findViewById(R.id.FinalScore);
        FinalCorrectAnswers = findViewById(R.id.FinalCorrectAnswers);
        FinalWrongAnswers = findViewById(R.id.FinalWrongAnswers);
        FinalHelps = findViewById(R.id.FinalHelps);
        NewRecord = findViewById(R.id.NewRecord);
        PlayerCongrats = findViewById(R.id.PlayerCongrats);
        // The record label starts hidden and becomes visible only when the high-score check below
        // finds a new record.
        NewRecord.setVisibility(View.INVISIBLE);

        ///**************************___Λαμβάνω_Τις_Τιμές_**********************************/

        Bundle extras = getIntent().getExtras();
        // Bundle.getInt returns 0 for an absent key, so any count the caller did not put in the
        // Intent shows as 0.
        int score = extras.getInt("score");
        int correct = extras.getInt("correct");
        int wrong = extras.getInt("wrong");
        int helps = extras.getInt("helps");
        FinalScore.setText(String.valueOf(score));
        FinalCorrectAnswers.setText(String.valueOf(correct));
        FinalWrongAnswers.setText(String.valueOf(wrong));
        FinalHelps.setText(String.valueOf(helps));

        ///**************************___HighScore_**********************************/

        if (  score > LoadScoreRandom(0) ) {
            SaveRecord(score);
            NewRecord.setVisibility(View.VISIBLE);
        }

        ///**************************___Σκορ_**********************************/

        if ( score == 0 ) {
            PlayerCongrats.setText("Δεν πειράζει, προσπάθησε ξανά!");
        } else if ( score > 0 && score <= 150) {
                PlayerCongrats.setText("Μπορείς και καλύτερα!");
        } else if ( score > 150 && score <= 300) {
            PlayerCongrats.setText("Μπορείς και καλύτερα!");
        } else if (score > 300 && score <= 500) {
            PlayerCongrats.setText("Μπράβο!");
        } else if (score > 500 && score <= 1000) {
            PlayerCongrats.setText("Ερασιτέχνης!");
        } else {
            PlayerCongrats.setText("Επαγγελματίας!");
        }


    }

    ///**************************___Ενέργειες_**********************************/

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the key. Any key not listed falls through to return false, which
        // reports it as unhandled.
        switch (keyCode) {

            case KeyEvent.KEYCODE_VOLUME_UP:
                // The volume keys adjust STREAM_MUSIC, and FLAG_SHOW_UI shows the system volume
                // panel while doing so.
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;

            case KeyEvent.KEYCODE_BACK:
                if (buttonsound != null) buttonsound.start();
                // Calling finish() after starting Main takes this summary off the back stack, so
                // pressing Back on Main does not return here.
                startActivity(new Intent(GameScore.this, Main.class));
                finish();
                return true;

        }
        return false;
    }

    ///**************************___Μέθοδοι_**********************************/

    public void OnBack(View view) {
        // Same exit path as the Back key: play the click, open Main, and finish this screen.
        if (buttonsound != null) buttonsound.start();
        startActivity(new Intent(GameScore.this, Main.class));
        finish();
    }

    /**
     * Releases any earlier player before creating a new one, so the static field never keeps an
     * old one alive. MediaPlayer.create returns null on failure and is retried once. If the player
     * is still null, setVolume throws, and the catch leaves the field null.
     */
    public void Sounds() {
        // The stored volume is a percentage, so 90 becomes 0.9f, inside the 0.0 to 1.0 range
        // setVolume takes.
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
     * Returns the click volume as a percentage from sounds.txt by parsing the whole file text as
     * one int. An empty file gives 90. A missing file raises FileNotFoundException, which is an
     * IOException, so the catch also ends at 90. Text that is not a decimal integer makes parseInt
     * throw NumberFormatException, which this catch does not handle.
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
     * Returns the stored record from scorerandom.txt using the same chunked read loop. It gives 0
     * when the file is missing or empty, which makes any positive score a record.
     */
    public int LoadScoreRandom(int p) {
        String S;
        try (FileInputStream fileIS = openFileInput("scorerandom.txt")) {
            InputStreamReader InputRead = new InputStreamReader(fileIS);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            S = "";
            int charRead;
            while ((charRead = InputRead.read(inputBuffer)) > 0) {
                String ReadString = String.copyValueOf(inputBuffer, 0, charRead);
                S += ReadString;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if (S.equals(""))
                return 0;
            else
                return Integer.parseInt(S);

        } catch (IOException E) {
            E.printStackTrace();
        }
        return 0;
    }

    /**
     * MODE_PRIVATE replaces the whole file. Only the latest record is kept, as decimal text that
     * LoadScoreRandom parses back.
     */
    public void SaveRecord(int p) {
        String S = String.valueOf(p);
        try {
            FileOutputStream fileOS = openFileOutput("scorerandom.txt", MODE_PRIVATE);
            OutputStreamWriter OSW = new OutputStreamWriter(fileOS);
            OSW.write(S);
            // Flushing pushes the writer's buffered characters into the file stream before close.
            // If an IOException occurs, only the trace is printed, and onCreate still shows the
            // NewRecord label because it is not told of the failure.
            OSW.flush();
            OSW.close();
        } catch (IOException E) {
            E.printStackTrace();
        }
    }

    /**
     * Returns the screen background theme number from background.txt, or 1 when the file is absent
     * or empty. Themes treats 1 as the layout's own look and then changes nothing.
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
     * Reads backgroundbar.txt with the same loop and the same default of 1.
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
     * Returns the button theme number from backgroundbut.txt, default 1; Themes uses it to pick
     * the Back button drawable.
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
     * Returns the text theme number from backgroundtext.txt, default 1; Themes switches to light
     * colours only when it is 4.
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
     * Only a background theme other than 1 changes anything, so the button and text settings have
     * no effect while the background theme is 1. The views are looked up into locals that shadow
     * the fields, which is why this can run before onCreate assigns those fields.
     */
    public void Themes() {
        int bg = LoadBackground(1);
        int bgb = LoadBackgroundBut(1);
        int bgt = LoadBackgroundText(1);
        if (bg != 1) {
            int resId, resIdb;

            ConstraintLayout GMF = findViewById(R.id.GameScoreFormCon);
            Button Back = findViewById(R.id.Back);

            TextView Title = findViewById(R.id.Title);
            TextView Score = findViewById(R.id.Score);
            TextView FinalScore = findViewById(R.id.FinalScore);
            View Line1 = findViewById(R.id.BarLine1);
            TextView CorrectAnswers = findViewById(R.id.CorrectAnswers);
            TextView FinalCorrectAnswers = findViewById(R.id.FinalCorrectAnswers);
            View Line2 = findViewById(R.id.BarLine2);
            TextView WrongAnswers = findViewById(R.id.WrongAnswers);
            TextView FinalWrongAnswers = findViewById(R.id.FinalWrongAnswers);
            View Line3 = findViewById(R.id.BarLine3);
            TextView Helps = findViewById(R.id.Helps);
            TextView FinalHelps = findViewById(R.id.FinalHelps);
            View Line4 = findViewById(R.id.BarLine4);
            TextView PlayerCongrats = findViewById(R.id.PlayerCongrats);
            TextView NewRecord = findViewById(R.id.NewRecord);

            // Drawable names are built from the theme numbers: for example, bg 3 and bgb 2 give
            // theme3form and theme2buttonsmall. getIdentifier returns 0 when no drawable has that
            // name.
            resId = getResources().getIdentifier("theme" + bg + "form", "drawable", getPackageName());
            resIdb = getResources().getIdentifier("theme" + bgb + "buttonsmall", "drawable", getPackageName());

            GMF.setBackgroundResource(resId);
            Back.setBackgroundResource(resIdb);

            // Text theme 4 gives a white title, light grey labels, values and divider lines, and
            // white NewRecord text on a coloured background.
            if (bgt == 4) {
                Title.setTextColor(Color.parseColor("#FFFFFF"));
                Score.setTextColor(Color.parseColor("#DCDCDC"));
                FinalScore.setTextColor(Color.parseColor("#DCDCDC"));
                Line1.setBackgroundColor(Color.parseColor("#DCDCDC"));
                CorrectAnswers.setTextColor(Color.parseColor("#DCDCDC"));
                FinalCorrectAnswers.setTextColor(Color.parseColor("#DCDCDC"));
                Line2.setBackgroundColor(Color.parseColor("#DCDCDC"));
                WrongAnswers.setTextColor(Color.parseColor("#DCDCDC"));
                FinalWrongAnswers.setTextColor(Color.parseColor("#DCDCDC"));
                Line3.setBackgroundColor(Color.parseColor("#DCDCDC"));
                Helps.setTextColor(Color.parseColor("#DCDCDC"));
                FinalHelps.setTextColor(Color.parseColor("#DCDCDC"));
                Line4.setBackgroundColor(Color.parseColor("#DCDCDC"));
                PlayerCongrats.setTextColor(Color.parseColor("#DCDCDC"));
                NewRecord.setBackgroundColor(Color.parseColor("#84142D"));
                NewRecord.setTextColor(Color.parseColor("#FFFFFF"));
            }

        }
    }


}
