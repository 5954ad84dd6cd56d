/*
 * Shows the recommended doctor's name, post, hospital and introduction from a health service
 * report in a popup dialog. The caller hands in the report through setReportResponse before
 * showing the fragment. onCreateView then styles the dialog window, inflates
 * dialog_recommend_doctor and lets initUI fill the views. The close button dismisses the dialog,
 * and a missing report closes it before any field is filled.
 */
package com.melrirex.project628all_tablet.ui.data.massagehealth;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.HealthServiceReportResponse;
import com.melrirex.project628all_tablet.util.StringPrintUtilsKt;

public class RecommendDoctorDialog extends DialogFragment {

    /**
     * This is held only in memory, not in the fragment arguments or saved state, so it must be set
     * before show for initUI to read it.
     */
    HealthServiceReportResponse reportResponse;

    public void setReportResponse(HealthServiceReportResponse bean) {
        reportResponse = bean;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题栏
        // A zero colour is fully transparent, so neither the window nor its decor view draws a
        // background of its own. A dim amount of zero leaves the screen behind the dialog
        // undarkened.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().getDecorView().setBackgroundColor(0);
        getDialog().getWindow().setDimAmount(0);
        // WRAP_CONTENT sizes the dialog to its inflated layout and CENTER places it mid-screen.
        // The changed attributes only take effect once they are passed back through setAttributes.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER ;
        getDialog().getWindow().setAttributes(params);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_recommend_doctor, null);
        initUI(view);
        return view;
    }

    private void initUI(View dialogView) {
        dialogView.findViewById(R.id.closeBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A copy that the system recreates has no report, so it closes.
        if (reportResponse == null) {
            dismiss();
            return;
        }
        TextView doctorNameTv = dialogView.findViewById(R.id.doctorNameTv);
        TextView postTv = dialogView.findViewById(R.id.postTv);
        TextView hospitalTv = dialogView.findViewById(R.id.HospitalTv);
        TextView doctorIntroduceTv = dialogView.findViewById(R.id.doctorIntroduceTv);

        doctorNameTv.setText(StringPrintUtilsKt.printNoNull(reportResponse.getDoctorName()));
        postTv.setText(StringPrintUtilsKt.printNoNull(reportResponse.getDoctorPost()));
        hospitalTv.setText(StringPrintUtilsKt.printNoNull(reportResponse.getDoctorHospital()));
        hospitalTv.setText(StringPrintUtilsKt.printNoNull(reportResponse.getDoctorHospital()));
        // The personal_profile label is joined directly in front of the introduction text, with no
        // separator added here.
        doctorIntroduceTv.setText(getString(R.string.personal_profile) + StringPrintUtilsKt.printNoNull(reportResponse.getDoctorIntroduce()));
    }
}
