/*
 * Pages StatsPageFragment instances in a ViewPager, each built for its page index and titled from
 * the list of valid game types. getCount is fixed at 1, so only position 0 is ever created and
 * titled. updateFragmentContexts asks each StatsPageFragment the manager currently holds to reload
 * its stats with the given context.
 */
package ui;

import app.daily.StatsPageFragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telnelin.sudoku.game.GameType;

import java.util.List;

public class GameTypePagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private FragmentManager fragmentManager;

    public GameTypePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
        this.context = context;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(GameType.getValidGameTypes().get(position).getStringResID());
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return StatsPageFragment.newInstance(position);
    }
    
    public void updateFragmentContexts(Context context) {
        // Only fragments the manager holds now are reached; pages created later are not touched by
        // this call.
        List<Fragment> fragments = this.fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof StatsPageFragment) {
                ((StatsPageFragment) fragment).loadStats(context);
            }
        }
    }
}
