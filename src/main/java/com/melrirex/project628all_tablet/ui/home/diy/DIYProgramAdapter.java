/*
 * Binds a list of program beans to RecyclerView rows, each showing the bean's image resource and
 * name. Long presses on a row go to one optional listener, along with the row position. The
 * adapter keeps the caller's list object rather than a copy, so binding and the item count always
 * read its current contents.
 */
package com.melrirex.project628all_tablet.ui.home.diy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ui.home.diy.bean.DIYProgramBean;

import java.util.List;

public class DIYProgramAdapter extends RecyclerView.Adapter<DIYProgramAdapter.ViewHolder>{
    /**
     * May stay null; long presses are then ignored.
     */
    private OnReItemLongClickLisenter longClickLisenter;
    private List<DIYProgramBean> mProgramBeanList;

    public OnReItemLongClickLisenter getLongClickLisenter() {
        return longClickLisenter;
    }

    public void setLongClickLisenter(OnReItemLongClickLisenter longClickLisenter) {
        this.longClickLisenter = longClickLisenter;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
         ImageView ProgramBeanImage;
         TextView ProgramBeanName;

        public ViewHolder(View view){
            super(view);
            ProgramBeanImage = view.findViewById(R.id.programImg);
            ProgramBeanName = view.findViewById(R.id.programTv);
        }
    }

    /**
     * The list is kept by reference, and a null list makes getItemCount throw. Callers that change
     * the list must notify the adapter so rows rebind.
     */
    public DIYProgramAdapter(List<DIYProgramBean> programBeanList) {
        mProgramBeanList = programBeanList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diy_program,parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DIYProgramBean programBean = mProgramBeanList.get(position);
        holder.ProgramBeanImage.setImageResource(programBean.getImageId());
        holder.ProgramBeanName.setText(programBean.getName());
        // Each bind replaces the listener on a recycled item view. The position captured is the
        // one passed to this bind.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickLisenter != null) {
                   longClickLisenter.OnReItemLongClick(v,position);
                }
                // Returning false leaves the long press unconsumed, so any other long-click
                // handling on the view still runs.
                return false;
            }
        });
    }


    @Override
    public int getItemCount() {
        return mProgramBeanList.size();
    }


    /**
     * Receives the pressed row view and its adapter position.
     */
    public interface OnReItemLongClickLisenter{
        void OnReItemLongClick(View view,int position);
    }
}
