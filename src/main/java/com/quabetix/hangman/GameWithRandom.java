/*
 * Plays one word of a ten-word hangman round and hands the running totals on to the next copy of
 * itself. onCreate picks a random word from the three word lists, masks it and reveals its first
 * letter. The letter buttons then call OnLetter, and the paid help calls OnCorrectLetter; both end
 * in OnCorrect or OnFail. Those go through DisableButtons, whose Next button starts either another
 * GameWithRandom or GameScore, passing the four counters as extras. The six sound players are
 * static, so each new instance releases the previous instance's players in Sounds, and the
 * diamonds and the volume are read from money.txt and sounds.txt each time they are needed.
 */
package com.quabetix.hangman;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.hangman.levels.Words1;
import com.quabetix.hangman.levels.Words2;
import com.quabetix.hangman.levels.Words3;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Random;

/**
 * The random game: ten random words from all the word lists, one activity a word. The running
 * score, correct answers, wrong answers and helps travel to the next word, and after the tenth to
 * GameScore, as the extras "score", "correct", "wrong" and "helps". It keeps none of the level
 * game's progress; only the paid letter changes the diamonds.
 */
public class GameWithRandom extends AppCompatActivity {
    /**
     * Static so the players outlive one word's activity; Sounds releases whatever the previous
     * instance left here before creating new ones, and every start is preceded by a null check.
     */
    private static MediaPlayer buttonsound = new MediaPlayer();
    private static MediaPlayer correctlettersound = new MediaPlayer();
    private static MediaPlayer wronglettersound = new MediaPlayer();
    private static MediaPlayer correctsound = new MediaPlayer();
    private static MediaPlayer wrongsound = new MediaPlayer();
    private static MediaPlayer helplettersound = new MediaPlayer();

    /**
     * Diagonal in inches, truncated to two decimals by CalcScreenInches; only onCreate reads it,
     * to choose the layout.
     */
    private static double screenInches;
    private AudioManager audio;
    TextView Question;
    TextView Category;
    TextView NextLvlText;
    TextView NextLvlInfo;
    Button Nextlvl;
    ImageView Image;
    TextView Coins;
    TextView Score;
    Button CorrectLetter;
    private String Word;
    /**
     * TriesNumber counts down from six misses, and ComboLetterNumber is the streak of correct
     * guesses since the last miss; the last four are the totals carried from word to word.
     */
    private int TriesNumber = 6, ComboLetterNumber = 0, ScoreNumber = 0, CorrectNumber = 0, WrongNumber = 0, HelpsNumber = 0;
    /**
     * Words per round: the Next button opens GameScore once correct plus wrong answers reach this
     * count.
     */
    static final int WORDS_IN_GAME = 10;
    /**
     * Chunk size, in chars, for reading the small text files in LoadSounds and LoadMoney.
     */
    static final int READ_BLOCK_SIZE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Must run before setContentView. A diagonal from 1.0 to 4.6 inches gets the small layout;
        // for example 1080x1920 pixels at 480 dpi gives 4.58.
        CalcScreenInches();
        if (screenInches >= 1.0 && screenInches <= 4.6){
            setContentView(R.layout.game_small);
        }else {
            setContentView(R.layout.game);
        }
        Sounds();
        Question = findViewById(R.id.question);
        Category = findViewById(R.id.category);
        NextLvlText = findViewById(R.id.NextLvlText);
        NextLvlInfo = findViewById(R.id.NextLvlInfo);
        Nextlvl = findViewById(R.id.NextLvl);
        Image = findViewById(R.id.Image);
        Coins = findViewById(R.id.Coins);
        Score = findViewById(R.id.ScoreNum);
        CorrectLetter = findViewById(R.id.CorrectLetter);
        // The ad letters, the diamonds shop and the search belong to the level game
        findViewById(R.id.AllWord).setVisibility(View.INVISIBLE);
        findViewById(R.id.CoinsImage).setVisibility(View.INVISIBLE);
        findViewById(R.id.Search).setVisibility(View.INVISIBLE);
        // The first word of a round arrives with no extras, so the counters stay at zero; later
        // words resume the totals sent by DisableButtons.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ScoreNumber = extras.getInt("score");
            CorrectNumber = extras.getInt("correct");
            WrongNumber = extras.getInt("wrong");
            HelpsNumber = extras.getInt("helps");
        }
        // Same offsets as the level game: Words1 holds indices 0-199, Words2 200-399, Words3 400-499
        int b = new Random().nextInt(Words1.words.length + Words2.words.length + Words3.words.length);
        // nextInt returns 0 to total minus one, so each word of the three lists is equally likely;
        // for example, 250 takes the second branch as Words2 index 50.
        if (b < 200){
            Word = Words1.words[b];
            Category.setText(Words1.category[b]);
            NextLvlInfo.setText(Words1.info[b]);
        }else if (b < 400){
            b -= 200;
            Word = Words2.words[b];
            Category.setText(Words2.category[b]);
            NextLvlInfo.setText(Words2.info[b]);
        }else{
            b -= 400;
            Word = Words3.words[b];
            Category.setText(Words3.category[b]);
            NextLvlInfo.setText(Words3.info[b]);
        }
        // LoadMoney ignores its argument and shows 0 when money.txt is missing or empty.
        Coins.setText(String.valueOf(LoadMoney(0)));
        Score.setText(String.valueOf(ScoreNumber));
        // Builds a mask of the same length as Word: spaces, commas and hyphens show as themselves
        // and every other char as an underscore, so "AB CD" becomes "__ __". The mask equals Word
        // exactly when all letters are revealed.
        Question.setText("");
        char wordtc[] = Word.toCharArray();
        for (int i = 0; i < Word.length(); i++){
            if (wordtc[i] == ' ' || wordtc[i] == ',' || wordtc[i] == '-'){
                Question.setText(Question.getText() + String.valueOf(wordtc[i]));
            }else{
                Question.setText(Question.getText() + "_");
            }
        }
        // Must come after the mask is built, because it writes into the mask by position.
        OnFirstLetter();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (buttonsound != null) buttonsound.start();
                startActivity(new Intent(GameWithRandom.this, Main.class));
                finish();
                return true;
            default:
                return false;
        }
    }

    public void Sounds(){
        // The volume is a percentage from sounds.txt scaled to 0.0–1.0; a missing or empty file
        // gives 90, so 0.9.
        float btsound = LoadSounds(0) / 100f;
        // Each old player is released before it is replaced, so the previous instance's players do
        // not keep holding their resources.
        if (buttonsound != null) buttonsound.release();
        buttonsound = MediaPlayer.create(this, R.raw.button);
        if (correctlettersound != null) correctlettersound.release();
        correctlettersound = MediaPlayer.create(this, R.raw.correct_letter);
        if (wronglettersound != null) wronglettersound.release();
        wronglettersound = MediaPlayer.create(this, R.raw.wrong_letter);
        if (correctsound != null) correctsound.release();
        correctsound = MediaPlayer.create(this, R.raw.correct);
        if (wrongsound != null) wrongsound.release();
        wrongsound = MediaPlayer.create(this, R.raw.wrong);
        if (helplettersound != null) helplettersound.release();
        helplettersound = MediaPlayer.create(this, R.raw.help_letter);
        // Any exception here is printed and skips the remaining setVolume calls rather than ending
        // onCreate.
        try {
            buttonsound.setVolume(btsound, btsound);
            correctlettersound.setVolume(btsound, btsound);
            wronglettersound.setVolume(btsound, btsound);
            correctsound.setVolume(btsound, btsound);
            wrongsound.setVolume(btsound, btsound);
            helplettersound.setVolume(btsound, btsound);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the first letter for free. Every position that holds the same letter as index 0 is
     * revealed, and the matching letter button, if one of the 24 has it, is disabled and coloured
     * green. Neither the score nor the combo changes, and the paid help later skips that disabled
     * button.
     */
    public void OnFirstLetter(){
        for (int x = 0; x < Word.length(); x++ ){
            if (Word.substring(x,x + 1).equals(Word.substring(0,1))) {
                char wordtc[] = Question.getText().toString().toCharArray();
                wordtc[x] = Word.charAt(x);
                Question.setText(String.valueOf(wordtc));
            }
        }
        for (int q = 0; q < 24; q++) {
            Button button = LetterButton(q);
            if (button.getText().toString().equals(Word.substring(0,1))) {
                button.setEnabled(false);
                button.setTextColor(Color.parseColor("#61f06d"));
                button.setBackgroundResource(R.drawable.green_circle);
                break;
            }
        }
    }

    /**
     * Handler for the 24 letter buttons; the pressed button is disabled first, so each letter can
     * be guessed only once per word.
     */
    public void OnLetter(View view){
        Button b = (Button)view;
        b.setEnabled(false);
        boolean correct = false;
        // The first match plays the sound, colours the button and raises the combo once per guess,
        // and then every match adds combo times 15. For example, from combo 0 a letter found twice
        // gives combo 1 and 15+15 = 30 points; a next correct letter found once adds 2*15 = 30.
        for (int x = 0; x < Word.length(); x++ ){
            if (Word.substring(x,x + 1).equals(b.getText().toString())) {
                if (correct == false){
                    if (correctlettersound != null) correctlettersound.start();
                    b.setTextColor(Color.parseColor("#61f06d"));
                    b.setBackgroundResource(R.drawable.green_circle);
                    ComboLetterNumber += 1;
                    correct = true;
                }
                // Every revealed position scores more the longer the streak of correct letters
                ScoreNumber += ComboLetterNumber * 15;
                Score.setText(String.valueOf(ScoreNumber));
                char wordtc[] = Question.getText().toString().toCharArray();
                wordtc[x] = Word.charAt(x);
                Question.setText(String.valueOf(wordtc));
            }
        }
        // Checked after the loop, so a guess that completes the word ends it at once; correct is
        // then true, so the miss branch below cannot also run.
        if (Question.getText().toString().equals(Word)){
            OnCorrect();
        }
        if (correct == false){
            if (wronglettersound != null) wronglettersound.start();
            b.setTextColor(Color.parseColor("#fd3c3c"));
            b.setBackgroundResource(R.drawable.red_circle);
            // A miss costs a try and resets the streak. The picture index is the miss count, so
            // the first miss shows man0_hangman_1 and the sixth shows man0_hangman_6 and fails the
            // word.
            TriesNumber -= 1;
            ComboLetterNumber = 0;
            Image.setImageResource(getResources().getIdentifier("man0_hangman_" + (6 - TriesNumber), "drawable", getPackageName()));
            if (TriesNumber == 0) {
                OnFail();
            }
        }
    }

    /**
     * DisableButtons runs first, but its Next listener reads the counters only when clicked, so
     * the increment below is already counted when it chooses between another word and GameScore.
     */
    public void OnCorrect(){
        DisableButtons();
        // The word's info text is shown only when the word is solved.
        NextLvlInfo.setVisibility(View.VISIBLE);
        if (correctsound != null) correctsound.start();
        CorrectNumber += 1;
        NextLvlText.setText("ΜΠΡΑΒΟ!");
        NextLvlText.setTextColor(Color.parseColor("#61f06d"));
    }

    public void OnFail(){
        DisableButtons();
        if (wrongsound != null) wrongsound.start();
        WrongNumber += 1;
        NextLvlText.setText("ΛΑΘΟΣ!");
        NextLvlText.setTextColor(Color.parseColor("#fd3c3c"));
    }

    /** Ends the word: the next word, or after the tenth the final score. */
    public void DisableButtons(){
        // Hides every letter button and disables the help, so no further guess or purchase can
        // change the word's result.
        for (int q = 0; q < 24; q++) {
            Button button = LetterButton(q);
            button.setEnabled(false);
            button.setVisibility(View.INVISIBLE);
        }
        CorrectLetter.setEnabled(false);
        Nextlvl.setEnabled(true);
        Nextlvl.setVisibility(View.VISIBLE);
        NextLvlText.setVisibility(View.VISIBLE);
        // Example: after the tenth word, correct 7 plus wrong 3 is 10, which is not below 10, so
        // GameScore opens; before that, another GameWithRandom starts with the same four extras.
        // finish keeps this word's activity off the back stack.
        Nextlvl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonsound != null) buttonsound.start();
                Intent next;
                if (CorrectNumber + WrongNumber < WORDS_IN_GAME){
                    next = new Intent(GameWithRandom.this, GameWithRandom.class);
                }else{
                    next = new Intent(GameWithRandom.this, GameScore.class);
                }
                next.putExtra("score", ScoreNumber);
                next.putExtra("correct", CorrectNumber);
                next.putExtra("wrong", WrongNumber);
                next.putExtra("helps", HelpsNumber);
                startActivity(next);
                finish();
            }
        });
    }

    /**
     * Buttons are found by the id names button_1 to button_24, so q must run from 0 to 23.
     */
    public Button LetterButton(int q){
        return findViewById(getResources().getIdentifier("button_" + (q + 1), "id", getPackageName()));
    }

    /**
     * Offers one letter for 20 diamonds; setCancelable(false) keeps the dialog from being
     * dismissed by a touch outside it.
     */
    public void OnCorrectLetter(View view){
        if (buttonsound != null) buttonsound.start();
        AlertDialog.Builder build1=new AlertDialog.Builder(this, R.style.CustomDialog);
        build1.setMessage("Θέλεις να αγοράσεις 1 τυχαίο σωστό γράμμα για 20 διαμάντια?");
        build1.setCancelable(false);
        build1.setNeutralButton("Ναι",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        int coins = LoadMoney(0);
                        // With fewer than 20 diamonds, a second dialog says so, and nothing is
                        // charged or revealed.
                        if (coins < 20) {
                            if (buttonsound != null) buttonsound.start();
                            AlertDialog.Builder build2=new AlertDialog.Builder(GameWithRandom.this, R.style.CustomDialog);
                            build2.setMessage("Δεν έχεις αρκετά διαμάντια!");
                            build2.setNeutralButton("ΕΝΤΑΞΕΙ", null);
                            build2.create().show();
                            return;
                        }
                        if (helplettersound != null) helplettersound.start();
                        // The cost is written to money.txt at once, so the new balance holds even
                        // if the round is left. The help also adds a flat 30 points without
                        // touching the combo.
                        coins -= 20;
                        SaveMoney(coins);
                        Coins.setText(String.valueOf(coins));
                        ScoreNumber = ScoreNumber + 30;
                        Score.setText(String.valueOf(ScoreNumber));
                        HelpsNumber += 1;
                        // Reveal the first still-enabled letter that occurs in the word
                        for (int q = 0; q < 24; q++) {
                            Button button = LetterButton(q);
                            // Disabled buttons, such as the first letter's or letters already
                            // guessed, are skipped, so only a letter that is still hidden is
                            // revealed, at all of its positions.
                            if (button.isEnabled() && Word.contains(button.getText().toString())) {
                                for (int m = 0; m < Word.length(); m++) {
                                    if (Word.substring(m, m + 1).equals(button.getText().toString())) {
                                        char wordtc[] = Question.getText().toString().toCharArray();
                                        wordtc[m] = Word.charAt(m);
                                        Question.setText(String.valueOf(wordtc));
                                    }
                                }
                                button.setEnabled(false);
                                button.setTextColor(Color.parseColor("#61f06d"));
                                button.setBackgroundResource(R.drawable.green_circle);
                                break;
                            }
                        }
                        // Hidden after one use, so each word allows at most one paid letter.
                        CorrectLetter.setEnabled(false);
                        CorrectLetter.setVisibility(View.INVISIBLE);
                        // The help can complete the word, which then counts as a correct answer.
                        if (Question.getText().toString().equals(Word)){
                            OnCorrect();
                        }
                    }
                });
        build1.setNegativeButton("Όχι", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (buttonsound != null) buttonsound.start();
                dialog.cancel();
            }
        });
        AlertDialog alert1 = build1.create();
        alert1.show();
        // Set after show. Returning true consumes every key, so only back does anything,
        // cancelling the dialog as the No button does.
        alert1.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (buttonsound != null) buttonsound.start();
                    arg0.cancel();
                }
                return true;
            }
        });
    }

    /**
     * The argument is overwritten. The result is the whole file parsed as an int, or 90 when
     * sounds.txt is missing, unreadable or empty.
     */
    public int LoadSounds(int sound) {
        try (FileInputStream fIn = openFileInput("sounds.txt")) {
            InputStreamReader isr = new InputStreamReader(fIn);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String s = "";
            int charRead;
            // Reads until read returns -1 at the end of the stream, appending each chunk.
            while ((charRead = isr.read(inputBuffer)) > 0) {
                String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                s += readstring;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if (s.equals("")){
                sound = 90;
            }else{
                sound = Integer.parseInt(s);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            sound = 90;
        }
        return (sound);
    }

    /**
     * Overwrites money.txt with the balance as decimal text, the format LoadMoney parses.
     */
    public void SaveMoney(int m){
        String coins = String.valueOf(m);
        try {
            FileOutputStream fOut = openFileOutput("money.txt",MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(coins);
            osw.flush();
            osw.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Reads money.txt the same way LoadSounds reads sounds.txt, with 0 as the fallback balance.
     */
    public int LoadMoney(int coins) {
        try (FileInputStream fIn = openFileInput("money.txt")) {
            InputStreamReader isr = new InputStreamReader(fIn);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String s = "";
            int charRead;
            while ((charRead = isr.read(inputBuffer)) > 0) {
                String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                s += readstring;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if (s.equals("")){
                coins = 0;
            }else{
                coins = Integer.parseInt(s);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            coins = 0;
        }
        return (coins);
    }

    public void CalcScreenInches(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Uses the physical dpi of each axis, so a width of 1080 px at 480 xdpi is 2.25 inches.
        double widthInches = dm.widthPixels / (double) dm.xdpi;
        double heightInches = dm.heightPixels / (double) dm.ydpi;
        // Truncate the diagonal to two decimals
        screenInches = (int) (Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2)) * 100) / 100.0;
    }
}
