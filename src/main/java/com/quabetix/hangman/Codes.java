/*
 * Shows a digit pad where the player types codes that rewrite the saved game progress, which is
 * kept as numbers in private text files. The first field accepts one fixed code. When that code
 * matches and a network is up, OnCheck hides the first field, shows a second one, and subscribes
 * to twelve Firebase Realtime Database keys that fill the code and reward fields. OnCheckFirebase
 * then compares the typed number with those codes. On a match it writes the level, score,
 * counters, diamonds or ad marker through the Save methods, replaces the used code with a new
 * random nine-digit one both locally and in the database, and shows a dialog whose button returns
 * to Main. Theme and sound settings are read from files of the same kind in onCreate.
 */
package com.quabetix.hangman;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.SecureRandom;
import java.util.Random;

/**
 * Activity holding all state for one visit to the code screen; the database values live only in
 * its fields, so each new instance starts from the initial values and must go through OnCheck
 * again to fetch them.
 */
public class Codes extends AppCompatActivity {
    /**
     * Click sound, static so it outlives a single activity instance; Sounds releases the old
     * player before making a new one, and every use checks for null because Sounds may leave it
     * null.
     */
    private static MediaPlayer buttonsound = new MediaPlayer();

    /**
     * Sound played by OnDelete only when a character is actually removed; managed the same way as
     * buttonsound.
     */
    private static MediaPlayer del = new MediaPlayer();

    /**
     * Assigned in onCreate and used by onKeyDown to route the volume keys.
     */
    private static AudioManager audio;

    /**
     * Level written by the code branches and shown by OnMessage; it stays at 1 until a branch sets
     * it.
     */
    private int level = 1;

    /**
     * Diamonds granted by the last diamonds code, read back by OnMessageDiamonds for its message.
     */
    private int coins = 0;

    EditText CodeText;
    Button Check;
    /**
     * Result of the last LoadInternetCheck call; both check handlers refresh it just before use
     * rather than trusting an older value.
     */
    boolean InternetCheck = false;

    /**
     * Second entry field; OnNumber and OnDelete send input here whenever it and CheckFirebase are
     * both enabled.
     */
    EditText CodeTextFirebase;
    Button CheckFirebase;

    /**
     * Root reference, assigned only in OnCheck's success path; OnCheckFirebase writes the
     * replacement codes through it, so it needs OnCheck to have run first.
     */
    private DatabaseReference mDatabase;
    // The codes are -1, which the digit pad can't type, until the database sends them.
    private int customLevel;
    private int customLevelCode = -1;
    /**
     * Diamonds added to the saved total when customDiamondsCode is typed.
     */
    private int customDiamonds;
    private int customDiamondsCode = -1;
    /**
     * adsOn and adsOff are codes only, with no reward value of their own: a match writes a fixed
     * marker to adcheck.txt.
     */
    private int adsOn = -1;
    private int adsOff = -1;
    /**
     * Code that moves the player one level past the count stored in the last_level integer
     * resource.
     */
    private int lastLevel = -1;
    /**
     * Code that restores the full record held in x1Score through x4Help.
     */
    private int x0Code = -1;
    /**
     * Score, correct, wrong and help counts written by the x0Code branch; x2Correct also sets the
     * level, as the correct count plus one.
     */
    private int x1Score;
    private int x2Correct;
    private int x3Wrong;
    private int x4Help;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Hide the status bar and keep the display awake while the player types codes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Themes looks up views from this layout, so it must run after setContentView.
        setContentView(R.layout.codes);

        Themes();
        Sounds();

        // The view fields are assigned only here, so every click handler assumes onCreate has
        // finished.
        CodeText = findViewById(R.id.CodeText);
        Check = findViewById(R.id.Check);

        CodeTextFirebase = findViewById(R.id.CodeTextFirebase);
        CheckFirebase = findViewById(R.id.CheckFirebase);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Volume keys are consumed and applied to the music stream, which is the stream
        // MediaPlayer uses by default, so the keys change the level of the game's own sounds and
        // the system volume panel is shown.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            // Back behaves like OnBack: it starts Main and finishes this activity instead of
            // popping the back stack, and returns true so the default back handling does not also
            // run.
            case KeyEvent.KEYCODE_BACK:
                if (buttonsound != null) buttonsound.start();
                Intent back = new Intent(Codes.this, Main.class);
                startActivity(back);
                finish();
                return true;
            // Other keys return false so the system handles them as usual.
            default:
                return false;
        }
    }

    /**
     * Rebuilds both players at the volume stored in sounds.txt, a percentage mapped to the 0 to 1
     * range that MediaPlayer.setVolume expects; for example the default 90 becomes 0.9 on both
     * channels.
     */
    public void Sounds()
    {
        float vol = LoadSounds(0) / 100f;

        // The static players may still hold a player from an earlier instance of this activity, so
        // that player is released before a new one replaces it.
        if (buttonsound != null) buttonsound.release();
        buttonsound = MediaPlayer.create(this,R.raw.button);
        if (del != null) del.release();
        del = MediaPlayer.create(this,R.raw.del);

        try
        {
            // MediaPlayer.create returns null when the player can't be prepared, so one more
            // attempt is made before setVolume.
            if(buttonsound == null)
            {
                buttonsound = MediaPlayer.create(this,R.raw.button);
            }
            buttonsound.setVolume(vol,vol);
        }
        catch (Exception e)
        {
            // If setVolume still fails, for example on a null player, the field is set to null so
            // the null checks before every start() call skip the sound instead of crashing.
            buttonsound = null;
        }
        try
        {
            if(del == null)
            {
                del = MediaPlayer.create(this,R.raw.del);
            }
            del.setVolume(vol,vol);
        }
        catch (Exception e)
        {
            del = null;
        }

    }

    /**
     * Reads sounds.txt as one whole number and returns 90 when the file is empty or can't be
     * opened, since a missing file shows up as an IOException.
     */
    public int LoadSounds(int sounds)
    {
        String resultString = "";
        int volume = 90;
        try (FileInputStream fin = openFileInput("sounds.txt"))
        {
            InputStreamReader isr = new InputStreamReader(fin);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            int charRead;
            // The file is read in READ_BLOCK_SIZE chunks that are joined together, so a value
            // longer than one block still comes back whole; only the first charRead chars of each
            // chunk are kept.
            while ((charRead = isr.read(inputBuffer)) > 0)
            {
                String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                resultString += readstring;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if(resultString.equals(""))
            {
                return volume;
            }
            volume = Integer.parseInt(resultString);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return volume;
    }
    /**
     * Chunk size, in chars, shared by every Load method in this class.
     */
    static final int READ_BLOCK_SIZE = 100;

    /**
     * Button handler with the same effect as the back key: it starts Main and finishes this
     * activity so this screen isn't left on the stack.
     */
    public void OnBack(View v)
    {
        if (buttonsound != null) buttonsound.start();
        Intent back = new Intent(Codes.this,Main.class);
        startActivity(back);
        finish();
    }

    /**
     * Asks for confirmation before leaving the app; the dialog can't be dismissed by touching
     * outside it, so one of its two buttons must be used.
     */
    public void OnEmail(View v)
    {
        if (buttonsound != null) buttonsound.start();

        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.CustomDialog);
        builder.setMessage("Θέλεις να στείλεις email στον προγραμματιστή?");
        builder.setCancelable(false);
        builder.setNeutralButton("ΝΑΙ", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (buttonsound != null) buttonsound.start();

                String[] TO = {"developer@mail.example"};
                // ACTION_SEND with the message/rfc822 type narrows the chooser to apps that handle
                // mail; the subject joins the app name and version strings with a spaced dash
                // between them.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");

                emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + ' ' + "-" + ' ' + getResources().getString(R.string.app_version));

                // createChooser makes the system ask every time instead of going straight to a
                // default app.
                startActivity(Intent.createChooser(emailIntent, "Διάλεξε εφαρμογή email"));
            }
        });
        builder.setNegativeButton("ΟΧΙ", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (buttonsound != null) buttonsound.start();

                dialog.cancel();
            }

        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Shared handler for the digit buttons: each button's own label is appended, so the code is
     * the labels in press order; pressing 4 and then 2 gives "42".
     */
    public void OnNumber(View v)
    {
        if (buttonsound != null) buttonsound.start();
        // The second field counts as active only when both it and its button are enabled, a state
        // that OnCheck creates; otherwise the input goes to the first field.
        if(CheckFirebase.isEnabled() && CodeTextFirebase.isEnabled())
        {
            String v2 = ((Button)v).getText().toString();
            CodeTextFirebase.setText(CodeTextFirebase.getText() + v2);
        }
        else
        {
            String v2 = ((Button)v).getText().toString();
            CodeText.setText(CodeText.getText() + v2);
        }
    }

    /**
     * Checks the first field against one fixed code. A match with a network present switches the
     * screen to the second field and starts listening to the database, while any other number
     * clears the field and shows an error dialog.
     */
    public void OnCheck(View v)
    {
        if (buttonsound != null) buttonsound.start();
        LoadLevel(1);

        // An empty field is ignored, so pressing the button without typing does nothing beyond the
        // click sound.
        if(CodeText.getText().toString().equals(""))
        {
            return;
        }

        int unlockcode = 123456789;

        if (Integer.parseInt(CodeText.getText().toString()) == unlockcode)
        {
            // Connectivity is checked only after the code matches; without a network the dialog
            // appears and the screen stays in its first state, so the code can be tried again.
            InternetCheck = LoadInternetCheck(this);
            if (!InternetCheck)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.CustomDialog);
                builder.setMessage("Πρέπει να έχεις πρόσβαση στο internet!");
                builder.setCancelable(false);
                builder.setNeutralButton("ΕΝΤΑΞΕΙ", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (buttonsound != null) buttonsound.start();
                        dialog.cancel();
                    }

                });

                AlertDialog alert = builder.create();
                alert.show();
            }
            else
            {
                // The first field is cleared, disabled and hidden, and the second is enabled and
                // shown; OnNumber and OnDelete choose their target field from these enabled
                // states.
                CodeText.setText("");
                CodeText.setEnabled(false);
                CodeText.setVisibility(View.INVISIBLE);
                Check.setEnabled(false);
                Check.setVisibility(View.INVISIBLE);

                CodeTextFirebase.setEnabled(true);
                CodeTextFirebase.setVisibility(View.VISIBLE);
                CheckFirebase.setEnabled(true);
                CheckFirebase.setVisibility(View.VISIBLE);

                CodeTextFirebase.setText("");

                // Each child key gets its own listener, and each listener writes one field;
                // addValueEventListener delivers the current value and then again on every later
                // change, so the fields track the database while this activity lives.
                mDatabase = FirebaseDatabase.getInstance().getReference();
                DatabaseReference custom_level = mDatabase.child("custom_level");
                DatabaseReference custom_level_code = mDatabase.child("custom_level_code");
                DatabaseReference custom_diamonds = mDatabase.child("custom_diamonds");
                DatabaseReference custom_diamonds_code = mDatabase.child("custom_diamonds_code");
                DatabaseReference ads_on = mDatabase.child("ads_on");
                DatabaseReference ads_off = mDatabase.child("ads_off");
                DatabaseReference last_level = mDatabase.child("last_level");
                DatabaseReference x0_code = mDatabase.child("x0_code");
                DatabaseReference x1_score = mDatabase.child("x1score");
                DatabaseReference x2_correct = mDatabase.child("x2correct");
                DatabaseReference x3_wrong = mDatabase.child("x3wrong");
                DatabaseReference x4_help = mDatabase.child("x4help");

                custom_level.addValueEventListener(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot)
                    {
                        // Callbacks arrive on the main thread some time after OnCheck returns, so
                        // until the first one fires each field keeps its initial value.
                        customLevel = dataSnapshot.getValue(Integer.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError)
                    {
                        // A cancelled read leaves the field as it was.
                        return;
                    }
                });
                custom_level_code.addValueEventListener(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot)
                    {
                        // This listener also fires after OnCheckFirebase writes a new code to this
                        // key, storing the same number that the branch has already set.
                        customLevelCode = dataSnapshot.getValue(Integer.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError)
                    {
                        return;
                    }
                });

                custom_diamonds.addValueEventListener(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot)
                    {
                        customDiamonds = dataSnapshot.getValue(Integer.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError)
                    {
                        return;
                    }
                });
                custom_diamonds_code.addValueEventListener(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot)
                    {
                        customDiamondsCode = dataSnapshot.getValue(Integer.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError)
                    {
                        return;
                    }
                });

                ads_on.addValueEventListener(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot)
                    {
                        adsOn = dataSnapshot.getValue(Integer.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError)
                    {
                        return;
                    }
                });
                ads_off.addValueEventListener(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot)
                    {
                        adsOff = dataSnapshot.getValue(Integer.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError)
                    {
                        return;
                    }
                });

                last_level.addValueEventListener(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot)
                    {
                        lastLevel = dataSnapshot.getValue(Integer.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError)
                    {
                        return;
                    }
                });

                x0_code.addValueEventListener(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot)
                    {
                        x0Code = dataSnapshot.getValue(Integer.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError)
                    {
                        return;
                    }
                });
                x1_score.addValueEventListener(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot)
                    {
                        x1Score = dataSnapshot.getValue(Integer.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError)
                    {
                        return;
                    }
                });
                x2_correct.addValueEventListener(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot)
                    {
                        x2Correct = dataSnapshot.getValue(Integer.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError)
                    {
                        return;
                    }
                });
                x3_wrong.addValueEventListener(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot)
                    {
                        x3Wrong = dataSnapshot.getValue(Integer.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError)
                    {
                        return;
                    }
                });
                x4_help.addValueEventListener(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot)
                    {
                        x4Help = dataSnapshot.getValue(Integer.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError)
                    {
                        return;
                    }
                });
            }
        }
        else
        {
            // A wrong first code clears the field so the next attempt starts empty.
            CodeText.setText("");

            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.CustomDialog);
            builder.setMessage("Ο κωδικός δεν είναι σωστός!");
            builder.setCancelable(false);
            builder.setNeutralButton("ΕΝΤΑΞΕΙ", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (buttonsound != null) buttonsound.start();
                    dialog.cancel();
                }

            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Compares the typed number with the codes in this order: level, diamonds, ads on, ads off,
     * last level, full record. The first equal code wins, so if two keys held the same number only
     * the earlier branch would run.
     */
    public void OnCheckFirebase(View v)
    {
        if (buttonsound != null) buttonsound.start();
        // Connectivity is checked again because the network may have dropped since OnCheck, and
        // every matching branch writes a new code back to the database.
        InternetCheck = LoadInternetCheck(this);
        if (!InternetCheck)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.CustomDialog);
            builder.setMessage("Πρέπει να έχεις πρόσβαση στο internet!");
            builder.setCancelable(false);
            builder.setNeutralButton("ΕΝΤΑΞΕΙ", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (buttonsound != null) buttonsound.start();
                    dialog.cancel();
                }

            });

            AlertDialog alert = builder.create();
            alert.show();
        }
        else
        {
            if(CodeTextFirebase.getText().toString().equals(""))
            {
                return;
            }

            int unlockcode = Integer.parseInt(CodeTextFirebase.getText().toString());

            if(unlockcode == customLevelCode)
            {
                // Level restore example: if customLevel is 5, level.txt gets 5, correct.txt gets 4
                // and score.txt gets 600, that is 150 for each level already passed, and list.txt
                // is emptied.
                level = customLevel;

                SaveLevel(level);
                SaveListCheck("");
                SaveCorrect(level - 1);
                SaveScore((level - 1) * 150);

                // nextInt(899999999) yields 0 to 899999998, so adding 100000000 gives 100000000 to
                // 999999998; the code always has nine digits and can never equal the -1
                // placeholder.
                Random generator = new SecureRandom();
                int n = 899999999;
                n = generator.nextInt(n) + 100000000;

                // The used code is replaced locally at once, so typing it again on this screen
                // fails even before the listener reports the new value; the same number is then
                // written to the custom_level_code key.
                customLevelCode = n;
                mDatabase.child("custom_level_code").setValue(n);

                OnMessage(v);
            }
            else if(unlockcode == customDiamondsCode)
            {
                // Diamonds are added to the saved money instead of replacing it: with 30 saved and
                // customDiamonds at 20, money.txt becomes 50.
                coins = customDiamonds;
                SaveMoney(LoadMoney(0) + coins);

                Random generator = new SecureRandom();
                int n = 899999999;
                n = generator.nextInt(n) + 100000000;

                customDiamondsCode = n;
                mDatabase.child("custom_diamonds_code").setValue(n);

                OnMessageDiamonds(v);
            }
            else if(unlockcode == adsOn)
            {
                // The ads branches only write a marker to adcheck.txt, "ad2" here and "ad0" in the
                // next branch; LoadAdCheck reads the same file and falls back to "ad2".
                SaveAdCheck("ad2");

                Random generator = new SecureRandom();
                int n = 899999999;
                n = generator.nextInt(n) + 100000000;

                adsOn = n;
                mDatabase.child("ads_on").setValue(n);

                OnAdsOn(v);
            }
            else if(unlockcode == adsOff)
            {
                SaveAdCheck("ad0");

                Random generator = new SecureRandom();
                int n = 899999999;
                n = generator.nextInt(n) + 100000000;

                adsOff = n;
                mDatabase.child("ads_off").setValue(n);

                OnAdsOff(v);
            }
            else if(unlockcode == lastLevel)
            {
                // Moves the player one level past the last_level resource value; if that value
                // were 40, level becomes 41, correct becomes 40 and score becomes 6000.
                level = getResources().getInteger(R.integer.last_level) + 1;

                SaveLevel(level);
                SaveListCheck("");
                SaveCorrect(level - 1);
                SaveScore((level - 1) * 150);

                Random generator = new SecureRandom();
                int n = 899999999;
                n = generator.nextInt(n) + 100000000;

                lastLevel = n;
                mDatabase.child("last_level").setValue(n);

                OnMessage(v);
            }
            else if(unlockcode == x0Code)
            {
                // The full-record branch derives the level from the correct count, so an x2Correct
                // of 12 gives level 13, and it copies the score and the other counters as they are
                // instead of computing them.
                level = x2Correct + 1;

                SaveLevel(level);
                SaveListCheck("");
                SaveScore(x1Score);
                SaveCorrect(x2Correct);
                SaveWrong(x3Wrong);
                SaveHelps(x4Help);

                Random generator = new SecureRandom();
                int n = 899999999;
                n = generator.nextInt(n) + 100000000;

                x0Code = n;
                mDatabase.child("x0_code").setValue(n);

                OnMessageRec(v);
            }
            else
            {
                // No code matched, so the field is cleared and an error dialog is shown, leaving
                // the second field active for another try.
                CodeTextFirebase.setText("");

                AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.CustomDialog);
                builder.setMessage("Ο κωδικός δεν είναι σωστός!");
                builder.setCancelable(false);
                builder.setNeutralButton("ΕΝΤΑΞΕΙ", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (buttonsound != null) buttonsound.start();
                        dialog.cancel();
                    }

                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }
    /**
     * Result dialog that can't be cancelled; its only button returns to Main and finishes this
     * activity, so a successful code ends the visit to this screen.
     */
    public void OnMessageDiamonds(View v)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.CustomDialog);
        builder.setMessage("Ο κωδικός σου έδωσε " + coins + " διαμάντια!\n" );
        builder.setCancelable(false);
        builder.setNeutralButton("ΕΝΤΑΞΕΙ", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (buttonsound != null) buttonsound.start();

                Intent back = new Intent(Codes.this,Main.class);
                startActivity(back);
                finish();
            }

        });

        AlertDialog alert = builder.create();
        alert.show();

    }
    /**
     * Shows the level the calling branch has just saved, read from the level field; closing it
     * returns to Main in the same way.
     */
    public void OnMessage(View v)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.CustomDialog);
        builder.setMessage("Ο κωδικός σε επανέφερε στο επίπεδο " + level + " !");
        builder.setCancelable(false);
        builder.setNeutralButton("ΕΝΤΑΞΕΙ", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (buttonsound != null) buttonsound.start();

                Intent back = new Intent(Codes.this,Main.class);
                startActivity(back);
                finish();
            }

        });

        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Lists the restored level and the four record values from the fields that the caller has just
     * saved.
     */
    public void OnMessageRec(View v)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.CustomDialog);
        builder.setMessage("Ο κωδικός σε επανέφερε στο:"
                + "\nΕπίπεδο: " + level
                + "\nΣκορ: " + x1Score
                + "\nΣωστές απαντήσεις: " + x2Correct
                + "\nΛάθος απαντήσεις: " + x3Wrong
                + "\nΧρήση βοηθειών: " + x4Help
        );
        builder.setCancelable(false);
        builder.setNeutralButton("ΕΝΤΑΞΕΙ", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (buttonsound != null) buttonsound.start();

                Intent back = new Intent(Codes.this,Main.class);
                startActivity(back);
                finish();
            }

        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Confirms the "ad2" marker written by the ads-on branch, then returns to Main.
     */
    public void OnAdsOn(View v)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.CustomDialog);
        builder.setMessage("Πλέον θα προβάλλονται διαφημίσεις.");
        builder.setCancelable(false);
        builder.setNeutralButton("ΕΝΤΑΞΕΙ", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (buttonsound != null) buttonsound.start();

                Intent back = new Intent(Codes.this,Main.class);
                startActivity(back);
                finish();
            }

        });

        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Confirms the "ad0" marker written by the ads-off branch, then returns to Main.
     */
    public void OnAdsOff(View v)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.CustomDialog);
        builder.setMessage("Πλέον δε θα προβάλλονται διαφημίσεις.");
        builder.setCancelable(false);
        builder.setNeutralButton("ΕΝΤΑΞΕΙ", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (buttonsound != null) buttonsound.start();

                Intent back = new Intent(Codes.this,Main.class);
                startActivity(back);
                finish();
            }

        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Removes the last character of whichever field is active, chosen the same way as in OnNumber.
     */
    public void OnDelete(View v)
    {
        if(CheckFirebase.isEnabled() && CodeTextFirebase.isEnabled())
        {
            // The text is trimmed first, so any trailing spaces are dropped along with one
            // character.
            String previousCode = CodeTextFirebase.getText().toString().trim();

            // On an empty field nothing happens and no sound plays.
            if(previousCode.length() == 0)
            {
                return;
            }
            else
            {
                if (del != null) del.start();
                previousCode = previousCode.substring(0,previousCode.length() - 1);
                CodeTextFirebase.setText(previousCode);
            }
        }
        else
        {
            String previousCode = CodeText.getText().toString().trim();

            if(previousCode.length() == 0)
            {
                return;
            }
            else
            {
                if (del != null) del.start();
                previousCode = previousCode.substring(0,previousCode.length() - 1);
                CodeText.setText(previousCode);
            }
        }
    }

    /**
     * Overwrites level.txt with the number as text; MODE_PRIVATE replaces the earlier contents
     * instead of appending, which matters because the Load methods parse the whole file as one
     * int.
     */
    public void SaveLevel(int x)
    {
        String level = String.valueOf(x);

        try
        {
            FileOutputStream fOut = openFileOutput("level.txt", MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(level);
            osw.flush();
            osw.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same read pattern as LoadSounds for level.txt, with a default of 1.
     */
    public int LoadLevel(int x)
    {
        String resultString = "";
        int level = 1;
        try (FileInputStream fin = openFileInput("level.txt"))
        {
            InputStreamReader isr = new InputStreamReader(fin);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            int charRead;
            while ((charRead = isr.read(inputBuffer)) > 0)
            {
                String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                resultString += readstring;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if(resultString.equals(""))
            {
                return level;
            }
            level = Integer.parseInt(resultString);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return level;
    }

    /**
     * Writes the correct-answer count to correct.txt in the same overwrite pattern as SaveLevel.
     */
    public void SaveCorrect(int x)
    {
        String correct_guesses = String.valueOf(x);

        try
        {
            FileOutputStream fOut = openFileOutput("correct.txt", MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(correct_guesses);
            osw.flush();
            osw.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Writes the score to score.txt in the same overwrite pattern.
     */
    public void SaveScore(int x)
    {
        String score = String.valueOf(x);

        try
        {
            FileOutputStream fOut = openFileOutput("score.txt", MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(score);
            osw.flush();
            osw.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole money total; callers that want to add to it must read it first with
     * LoadMoney, as the diamonds branch does.
     */
    public void SaveMoney(int x)
    {
        String money = String.valueOf(x);

        try
        {
            FileOutputStream fOut = openFileOutput("money.txt", MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(money);
            osw.flush();
            osw.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads money.txt with a default of 0, so a player with no money file receives exactly the
     * granted diamonds.
     */
    public int LoadMoney(int x)
    {
        String resultString = "";
        int money = 0;
        try (FileInputStream fin = openFileInput("money.txt"))
        {
            InputStreamReader isr = new InputStreamReader(fin);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            int charRead;
            while ((charRead = isr.read(inputBuffer)) > 0)
            {
                String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                resultString += readstring;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if(resultString.equals(""))
            {
                return money;
            }
            money = Integer.parseInt(resultString);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return money;
    }

    /**
     * Stores an ad marker string as written, with no number parsing.
     */
    public void SaveAdCheck(String s)
    {
        try
        {
            FileOutputStream fOut = openFileOutput("adcheck.txt", MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(s);
            osw.flush();
            osw.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * The result depends only on the file: its contents, or "ad2" when the file is empty or can't
     * be read.
     */
    public String LoadAdCheck(String s)
    {
        String resultString = "";
        s = "ad2";
        try (FileInputStream fin = openFileInput("adcheck.txt"))
        {
            InputStreamReader isr = new InputStreamReader(fin);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            int charRead;
            while ((charRead = isr.read(inputBuffer)) > 0)
            {
                String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                resultString += readstring;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if(resultString.equals(""))
            {
                return s;
            }
            s = resultString;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * OnCheckFirebase passes an empty string here, which leaves list.txt empty after every level
     * change.
     */
    public void SaveListCheck(String s)
    {
        try
        {
            FileOutputStream fOut = openFileOutput("list.txt", MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(s);
            osw.flush();
            osw.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Writes the wrong-answer count to wrong.txt in the same overwrite pattern.
     */
    public void SaveWrong(int x)
    {
        String wrong = String.valueOf(x);

        try
        {
            FileOutputStream fOut = openFileOutput("wrong.txt", MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(wrong);
            osw.flush();
            osw.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Writes the help count to helps.txt in the same overwrite pattern.
     */
    public void SaveHelps(int x)
    {
        String helps = String.valueOf(x);

        try
        {
            FileOutputStream fOut = openFileOutput("helps.txt", MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(helps);
            osw.flush();
            osw.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected; any exception counts as offline.
     */
    public boolean LoadInternetCheck(Context context)
    {
        try
        {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the form theme number from background.txt, default 1; Themes treats 1 as keeping the
     * layout's own backgrounds.
     */
    public int LoadBackground(int background)
    {
        String resultString = "";
        int backg = 1;
        try (FileInputStream fin = openFileInput("background.txt"))
        {
            InputStreamReader isr = new InputStreamReader(fin);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            int charRead;
            while ((charRead = isr.read(inputBuffer)) > 0)
            {
                String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                resultString += readstring;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if(resultString.equals(""))
            {
                return backg;
            }
            backg = Integer.parseInt(resultString);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return backg;
    }

    /**
     * Reads the bar theme number from backgroundbar.txt, default 1.
     */
    public int LoadBackgroundBar(int backgroundbar)
    {
        String resultString = "";
        int backgbar = 1;
        try (FileInputStream fin = openFileInput("backgroundbar.txt"))
        {
            InputStreamReader isr = new InputStreamReader(fin);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            int charRead;
            while ((charRead = isr.read(inputBuffer)) > 0)
            {
                String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                resultString += readstring;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if(resultString.equals(""))
            {
                return backgbar;
            }
            backgbar = Integer.parseInt(resultString);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return backgbar;
    }

    /**
     * Reads backgroundbut.txt with the same pattern and a default of 1.
     */
    public int LoadBackgroundBut(int backgroundbut)
    {
        String resultString = "";
        int backgbut = 1;
        try (FileInputStream fin = openFileInput("backgroundbut.txt"))
        {
            InputStreamReader isr = new InputStreamReader(fin);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            int charRead;
            while ((charRead = isr.read(inputBuffer)) > 0)
            {
                String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                resultString += readstring;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if(resultString.equals(""))
            {
                return backgbut;
            }
            backgbut = Integer.parseInt(resultString);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return backgbut;
    }

    /**
     * Reads backgroundtext.txt with a default of 1; Themes checks it for the value 4.
     */
    public int LoadBackgroundText(int backgroundtext)
    {
        String resultString = "";
        int backgtext = 1;
        try (FileInputStream fin = openFileInput("backgroundtext.txt"))
        {
            InputStreamReader isr = new InputStreamReader(fin);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            int charRead;
            while ((charRead = isr.read(inputBuffer)) > 0)
            {
                String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                resultString += readstring;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            if(resultString.equals(""))
            {
                return backgtext;
            }
            backgtext = Integer.parseInt(resultString);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return backgtext;
    }

    /**
     * Theme 1 keeps the layout's backgrounds. Any other form theme swaps in drawables named from
     * the numbers, so form theme 3 with bar theme 2 uses theme2bar for the bar and theme3form for
     * the form.
     */
    public void Themes()
    {
        int backg = LoadBackground(1);
        int backgb = LoadBackgroundBar(1);
        int backgt = LoadBackgroundText(1);

        if(backg != 1)
        {
            ConstraintLayout bar = findViewById(R.id.CodesBarCon);
            ConstraintLayout form = findViewById(R.id.CodesFormCon);
            TextView text = findViewById(R.id.Text);

            // getIdentifier builds the resource id at run time from the name; the bar uses its own
            // number, so the bar and form themes can differ.
            int idBar = getResources().getIdentifier("theme" + backgb + "bar","drawable", getPackageName());
            int idForm = getResources().getIdentifier("theme" + backg + "form","drawable", getPackageName());

            bar.setBackgroundResource(idBar);
            form.setBackgroundResource(idForm);

            // The text colour changes only when the text setting is 4 and the form theme isn't 1.
            if(backgt == 4)
            {
                text.setTextColor(Color.parseColor("#DCDCDC"));
            }
        }
    }
}
