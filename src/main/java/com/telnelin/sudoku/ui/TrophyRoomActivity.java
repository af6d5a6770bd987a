/*
 * Shows a grid of months, newest first and grouped under year headers, so the user can pick a
 * month to open in MainActivity. onResume rebuilds the month list and a SectionHeaderAdapter that
 * wraps the MonthAdapter made in onCreate, so headers and months share one RecyclerView. A month
 * click maps the view position back to the month list and restarts MainActivity in a fresh task
 * with that year and month as extras. The source screen is read from the currentView preference
 * for an analytics event before this screen writes its own name there.
 */
package com.telnelin.sudoku.ui;

import config.AdSettings;

import ui.MonthAdapter;
import ui.SectionHeaderAdapter;

import model.CalendarEntry;

import app.sudoku.util.EventLogger;
import app.sudoku.util.GameStore;

import app.ui.binding.ListScreenBinding;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.telnelin.library.calendarview.CalendarDay;
import com.telnelin.sudoku.R;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class TrophyRoomActivity extends AppCompatActivity implements MonthAdapter.OnMonthClickListener  {

    private ListScreenBinding binding;

    private MonthAdapter dateAdapter;

    private SectionHeaderAdapter gridAdapter;

    /**
     * Holds month entries in display order, without headers. loadTrophyDates fills it and onClick
     * indexes into it.
     */
    private List dateList;

    private View decorView;

    @Override
    public void onClick(View view) {
        // Adapter positions count header rows as well, so toInnerPosition turns a position into an
        // index into dateList.
        int viewPosition = binding.recyclerList.getChildAdapterPosition(view);
        int dataPosition = gridAdapter.toInnerPosition(viewPosition);
        CalendarEntry item = (CalendarEntry) dateList.get(dataPosition);
        EventLogger.logEventWithParam("Trophy_Click", "date", item.getYear() + "." + item.getMonth());
        Intent returnIntent = new Intent(this, MainActivity.class);
        // CLEAR_TASK with NEW_TASK removes the current task, so MainActivity starts as its only
        // activity; this activity also finishes.
        returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
        returnIntent.putExtra("isFromTrophyRoom", true);
        returnIntent.putExtra("dcYear", item.getYear());
        returnIntent.putExtra("dcMonth", item.getMonth());
        safedk_Context_startActivity(this, returnIntent);
        finish();
    }

    /**
     * Walks from the current year down to minYear, which defaults to two years back. The current
     * year lists months from today's month down to 1, and earlier years list 12 down to 1. Each
     * header gets the count of months added before it, which is where its year starts: with today
     * in month 5, headers sit at 0, 5 and 17. If minYear is later than the current year, both
     * lists stay empty.
     */
    private void loadTrophyDates() {
        List sections = new ArrayList<SectionHeaderAdapter.SectionItem>();
        dateList = new ArrayList<CalendarEntry>();

        CalendarDay today = CalendarDay.today();
        int startYear = GameStore.getIntPref(this, "minYear", today.getYear() - 2);
        int section = 0;
        for (int year = today.getYear(); year >= startYear; year--) {
            if (year == today.getYear()) {
                String name = String.valueOf(year);
                SectionHeaderAdapter.SectionItem secItem = new SectionHeaderAdapter.SectionItem(section, name);
                sections.add(secItem);
                section = today.getMonth();
                for (int month = today.getMonth(); month >= 1; month--) {
                    CalendarEntry entry = new CalendarEntry(year, month);
                    dateList.add(entry);
                }
            }
            else {
                String name = String.valueOf(year);
                SectionHeaderAdapter.SectionItem secItem = new SectionHeaderAdapter.SectionItem(section, name);
                sections.add(secItem);
                section += 12;
                for (int month = 12; month >= 1; month--) {
                    CalendarEntry entry = new CalendarEntry(year, month);
                    dateList.add(entry);
                }
            }
        }

        dateAdapter.setMonths(dateList);
        SectionHeaderAdapter.SectionItem[] secArray =
                new SectionHeaderAdapter.SectionItem[sections.size()];
        // A new SectionHeaderAdapter replaces the earlier one on each resume. The sections array
        // is sized to the header count before the list is copied into it.
        gridAdapter = new SectionHeaderAdapter(
                this, R.layout.section_header, R.id.title, binding.recyclerList, dateAdapter);
        gridAdapter.setSections((SectionHeaderAdapter.SectionItem[])
                sections.toArray(secArray));
        binding.recyclerList.setAdapter(gridAdapter);
    }

    private int getSystemUiFlags() {
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    /**
     * When the bars become visible and immersive mode is on, the immersive flags are applied
     * again.
     */
    private void hideSystemUiIfNeeded(int visibility) {
        if (AdSettings.isImmersiveModeEnabled() && visibility == View.VISIBLE) {
            if (decorView != null) {
                decorView.setSystemUiVisibility(getSystemUiFlags());
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uiMode = GameStore.getStringPref(this, "uiMode", "day");
        if ("night".equals(uiMode)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        binding = DataBindingUtil.setContentView(this, R.layout.trophy_room_activity);

        setSupportActionBar(binding.toolbar);

        //Enable back button
        getSupportActionBar().setTitle(getString(R.string.title_drawer_trophy));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.recyclerList.setHasFixedSize(true);
        // Three month cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

        binding.recyclerList.setLayoutManager(gridLayoutManager);

        dateAdapter = new MonthAdapter(this);
        dateAdapter.setOnMonthClickListener(this);

        // currentView still names the previous screen here, because onResume overwrites it with
        // trophy_room only later.
        String screenSource = GameStore.getStringPref(this, "currentView", "Unknown");
        EventLogger.logEventWithParam("TRoom_Show", "src", screenSource);

        decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(
                this::hideSystemUiIfNeeded);

        if (binding.rootLayout != null) {
            Drawable background = binding.rootLayout.getBackground();
            // Alpha 60 out of 255 makes the background faint; a missing drawable is skipped.
            if (background != null) background.setAlpha(60);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            EventLogger.logEvent("TRoomBtnBack_Click");
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the list is rebuilt on every resume, the months shown follow the current date.
        loadTrophyDates();
        GameStore.setString(this, "currentView", "trophy_room");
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
