/*
 * Shows one program tile that toggles its selection on tap, with a check mark, an icon and an
 * enabled state. The selection is stored on the ProgramListBean itself, and each toggle tells
 * AddProgramObserver to add or remove that program. setData binds the bean and registers with
 * ExitObserver and CanClickObserver. onCanClick then updates only unselected tiles, and doDestroy
 * unregisters. Icon names from ProgramUtil are parsed with Integer.valueOf into the int that the
 * Glide helper takes.
 */
package com.melrirex.project628all_tablet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.ProgramListBean;
import com.melrirex.project628all_tablet.observer.AddProgramObserver;
import com.melrirex.project628all_tablet.observer.CanClickObserver;
import com.melrirex.project628all_tablet.observer.ExitObserver;
import com.melrirex.project628all_tablet.util.GlideImageLoadUtils;
import com.melrirex.project628all_tablet.util.ProgramUtil;

public class LayoutItemAddProgram extends RelativeLayout implements CanClickObserver.OnCanClickListener, ExitObserver.OnExitListener {
    private Context mContext;
    /**
     * Looked up by id inside this layout; its selected and enabled states follow the bean.
     */
    private LayoutItemAddProgram lyAddProgram;
    private ImageView mIv;
    private TextView mTv;
    private ImageView mIvChoose;

    private ProgramListBean program;
    private boolean mIsEnable;
    public LayoutItemAddProgram(Context context) {
        super(context);
        this.mContext = context;
    }

    public LayoutItemAddProgram(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        lyAddProgram = findViewById(R.id.add_itemt_program);
        mTv = findViewById(R.id.add_itme_tv);
        mIv = findViewById(R.id.add_item_iv);
        mIvChoose = findViewById(R.id.add_itme_check);

        // A tap flips the bean's flag, swaps between the normal and select icon, notifies add or
        // remove, and shows or hides the check mark. The click needs setData to have set program
        // first.
        setOnClickListener(view -> {
            if (program.isSelect()) {
                program.setSelect(false);
                // The icon name has to be a decimal string; Integer.valueOf throws
                // NumberFormatException for anything else.
                GlideImageLoadUtils.loadLocalImage(mContext, Integer.valueOf(ProgramUtil.getHomeProgramIcon(program.getName())), mIv);
                AddProgramObserver.getInstance().noticeRemoveProgram(program);
                mIvChoose.setVisibility(GONE);
            } else {
                program.setSelect(true);
                GlideImageLoadUtils.loadLocalImage(mContext, Integer.valueOf(ProgramUtil.getHomeProgramSelectIcon(program.getName())), mIv);
                AddProgramObserver.getInstance().noticeAddProgram(program);
                mIvChoose.setVisibility(VISIBLE);
            }
            // The container's selected state is set last, from the flag just written.
            lyAddProgram.setSelected(program.isSelect());
        });
    }

    public void setData(ProgramListBean bean, boolean enable) {
        mIsEnable = enable;
        program = bean;
        if (program != null) {
            // Registration happens only for a non-null bean, and doDestroy unregisters under the
            // same condition.
            ExitObserver.getInstance().registerObserver(this);
            CanClickObserver.getInstance().registerObserver(this);
            mTv.setText(ProgramUtil.getProgramName(mContext, bean.getName()));

            // The check mark and selected state follow the bean's selection.
            if (program.isSelect()) {
                mIvChoose.setVisibility(VISIBLE);
                program.setSelect(true);
                lyAddProgram.setSelected(true);
            } else {
                mIvChoose.setVisibility(GONE);
                lyAddProgram.setSelected(false);
            }
            // Runs after the selection is applied because setEnable chooses the icon based on the
            // bean's flag.
            setEnable(mIsEnable, bean);
        }
    }

    private void setEnable(boolean enable, ProgramListBean bean){
        // A selected tile is always enabled and shows the select icon, whatever the value of
        // enable. An unselected tile uses the plain icon when enabled and the Enable icon when
        // not. For example, with enable false and the bean unselected, getHomeProgramEnableIcon is
        // loaded and all three views are disabled.
        if (program.isSelect()) {
            String iconName = ProgramUtil.getHomeProgramSelectIcon(bean.getName());
            GlideImageLoadUtils.loadLocalImage(mContext, Integer.valueOf(iconName), mIv);
            lyAddProgram.setEnabled(true);
            mIv.setEnabled(true);
            mTv.setEnabled(true);
        } else {
            String iconName = ProgramUtil.getHomeProgramIcon(bean.getName());
            if (!enable) {
                iconName = ProgramUtil.getHomeProgramEnableIcon(bean.getName());
            }
            GlideImageLoadUtils.loadLocalImage(mContext, Integer.valueOf(iconName), mIv);
            lyAddProgram.setEnabled(enable);
            mIv.setEnabled(enable);
            mTv.setEnabled(enable);
        }
    }

    @Override
    public void onCanClick(boolean isEnabled, int devNum) {
        // Only unselected tiles react; selected tiles keep their select icon and stay enabled.
        if (program != null ) {
            if (!program.isSelect()) {
                String iconName = ProgramUtil.getHomeProgramIcon(program.getName());
                if (!isEnabled) {
                    iconName = ProgramUtil.getHomeProgramEnableIcon(program.getName());
                }
                GlideImageLoadUtils.loadLocalImage(mContext, Integer.valueOf(iconName), mIv);
                lyAddProgram.setEnabled(isEnabled);
                mIv.setEnabled(isEnabled);
                mTv.setEnabled(isEnabled);
            }
        }
    }

    @Override
    public void doDestroy() {
        // Unregisters from both observers that setData registered with.
        if (program != null) {
            CanClickObserver.getInstance().removeObserver(this);
            ExitObserver.getInstance().removeObserver(this);
        }
    }
}
