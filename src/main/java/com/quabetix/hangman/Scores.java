/*
 * Shows a results screen with five stored game counters and a back control. On creation it applies
 * a stored visual theme, prepares a click sound, then reads each counter from an app-private text
 * file and writes it into its TextView. Every Load method reads one whole file as text and parses
 * it as a single int, falling back to a default (0 for counters, 90 for sound volume, 1 for theme
 * values) when the file is empty or cannot be opened. Leaving through the back key or OnBack plays
 * the click, starts Main and finishes this activity. The click player sits in a static field
 * shared by all instances of this class.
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
import java.io.IOException;
import java.io.InputStreamReader;

public class Scores extends AppCompatActivity {

    /**
     * Bound in onCreate to the five value labels, so they are null until onCreate has run.
     */
    TextView FinalScore, FinalCorrectAnswers, FinalWrongAnswers, FinalHelps, FinalScore2;
    /**
     * Chunk size in chars for each read of a stored file; longer files are read over several
     * passes of the loop.
     */
    static final int READ_BLOCK_SIZE = 100;
    /**
     * Set in onCreate and used by onKeyDown to step the music stream volume.
     */
    private AudioManager audio;
    /**
     * Static, so one player outlives a single activity instance; Sounds releases and replaces it,
     * and it is left null when setup fails, which is why every start call checks for null first.
     */
    private static MediaPlayer buttonsound = new MediaPlayer();


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // Hides the status bar and keeps the display awake while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The layout must be inflated before Themes and the findViewById calls below, since they
        // look views up in it.
        setContentView(R.layout.scores);
        Themes();
        Sounds();

        FinalScore = findViewById(R.id.FinalScore);
        FinalCorrectAnswers = findViewById(R.id.FinalCorrectAnswers);
        FinalWrongAnswers = findViewById(R.id.FinalWrongAnswers);
        FinalHelps = findViewById(R.id.FinalHelps);
        FinalScore2 = findViewById(R.id.FinalScore2);

        int score, correct, wrong, helps, score2;

        // Each loader overwrites its argument before returning, so the 0 passed in never reaches
        // the result; a score.txt holding "42" gives 42.
        score = LoadScore(0);
        correct = LoadCorrect(0);
        wrong = LoadWrong(0);
        helps = LoadHelps(0);
        score2 = LoadScoreRandom(0);

        // String.valueOf is needed because setText(int) would treat the number as a string
        // resource id.
        FinalScore.setText(String.valueOf(score));
        FinalCorrectAnswers.setText(String.valueOf(correct));
        FinalWrongAnswers.setText(String.valueOf(wrong));
        FinalHelps.setText(String.valueOf(helps));
        FinalScore2.setText(String.valueOf(score2));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the key so the system does not handle it again; any other key
        // returns false and super.onKeyDown is not called.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            // Starts Main explicitly instead of just popping the stack, then finish removes this
            // screen so back does not return to it.
            case KeyEvent.KEYCODE_BACK:
                if (buttonsound != null) buttonsound.start();
                startActivity(new Intent(this, Main.class));
                finish();
                return true;
            default:
                return false;
        }
    }

    /**
     * Takes a View as click handlers do; the argument is unused and the steps match the back-key
     * case in onKeyDown.
     */
    public void OnBack(View v) {

        if (buttonsound != null) buttonsound.start();
        startActivity(new Intent(this, Main.class));
        finish();

    }

    public void Sounds() {

        // With no sounds.txt, LoadSounds returns 90, giving a volume of 0.9.
        float volume = LoadSounds(0) / 100f;

        // The float division scales the stored percentage to a 0..1 volume, for example 90 / 100 =
        // 0.9 on both channels. Any previous player held in the static field is released and
        // replaced here.
        if (buttonsound != null) buttonsound.release();
        // MediaPlayer.create returns null when the player cannot be created, which the branch
        // below checks.
        buttonsound = MediaPlayer.create(this, R.raw.button);

        // Any exception from creating the player or setting its volume leaves the field null, so
        // later start calls are skipped.
        try {

            // A null from the first create leads to one more attempt; if that also gives null,
            // setVolume throws NullPointerException, caught below.
            if (buttonsound == null) {
                buttonsound = MediaPlayer.create(this, R.raw.button);
                buttonsound.setVolume(volume, volume);

            } else {
                buttonsound.setVolume(volume, volume);
            }
        } catch (Exception e) {
            buttonsound = null;
        }
    }

    /**
     * Reads sounds.txt from app-private storage and returns its contents as an int percentage, or
     * 90 when the file is empty, missing or unreadable.
     */
    public int LoadSounds(int y) {
        // try-with-resources closes the stream on every path; the reader decodes with the platform
        // default charset.
        try (FileInputStream f = openFileInput("sounds.txt")) {
            InputStreamReader isr = new InputStreamReader(f);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String s = "";
            int charRead;

            // read returns -1 at end of stream, ending the loop; only the first charRead chars of
            // each chunk are appended, so a 250-char file is gathered as 100 + 100 + 50.
            while ((charRead = isr.read(inputBuffer)) > 0) {
                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                s += readString;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            // An existing but empty file gives the same default as a missing one.
            if (s.equals("")) {
                y = 90;
            } else {
                // The contents must be a plain signed decimal int with no whitespace or newline;
                // otherwise parseInt throws NumberFormatException, which the IOException catch
                // does not cover.
                y = Integer.parseInt(s);
            }
        } catch (IOException e) {
            y = 90;
            e.printStackTrace();
        }
        return y;
    }

    /**
     * Same read-and-parse steps as LoadSounds, for score.txt, with 0 as the default.
     */
    public int LoadScore(int y) {
        try (FileInputStream f = openFileInput("score.txt")) {
            InputStreamReader isr = new InputStreamReader(f);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String s = "";
            int charRead;

            while ((charRead = isr.read(inputBuffer)) > 0) {
                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                s += readString;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if (s.equals("")) {
                y = 0;
            } else {
                y = Integer.parseInt(s);
            }
        } catch (IOException e) {
            y = 0;
            e.printStackTrace();
        }
        return y;
    }

    /**
     * Same steps for scorerandom.txt, default 0; its value fills the second score label.
     */
    public int LoadScoreRandom(int y) {
        try (FileInputStream f = openFileInput("scorerandom.txt")) {
            InputStreamReader isr = new InputStreamReader(f);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String s = "";
            int charRead;

            while ((charRead = isr.read(inputBuffer)) > 0) {
                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                s += readString;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if (s.equals("")) {
                y = 0;
            } else {
                y = Integer.parseInt(s);
            }
        } catch (IOException e) {
            y = 0;
            e.printStackTrace();
        }
        return y;
    }

    /**
     * Same steps for correct.txt, default 0.
     */
    public int LoadCorrect(int y) {
        try (FileInputStream f = openFileInput("correct.txt")) {
            InputStreamReader isr = new InputStreamReader(f);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String s = "";
            int charRead;

            while ((charRead = isr.read(inputBuffer)) > 0) {
                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                s += readString;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if (s.equals("")) {
                y = 0;
            } else {
                y = Integer.parseInt(s);
            }
        } catch (IOException e) {
            y = 0;
            e.printStackTrace();
        }
        return y;
    }

    /**
     * Same steps for wrong.txt, default 0.
     */
    public int LoadWrong(int y) {
        try (FileInputStream f = openFileInput("wrong.txt")) {
            InputStreamReader isr = new InputStreamReader(f);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String s = "";
            int charRead;

            while ((charRead = isr.read(inputBuffer)) > 0) {
                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                s += readString;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if (s.equals("")) {
                y = 0;
            } else {
                y = Integer.parseInt(s);
            }
        } catch (IOException e) {
            y = 0;
            e.printStackTrace();
        }
        return y;
    }

    /**
     * Same steps for helps.txt, default 0.
     */
    public int LoadHelps(int y) {
        try (FileInputStream f = openFileInput("helps.txt")) {
            InputStreamReader isr = new InputStreamReader(f);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String s = "";
            int charRead;

            while ((charRead = isr.read(inputBuffer)) > 0) {
                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                s += readString;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if (s.equals("")) {
                y = 0;
            } else {
                y = Integer.parseInt(s);
            }
        } catch (IOException e) {
            y = 0;
            e.printStackTrace();
        }
        return y;
    }

    /**
     * Same steps for background.txt with 1 as the default, and a value of 1 makes Themes leave the
     * layout as inflated.
     */
    public int LoadBackground(int y) {
        try (FileInputStream f = openFileInput("background.txt")) {
            InputStreamReader isr = new InputStreamReader(f);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String s = "";
            // The initial 1 is overwritten by the first read before it is ever tested.
            int charRead = 1;

            while ((charRead = isr.read(inputBuffer)) > 0) {
                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                s += readString;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if (s.equals("")) {
                y = 1;
            } else {
                y = Integer.parseInt(s);
            }
        } catch (IOException e) {
            y = 1;
            e.printStackTrace();
        }
        return y;
    }

    /**
     * Same steps for backgroundbar.txt, default 1.
     */
    public int LoadBackgroundBar(int y) {
        try (FileInputStream f = openFileInput("backgroundbar.txt")) {
            InputStreamReader isr = new InputStreamReader(f);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String s = "";
            int charRead = 1;

            while ((charRead = isr.read(inputBuffer)) > 0) {
                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                s += readString;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if (s.equals("")) {
                y = 1;
            } else {
                y = Integer.parseInt(s);
            }
        } catch (IOException e) {
            y = 1;
            e.printStackTrace();
        }
        return y;
    }

    /**
     * Same steps for backgroundbut.txt, default 1; Themes uses the result to pick the back button
     * drawable.
     */
    public int LoadBackgroundBut(int y) {
        try (FileInputStream f = openFileInput("backgroundbut.txt")) {
            InputStreamReader isr = new InputStreamReader(f);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String s = "";
            int charRead = 1;

            while ((charRead = isr.read(inputBuffer)) > 0) {
                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                s += readString;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if (s.equals("")) {
                y = 1;
            } else {
                y = Integer.parseInt(s);
            }
        } catch (IOException e) {
            y = 1;
            e.printStackTrace();
        }
        return y;
    }

    /**
     * Same steps for backgroundtext.txt, default 1; Themes compares the result with 4 to choose
     * text colours.
     */
    public int LoadBackgroundText(int y) {
        try (FileInputStream f = openFileInput("backgroundtext.txt")) {
            InputStreamReader isr = new InputStreamReader(f);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String s = "";
            int charRead = 1;

            while ((charRead = isr.read(inputBuffer)) > 0) {
                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                s += readString;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if (s.equals("")) {
                y = 1;
            } else {
                y = Integer.parseInt(s);
            }
        } catch (IOException e) {
            y = 1;
            e.printStackTrace();
        }
        return y;
    }

    /**
     * Reads the three theme numbers and restyles the inflated layout; it must run after
     * setContentView, since with no layout the lookups return null and the setBackgroundResource
     * calls would throw.
     */
    public void Themes() {
        int bg, bgb, bgt;

        // The arguments are overwritten inside each loader, so a stored value or the loader's own
        // default decides the result.
        bg = LoadBackground(1);
        bgb = LoadBackgroundBut(1);
        bgt = LoadBackgroundText(1);

        // Only a background theme other than 1 restyles the screen. The button and text values are
        // ignored when bg is 1.
        if (bg != 1) {
            ConstraintLayout form = findViewById(R.id.GameScoreFormCon);
            Button back = findViewById(R.id.Back);
            TextView title = findViewById(R.id.Title);
            TextView title2 = findViewById(R.id.Title2);
            TextView score = findViewById(R.id.Score);
            TextView finalScore = findViewById(R.id.FinalScore);
            View line1 = findViewById(R.id.BarLine1);
            TextView correctAnswers = findViewById(R.id.CorrectAnswers);
            TextView finalCorrectAnswers = findViewById(R.id.FinalCorrectAnswers);
            View line2 = findViewById(R.id.BarLine2);
            TextView wrongAnswers = findViewById(R.id.WrongAnswers);
            TextView finalWrongAnswers = findViewById(R.id.FinalWrongAnswers);
            View line3 = findViewById(R.id.BarLine3);
            TextView helps = findViewById(R.id.Helps);
            TextView finalHelps = findViewById(R.id.FinalHelps);
            View line4 = findViewById(R.id.BarLine4);
            TextView score2 = findViewById(R.id.Score2);
            TextView finalScore2 = findViewById(R.id.FinalScore2);
            View line5 = findViewById(R.id.BarLine5);


            // Drawable names are built from the stored numbers, for example bg = 3 gives
            // "theme3form" and bgb = 2 gives "theme2buttonsmall". getIdentifier returns 0 when no
            // such drawable exists.
            int idForm = getResources().getIdentifier("theme" + bg + "form", "drawable", getPackageName());
            int idBack = getResources().getIdentifier("theme" + bgb + "buttonsmall", "drawable", getPackageName());
            // A resource id of 0 removes the background rather than throwing, so a missing
            // drawable leaves that view without one.
            form.setBackgroundResource(idForm);
            back.setBackgroundResource(idBack);


            // Only text theme 4 recolours: titles turn white, and labels, values and divider lines
            // turn light grey; any other value keeps the layout's own colours.
            if (bgt == 4) {
                title.setTextColor(Color.parseColor("#FFFFFF"));
                title2.setTextColor(Color.parseColor("#FFFFFF"));
                score.setTextColor(Color.parseColor("#DCDCDC"));
                finalScore.setTextColor(Color.parseColor("#DCDCDC"));
                line1.setBackgroundColor(Color.parseColor("#DCDCDC"));
                correctAnswers.setTextColor(Color.parseColor("#DCDCDC"));
                finalCorrectAnswers.setTextColor(Color.parseColor("#DCDCDC"));
                line2.setBackgroundColor(Color.parseColor("#DCDCDC"));
                wrongAnswers.setTextColor(Color.parseColor("#DCDCDC"));
                finalWrongAnswers.setTextColor(Color.parseColor("#DCDCDC"));
                line3.setBackgroundColor(Color.parseColor("#DCDCDC"));
                helps.setTextColor(Color.parseColor("#DCDCDC"));
                finalHelps.setTextColor(Color.parseColor("#DCDCDC"));
                line4.setBackgroundColor(Color.parseColor("#DCDCDC"));
                score2.setTextColor(Color.parseColor("#DCDCDC"));
                finalScore2.setTextColor(Color.parseColor("#DCDCDC"));
                line5.setBackgroundColor(Color.parseColor("#DCDCDC"));

            }

        }
    }
}
