/*
 * Wraps another RecyclerView adapter and inserts titled header rows into a grid. setSections maps
 * each section's inner position to a flat position and stores the header there. Every other
 * position is translated back to the inner adapter, whose view types are shifted by one so header
 * rows keep type 0. The recyclerView must already use a GridLayoutManager, whose span lookup is
 * replaced so headers fill a whole row. The whole list is hidden while the inner adapter is empty.
 */
package ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Comparator;

public class SectionHeaderAdapter extends RecyclerView.Adapter {

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;

        public HeaderViewHolder(View itemView, int textId) {
            super(itemView);
            titleView = itemView.findViewById(textId);
        }

    }

    /**
     * This class contains all fields for a group header:
     * - position: the position in the grid view, where the header view will be displayed
     * - title: the title of the group header
     */

    public static class SectionItem {

        int position;
        CharSequence title;
        /**
         * Position in the combined list, that is position plus the number of headers sorted before
         * it; set by setSections.
         */
        int flatIndex;

        public SectionItem(int position, CharSequence title) {
            this.position = position;
            this.title = title;
        }
    }

    // View types
    private static final int HEADER_VIEW_TYPE = 0;

    // flag for headers
    private boolean visible = true;

    // for headers
    private SparseArray headers = new SparseArray();

    private LayoutInflater inflater;
    private RecyclerView.Adapter innerAdapter;
    private int headerLayoutId;
    private int headerTextId;
    private final Context context;
    private RecyclerView recyclerView;

    public SectionHeaderAdapter(Context context, int headerLayoutId, int headerTextId, RecyclerView recyclerView, RecyclerView.Adapter innerAdapter) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.headerLayoutId = headerLayoutId;
        this.headerTextId = headerTextId;
        this.innerAdapter = innerAdapter;
        this.context = context;
        this.recyclerView = recyclerView;


        // Each inner change recomputes visible before it is forwarded, so emptying the inner
        // adapter also hides the headers.
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                visible = innerAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                visible = innerAdapter.getItemCount() > 0;
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                visible = innerAdapter.getItemCount() > 0;
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                visible = innerAdapter.getItemCount() > 0;
                notifyItemRangeRemoved(positionStart, itemCount);
            }
        });

        // for GridLayout and headers
        final GridLayoutManager layoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
        // The cast needs a GridLayoutManager already set on recyclerView; otherwise the
        // constructor throws.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isHeader(position) ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    public boolean isHeader(int position) {
        return headers.get(position) != null;
    }

    /**
     * Subtracts one for each header at or before the outer position. Headers are walked in
     * ascending order, so the loop can stop at the first later one. With sections at inner
     * positions 0 and 3, the flat indices are 0 and 4, so outer 1 maps to 0 and outer 5 maps to 3.
     * Header positions return INVALID_POSITION.
     */
    public int toInnerPosition(int outerPosition) {
        if (isHeader(outerPosition)) {
            return GridView.INVALID_POSITION;
        } else {
            int skip = 0;
            for (int i = 0; i < headers.size(); i++) {
                SectionItem header = (SectionItem) headers.valueAt(i);
                if (header.flatIndex <= outerPosition)
                    --skip;
                else
                    break;
            }

            return outerPosition + skip;
        }
    }


    /**
     * Sorts the caller's array in place by position, then gives each section a flat index of its
     * position plus the count of earlier sections: positions 0, 3 and 7 become 0, 4 and 9. The
     * keys thus rise strictly, which SparseArray.append and toInnerPosition rely on. Two sections
     * at the same position give two consecutive headers.
     */
    public void setSections(SectionItem[] sections) {
        headers.clear();

        // facilitates header lookup
        Arrays.sort(sections, new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareSections((SectionItem)lhs, (SectionItem)rhs);
            }

            public int compareSections(SectionItem lhs, SectionItem rhs) {
                return lhs.position == rhs.position
                        ? 0
                        : (lhs.position < rhs.position ? -1 : 1);
            }

        });

        int offset = 0; // offset positions for the headers we're adding
        for (SectionItem section : sections) {
            section.flatIndex = (section.position + offset);
            this.headers.append(section.flatIndex, section);
            ++offset;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Headers count only while the inner adapter has items; with an empty inner adapter
        // nothing is shown.
        return visible ? (innerAdapter.getItemCount() + headers.size()) : 0;
    }

    @Override
    public long getItemId(int position) {
        // Header ids count down from Integer.MAX_VALUE by header index, so the first header gets
        // MAX_VALUE and the next MAX_VALUE - 1.
        return isHeader(position)
                ? (Integer.MAX_VALUE - headers.indexOfKey(position))
                : innerAdapter.getItemId(toInnerPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position)
                ? HEADER_VIEW_TYPE :
                innerAdapter.getItemViewType(toInnerPosition(position)) +1; //+1 so the first inner view type is 1
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            HeaderViewHolder headerVH = (HeaderViewHolder)holder;
            TextView title = headerVH.titleView;
            SectionItem header = (SectionItem) headers.get(position);
            title.setText(header.title);
        }
        else
            innerAdapter.onBindViewHolder(holder, toInnerPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == HEADER_VIEW_TYPE) {
            LayoutInflater inflater = LayoutInflater.from(context);

            View view = inflater.inflate(headerLayoutId, parent, false);

            return new HeaderViewHolder(view, headerTextId);
        }

        // Inner view types arrive shifted by one from getItemViewType, so one is taken off before
        // the inner adapter is asked.
        return innerAdapter.onCreateViewHolder(parent, viewType - 1);
    }
}
