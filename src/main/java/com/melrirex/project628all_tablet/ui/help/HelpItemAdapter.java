/*
 * Binds a list of title strings to RecyclerView rows, highlights the row clicked last and reports
 * each click by position to an OnItemClick callback. The constructor copies the list, so later
 * changes to the caller's list are not seen.
 */
package com.melrirex.project628all_tablet.ui.help;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.R;

import java.util.ArrayList;
import java.util.List;

public class HelpItemAdapter extends RecyclerView.Adapter<HelpItemAdapter.MyViewHolder> {

    private List<String> mData = new ArrayList<>();
    private OnItemClick mAction;
    /**
     * -1 means no row is highlighted yet.
     */
    private int mChoosePosition = -1;

    public HelpItemAdapter(List<String> mData, OnItemClick mAction) {
        this.mData.clear();
        this.mData.addAll(mData);
        this.mAction = mAction;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.mView.setText("" + mData.get(position));

        // Hides the divider under the last row only.
        holder.mLine.setVisibility(position == mData.size()-1 ? View.GONE : View.VISIBLE);

        holder.mView.setSelected(mChoosePosition ==position);

        // A click reports the position, records it as the highlighted row and rebinds every row so
        // the old highlight clears; with a null callback the click does nothing.
        holder.mView.setOnClickListener(view -> {
            if (mAction != null) {
                mAction.onItemClick(position);
                mChoosePosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView mView;
        public View mLine;

        public MyViewHolder(View itemView) {
            super(itemView);
            mView = itemView.findViewById(R.id.help_item);
            mLine = itemView.findViewById(R.id.help_line);
        }
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }
}
