package com.quabetix.hangman;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

/**
 * Launcher activity: the menu that opens the level game, the random game, the statistics and the
 * codes. Every other screen comes back here.
 */
public class Main extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The volume keys change the music stream, as on the other screens.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.main);
    }

    public void OnLevels(View v) {
        startActivity(new Intent(this, LevelSelect.class));
        finish();
    }

    public void OnGameInfo(View v) {
        startActivity(new Intent(this, GameInfo.class));
        finish();
    }

    public void OnScores(View v) {
        startActivity(new Intent(this, Scores.class));
        finish();
    }

    public void OnCodes(View v) {
        startActivity(new Intent(this, Codes.class));
        finish();
    }
}
