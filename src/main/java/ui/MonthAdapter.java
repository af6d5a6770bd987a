/*
 * Lists calendar months, each row showing the month's icon and a label of done days against the
 * month's length. setMonths supplies CalendarEntry items with 1-based months, and bindMonth reads
 * done counts from GameStore. Clicks on a row are forwarded to the OnMonthClickListener with the
 * row view.
 */
package ui;

import model.CalendarEntry;
import app.sudoku.util.GameStore;
import app.sudoku.util.SudokuData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.telnelin.sudoku.R;

import java.util.Calendar;
import java.util.List;

public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthViewHolder> {

    public static class MonthViewHolder extends RecyclerView.ViewHolder {

        public final TextView dayLabel;
        public final AppCompatImageView monthIcon;

        public MonthViewHolder(View itemView) {
            super(itemView);
            dayLabel = itemView.findViewById(R.id.calendarMonthDayLabel);
            monthIcon = itemView.findViewById(R.id.calendarMonthImage);
        }

    }


    public interface OnMonthClickListener {
        void onClick(View v);
    }

    private final Context context;
    private int baseOffset = 0;
    private OnMonthClickListener listener;
    /**
     * Raw list of CalendarEntry; each element is cast on bind, and the list must be set before
     * getItemCount is called.
     */
    private List monthList;

    public MonthAdapter(Context context) {
        this.context = context;
    }

    private void onItemClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    @NonNull
    @Override
    public MonthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.calendar_month_item, parent, false);


        v.setOnClickListener(this::onItemClick);

        return new MonthViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MonthAdapter.MonthViewHolder holder, int position) {
        bindMonth(holder, position);
    }

    public void bindMonth(MonthAdapter.MonthViewHolder holder, int position) {

        CalendarEntry entry = (CalendarEntry) monthList.get(position);
        int year = entry.getYear();
        int month = entry.getMonth();
        
        // Months are 1-based, so month 1 picks index 0 of both the icon table and the label table.
        holder.monthIcon.setImageResource(SudokuData.normalIconIds[entry.getMonth() - 1]);

        Calendar date = Calendar.getInstance();
        date.set(Calendar.YEAR, year);
        // Setting the day to 1 keeps the month from rolling over: left at today's date, say the
        // 31st, asking for February would resolve into March and return March's 31 days.
        date.set(Calendar.DATE, 1);
        date.set(Calendar.MONTH, month - 1);
        // For example, February 2024 gives 29, which becomes the denominator of the label.
        int lengthMonth = date.getActualMaximum(Calendar.DAY_OF_MONTH);

        // When this check is true, the label shows the whole month as done, say 30 of 30, at full
        // opacity; otherwise the real done count, say 12 of 30, is shown with the icon dimmed to
        // 0.3.
        if (GameStore.isMonthWithoutPlaying(this.context, entry.getYear(), entry.getMonth())) {
            holder.monthIcon.setAlpha(1.0f);
            holder.dayLabel.setText(this.context.getResources().getString(SudokuData.labelIds[month - 1]) + String.format(this.context.getString(R.string.calendar_days_done), lengthMonth, lengthMonth));
        } else {
            holder.monthIcon.setAlpha(0.3f);
            holder.dayLabel.setText(this.context.getResources().getString(SudokuData.labelIds[month - 1]) + String.format(this.context.getString(R.string.calendar_days_done), GameStore.countDoneDaysInMonth(this.context, year, month), lengthMonth));
        }

    }

    @Override
    public int getItemCount() {
        return monthList.size();
    }

    public void setMonths(List months) {
        this.monthList = months;
    }

    public void setOnMonthClickListener(OnMonthClickListener listener) {
        this.listener = listener;
    }

}
