/*
 * Shows the puzzles of one championship year in a two-column grid and opens the chosen puzzle for
 * play. The year arrives as the "selectedYear" extra. onResume loads that year's set from
 * SudokuData.allPuzzleSets into the adapter, and a click passes the puzzle id and the year on to
 * GameActivity. When AdSettings reports immersive mode, the full-screen flags are applied again
 * whenever the window gains focus or the system bars come back.
 */
package com.telnelin.sudoku.ui;

import ui.GameListAdapter;

import ads.AdSettings;

import app.sudoku.util.EventLogger;
import app.sudoku.util.GameStore;
import app.sudoku.util.SudokuData;

import app.ui.binding.RecyclerPanelBinding;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.telnelin.sudoku.R;

public class WSCPuzzleActivity extends AppCompatActivity
        implements GameListAdapter.OnPuzzleClickListener {
    private RecyclerPanelBinding binding;
    private GameListAdapter adapter;
    private String year;
    private String[][] puzzles;
    /**
     * Id of the last clicked puzzle; when the screen resumes it is given to the adapter as the
     * pending animation id.
     */
    private String selectedPuzzleId;
    private View decorView;

    private void updatePuzzleList() {
        // Uses the same mapping as the year list: the set index is the year minus 2006, so "2006"
        // is index 0.
        int yearIndex = Integer.valueOf(year) - 2006;
        puzzles = SudokuData.allPuzzleSets[yearIndex];
        adapter.setData(puzzles);
        adapter.setCurrentKey(year);
        adapter.setPendingAnimationId(selectedPuzzleId);
        // The adapter is attached on the first call only. Later calls save and restore the layout
        // manager state around the refresh so the grid keeps its scroll position.
        if (binding.recyclerList.getAdapter() == null) {
            binding.recyclerList.setAdapter(adapter);
        } else {
            // Update the view but keep the scroll position
            Parcelable state = binding.recyclerList.getLayoutManager().onSaveInstanceState();
            adapter.notifyDataSetChanged();
            binding.recyclerList.getLayoutManager().onRestoreInstanceState(state);
        }
    }

    private int getSystemUiFlags() {
        // The LAYOUT flags let content draw behind the bars, the HIDE_NAVIGATION and FULLSCREEN
        // flags hide them, and IMMERSIVE_STICKY lets a swipe show them only for a short while.
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    private void onSystemUiVisibilityChanged(int visibility) {
        // When the system bars become visible again, re-apply full screen flags.
        if (AdSettings.isImmersiveModeEnabled() && (visibility == 0)) {
            if (decorView != null) {
                decorView.setSystemUiVisibility(getSystemUiFlags());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Check uiMode setting
        String uiMode = GameStore.getStringPref(this, "uiMode", "day");
        if ("night".equals(uiMode)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        binding = DataBindingUtil.setContentView(this, R.layout.recycler_panel);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("selectedYear")) {
            // The year has to be set here, because onResume uses it for the title-independent
            // puzzle lookup right after onCreate.
            year = intent.getStringExtra("selectedYear");
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(String.format(getString(R.string.title_wsc_puzzles_year), year));
        }

        binding.recyclerList.setHasFixedSize(true);
        binding.recyclerList.setLayoutManager(new GridLayoutManager(this, 2));

        // Adapter
        adapter = new GameListAdapter(this);
        adapter.setPuzzleClickListener(this);

        // Fullscreen mode
        decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        onSystemUiVisibilityChanged(visibility);
                    }
                });

        if (binding.panelLayout != null) {
            Drawable bg = binding.panelLayout.getBackground();
            if (bg != null) {
                bg.setAlpha(60);
            }
        }

        EventLogger.logEvent("WSCPuzzle_Show");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPuzzleClick(View view) {
        int pos = binding.recyclerList.getChildAdapterPosition(view);
        // Remembered so the list can animate this puzzle when the grid is shown again after the
        // game.
        selectedPuzzleId = puzzles[pos][0];
        Intent intent = new Intent(this, GameActivity.class);
        intent.putExtra("isWSCPlay", true);
        intent.putExtra("wscPuzzleId", puzzles[pos][0]);
        intent.putExtra("wscYear", year);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the grid after returning from a game, including the
        // pending animation for the last puzzle.
        updatePuzzleList();
        // Remember the current screen
        GameStore.setString(this, "currentView", "wsc_puzzle");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returns after dialogs or other screens, which can bring the bars back, so the
        // full-screen flags are applied again.
        if (hasFocus) {
            // When we get focus, ensure fullscreen mode
            if (decorView != null && AdSettings.isImmersiveModeEnabled()) {
                decorView.setSystemUiVisibility(getSystemUiFlags());
            }
        }
    }
}
