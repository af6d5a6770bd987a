/*
 * Hosts the statistics screen: a tabbed pager whose pages come from GameTypePagerAdapter, a back
 * button that defers to MainActivity and a reset button that asks for confirmation before clearing
 * all stored stats. After a reset the adapter's updateFragmentContexts is called with the context.
 * Page selection is logged by position, and onResume records "stat_tab" as the current view, the
 * value HomeFragment compares on its next resume to log where the home screen was reached from.
 */
package app.daily;

import ui.GameTypePagerAdapter;

import app.sudoku.util.EventLogger;
import app.sudoku.util.GameStore;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.telnelin.sudoku.R;
import com.telnelin.sudoku.ui.MainActivity;

import app.ui.binding.PagerTabsBinding;

import gamedata.GameStatsStore;

public class StatsFragment extends Fragment {
    private Context context;
    private PagerTabsBinding binding;
    private GameTypePagerAdapter pagerAdapter;

    public StatsFragment() {
    }

    public static StatsFragment newInstance() {
        return new StatsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.pager_tabs, container, false);
        // The adapter takes the child fragment manager, so the pages live inside this fragment.
        pagerAdapter = new GameTypePagerAdapter(context, getChildFragmentManager());
        binding.pager.setAdapter(pagerAdapter);
        binding.tabs.setupWithViewPager(binding.pager);
        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 logs the 9x9 event and every other position logs the 12x12 event, so
                // any further tab would also be logged as 12x12.
                if (position == 0) {
                    EventLogger.logEvent("StatTab9x9_Show");
                } else {
                    EventLogger.logEvent("StatTab12x12_Show");
                }
            }
        });
        binding.backImage.setOnClickListener(this::onBackClick);
        binding.resetButton.setOnClickListener(this::onResetClick);
        if (binding.footerLayout != null) {
            android.graphics.drawable.Drawable backgrounddrawable = binding.footerLayout.getBackground();
            if (backgrounddrawable != null) {
                // Same 60 of 255 alpha as the home card, applied to the footer background.
                backgrounddrawable.setAlpha(60);
            }
        }
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (context != null) GameStore.putString(context, "currentView", "stat_tab");
    }

    private void onBackClick(View v) {
        EventLogger.logEvent("StatBtnBack_Click");
        // Back is forwarded only when the host is MainActivity; otherwise the tap is only logged.
        if (context != null && context instanceof MainActivity) {
            ((MainActivity) context).onBackPressed();
        }
    }

    private void onResetClick(View v) {
        EventLogger.logEvent("StatBtnRest_Click");
        showResetDialog();
    }

    private void showResetDialog() {
        // Cancel only dismisses and logs; Reset clears the stored stats first and then calls the
        // adapter, so anything it reads afterwards sees the cleared data. The show event is logged
        // after the dialog appears.
        AlertDialog alertDialog = new AlertDialog.Builder(context).setMessage(getString(R.string.stats_reset_alert_message))
                .setNegativeButton(R.string.generic_cancel_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        EventLogger.logEvent("StatDlgRestCancel_Click");
                    }
                }).setPositiveButton(R.string.stats_reset_alert_reset, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        GameStatsStore.resetAll(context);
                        pagerAdapter.updateFragmentContexts(context);
                        dialogInterface.dismiss();
                        EventLogger.logEvent("StatDlgRestYes_Click");
                    }
                }).create();
        alertDialog.show();
        EventLogger.logEvent("StatDlgRest_Show");
    }
}
