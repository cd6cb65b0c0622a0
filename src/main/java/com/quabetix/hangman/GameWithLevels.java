/*
 * Plays one hangman word from a ten-word level group and keeps all progress in small private text
 * files. onCreate picks a layout by screen diagonal and applies the saved theme, skin and sound
 * volume. It then takes the first index of the shuffled list in list.txt to choose the word, which
 * it masks in Question. Letter presses go through OnLetter, which reveals matches, scores streaks,
 * advances the drawing and ends in OnCorrect or OnFail; both lock the keyboard and wire the next
 * button to restart or leave. Paid or ad-rewarded hints reveal letters, and a diamonds dialog
 * sells coin packs through BillingProcessor.
 */
package com.quabetix.hangman;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.quabetix.hangman.levels.Words1;
import com.quabetix.hangman.levels.Words2;
import com.quabetix.hangman.levels.Words3;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Acts as its own rewarded-video listener, so onRewarded decides what a finished video earns. It
 * is also the billing handler, so completed purchases land in onProductPurchased. Word, Categ,
 * Level, LastLevel, the lists and the sound players are static. Each new instance started for the
 * next word therefore overwrites the previous instance's values rather than holding its own.
 */
public class GameWithLevels extends AppCompatActivity implements RewardedVideoAdListener, BillingProcessor.IBillingHandler {
    private RewardedVideoAd mAd;
    /**
     * The sound players are static and outlive any one screen. Sounds releases whatever each field
     * holds before creating a fresh player, so the empty players built here are released on the
     * first call and earlier screens' players are not left open. A field may end up null, and
     * every start() call in this class checks for that.
     */
    private static MediaPlayer buttonsound = new MediaPlayer();
    private static MediaPlayer correctlettersound = new MediaPlayer();
    private static MediaPlayer wronglettersound = new MediaPlayer();
    private static MediaPlayer correctsound = new MediaPlayer();
    private static MediaPlayer wrongsound = new MediaPlayer();
    private static MediaPlayer helplettersound = new MediaPlayer();

    /**
     * Diagonal size in inches, truncated to two decimals by CalcScreenInches; onCreate reads it to
     * choose between the small and the regular layout.
     */
    private static double screenInches;
    private InterstitialAd mInterstitialAd;
    private AudioManager audio;
    TextView Question;
    TextView Category;
    TextView NextLvlText;
    TextView NextLvlInfo;
    Button Nextlvl;
    ImageView Image;
    TextView Coins;
    TextView diam;
    TextView Score;
    Button AllWord;
    Button CoinsImage;
    Button CorrectLetter;
    Button Search;
    Button AdVideoReward;
    /**
     * The answer for this round. Question's text is kept at the same length, one mask character
     * per answer character, so every reveal can replace position x directly. A round is won when
     * the two strings become equal.
     */
    private static String Word;
    private static String Categ;
    /**
     * Level group taken from the launching intent; group n covers word indices (n - 1) * 10 up to
     * n * 10 - 1, so group 3 uses 20 to 29.
     */
    public static int Level;
    private static int LastLevel;
    public static ArrayList<Integer> list;
    public static ArrayList<Integer> listShuffle;
    /**
     * Tells onRewarded where the video was started: 1 means the diamonds dialog, which pays 50
     * coins; 0 means the hint dialog, which reveals two letters.
     */
    private int VideoADCounter = 0;
    private int coincounter = 0;
    AlertDialog alertDiamonds = null;
    Button Buy1;
    Button Buy2;
    Button Buy3;
    Button Buy4;
    Button Buy5;
    Button Buy6;
    BillingProcessor bp;
    /**
     * TriesNumber counts down from 6 on each miss, and OnFail runs at 0. Coinstosave mirrors the
     * misses so far, 6 - TriesNumber, and lowers the win reward. ComboLetterNumber is the run of
     * correct presses since the last miss, and ScoreNumber is replaced in onCreate by the saved
     * total from score.txt.
     */
    private int TriesNumber = 6, Coinstosave = 0, ComboLetterNumber = 0, ScoreNumber = 0;
    /**
     * Chunk size for the Load methods; longer files are read in several chunks and concatenated,
     * so this caps nothing.
     */
    static final int READ_BLOCK_SIZE = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Hides the status bar and stops the screen from sleeping while a word is on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // CalcScreenInches must run before setContentView because the layout depends on its
        // result. A diagonal from 1.0 to 4.6 inclusive, such as 4.55, gets game_small, while 4.61
        // or 5.24 gets game.
        CalcScreenInches();
        if (screenInches >= 1.0 && screenInches <= 4.6){
            setContentView(R.layout.game_small);
        }else {
            setContentView(R.layout.game);
        }
        // Themes looks up views, so it only works after setContentView. Sounds and loadADS read
        // their saved settings from files and prepare the players and the interstitial before any
        // round event uses them.
        Themes();
        Sounds();
        loadADS();
        Question = findViewById(R.id.question);
        Category = findViewById(R.id.category);
        NextLvlText = findViewById(R.id.NextLvlText);
        Nextlvl = findViewById(R.id.NextLvl);
        Image = findViewById(R.id.Image);
        Coins = findViewById(R.id.Coins);
        Score = findViewById(R.id.ScoreNum);
        AllWord = findViewById(R.id.AllWord);
        CorrectLetter = findViewById(R.id.CorrectLetter);
        Search = findViewById(R.id.Search);
        CoinsImage = findViewById(R.id.CoinsImage);
        NextLvlInfo = findViewById(R.id.NextLvlInfo);
        // The search button stays hidden until OnCorrect shows it, so the answer can only be
        // looked up once it is solved.
        Search.setVisibility(View.INVISIBLE);
        // The launching intent must carry the int extra lvl; every restart made in this class
        // passes the current Level back in.
        Level = getIntent().getExtras().getInt("lvl");
        // An empty result means list.txt is missing or empty. That happens on first play of a
        // group and after ListCorrect removed the group's last word; either way a fresh list of
        // ten indices is built below.
        String listcheck = LoadListCheck("");
        LastLevel = getResources().getInteger(R.integer.last_level);
        int b = 0, coins = LoadMoney(0), shopmanskin;
        ScoreNumber = LoadScore(0);
        // A nonzero skin from the mantheme file replaces the starting picture with the drawable
        // named by number, so skin 3 loads man3_hangman_0. This runs after Themes, so a skin wins
        // over the theme-4 picture that Themes may have set.
        shopmanskin = LoadShop(0, "mantheme");
        if (shopmanskin != 0){
            int manrec = getResources().getIdentifier("man"+shopmanskin+"_hangman_0", "drawable", getPackageName());
            Image.setImageResource(manrec);
        }
        // Each level group holds ten words; keep their indices in a shuffled, persisted list
        if (listcheck.equals("")){
            // Level 3 gives bword 30, so indices 20 to 29 are added, shuffled and saved as text
            // such as 27,21,...,24. The trailing comma is cut off so that splitting later yields
            // only numbers.
            int bword = Level * 10;
            list = new ArrayList<>();
            for (int i = bword - 10; i < bword; i++) {
                list.add(new Integer(i));
            }
            Collections.shuffle(list);
            String result = "";
            for (int i = 0; i < (list.size()); i++) {
                result += String.valueOf(list.get(i)) + ",";
            }
            if (result != null && result.length() > 0 && result.charAt(result.length() - 1) == ',') {
                result = result.substring(0, result.length() - 1);
            }
            SaveListCheck(result);
        }else{
            // A list already exists, so its remaining indices are only reshuffled. Retrying after
            // a failure or reopening the group can therefore bring up a different pending word,
            // while solved words stay removed.
            ListShuffle();
        }
        // The round's word is whichever index comes first in the saved list after the steps above;
        // an empty list was rebuilt above, so for Level 1 or more there is an index to read.
        b = Integer.parseInt(LoadListCheck("").split(",")[0]);
        // Indices are global, so the bank and offset follow from the group. Groups 1 to 20 read
        // Words1 directly, 21 to 40 read Words2 at b - 200, and higher groups read Words3 at b -
        // 400. For example, group 23 with b = 225 reads Words2 entry 25.
        if (Level * 10 <= 200){
            Word = Words1.words[b];
            Categ = Words1.category[b];
            NextLvlInfo.setText(Words1.info[b]);
        }else if (Level * 10 <= 400){
            b -= 200;
            Word = Words2.words[b];
            Categ = Words2.category[b];
            NextLvlInfo.setText(Words2.info[b]);
        }else{
            b -= 400;
            Word = Words3.words[b];
            Categ = Words3.category[b];
            NextLvlInfo.setText(Words3.info[b]);
        }
        Question.setText("");
        Category.setText(Categ);
        Coins.setText(String.valueOf(coins));
        Score.setText(String.valueOf(ScoreNumber));
        // Builds the mask one character at a time. Spaces, commas and hyphens are shown as they
        // are, and every other character becomes an underscore, so NEW-YORK appears as ___-____
        // with the same length as Word.
        char wordtc[] = Word.toCharArray();
        for (int i = 0; i < Word.length(); i++){
            if (wordtc[i] == ' '){
                Question.setText(Question.getText() + " ");
            }else if (wordtc[i] == ','){
                Question.setText(Question.getText() + ",");
            }else if (wordtc[i] == '-'){
                Question.setText(Question.getText() + "-");
            }else{
                Question.setText(Question.getText() + "_");
            }
        }
        // Gives the first letter away before the player's first press; it changes neither score
        // nor streak.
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
                AlertDialog.Builder building=new AlertDialog.Builder(this, R.style.CustomDialog);
                building.setTitle("Πίσω στο μενού?");
                building.setMessage("Θα χάσετε 1 διαμάντι.");
                building.setCancelable(true);
                building.setNeutralButton("Ναι",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (buttonsound != null) buttonsound.start();
                                int coins = LoadMoney(0);
                                // Leaving costs one coin only while the balance is at least one,
                                // so a balance of 0 stays at 0 and the player still leaves.
                                if (coins >= 1){
                                    coins -= 1;
                                    SaveMoney(coins);
                                }
                                // Main is started and this screen finished. The unsolved word
                                // stays in list.txt and is reshuffled with the rest on the next
                                // visit to the group.
                                Intent back = new Intent(GameWithLevels.this,Main.class);
                                startActivity(back);
                                finish();
                            }
                        });
                building.setNegativeButton("Όχι", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (buttonsound != null) buttonsound.start();
                        dialog.cancel();
                    }
                });
                AlertDialog alert = building.create();
                alert.show();
                return true;
            default:
                return false;
        }
    }

    /**
     * Volume comes from sounds.txt as a percentage and is scaled to 0..1, so the default 90
     * becomes 0.9; float division keeps fractions such as 0.35. Each static player is released and
     * recreated from its raw resource before its volume is set.
     */
    public void Sounds(){
        float btsound = 0;
        btsound = LoadSounds(0);
        btsound /= 100;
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
        // Each block retries a creation that returned null, then sets the shared volume. If that
        // still fails, the field is set to null, and callers skip playback of a null player, so
        // one broken sound does not stop the round.
        try {
            if (buttonsound == null) {
                buttonsound = MediaPlayer.create(this, R.raw.button);
            }
            buttonsound.setVolume(btsound, btsound);
        } catch (Exception e) {
            buttonsound = null;
        }
        try {
            if (correctlettersound == null) {
                correctlettersound = MediaPlayer.create(this, R.raw.correct_letter);
            }
            correctlettersound.setVolume(btsound, btsound);
        } catch (Exception e) {
            correctlettersound = null;
        }
        try {
            if (wronglettersound == null) {
                wronglettersound = MediaPlayer.create(this, R.raw.wrong_letter);
            }
            wronglettersound.setVolume(btsound, btsound);
        } catch (Exception e) {
            wronglettersound = null;
        }
        try {
            if (correctsound == null) {
                correctsound = MediaPlayer.create(this, R.raw.correct);
            }
            correctsound.setVolume(btsound, btsound);
        } catch (Exception e) {
            correctsound = null;
        }
        try {
            if (wrongsound == null) {
                wrongsound = MediaPlayer.create(this, R.raw.wrong);
            }
            wrongsound.setVolume(btsound, btsound);
        } catch (Exception e) {
            wrongsound = null;
        }
        try {
            if (helplettersound == null) {
                helplettersound = MediaPlayer.create(this, R.raw.help_letter);
            }
            helplettersound.setVolume(btsound, btsound);
        } catch (Exception e) {
            helplettersound = null;
        }
    }

    /**
     * Reads the whole file in READ_BLOCK_SIZE chunks into one string, and a missing file or empty
     * content gives 90. Only IOException is caught, so text that is not an integer throws
     * NumberFormatException to the caller. The argument is overwritten on every path and only
     * carries the result. The other Load methods in this class follow the same pattern, each with
     * its own file and default.
     */
    public int LoadSounds(int sound) {
        try (FileInputStream fIn = openFileInput("sounds.txt")) {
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
     * Reveals every position holding the same character as Word's first one. It then marks the
     * matching keyboard key as used so that letter cannot be pressed for a second reveal.
     */
    public void OnFirstLetter(){
        for (int x = 0; x < Word.length(); x++ ){
            if (Word.substring(x,x + 1).equals(Word.substring(0,1))) {
                char wordtc[] = Question.getText().toString().toCharArray();
                wordtc[x] = Word.charAt(x);
                String wordc = String.valueOf(wordtc);
                Question.setText(wordc);
            }
        }
        // The keyboard is button_1 to button_24, looked up by name in this package. Once a key
        // with the first letter is found, correct turns true and later keys are not even looked
        // up. If no key matches, as with a word starting with a digit, nothing on the keyboard
        // changes.
        Button button[] = new Button[24];
        boolean correct = false;
        for (int q = 0; q < button.length; q++) {
            if (correct == false) {
                String buttonname = "button_" + (q + 1);
                button[q] = findViewById(getResources().getIdentifier(buttonname, "id", "com.quabetix.hangman"));
                String buttonletter = button[q].getText().toString();
                String firstletter = Word.substring(0,1);
                if (buttonletter.equals(firstletter)) {
                    button[q].setEnabled(false);
                    int color = (Color.parseColor("#61f06d"));
                    button[q].setTextColor(color);
                    button[q].setBackgroundResource(R.drawable.green_circle);
                    correct = true;
                }
            }
        }
    }

    /**
     * Click handler of each keyboard key. The key is disabled first so the same letter cannot
     * count twice. The streak rises once per press before any points are added, and each matching
     * position adds ComboLetterNumber * 15. With a streak of 1, a letter that appears twice sets
     * it to 2 and adds 30 + 30 = 60.
     */
    public void OnLetter(View view){
        Button b = (Button)view;
        b.setEnabled(false);
        boolean correct = false;
        for (int x = 0; x < Word.length(); x++ ){
            if (Word.substring(x,x + 1).equals(b.getText().toString())) {
                if (correct == false){
                    if (correctlettersound != null) correctlettersound.start();
                    int color1 = (Color.parseColor("#61f06d"));
                    b.setTextColor(color1);
                    b.setBackgroundResource(R.drawable.green_circle);
                    ComboLetterNumber += 1;
                    correct = true;
                }
                // Every revealed position scores more the longer the streak of correct letters
                ScoreNumber += ComboLetterNumber * 15;
                Score.setText(String.valueOf(ScoreNumber));
                char wordtc[] = Question.getText().toString().toCharArray();
                wordtc[x] = Word.charAt(x);
                String wordc = String.valueOf(wordtc);
                Question.setText(wordc);
            }
        }
        // OnCorrect locks the keyboard, so no later press reaches this method for the finished
        // word.
        if (Question.getText().toString().equals(Word)){
            OnCorrect();
        }
        // A miss turns the key red, uses one try and resets the streak, so the next correct letter
        // starts again at 15 points per position.
        if (correct == false){
            if (wronglettersound != null) wronglettersound.start();
            int color = (Color.parseColor("#fd3c3c"));
            b.setTextColor(color);
            b.setBackgroundResource(R.drawable.red_circle);
            TriesNumber -= 1;
            ComboLetterNumber = 0;
        }
        // The picture shows frame 6 - TriesNumber, so 5 tries left gives frame 1 and 0 gives frame
        // 6. A nonzero shop skin picks man<skin>_hangman_<frame> by name; otherwise background
        // theme 4 uses its theme4 frames and every other theme the default ones. This block runs
        // on every press, correct ones included, and simply redraws the current frame.
        int shopmanskin = 0;
        shopmanskin = LoadShop(0, "mantheme");
        int ImageBackground = LoadBackground(1);
        int manrec;
        if (TriesNumber == 5) {
            if (shopmanskin != 0){
                manrec = getResources().getIdentifier("man"+shopmanskin+"_hangman_1", "drawable", getPackageName());
                Image.setImageResource(manrec);
            }else{
                if (ImageBackground == 4){
                    Image.setImageResource(R.drawable.theme4_man0_hangman_1);
                }else{
                    Image.setImageResource(R.drawable.man0_hangman_1);
                }
            }
            // Coinstosave records the misses so far, here 1, which OnCorrect turns into a reward
            // of 15 - 2 * misses.
            Coinstosave = 1;
        }else if (TriesNumber == 4){
            if (shopmanskin != 0){
                manrec = getResources().getIdentifier("man"+shopmanskin+"_hangman_2", "drawable", getPackageName());
                Image.setImageResource(manrec);
            }else{
                if (ImageBackground == 4){
                    Image.setImageResource(R.drawable.theme4_man0_hangman_2);
                }else{
                    Image.setImageResource(R.drawable.man0_hangman_2);
                }
            }
            Coinstosave = 2;
        }else if (TriesNumber == 3){
            if (shopmanskin != 0){
                manrec = getResources().getIdentifier("man"+shopmanskin+"_hangman_3", "drawable", getPackageName());
                Image.setImageResource(manrec);
            }else{
                if (ImageBackground == 4){
                    Image.setImageResource(R.drawable.theme4_man0_hangman_3);
                }else{
                    Image.setImageResource(R.drawable.man0_hangman_3);
                }
            }
            Coinstosave = 3;
        }else if (TriesNumber == 2){
            if (shopmanskin != 0){
                manrec = getResources().getIdentifier("man"+shopmanskin+"_hangman_4", "drawable", getPackageName());
                Image.setImageResource(manrec);
            }else{
                if (ImageBackground == 4){
                    Image.setImageResource(R.drawable.theme4_man0_hangman_4);
                }else{
                    Image.setImageResource(R.drawable.man0_hangman_4);
                }
            }
            Coinstosave = 4;
        }else if (TriesNumber == 1){
            if (shopmanskin != 0){
                manrec = getResources().getIdentifier("man"+shopmanskin+"_hangman_5", "drawable", getPackageName());
                Image.setImageResource(manrec);
            }else{
                if (ImageBackground == 4){
                    Image.setImageResource(R.drawable.theme4_man0_hangman_5);
                }else{
                    Image.setImageResource(R.drawable.man0_hangman_5);
                }
            }
            Coinstosave = 5;
        }else if (TriesNumber == 0){
            if (shopmanskin != 0){
                manrec = getResources().getIdentifier("man"+shopmanskin+"_hangman_6", "drawable", getPackageName());
                Image.setImageResource(manrec);
            }else{
                if (ImageBackground == 4){
                    Image.setImageResource(R.drawable.theme4_man0_hangman_6);
                }else{
                    Image.setImageResource(R.drawable.man0_hangman_6);
                }
            }
            Coinstosave = 6;
        }else{
            // Only with all six tries left does Coinstosave fall back to 0, giving the full reward
            // of 15.
            Coinstosave = 0;
        }
        // The sixth miss ends the round after the final frame has been drawn.
        if (TriesNumber == 0) {
            OnFail();
        }
    }

    /**
     * Parses list.txt, shuffles the same indices into a new order and writes them back, so the set
     * of pending words is unchanged. It is only called when the file is non-empty; an empty file
     * would give one empty token and make the Integer parse fail.
     */
    public void ListShuffle(){
        String listcheck = LoadListCheck("");
        listShuffle = new ArrayList<>();
        String[] list = listcheck.split(",");
        for (int x = 0; x < list.length; x++) {
            listShuffle.add(new Integer(list[x]));
        }
        Collections.shuffle(listShuffle);
        String shList = "";
        for (int i = 0; i < (listShuffle.size()); i++) {
            shList += String.valueOf((listShuffle.get(i))) + ",";
        }
        if (shList != null && shList.length() > 0 && shList.charAt(shList.length() - 1) == ',') {
            shList = shList.substring(0, shList.length() - 1);
        }
        SaveListCheck(shList);
    }

    /**
     * Rewrites list.txt without its first entry, the word onCreate chose. For example, 27,21,24
     * becomes 21,24. A single 24 becomes an empty string, which makes the next onCreate build the
     * group's list again.
     */
    public void ListCorrect(){
        String listcheck = LoadListCheck("");
        listShuffle = new ArrayList<>();
        String[] list = listcheck.split(",");
        for (int x = 0; x < list.length; x++) {
            listShuffle.add(new Integer(list[x]));
        }
        // Drop the word just solved (the first entry) from the saved list
        String shList = "";
        for (int i = 1; i < (listShuffle.size()); i++) {
            shList += String.valueOf((listShuffle.get(i))) + ",";
        }
        if (shList != null && shList.length() > 0 && shList.charAt(shList.length() - 1) == ',') {
            shList = shList.substring(0, shList.length() - 1);
        }
        SaveListCheck(shList);
    }

    /**
     * Ends a lost round: locks the keyboard, adds one to wrong.txt and takes 5 coins only when the
     * balance has at least 5, so a balance of 3 stays 3. The coin label on screen is not refreshed
     * here. The next button starts a new instance on the same group and finishes this one.
     */
    public void OnFail(){
        DisableButtons();
        if (wrongsound != null) wrongsound.start();
        NextLvlText.setText("ΛΑΘΟΣ!\nΈχασες 5 διαμάντια.");
        NextLvlText.setTextColor(Color.parseColor("#fd3c3c"));
        int w = LoadWrong(0);
        w += 1;
        SaveWrong(w);
        int coins = LoadMoney(0);
        if (coins >= 5) {
            coins -= 5;
            SaveMoney(coins);
        }
        Nextlvl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonsound != null) buttonsound.start();
                Intent next = new Intent(GameWithLevels.this, GameWithLevels.class);
                next.putExtra("lvl", Level);
                startActivity(next);
                finish();
                // showADS runs after finish() has been requested, since finish does not stop this
                // handler. It updates the ad counter that the next instance's loadADS reads and
                // may show the interstitial.
                showADS();
            }
        });
        Comment();
    }

    /**
     * Ends a won round. ListCorrect must run here so the solved word leaves list.txt before the
     * next instance reads it. Global progress in level.txt, the solved count and the score are
     * then saved. The reward is 15 - 2 * Coinstosave: 15 with no miss, 9 after three misses, 5
     * after five.
     */
    public void OnCorrect(){
        DisableButtons();
        Search.setVisibility(View.VISIBLE);
        NextLvlInfo.setVisibility(View.VISIBLE);
        if (correctsound != null) correctsound.start();
        ListCorrect();
        final int currentlvl = LoadLevel(1);
        int plvl = currentlvl + 1;
        SaveLevel(plvl);
        int correct = LoadCorrect(0);
        correct += 1;
        SaveCorrect(correct);
        SaveScore(ScoreNumber);
        int coinstofill = 0;
        coinstofill = 15 - (2 * Coinstosave);
        int coins = LoadMoney(0);
        coins += coinstofill;
        SaveMoney(coins);
        NextLvlText.setText("ΜΠΡΑΒΟ!\nΚέρδισες " + coinstofill + " διαμάντια.");
        NextLvlText.setTextColor(Color.parseColor("#61f06d"));
        Nextlvl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonsound != null) buttonsound.start();
                // Navigation uses the new progress value plvl. Past LastLevel it returns to Main;
                // past this group's end, Level * 10, it goes to LevelSelect; otherwise the same
                // group restarts. With Level 2 and level.txt at 20, plvl 21 exceeds 20 and opens
                // LevelSelect.
                if (plvl > LastLevel){
                    Intent back = new Intent(GameWithLevels.this,Main.class);
                    startActivity(back);
                    finish();
                }else{
                    if (plvl >  Level * 10){
                        Intent next = new Intent(GameWithLevels.this, LevelSelect.class);
                        startActivity(next);
                        finish();
                    }else{
                        Intent next = new Intent(GameWithLevels.this, GameWithLevels.class);
                        next.putExtra("lvl", Level);
                        startActivity(next);
                        finish();
                    }
                }
                showADS();
            }
        });
        // Comment reads level.txt after it was incremented above, so the rating prompt is judged
        // on the new progress.
        Comment();
    }

    /**
     * Paid hint. With at least 20 coins it charges 20, adds 30 to the score, counts a help and
     * reveals one letter; with fewer coins it opens the diamonds dialog instead. The dialog cannot
     * be dismissed by touching outside it.
     */
    public void OnCorrectLetter(View view){
        if (buttonsound != null) buttonsound.start();
        AlertDialog.Builder build1=new AlertDialog.Builder(this, R.style.CustomDialog);
        build1.setMessage("Θέλεις να αγοράσεις 1 τυχαίο σωστό γράμμα για 20 διαμάντια?");
        build1.setCancelable(false);
        build1.setNeutralButton("Ναι",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        int coins = 0;
                        coins = LoadMoney(0);
                        if (coins >= 20) {
                            if (helplettersound != null) helplettersound.start();
                            coins -= 20;
                            SaveMoney(coins);
                            Coins.setText(String.valueOf(coins));
                            ScoreNumber = ScoreNumber + 30;
                            Score.setText(String.valueOf(ScoreNumber));
                            int h = LoadHelps(0);
                            h += 1;
                            SaveHelps(h);
                            Button btntc[] = new Button[24];
                            for (int i = 0; i < btntc.length; i++) {
                                String buttonname = "button_" + (i + 1);
                                int id1 = getResources().getIdentifier(buttonname, "id", "com.quabetix.hangman");
                                btntc[i] = findViewById(id1);
                            }
                            // Reveal the first still-enabled letter that occurs in the word
                            boolean correct = false;
                            // correct stops the outer loop after the first usable key, while the
                            // inner loop keeps running over the whole word, so every occurrence of
                            // that letter is shown. The pick follows keyboard order from button_1.
                            for (int q = 0; q < btntc.length; q++) {
                                if (correct == false && btntc[q].isEnabled()) {
                                    for (int m = 0; m < Word.length(); m++) {
                                        if (Word.substring(m, m + 1).equals(btntc[q].getText().toString())) {
                                            char wordtc[] = Question.getText().toString().toCharArray();
                                            wordtc[m] = Word.charAt(m);
                                            String wordc = String.valueOf(wordtc);
                                            Question.setText(wordc);
                                            if (correct == false) {
                                                btntc[q].setEnabled(false);
                                                int color1 = (Color.parseColor("#61f06d"));
                                                btntc[q].setTextColor(color1);
                                                btntc[q].setBackgroundResource(R.drawable.green_circle);
                                                correct = true;
                                            }
                                        }
                                    }
                                }
                            }
                            // After a successful purchase the hint button is disabled and hidden,
                            // so it can be bought once per round.
                            CorrectLetter.setEnabled(false);
                            CorrectLetter.setVisibility(View.INVISIBLE);
                            if (Question.getText().toString().equals(Word)){
                                OnCorrect();
                            }
                        } else {
                            OnAddDiamonds(view);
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
        // The listener returns true for every key, so all keys are swallowed while the dialog is
        // open; Back cancels it with the click sound.
        alert1.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (buttonsound != null) buttonsound.start();
                    arg0.cancel();
                }
                return true;
            }
        });
    }

    /**
     * Ad-rewarded hint. The rewarded ad instance gets this activity as listener and starts loading
     * at once. Connectivity is sampled now and reused when Yes is pressed. Yes shows the video if
     * it has loaded, setting VideoADCounter to 0 so onRewarded reveals two letters. Otherwise it
     * reports either no connection or an unresponsive server, depending on that earlier sample.
     */
    public void OnCorrectLetterWithAD(View view){
        if (buttonsound != null) buttonsound.start();
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(this);
        loadAd();
        final boolean internetAvailable = LoadInternetCheck(this);
        AlertDialog.Builder build1=new AlertDialog.Builder(this, R.style.CustomDialog);
        build1.setMessage("Δες μια διαφήμιση και εμφάνισε 2 τυχαία σωστά γράμματα!");
        build1.setCancelable(false);
        build1.setNeutralButton("Ναι",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (buttonsound != null) buttonsound.start();
                        if (mAd.isLoaded()) {
                            VideoADCounter = 0;
                            mAd.show();
                        }else if (internetAvailable == false){
                            AlertDialog.Builder build2=new AlertDialog.Builder(GameWithLevels.this, R.style.CustomDialog);
                            build2.setMessage("Πρέπει να έχεις πρόσβαση στο internet για να δεις διαφήμιση!");
                            build2.setCancelable(false);
                            build2.setNeutralButton("ΕΝΤΑΞΕΙ",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            if (buttonsound != null) buttonsound.start();
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert1 = build2.create();
                            alert1.show();
                        } else{
                            AlertDialog.Builder build2=new AlertDialog.Builder(GameWithLevels.this, R.style.CustomDialog);
                            build2.setMessage("Ο διακομιστής δεν ανταποκρίνεται!");
                            build2.setCancelable(false);
                            build2.setNeutralButton("ΕΝΤΑΞΕΙ",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            if (buttonsound != null) buttonsound.start();
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert1 = build2.create();
                            alert1.show();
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
        // Keep the confirm button disabled for a short countdown
        final Button b = alert1.getButton(AlertDialog.BUTTON_NEUTRAL);
        b.setEnabled(false);
        final CountDownTimer timer = new CountDownTimer(5 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                b.setText("Ναι" + " (" + ((millisUntilFinished + 1000) / 1000) + ")");
            }

            @Override
            public void onFinish() {
                b.setText("Ναι");
                b.setEnabled(true);
            }
        }.start();
        alert1.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (buttonsound != null) buttonsound.start();
                    // Back also cancels the countdown so onFinish does not later re-enable a
                    // button on a dismissed dialog.
                    if (timer != null) {
                        timer.cancel();
                    }
                    arg0.cancel();
                }
                return true;
            }
        });
    }

    /**
     * Reward for a finished hint video: plays the help sound, disables and hides the AllWord
     * button, counts one help and adds 60 to the score. It then reveals two letters with two
     * identical passes. The first pass disables its key, so the second pass lands on the next
     * enabled key whose letter occurs in the word; if none remains, a pass changes nothing.
     */
    public void OnCorrectLetterADReward(){
        if (helplettersound != null) helplettersound.start();
        AllWord.setEnabled(false);
        AllWord.setVisibility(View.INVISIBLE);
        int h = LoadHelps(0);
        h += 1;
        SaveHelps(h);
        ScoreNumber = ScoreNumber + 60;
        Score.setText(String.valueOf(ScoreNumber));
        Button btntc[] = new Button[24];
        for (int i = 0; i < btntc.length; i++) {
            String buttonname = "button_" + (i + 1);
            int id1 = getResources().getIdentifier(buttonname, "id", "com.quabetix.hangman");
            btntc[i] = findViewById(id1);
        }
        boolean correct = false;
        for (int q = 0; q < btntc.length; q++) {
            if (correct == false && btntc[q].isEnabled()) {
                for (int m = 0; m < Word.length(); m++) {
                    if (Word.substring(m, m + 1).equals(btntc[q].getText().toString())) {
                        char wordtc[] = Question.getText().toString().toCharArray();
                        wordtc[m] = Word.charAt(m);
                        String wordc = String.valueOf(wordtc);
                        Question.setText(wordc);
                        if (correct == false) {
                            btntc[q].setEnabled(false);
                            int color1 = (Color.parseColor("#61f06d"));
                            btntc[q].setTextColor(color1);
                            btntc[q].setBackgroundResource(R.drawable.green_circle);
                            correct = true;
                        }
                    }
                }
            }
        }
        // Returning here keeps OnCorrect from running twice when the first revealed letter already
        // completes the word.
        if (Question.getText().toString().equals(Word)){
            OnCorrect();
            return;
        }
        boolean correct2 = false;
        for (int q = 0; q < btntc.length; q++) {
            if (correct2 == false && btntc[q].isEnabled()) {
                for (int m = 0; m < Word.length(); m++) {
                    if (Word.substring(m, m + 1).equals(btntc[q].getText().toString())) {
                        char wordtc[] = Question.getText().toString().toCharArray();
                        wordtc[m] = Word.charAt(m);
                        String wordc = String.valueOf(wordtc);
                        Question.setText(wordc);
                        if (correct2 == false) {
                            btntc[q].setEnabled(false);
                            int color1 = (Color.parseColor("#61f06d"));
                            btntc[q].setTextColor(color1);
                            btntc[q].setBackgroundResource(R.drawable.green_circle);
                            correct2 = true;
                        }
                    }
                }
            }
        }
        if (Question.getText().toString().equals(Word)){
            OnCorrect();
        }
    }

    /**
     * URL-encodes the answer as UTF-8 so spaces, commas and non-Latin letters survive in the
     * query; a space becomes +, so A B is sent as A+B. It is reachable only after OnCorrect has
     * shown the search button.
     */
    public void OnSearch(View view) throws UnsupportedEncodingException {
        if (buttonsound != null) buttonsound.start();
        Uri intentUri = Uri.parse("https://www.google.com/search?q=" + URLEncoder.encode(Word, "UTF-8"));
        startActivity(new Intent(Intent.ACTION_VIEW, intentUri));
    }

    /**
     * Locks the round. It hides and disables all 24 letter keys, shows the next button and the
     * result text, and disables both hint buttons and the coins button, so afterwards only the
     * next button can change state.
     */
    public void DisableButtons(){
        Button btntc[] = new Button[24];
        for (int i = 0; i < btntc.length; i++) {
            String buttonname = "button_" + (i + 1);
            int id1 = getResources().getIdentifier(buttonname, "id", "com.quabetix.hangman");
            btntc[i] = findViewById(id1);
            btntc[i].setEnabled(false);
            btntc[i].setVisibility(View.INVISIBLE);
        }
        Nextlvl.setEnabled(true);
        Nextlvl.setVisibility(View.VISIBLE);
        NextLvlText.setVisibility(View.VISIBLE);
        AllWord.setEnabled(false);
        CorrectLetter.setEnabled(false);
        CoinsImage.setEnabled(false);
    }

    /**
     * Coin shop dialog with a transparent window background. Its views are looked up after show(),
     * once the dialog layout is in place, and ThemesDiamonds relies on that order too. The balance
     * shown comes straight from money.txt.
     */
    public void OnAddDiamonds(View view){
        if (buttonsound != null) buttonsound.start();
        alertDiamonds = new AlertDialog.Builder(GameWithLevels.this)
                .setView(R.layout.diamonds)
                .create();
        alertDiamonds.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDiamonds.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (buttonsound != null) buttonsound.start();
                    arg0.cancel();
                }
                return true;
            }
        });
        alertDiamonds.show();
        alertDiamonds.setCancelable(false);
        ThemesDiamonds();
        int coins = 0;
        coins = LoadMoney(0);
        diam = alertDiamonds.findViewById(R.id.DiamondsNum);
        diam.setText(String.valueOf(coins));
        // AdVideoReward is enabled either when onRewardedVideoAdLoaded reports a loaded video or
        // by the five-second handler below, whichever comes first. onRewardedVideoAdClosed
        // disables it again.
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(this);
        loadAd();
        AdVideoReward = alertDiamonds.findViewById(R.id.AdVideoReward);
        final Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdVideoReward.setEnabled(true);
            }
        }, 5000);
        final boolean internetAvailable = LoadInternetCheck(this);
        AdVideoReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonsound != null) buttonsound.start();
                if (mAd.isLoaded()) {
                    // VideoADCounter 1 makes onRewarded pay 50 coins instead of revealing letters.
                    VideoADCounter = 1;
                    mAd.show();
                }else if (internetAvailable == false){
                    AlertDialog.Builder build2=new AlertDialog.Builder(GameWithLevels.this, R.style.CustomDialog);
                    build2.setMessage("Πρέπει να έχεις πρόσβαση στο internet για να δεις διαφήμιση!");
                    build2.setCancelable(false);
                    build2.setNeutralButton("ΕΝΤΑΞΕΙ",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (buttonsound != null) buttonsound.start();
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert1 = build2.create();
                    alert1.show();
                } else{
                    AlertDialog.Builder build2=new AlertDialog.Builder(GameWithLevels.this, R.style.CustomDialog);
                    build2.setMessage("Ο διακομιστής δεν ανταποκρίνεται!");
                    build2.setCancelable(false);
                    build2.setNeutralButton("ΕΝΤΑΞΕΙ",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (buttonsound != null) buttonsound.start();
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert1 = build2.create();
                    alert1.show();
                }
            }
        });
        Button coinsbtn = alertDiamonds.findViewById(R.id.CoinsExit);
        coinsbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonsound != null) buttonsound.start();
                alertDiamonds.cancel();
            }
        });
        // A new BillingProcessor is made each time the dialog opens and kept in bp, which
        // onActivityResult and onDestroy use.
        bp = new BillingProcessor(this, "YOUR_BILLING_LICENSE_KEY", this);
        Buy1 = alertDiamonds.findViewById(R.id.Buy1);
        Buy1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each pack button follows one flow. It records its pack number in coincounter and
                // disables itself for one second to absorb repeated taps. If the product is not
                // recorded as owned, the purchase starts. If it is owned, the earlier purchase is
                // consumed first and the product bought again, so packs can be bought repeatedly.
                // Coins are granted in onProductPurchased.
                coincounter = 1;
                Buy1.setEnabled(false);
                final Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Buy1.setEnabled(true);
                    }
                }, 1000);
                if (!bp.isPurchased(String.valueOf("com.quabetix.hangman.coins1"))) {
                    bp.purchase(GameWithLevels.this, "com.quabetix.hangman.coins1");
                    bp.initialize();
                }else{
                    bp.consumePurchase(String.valueOf("com.quabetix.hangman.coins1"));
                    bp.purchase(GameWithLevels.this, "com.quabetix.hangman.coins1");
                }
            }
        });
        Buy2 = alertDiamonds.findViewById(R.id.Buy2);
        Buy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                coincounter = 2;
                Buy2.setEnabled(false);
                final Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Buy2.setEnabled(true);
                    }
                }, 1000);
                if (!bp.isPurchased(String.valueOf("com.quabetix.hangman.coins2"))) {
                    bp.purchase(GameWithLevels.this, "com.quabetix.hangman.coins2");
                    bp.initialize();
                }else{
                    bp.consumePurchase(String.valueOf("com.quabetix.hangman.coins2"));
                    bp.purchase(GameWithLevels.this, "com.quabetix.hangman.coins2");
                }
            }
        });
        Buy3 = alertDiamonds.findViewById(R.id.Buy3);
        Buy3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                coincounter = 3;
                Buy3.setEnabled(false);
                final Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Buy3.setEnabled(true);
                    }
                }, 1000);
                if (!bp.isPurchased(String.valueOf("com.quabetix.hangman.coins3"))) {
                    bp.purchase(GameWithLevels.this, "com.quabetix.hangman.coins3");
                    bp.initialize();
                }else{
                    bp.consumePurchase(String.valueOf("com.quabetix.hangman.coins3"));
                    bp.purchase(GameWithLevels.this, "com.quabetix.hangman.coins3");
                }
            }
        });
        // Packs 4 to 6 also switch interstitials off, because onProductPurchased writes ad0 for
        // them.
        Buy4 = alertDiamonds.findViewById(R.id.Buy4);
        Buy4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                coincounter = 4;
                Buy4.setEnabled(false);
                final Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Buy4.setEnabled(true);
                    }
                }, 1000);
                if (!bp.isPurchased(String.valueOf("com.quabetix.hangman.coins4"))) {
                    bp.purchase(GameWithLevels.this, "com.quabetix.hangman.coins4");
                    bp.initialize();
                }else{
                    bp.consumePurchase(String.valueOf("com.quabetix.hangman.coins4"));
                    bp.purchase(GameWithLevels.this, "com.quabetix.hangman.coins4");
                }
            }
        });
        Buy5 = alertDiamonds.findViewById(R.id.Buy5);
        Buy5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                coincounter = 5;
                Buy5.setEnabled(false);
                final Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Buy5.setEnabled(true);
                    }
                }, 1000);
                if (!bp.isPurchased(String.valueOf("com.quabetix.hangman.coins5"))) {
                    bp.purchase(GameWithLevels.this, "com.quabetix.hangman.coins5");
                    bp.initialize();
                }else{
                    bp.consumePurchase(String.valueOf("com.quabetix.hangman.coins5"));
                    bp.purchase(GameWithLevels.this, "com.quabetix.hangman.coins5");
                }
            }
        });
        Buy6 = alertDiamonds.findViewById(R.id.Buy6);
        Buy6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                coincounter = 6;
                Buy6.setEnabled(false);
                final Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Buy6.setEnabled(true);
                    }
                }, 1000);
                if (!bp.isPurchased(String.valueOf("com.quabetix.hangman.coins6"))) {
                    bp.purchase(GameWithLevels.this, "com.quabetix.hangman.coins6");
                    bp.initialize();
                }else{
                    bp.consumePurchase(String.valueOf("com.quabetix.hangman.coins6"));
                    bp.purchase(GameWithLevels.this, "com.quabetix.hangman.coins6");
                }
            }
        });
    }

    /**
     * Overwrites list.txt in app-private storage with the comma-separated pending indices. An
     * empty string empties the file, which LoadListCheck then reports as empty. Write errors are
     * only printed.
     */
    public void SaveListCheck(String s){
        try {
            FileOutputStream fOut = openFileOutput("list.txt",MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(s);
            osw.flush();
            osw.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Returns list.txt's contents, or an empty string when the file is missing or empty, which
     * onCreate takes as the signal to build a new list.
     */
    public String LoadListCheck(String list1) {
        try (FileInputStream fIn = openFileInput("list.txt")) {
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
                list1 = "";
            }else{
                list1 = s;
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            list1 = "";
        }
        return (list1);
    }

    /**
     * level.txt holds overall progress; OnCorrect raises it by one per solved word, and OnCorrect
     * and Comment both read it.
     */
    public void SaveLevel(int l){
        String level = String.valueOf(l);
        try {
            FileOutputStream fOut = openFileOutput("level.txt",MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(level);
            osw.flush();
            osw.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * A missing or empty level.txt counts as 1, so the first solved word saves 2.
     */
    public int LoadLevel(int lvl) {
        try (FileInputStream fIn = openFileInput("level.txt")) {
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
                lvl = 1;
            }else{
                lvl = Integer.parseInt(s);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            lvl = 1;
        }
        return (lvl);
    }

    /**
     * money.txt is the balance of record. Each coin change in this class loads it, adjusts it and
     * saves it, rather than reading the Coins label.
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
     * A missing or empty money.txt means a balance of 0.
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

    /**
     * Stores the running total. Only OnCorrect saves ScoreNumber, so points earned in a lost or
     * abandoned round are not kept.
     */
    public void SaveScore(int Score){
        String ScoreText = String.valueOf(Score);
        try {
            FileOutputStream fOut = openFileOutput("score.txt",MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(ScoreText);
            osw.flush();
            osw.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * A missing or empty score.txt starts the score at 0.
     */
    public int LoadScore(int Score) {
        try (FileInputStream fIn = openFileInput("score.txt")) {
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
                Score = 0;
            }else{
                Score = Integer.parseInt(s);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            Score = 0;
        }
        return (Score);
    }

    /**
     * correct.txt counts solved words; OnCorrect adds one per win.
     */
    public void SaveCorrect(int c){
        String correct = String.valueOf(c);
        try {
            FileOutputStream fOut = openFileOutput("correct.txt",MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(correct);
            osw.flush();
            osw.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    public int LoadCorrect(int c) {
        try (FileInputStream fIn = openFileInput("correct.txt")) {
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
                c = 0;
            }else{
                c = Integer.parseInt(s);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            c = 0;
        }
        return (c);
    }

    /**
     * wrong.txt counts lost rounds; OnFail adds one per loss.
     */
    public void SaveWrong(int c){
        String correct = String.valueOf(c);
        try {
            FileOutputStream fOut = openFileOutput("wrong.txt",MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(correct);
            osw.flush();
            osw.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    public int LoadWrong(int w) {
        try (FileInputStream fIn = openFileInput("wrong.txt")) {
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
                w = 0;
            }else{
                w = Integer.parseInt(s);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            w = 0;
        }
        return (w);
    }


    /**
     * helps.txt counts hints used; both the paid hint and the video reward add one.
     */
    public void SaveHelps(int h){
        String helps = String.valueOf(h);
        try {
            FileOutputStream fOut = openFileOutput("helps.txt",MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(helps);
            osw.flush();
            osw.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    public int LoadHelps(int h) {
        try (FileInputStream fIn = openFileInput("helps.txt")) {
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
                h = 0;
            }else{
                h = Integer.parseInt(s);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            h = 0;
        }
        return (h);
    }

    /**
     * Creates the interstitial and requests an ad only in ad mode ad2 with the saved counter at 1.
     * That is the round whose showADS will raise the counter to 2 and show the ad. Mode ad0,
     * written after buying packs 4 to 6, skips the request.
     */
    public void loadADS(){
        int adcounter;
        String adcheck = LoadAdCheck("");
        adcounter = LoadAdCounter(0);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        if(!adcheck.equals("ad0")){
            if (adcheck.equals("ad2") && adcounter == 1){
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
        }
    }

    /**
     * Raises the counter on each round exit and shows the interstitial every second exit. Tracing
     * from 0: an exit sets 1 and nothing shows, and the next instance loads an ad. The following
     * exit sets 2; if the ad loaded, it is shown and the counter reset to 0. If it did not load,
     * the counter goes back to 1 so the following instance tries loading again.
     */
    public void showADS(){
        String adcheck = LoadAdCheck("");
        int adcounter = LoadAdCounter(0);
        adcounter += 1;
        SaveAdCounter(adcounter);
        if(adcheck.equals("ad0")){
            return;
        }else{
            // The interstitial shows only when it has loaded, the mode is ad2 and the counter has
            // just reached 2.
            if(mInterstitialAd.isLoaded() && adcheck.equals("ad2") && adcounter == 2){
                adcounter = 0;
                SaveAdCounter(adcounter);
                mInterstitialAd.show();
            }else{
                if (adcounter < 2){
                    return;
                }else{
                    adcounter = 1;
                    SaveAdCounter(adcounter);
                }
            }
        }
    }

    /**
     * adcheck.txt holds the ad mode string; onProductPurchased writes ad0 for the larger packs.
     */
    public void SaveAdCheck(String AdCheck){
        try {
            FileOutputStream fOut = openFileOutput("adcheck.txt",MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(AdCheck);
            osw.flush();
            osw.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * A missing or empty adcheck.txt means ad2, the mode in which interstitials are requested and
     * shown.
     */
    public String LoadAdCheck(String AdC) {
        try (FileInputStream fIn = openFileInput("adcheck.txt")) {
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
                AdC = "ad2";
            }else{
                AdC = s;
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            AdC = "ad2";
        }
        return (AdC);
    }

    /**
     * adcounter.txt holds the position in the two-round ad cycle that loadADS and showADS share.
     */
    public void SaveAdCounter(int adcounter){
        String adc = String.valueOf(adcounter);
        try {
            FileOutputStream fOut = openFileOutput("adcounter.txt",MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(adc);
            osw.flush();
            osw.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * A missing or empty adcounter.txt starts the cycle at 0.
     */
    public int LoadAdCounter(int adcounter) {
        try (FileInputStream fIn = openFileInput("adcounter.txt")) {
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
                adcounter = 0;
            }else{
                adcounter = Integer.parseInt(s);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            adcounter = 0;
        }
        return (adcounter);
    }

    /**
     * Rating prompt after a round. It shows only when online, not yet accepted (commentcheck 0),
     * and with progress at least 5 and progress % 5 == 1, which selects 6, 11, 16 and so on.
     * Progress 5 itself is excluded because 5 % 5 is 0. Closing the prompt saves nothing, so it
     * returns at the next qualifying round.
     */
    private void Comment(){
        final boolean internetAvailable = LoadInternetCheck(this);
        final int comcheck = LoadCommentCheck(0);
        final int ccLVL = LoadLevel(1);
        if (internetAvailable && comcheck == 0 && ccLVL >= 5){
            if (ccLVL % 5 == 1){
                AlertDialog.Builder build1=new AlertDialog.Builder(this, R.style.CustomDialog);
                build1.setTitle("Βοήθησε την \"Κρεμάλα\"");
                build1.setMessage("Δώσε 5 αστεράκια στο Play Store για να γίνει το παιχνίδι ακόμα καλύτερο!\n\nΔΩΡΟ 200 ΔΙΑΜΑΝΤΙΑ!");
                build1.setCancelable(false);
                build1.setNeutralButton("ΚΛΕΙΣΙΜΟ :(",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (buttonsound != null) buttonsound.start();
                                dialog.cancel();
                            }
                        });
                build1.setNegativeButton("ΕΝΤΑΞΕΙ :)",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (buttonsound != null) buttonsound.start();
                                // Accepting marks the prompt done and credits 200 coins to
                                // money.txt at once. It then opens the store page through the
                                // market scheme, falling back to the web page when no app handles
                                // that scheme.
                                SaveCommentCheck(1);
                                int coins1 = LoadMoney(0);
                                coins1 += 200;
                                SaveMoney(coins1);
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.quabetix.hangman")));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.quabetix.hangman")));
                                }
                                // Two seconds later a thank-you dialog appears. Its button adds
                                // 200 to the on-screen Coins label only, since the file was
                                // credited already.
                                final Handler hc = new Handler();
                                hc.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialog.Builder build1=new AlertDialog.Builder(GameWithLevels.this, R.style.CustomDialog);
                                        build1.setMessage("Ευχαριστούμε για τη βαθμολόγηση σου! :)");
                                        build1.setCancelable(false);
                                        build1.setNeutralButton("ΕΝΤΑΞΕΙ",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        if (buttonsound != null) buttonsound.start();
                                                        dialog.cancel();
                                                        int coins2 = Integer.parseInt(Coins.getText().toString());
                                                        coins2 += 200;
                                                        Coins.setText(String.valueOf(coins2));
                                                    }
                                                });
                                        AlertDialog alert1 = build1.create();
                                        alert1.show();
                                    }
                                }, 2000);
                            }
                        });
                AlertDialog alert1 = build1.create();
                alert1.show();
            }
        }
    }

    /**
     * commentcheck.txt holds 1 once the rating prompt has been accepted.
     */
    public void SaveCommentCheck(int c){
        String comcheck = String.valueOf(c);
        try {
            FileOutputStream fOut = openFileOutput("commentcheck.txt",MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(comcheck);
            osw.flush();
            osw.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * A missing or empty commentcheck.txt means 0, so the prompt stays eligible.
     */
    public int LoadCommentCheck(int c) {
        try (FileInputStream fIn = openFileInput("commentcheck.txt")) {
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
                c = 0;
            }else{
                c = Integer.parseInt(s);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            c = 0;
        }
        return (c);
    }

    /**
     * True only when an active network exists and reports both available and connected; any
     * exception counts as offline.
     */
    public boolean LoadInternetCheck(Context context) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivityManager.getActiveNetworkInfo() != null
                    && connectivityManager.getActiveNetworkInfo().isAvailable()
                    && connectivityManager.getActiveNetworkInfo().isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return  false;
        }
    }

    /**
     * Requests a rewarded video only when none is loaded, so repeated dialog openings do not
     * replace a ready ad. mAd must already be set; OnCorrectLetterWithAD and OnAddDiamonds both
     * assign it before calling this.
     */
    private void loadAd() {
        if (!mAd.isLoaded()) {
            mAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
        }
    }

    /**
     * AdVideoReward is null until the diamonds dialog has been opened once, hence the check.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        if (AdVideoReward != null) {
            AdVideoReward.setEnabled(true);
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * After a video closes, the dialog's video button is disabled until the next ad loads, and a
     * new load starts right away.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        if (AdVideoReward != null) {
            AdVideoReward.setEnabled(false);
        }
        loadAd();
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // VideoADCounter is set when the video was started from the diamonds dialog
        if(VideoADCounter == 1){
            // 50 coins go to money.txt and to both on-screen counters. diam is set by
            // OnAddDiamonds, which is also the only place VideoADCounter becomes 1.
            Toast.makeText(this, "Κέρδισες: "+ 50 +" "+ "διαμάντια" +"!", Toast.LENGTH_SHORT).show();
            int coins = 0;
            coins = LoadMoney(0);
            coins += 50;
            SaveMoney(coins);
            Coins.setText(String.valueOf(coins));
            diam.setText(String.valueOf(coins));
            VideoADCounter = 0;
        }else{
            // Any other value means the video came from the hint dialog, so it rewards two
            // revealed letters.
            OnCorrectLetterADReward();
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onBillingInitialized() {

    }

    /**
     * Grants coins for a finished purchase. coins1 to coins3 give 700, 1500 and 2400; coins4 to
     * coins6 give 4000, 9000 and 20000 and also save ad mode ad0. Any other product id returns
     * without change. Both coin labels are refreshed, which needs diam, set when the diamonds
     * dialog opened.
     */
    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {

        int coins = 0, money = 0;
        String result = "";
        if("com.quabetix.hangman.coins1".equals(productId)){
            coins = 700;
        }else if("com.quabetix.hangman.coins2".equals(productId)){
            coins = 1500;
        }else if("com.quabetix.hangman.coins3".equals(productId)){
            coins = 2400;
        }else if("com.quabetix.hangman.coins4".equals(productId)){
            coins = 4000;
            result = "\nΕπίσης δεν θα προβάλλονται πλέον διαφημίσεις!";
            SaveAdCheck("ad0");
        }else if("com.quabetix.hangman.coins5".equals(productId)){
            coins = 9000;
            result = "\nΕπίσης δεν θα προβάλλονται πλέον διαφημίσεις!";
            SaveAdCheck("ad0");
        }else if("com.quabetix.hangman.coins6".equals(productId)){
            coins = 20000;
            result = "\nΕπίσης δεν θα προβάλλονται πλέον διαφημίσεις!";
            SaveAdCheck("ad0");
        }else{
            return;
        }
        money = LoadMoney(0);
        money += coins;
        SaveMoney(money);
        Coins.setText(String.valueOf(money));
        diam.setText(String.valueOf(money));
        AlertDialog.Builder build1=new AlertDialog.Builder(this, R.style.CustomDialog);
        build1.setTitle("ΑΓΟΡΑ");
        build1.setMessage("Ευχαριστούμε πολύ για την αγορά σου! :)" +
                "\n\nΠήρες " + coins + " διαμάντια!" + result);
        build1.setCancelable(false);
        build1.setNeutralButton("ΕΝΤΑΞΕΙ",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (buttonsound != null) buttonsound.start();
                        dialog.cancel();
                    }
                });
        AlertDialog alert1 = build1.create();
        alert1.show();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }

    /**
     * Purchase results go to bp first; only results it does not handle reach the default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Releases the billing processor if the diamonds dialog ever created one.
     */
    @Override
    public void onDestroy() {
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }

    /**
     * Background theme number, default 1, which Themes and ThemesDiamonds treat as the base look.
     * OnLetter also checks it for 4 to pick the theme4 frames.
     */
    public int LoadBackground(int i) {
        try (FileInputStream fIn = openFileInput("background.txt")) {
            InputStreamReader isr = new InputStreamReader(fIn);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String s = "";
            int charRead;
            while ((charRead = isr.read(inputBuffer)) > 0) {
                String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                s += readstring;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if (s.equals("")) {
                i = 1;
            } else {
                i = Integer.parseInt(s);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            i = 1;
        }
        return (i);
    }

    /**
     * Bar theme number used in the bar drawable names, default 1.
     */
    public int LoadBackgroundBar(int bar) {
        try (FileInputStream fIn = openFileInput("backgroundbar.txt")) {
            InputStreamReader isr = new InputStreamReader(fIn);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String s = "";
            int charRead;
            while ((charRead = isr.read(inputBuffer)) > 0) {
                String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                s += readstring;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if (s.equals("")) {
                bar = 1;
            } else {
                bar = Integer.parseInt(s);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            bar = 1;
        }
        return (bar);
    }

    /**
     * Button theme number used only for the diamonds dialog's button drawables, default 1.
     */
    public int LoadBackgroundBut(int but) {
        try (FileInputStream fIn = openFileInput("backgroundbut.txt")) {
            InputStreamReader isr = new InputStreamReader(fIn);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String s = "";
            int charRead;
            while ((charRead = isr.read(inputBuffer)) > 0) {
                String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                s += readstring;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if (s.equals("")) {
                but = 1;
            } else {
                but = Integer.parseInt(s);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            but = 1;
        }
        return (but);
    }


    /**
     * Text theme number, default 1; the value 4 switches texts to light gray and the hint button
     * and picture to theme-4 art.
     */
    public int LoadBackgroundText(int text) {
        try (FileInputStream fIn = openFileInput("backgroundtext.txt")) {
            InputStreamReader isr = new InputStreamReader(fIn);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String s = "";
            int charRead;
            while ((charRead = isr.read(inputBuffer)) > 0) {
                String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                s += readstring;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if (s.equals("")) {
                text = 1;
            } else {
                text = Integer.parseInt(s);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            text = 1;
        }
        return (text);
    }

    /**
     * Applies saved themes to the game layout only when the background theme is not 1. Drawables
     * are found by name: bar theme 2 with background theme 3 gives theme2bar, theme3form and
     * theme3letter. The hint background, light text and theme-4 picture are applied only when the
     * text theme is 4.
     */
    public void Themes(){
        int theme = 0, themeBar = 0, themeText = 0;
        theme = LoadBackground(1);
        themeBar = LoadBackgroundBar(1);
        themeText = LoadBackgroundText(1);
        if (theme != 1){
            ConstraintLayout GameBarCon = findViewById(R.id.GameBarCon);
            ConstraintLayout GameFormCon = findViewById(R.id.GameFormCon);
            Button CorrectLetter = findViewById(R.id.CorrectLetter);
            TextView Question = findViewById(R.id.question);
            TextView Category = findViewById(R.id.category);
            ImageView Image = findViewById(R.id.Image);
            int BarBack = getResources().getIdentifier("theme"+themeBar+"bar", "drawable", getPackageName());
            int FormBack = getResources().getIdentifier("theme"+theme+"form", "drawable", getPackageName());
            int CorrectLetterBack = getResources().getIdentifier("theme"+theme+"letter", "drawable", getPackageName());
            GameBarCon.setBackgroundResource(BarBack);
            GameFormCon.setBackgroundResource(FormBack);
            if (themeText == 4){
                CorrectLetter.setBackgroundResource(CorrectLetterBack);
                Question.setTextColor(Color.parseColor("#DCDCDC"));
                Category.setTextColor(Color.parseColor("#DCDCDC"));
                Image.setImageResource(R.drawable.theme4_man0_hangman_0);
            }
        }
    }

    /**
     * Same theming for the diamonds dialog. It uses names with the suffixes bar2 and form_small,
     * plus button-theme names such as theme2buy1 for the six packs and theme2buttonbig2 for the
     * video button. It must run after alertDiamonds is shown, since it looks up views inside it.
     */
    public void ThemesDiamonds(){
        int theme = 0, themeBar = 0, themeBut = 0, themeText = 0;
        theme = LoadBackground(1);
        themeBar = LoadBackgroundBar(1);
        themeBut = LoadBackgroundBut(1);
        themeText = LoadBackgroundText(1);
        if (theme != 1){
            ConstraintLayout CoinsBarCon = alertDiamonds.findViewById(R.id.CoinsBarCon);
            ConstraintLayout CoinsFormCon = alertDiamonds.findViewById(R.id.CoinsFormCon);
            Button AdVideoReward = alertDiamonds.findViewById(R.id.AdVideoReward);
            Button Buy1 = alertDiamonds.findViewById(R.id.Buy1);
            Button Buy2 = alertDiamonds.findViewById(R.id.Buy2);
            Button Buy3 = alertDiamonds.findViewById(R.id.Buy3);
            Button Buy4 = alertDiamonds.findViewById(R.id.Buy4);
            Button Buy5 = alertDiamonds.findViewById(R.id.Buy5);
            Button Buy6 = alertDiamonds.findViewById(R.id.Buy6);
            TextView diam = alertDiamonds.findViewById(R.id.DiamondsNum);
            int BarBack = getResources().getIdentifier("theme"+themeBar+"bar2", "drawable", getPackageName());
            int FormBack = getResources().getIdentifier("theme"+theme+"form_small", "drawable", getPackageName());
            int AdVideoRewardBack = getResources().getIdentifier("theme"+themeBut+"buttonbig2", "drawable", getPackageName());
            int Buy1Back = getResources().getIdentifier("theme"+themeBut+"buy1", "drawable", getPackageName());
            int Buy2Back = getResources().getIdentifier("theme"+themeBut+"buy2", "drawable", getPackageName());
            int Buy3Back = getResources().getIdentifier("theme"+themeBut+"buy3", "drawable", getPackageName());
            int Buy4Back = getResources().getIdentifier("theme"+themeBut+"buy4", "drawable", getPackageName());
            int Buy5Back = getResources().getIdentifier("theme"+themeBut+"buy5", "drawable", getPackageName());
            int Buy6Back = getResources().getIdentifier("theme"+themeBut+"buy6", "drawable", getPackageName());
            CoinsBarCon.setBackgroundResource(BarBack);
            CoinsFormCon.setBackgroundResource(FormBack);
            AdVideoReward.setBackgroundResource(AdVideoRewardBack);
            Buy1.setBackgroundResource(Buy1Back);
            Buy2.setBackgroundResource(Buy2Back);
            Buy3.setBackgroundResource(Buy3Back);
            Buy4.setBackgroundResource(Buy4Back);
            Buy5.setBackgroundResource(Buy5Back);
            Buy6.setBackgroundResource(Buy6Back);
            if (themeText == 4){
                diam.setTextColor(Color.parseColor("#DCDCDC"));
            }
        }
    }

    /**
     * Stores a number in the file named by m, so one pair of methods serves every shop item;
     * onCreate and OnLetter read the mantheme file.
     */
    public void SaveShop(int s, String m){
        String level = String.valueOf(s);
        try {
            FileOutputStream fOut = openFileOutput(m,MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(level);
            osw.flush();
            osw.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * A missing or empty file means 0, the default skin.
     */
    public int LoadShop(int s, String m) {
        try (FileInputStream fIn = openFileInput(m)) {
            InputStreamReader isr = new InputStreamReader(fIn);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String a = "";
            int charRead;
            while ((charRead = isr.read(inputBuffer)) > 0) {
                String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                a += readstring;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if (a.equals("")){
                s = 0;
            }else{
                s = Integer.parseInt(a);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            s = 0;
        }
        return (s);
    }

    public void CalcScreenInches(){
        // Computes the diagonal from physical size: pixels over dots per inch on each axis, then
        // Pythagoras. For 1080 by 1920 pixels at 420 dpi both ways, 2.571 and 4.571 inches give
        // about 5.245, truncated to 5.24, which selects the regular layout.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        double widthDpi = dm.xdpi;
        double heightDpi = dm.ydpi;
        double widthInches = widthPixels / widthDpi;
        double heightInches = heightPixels / heightDpi;
        screenInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
        // Truncate the diagonal to two decimals
        screenInches *= 100;
        screenInches = (int)screenInches;
        screenInches /= 100;
    }
}
