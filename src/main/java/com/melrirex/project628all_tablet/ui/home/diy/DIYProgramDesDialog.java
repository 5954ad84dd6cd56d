/*
 * Shows one program's five massage settings on sliders, and disables the sliders that the
 * program's id does not support. The user can then save, delete or close. The caller must pass the
 * program bean and an optional delete listener before the view is built, because initUI reads them
 * only once. Save writes slider progress straight into that bean, so the caller sees the edits
 * through its own reference; no separate result is returned. Delete runs the caller's listener and
 * then closes. Tearing down the view notifies a dismiss listener if one is set.
 */
package com.melrirex.project628all_tablet.ui.home.diy;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ToastUtils;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ui.home.diy.bean.CenterProgramBean;
import com.melrirex.project628all_tablet.util.StringPrintUtilsKt;
import com.warkiz.widget.IndicatorSeekBar;

public class DIYProgramDesDialog extends DialogFragment {
    TextView titleNameTv;
    IndicatorSeekBar seekbar4D;
    IndicatorSeekBar seekbarWith;
    IndicatorSeekBar seekbarPower;
    IndicatorSeekBar seekbarSpeed;
    IndicatorSeekBar seekbarTime;
    /**
     * Edited in place by the save button; the same object the caller passed in.
     */
    CenterProgramBean centerProgramBean;
    DialogInterface.OnDismissListener dismissClick;
    View.OnClickListener delClick;

    /**
     * Must be set before the dialog's view is created, since initUI reads it once.
     */
    public void setCenterProgramBean(CenterProgramBean centerProgramBean) {
        this.centerProgramBean = centerProgramBean;
    }

    public void setDelClick(View.OnClickListener delClick) {
        this.delClick = delClick;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width spans the full display; height keeps the window's current value.
        getDialog().getWindow().setLayout(dm.widthPixels,getDialog().getWindow().getAttributes().height);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_diy_program_des,null);
        titleNameTv = view.findViewById(R.id.titleNameTv);
        seekbar4D = view.findViewById(R.id.seekbar4D);
        seekbarWith = view.findViewById(R.id.seekbarWith);
        seekbarPower = view.findViewById(R.id.seekbarPower);
        seekbarSpeed = view.findViewById(R.id.seekbarSpeed);
        seekbarTime = view.findViewById(R.id.seekbarTime);
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        view.findViewById(R.id.closeBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The caller's delete handler runs first with the clicked button, then the dialog closes
        // either way.
        view.findViewById(R.id.delBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delClick != null){
                    delClick.onClick(v);
                }
                dismiss();
            }
        });

        view.findViewById(R.id.saveBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each slider's integer progress overwrites the matching bean field. Disabled
                // sliders still hold the loaded value, so those fields are written back unchanged.
                if (centerProgramBean != null){
                    centerProgramBean.setMovement4dValue(seekbar4D.getProgress());
                    centerProgramBean.setMassageWidth(seekbarWith.getProgress());
                    centerProgramBean.setMassageIntensity(seekbarPower.getProgress());
                    centerProgramBean.setMassageSpeed(seekbarSpeed.getProgress());
                    centerProgramBean.setMassageDuration(seekbarTime.getProgress());
                }else {
                    ToastUtils.showShort("修改失败");
                }
                dismiss();
            }
        });

        // A copy that the system recreates has no program, so it closes.
        if (centerProgramBean == null) {
            dismiss();
            return;
        }
        // Sliders are filled from the bean before the enable rules below. A disabled slider
        // therefore still shows the stored value.
        titleNameTv.setText(StringPrintUtilsKt.printNoNull(centerProgramBean.programName));
        seekbar4D.setProgress(centerProgramBean.getMovement4dValue());
        seekbarWith.setProgress(centerProgramBean.getMassageWidth());
        seekbarPower.setProgress(centerProgramBean.getMassageIntensity());
        seekbarSpeed.setProgress(centerProgramBean.getMassageSpeed());
        seekbarTime.setProgress(centerProgramBean.getMassageDuration());

        // Disable the settings that the selected program does not support
        switch (centerProgramBean.getProgramId()){
            // Example: id 0x01 leaves the 4D, power and time sliders editable.
            case 0x01:
                seekbarWith.setEnabled(false);
                seekbarSpeed.setEnabled(false);
                break;
            case 0x02:
                seekbarPower.setEnabled(false);
                break;
            case 0x03:
                seekbarWith.setEnabled(false);
                seekbarPower.setEnabled(false);
                break;
            case 0x04:
                seekbarPower.setEnabled(false);
                break;
            case 0x05:
                seekbarPower.setEnabled(false);
                break;
            case 0x06:
                seekbarPower.setEnabled(false);
                seekbarSpeed.setEnabled(false);
                break;
            // Ids 0x07 to 0x0C leave only the time slider editable. Ids not listed keep all five
            // sliders enabled.
            case 0x07:
            case 0x08:
            case 0x09:
            case 0x0A:
            case 0x0B:
            case 0x0C:
                seekbar4D.setEnabled(false);
                seekbarWith.setEnabled(false);
                seekbarPower.setEnabled(false);
                seekbarSpeed.setEnabled(false);
                break;
        }
    }


    /**
     * Runs on every view teardown, including when the system recreates the dialog. The listener
     * gets the dialog that is going away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dismissClick != null){
            dismissClick.onDismiss(getDialog());
        }
    }
}
