/*
 * On first launch, shows a two-choice screen asking whether the user has played sudoku before;
 * otherwise it forwards straight to MainActivity. Either choice stores a neverPlay flag and a
 * sudoku_state user property. launchMainActivity then clears the first-launch flag, starts
 * MainActivity with CLEAR_TOP and finishes. The immersive-mode handlers act only after decorView
 * is set, which happens only on the first-launch path.
 */
package com.telnelin.sudoku.ui;

import config.AdSettings;

import common.SaveDataHelper;

import app.sudoku.util.EventLogger;
import app.sudoku.util.GameStore;

import app.ui.binding.ImageActionsBinding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.telnelin.sudoku.R;
import com.safedk.android.utils.Logger;

public class TutorialActivity extends AppCompatActivity {

    public static final String showAnywaysAction
            = TutorialActivity.class.getSimpleName() + ".ACTION_SHOW_ANYWAYS";

    private ImageActionsBinding binding;

    private SaveDataHelper termsManager;

    private View decorView;

    private final int dismissMessageId = 10;

    /**
     * A message whose what equals dismissMessageId leads to the same launch as a choice.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == dismissMessageId) {
                launchMainActivity();
            }
        }
    };

    /**
     * With DRAWS_SYSTEM_BAR_BACKGROUNDS set, the transparent status bar color lets the full-screen
     * layout show beneath it.
     */
    private void makeStatusBarTransparent() {
        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.TRANSPARENT);
    }

    private int getSystemUiFlags() {
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    private void hideSystemUiIfNeeded(int visibility) {
        if (AdSettings.isImmersiveModeEnabled() && visibility == View.VISIBLE) {
            if (decorView != null) {
                decorView.setSystemUiVisibility(getSystemUiFlags());
            }
        }
    }

    /**
     * Records a new player: neverPlay true and sudoku_state never. onPlayedClicked stores the
     * opposite values.
     */
    private void onNeverPlayClicked(View view) {
        EventLogger.setUserProperty("sudoku_state", "never");
        GameStore.setBoolean(this, "neverPlay", true);
        launchMainActivity();
    }

    private void onPlayedClicked(View view) {
        EventLogger.setUserProperty("sudoku_state", "played");
        GameStore.setBoolean(this, "neverPlay", false);
        launchMainActivity();
    }

    private void launchMainActivity() {
        // Clears the first-launch flag that onCreate reads. CLEAR_TOP reuses a MainActivity
        // already in the task and removes anything above it.
        if (termsManager.isFirstLaunch()) termsManager.setFirstLaunch(false);
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        safedk_Context_startActivity(this, mainIntent);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        termsManager = new SaveDataHelper(this);
        if (termsManager.isFirstLaunch()) {
            termsManager.setTutorialShown(true);
            if(!termsManager.isFirstLaunch()) {
                GameStore.getBooleanPref(this, "isUserAcceptTerms", false);
            }

            // Lays content out under the status bar; immersive flags are added only later, by the
            // listener and on focus.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(
                    this::hideSystemUiIfNeeded);

            binding = DataBindingUtil.setContentView(this, R.layout.tutorial_activity);
            binding.neverPlayedLayout.setOnClickListener(this::onNeverPlayClicked);
            binding.playedLayout.setOnClickListener(this::onPlayedClicked);
            makeStatusBarTransparent();
            return;
        }
        // Not the first launch, so no layout is set and decorView stays null.
        launchMainActivity();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (decorView != null) {
                if (AdSettings.isImmersiveModeEnabled()) {
                    decorView.setSystemUiVisibility(getSystemUiFlags());
                }
            }

        }
    }

    /**
     * Logs a fixed debug line and skips a null intent; otherwise it starts the intent on the given
     * context.
     */
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
