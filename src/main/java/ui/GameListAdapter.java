/*
 * Shows one row per puzzle in a RecyclerView, styling its action button and stats by the puzzle's
 * saved state. Each row's puzzle id is the first column of data. bindItem looks up its state in
 * GameStore under currentKey and its stats through GameRepository, so setData and setCurrentKey
 * must be called before the list is laid out. Clicks on a row's play button go to the
 * OnPuzzleClickListener. setPendingAnimationId marks one finished puzzle whose check animation
 * plays on its next bind.
 */
package ui;

import gamedata.GameRepository;
import state.ActiveGame;
import app.sudoku.util.GameStore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnelin.sudoku.R;
import com.varunest.sparkbutton.SparkButton;

public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.GameViewHolder> {


    public static class GameViewHolder extends RecyclerView.ViewHolder {

        public final SparkButton sparkButton;
        public final TextView errorsText;
        public final TextView hintsText;
        public final TextView timeText;
        public final TextView actionButton;

        public GameViewHolder(View itemView) {
            super(itemView);

            sparkButton = itemView.findViewById(R.id.buttonStatusIcon);
            errorsText = itemView.findViewById(R.id.buttonErrorText);
            hintsText = itemView.findViewById(R.id.buttonHintText);
            timeText = itemView.findViewById(R.id.buttonTimeText);
            actionButton = itemView.findViewById(R.id.playButton);
        }

    }

    public interface OnPuzzleClickListener {
        void onPuzzleClick(View v);
    }


    private final Context context;
    private OnPuzzleClickListener listener;
    /**
     * Rows of puzzle data; only column 0, the puzzle id, is read here. It is null until setData is
     * called, and getItemCount throws while it is null.
     */
    private String[][] data;
    private String currentKey;
    /**
     * Puzzle id whose done animation is still owed; cleared to an empty string once played.
     */
    private String pendingAnimationId;

    public GameListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The listener gets the row's root view rather than the button, and the field is read at click
     * time, so a listener set after rows exist still works.
     */
    private void onItemButtonClick(View root, View v) {
        if (listener != null) {
            listener.onPuzzleClick(root);
        }
    }


    @NonNull
    @Override
    public GameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.game_list_item, parent, false);

        View button = v.findViewById(R.id.playButton);
        // The lookup is null-checked, so a layout without a playButton gives rows that ignore
        // clicks.
        if (button != null) {
            button.setOnClickListener(view -> onItemButtonClick(v, view));
        }

        return new GameViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull GameViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(GameViewHolder holder, int position) {

        String wscPuzzle = data[position][0];
        // The branches below compare this state with "playing" and "done"; any other value,
        // including null, falls to the unavailable branch.
        String state = GameStore.getWscValue(context, wscPuzzle, currentKey);

        /* reset default button values */
        holder.actionButton.setBackgroundResource(R.drawable.button_apple_green);
        holder.actionButton.setTextColor(context.getResources().getColor(R.color.gameListButtonText));
        holder.actionButton.setTypeface(Typeface.DEFAULT);
        holder.actionButton.setEnabled(true);

        // Holders are recycled, so every value a branch below may change is reset first. Otherwise
        // a row reused from a done item would keep a checked icon, a disabled button and its stats.
        holder.sparkButton.setInactiveImage(R.drawable.ic_checkbox_unchecked);
        holder.sparkButton.setChecked(false);
        holder.sparkButton.setEnabled(false);
        holder.timeText.setText("00:00:00");
        holder.errorsText.setText("0");
        holder.hintsText.setText("0");

        // Stats are loaded for every row, but only the playing and done branches use them; when no
        // game is stored they keep the reset values.
        ActiveGame game = GameRepository.loadGame(context, wscPuzzle);

        // Comparing with the literal first avoids a NullPointerException when no state is stored.
        if ("playing".equals(state)) {
            holder.actionButton.setText(R.string.continue_wsc_game);
            holder.actionButton.setBackgroundResource(R.drawable.button_apple_green_no_rounded);
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.text_white));

            if (game != null) {
                holder.timeText.setText(GameStore.formatDuration(game.getPlayTime()));
                holder.errorsText.setText(String.valueOf(game.getErrorCount()));
                holder.hintsText.setText(String.valueOf(game.getHintCount()));
            }
            holder.sparkButton.setInactiveImage(R.drawable.ic_pause_circle);
        } else if ("done".equals(state)) {
            holder.actionButton.setText(R.string.calendar_day_puzzle_done_button);
            holder.actionButton.setTypeface(Typeface.DEFAULT_BOLD);
            holder.actionButton.setBackgroundColor(Color.TRANSPARENT);
            // A disabled button does not receive clicks, so done puzzles never reach the click
            // listener.
            holder.actionButton.setEnabled(false);

            if (game != null) {
                holder.timeText.setText(GameStore.formatDuration(game.getPlayTime()));
                holder.errorsText.setText(String.valueOf(game.getErrorCount()));
                holder.hintsText.setText(String.valueOf(game.getHintCount()));
            }
            holder.sparkButton.setChecked(true);

            // If this item just finished play the animation
            if (wscPuzzle.equals(pendingAnimationId)) {
                holder.sparkButton.playAnimation();
                // Play the animation only once, not again after scrolling
                pendingAnimationId = "";
            }

        } else {
            // Unavailable rows keep the green, enabled button from the reset; only its text
            // changes, and the stat resets are repeated here.
            holder.actionButton.setText(R.string.calendar_day_puzzle_unavailable);
            holder.timeText.setText("00:00:00");
            holder.errorsText.setText("0");
            holder.hintsText.setText("0");
            holder.sparkButton.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return data.length;
    }


    public void setPuzzleClickListener(OnPuzzleClickListener listener) {
        this.listener = listener;
    }

    public void setPendingAnimationId(String pendingAnimationId) {
        this.pendingAnimationId = pendingAnimationId;
    }

    /**
     * The array is kept by reference and the adapter is not notified here, so callers refresh the
     * list themselves after replacing it.
     */
    public void setData(String[][] data) {
        this.data = data;
    }

    public void setCurrentKey(String currentKey) {
        this.currentKey = currentKey;
    }

}
