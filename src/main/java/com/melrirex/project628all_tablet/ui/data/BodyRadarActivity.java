/*
 * Shows the body-state result that CommitPicPresenterImpl saved in DataManager after a successful
 * photo upload. The chart items are copied into mList, and getRadarData turns them into integer
 * scores for RadarBodyView. The list itself is then also given to the view, and the result and
 * risk texts fill the two text views. With no stored bean, or an empty chart, the views keep their
 * layout defaults.
 */
package com.melrirex.project628all_tablet.ui.data;

import android.text.TextUtils;
import android.widget.TextView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.BodyStateBean;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.widget.RadarBodyView;

import java.util.ArrayList;
import java.util.List;

public class BodyRadarActivity extends BaseActivity {

    private RadarBodyView mView;
    private TextView mTvContent, mTvNotice;
    private List<BodyStateBean.ChartBean> mList = new ArrayList<>();
    private BodyStateBean mBean;


    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setHomeListener(this);
        titleBar.setPowerListener();
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);

        mView = findViewById(R.id.radar_body_view);
        mTvContent = findViewById(R.id.tv_content);
        mTvNotice = findViewById(R.id.tv_fxts);
        mBean = DataManager.getInstance().getmBodyState();
        mView.setNeedBg(true);
        mList.clear();
        if (mBean != null && mBean.getChart() != null && mBean.getChart().size() > 0) {
            mList.clear();
            mList.addAll(mBean.getChart());
            // With fewer than ten items, the first item is appended again; e.g. six items become
            // seven, the last equal to the first.
            if (mList.size() < 10) {
                mList.add(mList.get(0));
            }
            mView.setData(getRadarData());

            mView.setData(mList);
            mTvContent.setText(""+mBean.getResult());
            mTvNotice.setText("" + mBean.getRisk());
        }
    }

    /**
     * Empty and zero results become 1; others are parsed as integers. Example: results "", "0",
     * "7" give [1, 1, 7]. A non-numeric result throws NumberFormatException.
     */
    public int[] getRadarData() {
        int dataAmount = mList.size();
        int[] datas = new int[dataAmount];
        for (int i = 0; i < dataAmount; i++) {
            int per = 0;
            BodyStateBean.ChartBean question = mList.get(i);

            if (TextUtils.isEmpty(question.getResult())) {
                per = 1;
                datas[i] = per;
            } else {
                per = Integer.valueOf(question.getResult());
                if (per == 0) {
                    per = 1;
                }
                datas[i] = per;
            }
        }
        return datas;
    }


    @Override
    public int setLayoutId() {
        return R.layout.activity_bodyresult;
    }
}
