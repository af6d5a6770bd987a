/*
 * Shows the static activity_how_to_play layout; it keeps no state and reads no input.
 */
package com.telnelin.sudoku.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telnelin.sudoku.R;

/**
 * Tells the rules of the game; opened once before the first game of a player who never played.
 */
public class HowToPlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_play);
    }
}
