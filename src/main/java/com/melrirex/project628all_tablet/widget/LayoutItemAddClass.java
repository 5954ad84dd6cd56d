/*
 * Shows one titled section of a program picker: a title and a six-column grid of program items.
 * The adapter is created over programList, and setData refills that list in place and asks the
 * adapter to refresh, passing an enable flag through. onFinishInflate must run before setData.
 */
package com.melrirex.project628all_tablet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.adapter.AddItemAdapter;
import com.melrirex.project628all_tablet.bean.ProgramListBean;
import com.melrirex.project628all_tablet.bean.ProgramTypeListBean;
import com.melrirex.project628all_tablet.util.ProgramUtil;

import java.util.ArrayList;
import java.util.List;

public class LayoutItemAddClass extends LinearLayout {
    private TextView mTvTitle;
    private AddItemAdapter mAdapter;
    /**
     * The same list instance is given to the adapter and later cleared and refilled by setData.
     */
    private List<ProgramListBean> programList = new ArrayList<>();

    private Context mContext;

    public LayoutItemAddClass(Context context) {
        super(context);
        this.mContext = context;
    }

    public LayoutItemAddClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTvTitle = findViewById(R.id.add_item_class_title);
        mAdapter = new AddItemAdapter(programList);
        RecyclerView recyclerView = findViewById(R.id.add_item_class_recyclerview);
        // Six items per row; for example, 14 programs fill three rows of 6, 6 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 6));
        recyclerView.setAdapter(mAdapter);
    }

    public void setData(ProgramTypeListBean bean, boolean enable){
        // A null bean is ignored, leaving the previous title and items in place.
        if (bean != null) {
            // The bean's name goes through ProgramUtil.getTheme to produce the shown title.
            mTvTitle.setText(ProgramUtil.getTheme(mContext, bean.getName()));
            // Clearing before addAll replaces the contents instead of adding to them.
            programList.clear();
            programList.addAll(bean.getProgramList());
            mAdapter.refreshData(programList, enable);
        }
    }
}
