/*
 * Shows voice help entries as title and content text pairs. Unlike the other adapters, setData
 * notifies right away, so a new list is drawn without further calls. The list object is kept as
 * passed, and rows have no click handling.
 */
package com.melrirex.project628all_tablet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.VoiceHelp;

import java.util.List;

public class VoiceHelpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Shared with the caller and not copied, so later changes to that list need another setData or
     * notify call to appear.
     */
    private List<VoiceHelp> voiceHelpList;

    public VoiceHelpAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<VoiceHelp> list) {
        this.voiceHelpList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_voice_help, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (voiceHelpList == null) {
            return;
        } else {
            if (voiceHelpList.size() <= 0) {
                return;
            }
        }

        VoiceHelp voiceHelp = voiceHelpList.get(position);

        // A null entry leaves the row showing whatever an earlier bind put there.
        if (voiceHelp == null) {
            return;
        }

        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.voiceHelpTitle.setText(voiceHelp.getTitle());
        viewHolder.voiceHelpContent.setText(voiceHelp.getContent());
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so a RecyclerView shown before setData simply stays empty.
        if (voiceHelpList != null && voiceHelpList.size() > 0) {

            return voiceHelpList.size();
        }
        return 0;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView voiceHelpTitle;
        private TextView voiceHelpContent;

        private ViewHolder(View itemView) {
            super(itemView);
            voiceHelpTitle = itemView.findViewById(R.id.tv_voice_help_title);
            voiceHelpContent = itemView.findViewById(R.id.tv_voice_help_content);
        }
    }
}
