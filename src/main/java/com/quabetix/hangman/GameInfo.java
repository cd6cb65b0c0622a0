/*
 * Shows a pre-game information screen whose layout depends on the physical diagonal of the
 * display. It restyles that layout from theme numbers saved in small text files in the app's
 * private storage, and prepares a click sound whose volume is also read from a file. onCreate must
 * measure the screen before choosing a layout, and must set the layout before Themes, because
 * Themes looks up views inside it. Both the back key and the start handler play the click, open
 * another activity (Main or GameWithRandom), and finish this one.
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
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class GameInfo extends AppCompatActivity {

    /**
     * Static, so one player is shared by all instances; it becomes null when setup fails, which is
     * why every start() call checks for null first.
     */
    private static MediaPlayer buttonsound = new MediaPlayer();
    private AudioManager audio;
    /**
     * Static value written by CalcScreenInches and read right after it in onCreate.
     */
    private static double screenInches;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        CalcScreenInches();
        // The bounds are inclusive: a 4.60 diagonal takes the small layout, while 4.61, or
        // anything under 1, takes the regular one.
        if (screenInches >= 1 && screenInches <= 4.6) {
            setContentView(R.layout.game_info_small);
        } else {
            setContentView(R.layout.game_info);
        }
        // Themes calls findViewById, so it only works after setContentView has run.
        Themes();
        Sounds();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Returning true consumes the key, and FLAG_SHOW_UI shows the system volume panel;
                // the volume keys always change the music stream.
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (buttonsound != null) buttonsound.start();
                startActivity(new Intent(this, Main.class));
                finish();
                return true;
        }

        // Any other key is reported as not handled.
        return false;
    }

    /**
     * The View parameter matches the signature of a click handler; the argument is not read.
     */
    public void OnStart(View v)
    {
        if (buttonsound != null) buttonsound.start();
        startActivity(new Intent(this, GameWithRandom.class));
        finish();
    }

    public void Sounds()
    {
        int Soundvalue = LoadSounds(0);
        // The file stores a percentage, so 45 gives 0.45f and the default of 90 gives 0.9f.
        float SoundvalueFinal = (float)Soundvalue / 100;
        // Releases the player left from an earlier call before replacing the shared static
        // reference.
        if (buttonsound != null) buttonsound.release();
        buttonsound = MediaPlayer.create(GameInfo.this, R.raw.button);
        try {
            // Tries create once more if the first attempt returned null.
            if(buttonsound == null) {
                buttonsound = MediaPlayer.create(GameInfo.this, R.raw.button);
            }
            buttonsound.setVolume(SoundvalueFinal,SoundvalueFinal);
        } catch (Exception e)
        {
            // If both create calls return null, setVolume throws; catching that leaves the player
            // null, so later clicks play nothing.
            buttonsound = null;
        }
    }

    /**
     * Reads all of sounds.txt in 100-char blocks and parses the text as an int. It returns 90 when
     * the file is empty, or when it is missing, since FileNotFoundException is an IOException
     * caught below.
     */
    public int LoadSounds(int x)
    {
        int soundsiz = 90;
        try (FileInputStream fis = openFileInput("sounds.txt")) {
            InputStreamReader isr = new InputStreamReader(fis);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String ret = "";
            int charRead;

            while((charRead = isr.read(inputBuffer))>0){
                String readString = String.copyValueOf(inputBuffer,0,charRead);
                ret += readString;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if (ret.equals("")) return 90;
            soundsiz = Integer.parseInt(ret);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return soundsiz;
    }

    /**
     * Same read pattern as LoadSounds, but for background.txt. It returns 1 for an empty or
     * missing file.
     */
    public int LoadBackground(int x)
    {
        int backsiz = 1;
        try (FileInputStream fis = openFileInput("background.txt")) {
            InputStreamReader isr = new InputStreamReader(fis);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String ret = "";
            int charRead;
            while((charRead = isr.read(inputBuffer))>0){
                String readString = String.copyValueOf(inputBuffer,0,charRead);
                ret += readString;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if (ret.equals("")) return 1;
            backsiz = Integer.parseInt(ret);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return backsiz;
    }

    /**
     * Reads backgroundbar.txt the same way, with a default of 1.
     */
    public int LoadBackgroundBar(int x)
    {
        int backsiz = 1;
        try (FileInputStream fis = openFileInput("backgroundbar.txt")) {
            InputStreamReader isr = new InputStreamReader(fis);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String ret = "";
            int charRead;
            while((charRead = isr.read(inputBuffer))>0){
                String readString = String.copyValueOf(inputBuffer,0,charRead);
                ret += readString;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if (ret.equals("")) return 1;
            backsiz = Integer.parseInt(ret);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return backsiz;
    }

    /**
     * Reads backgroundbut.txt, which picks the start button drawable; the default is 1.
     */
    public int LoadBackgroundBut(int x)
    {
        int backsiz = 1;
        try (FileInputStream fis = openFileInput("backgroundbut.txt")) {
            InputStreamReader isr = new InputStreamReader(fis);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String ret = "";
            int charRead;
            while((charRead = isr.read(inputBuffer))>0){
                String readString = String.copyValueOf(inputBuffer,0,charRead);
                ret += readString;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if (ret.equals("")) return 1;
            backsiz = Integer.parseInt(ret);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return backsiz;
    }

    /**
     * Reads backgroundtext.txt, which picks the text colour scheme; the default is 1.
     */
    public int LoadBackgroundText(int x)
    {
        int backsiz = 1;
        try (FileInputStream fis = openFileInput("backgroundtext.txt")) {
            InputStreamReader isr = new InputStreamReader(fis);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String ret = "";
            int charRead;
            while((charRead = isr.read(inputBuffer))>0){
                String readString = String.copyValueOf(inputBuffer,0,charRead);
                ret += readString;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if (ret.equals("")) return 1;
            backsiz = Integer.parseInt(ret);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return backsiz;
    }

    public void Themes()
    {

        final int backsize = LoadBackground(1);
        final int backbutsize = LoadBackgroundBut(1);
        final int backtextsize = LoadBackgroundText(1);

        int id = 0, id2 = 0;

        // A background value of 1 leaves the layout as designed. Because this check comes first,
        // saved button and text values are ignored whenever the background value is 1.
        if (backsize == 1) return;

        ConstraintLayout conlaybac = findViewById(R.id.GameInfoFormCon);
        Button startbut = findViewById(R.id.Start);
        TextView text = findViewById(R.id.Title);
        TextView text1 = findViewById(R.id.Text1);
        TextView text2 = findViewById(R.id.Text2);
        TextView text3 = findViewById(R.id.Text3);
        TextView text4 = findViewById(R.id.Text4);
        TextView text5 = findViewById(R.id.Text5);
        TextView Help1text = findViewById(R.id.Help1Text);
        TextView Help2text = findViewById(R.id.Help2Text);

        // Builds drawable names from the saved numbers, e.g. 3 gives "theme3form". getIdentifier
        // returns 0 when no such drawable exists.
        id = getResources().getIdentifier("theme" + backsize + "form", "drawable", getPackageName());
        id2 = getResources().getIdentifier("theme" + backbutsize + "buttonbig", "drawable", getPackageName());

        conlaybac.setBackgroundResource(id);
        startbut.setBackgroundResource(id2);

        // Only scheme 4 recolours the text: a white title and light grey body text. Every other
        // value keeps the layout's colours.
        if (backtextsize == 4) {
            text.setTextColor(Color.parseColor("#FFFFFF"));
            text1.setTextColor(Color.parseColor("#DCDCDC"));
            text2.setTextColor(Color.parseColor("#DCDCDC"));
            text3.setTextColor(Color.parseColor("#DCDCDC"));
            text4.setTextColor(Color.parseColor("#DCDCDC"));
            text5.setTextColor(Color.parseColor("#DCDCDC"));
            Help1text.setTextColor(Color.parseColor("#DCDCDC"));
            Help2text.setTextColor(Color.parseColor("#DCDCDC"));
        }
    }

    public void CalcScreenInches()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width=metrics.widthPixels;
        int height=metrics.heightPixels;

        // Dividing pixels by dots per inch gives the physical size in inches along each axis.
        double x = (double)width / metrics.xdpi;
        double y = (double)height / metrics.ydpi;

        // Diagonal in inches, truncated to two decimals
        double sqrtInches = Math.sqrt((x * x) + (y *y));
        sqrtInches = sqrtInches * 100;
        // The int cast truncates rather than rounds, so 4.609 becomes 4.60 and still counts as
        // small.
        sqrtInches = (int)sqrtInches;
        screenInches = sqrtInches / 100;
    }

    /**
     * The number of chars read per block; each load method appends the blocks until read returns
     * no more.
     */
    static final int READ_BLOCK_SIZE = 100;

}
