/*
 * Shows the DIY settings in a full-width dialog with a tab bar over a ViewPager. Close dismisses
 * the dialog without saving, while save broadcasts an event and then closes. The save event uses
 * the same LiveEventBus key that DIYMassageAboutFragment observes, which is how that fragment
 * knows to copy its edits into the view model.
 */
package com.melrirex.project628all_tablet.ui.home.diy;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.LogUtils;
import com.google.android.material.tabs.TabLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet.R;

public class DIYMoreSettingDialog extends DialogFragment {

    private ViewPager viewPager;
    private TabLayout tablayout;
    private DIYMoreSettingPagerAdapter diyMoreSettingPagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Width is set to the display width in pixels; the height is passed back unchanged from
        // the window's current attributes.
        getDialog().getWindow().setLayout(outMetrics.widthPixels, getDialog().getWindow().getAttributes().height);
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
        // shows.
        getDialog().getWindow().setBackgroundDrawable( new ColorDrawable(0));

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_diy_more_setting, null);
        initUI(view);

        return view;
    }

    private void initUI(View rootView) {
        rootView.findViewById(R.id.closeBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rootView.findViewById(R.id.saveBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting before dismiss lets the observing fragment copy its values into
                // DIYViewModel.
                LiveEventBus.get("SAVE_DIY_MASSAGE_ABOUT").post("SAVE_DIY_MASSAGE_ABOUT");
                LogUtils.e("dismiss");
                dismiss();
            }
        });

        viewPager = rootView.findViewById(R.id.viewpager);
        tablayout = rootView.findViewById(R.id.tablayout);

        // The dialog's child fragment manager is passed to the adapter. setupWithViewPager then
        // builds the tabs from the adapter's pages and keeps the selected tab and the current page
        // in step.
        diyMoreSettingPagerAdapter = new DIYMoreSettingPagerAdapter(getChildFragmentManager(), getContext());
        viewPager.setAdapter(diyMoreSettingPagerAdapter);
        tablayout.setupWithViewPager(viewPager);

    }
}
