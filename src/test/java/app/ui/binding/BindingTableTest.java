package app.ui.binding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.telnelin.sudoku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingTableTest {

    @Test
    public void setContentViewBindsWinScreenAndItsIncludedBody() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        LottieCardBinding binding = DataBindingUtil.setContentView(activity, R.layout.activity_you_win);

        assertTrue(binding instanceof WinDialogBinding);
        assertSame(binding.headerLayout, binding.getRoot());
        // The click ids of the win screen's actions are the bound views.
        assertSame(activity.findViewById(R.id.sudoku_action_home), binding.contentLayout);
        assertSame(activity.findViewById(R.id.sudoku_action_new_game_or_back), binding.actionButton);
        assertNotNull(binding.animationView);
        // The include gets its own binding, holding the body's views.
        assertTrue(binding.extraField instanceof ResultPanelBinding);
        assertSame(binding.extraField.rootLayout, binding.extraField.getRoot());
        assertNotNull(binding.extraField.titleText);
        assertNotNull(binding.extraField.subtitleText);

        // The included body's pending bindings run through the outer binding.
        assertTrue(binding.extraField.hasPendingBindings());
        binding.extraField.executePendingBindings();
        assertFalse(binding.hasPendingBindings());
    }

    @Test
    public void inflateBindsProfileCardViewsById() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        ProfileCardBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.profile_card, null, false);

        assertTrue(binding instanceof ProfileDetailBinding);
        assertSame(binding.cardLayout, binding.getRoot());
        assertSame(binding.getRoot().findViewById(R.id.icon_wsc), binding.iconWsc);
        assertNotNull(binding.actionButton);
        assertNotNull(binding.animationView);
    }
}
