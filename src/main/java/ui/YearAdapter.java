/*
 * Lists one row per entry of SudokuData.championships, showing its year, location number, date, a
 * done or waiting icon and a done-puzzle count. bindYear reads the entry for the position and asks
 * GameStore whether that year is done. It builds the count label through buildYearLabel. Clicks on
 * a row go to the OnYearSelectListener with the row view.
 */
package ui;

import app.sudoku.util.GameStore;
import app.sudoku.util.SudokuData;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.telnelin.sudoku.R;

public class YearAdapter extends RecyclerView.Adapter<YearAdapter.YearViewHolder> {

    public static class YearViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatImageView yearIcon;
        public final TextView yearText;
        public final TextView eventsText;
        public final TextView dateText;
        public final TextView statusText;

        public YearViewHolder(View itemView) {
            super(itemView);
            yearIcon = itemView.findViewById(R.id.year_item_icon);
            yearText = itemView.findViewById(R.id.year_item_text);
            eventsText = itemView.findViewById(R.id.year_item_event);
            dateText = itemView.findViewById(R.id.year_item_date);
            statusText = itemView.findViewById(R.id.year_item_status);

        }

    }



    public interface OnYearSelectListener {
        void onYearSelect(View view);
    }

    private final Context context;
    private OnYearSelectListener listener;

    public YearAdapter(Context context) {
        this.context = context;
    }

    /**
     * Formats the done puzzles against the size of that year's puzzle set, for example 5 of 12.
     * When at least one puzzle is solved, the text before the first '/' is coloured and made bold.
     * The formatted year_done_text must contain a '/', since its index ends the spans.
     */
    private SpannableString buildYearLabel(String year, int yearNumber) {
        int solvedPuzzles = GameStore.getDonePuzzleCount(this.context, year);
        // puzzle sets are indexed from the year 2006 on
        String dynamicText = String.format(context.getString(R.string.year_done_text), GameStore.getDonePuzzleCount(this.context, year), SudokuData.allPuzzleSets[yearNumber - 2006].length);
        SpannableString yearLabel = new SpannableString(dynamicText);
        // With nothing solved, the label keeps the default style.
        if (solvedPuzzles > 0) {
            yearLabel.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.completed)), 0, dynamicText.indexOf("/"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            yearLabel.setSpan(new StyleSpan(Typeface.BOLD), 0, dynamicText.indexOf("/"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return yearLabel;
    }

    private void onItemClick(View v) {
        if (listener != null) {
            listener.onYearSelect(v);
        }
    }

    @NonNull
    @Override
    public YearViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.year_item, parent, false);


        // The listener receives the whole row and is looked up at click time, so it may be set
        // after rows are created.
        v.setOnClickListener(this::onItemClick);

        return new YearViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull YearViewHolder holder, int position) {
        bindYear(holder, position);
    }

    public void bindYear(YearViewHolder holder, int position) {

        // Each entry holds the year at index 0, the location number at index 1 and the date at
        // index 2.
        String[] championships = SudokuData.championships[position];

        String year = championships[0];
        String date = championships[2];
        String locationNr = championships[1];

        // The year must be numeric, since parseInt throws on anything else; the number selects the
        // puzzle set in buildYearLabel.
        int yearNumber = Integer.parseInt(year);

        if (GameStore.isWscDone(this.context, year)) {
            holder.yearIcon.setImageResource(R.drawable.ic_done);
        } else {
            holder.yearIcon.setImageResource(R.drawable.ic_waiting);
        }
        holder.yearText.setText(year);

        holder.eventsText.setText(locationNr);
        holder.dateText.setText(String.format(this.context.getString(R.string.year_date), date));
        holder.statusText.setText(buildYearLabel(year, yearNumber));

    }

    @Override
    public int getItemCount() {
        // The count comes from the static table, not from adapter state, so positions always match
        // championships entries.
        return SudokuData.championships.length;
    }


    public void setOnYearSelectListener(OnYearSelectListener listener) {
        this.listener = listener;
    }
}
