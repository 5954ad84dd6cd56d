/*
 * Shows a body diagram with ten acupoint images. At init it loads a set of images matching the
 * stored language mode. On each armchair state change it hides all ten and shows the one that
 * matches MassageArmchair's acupoint index.
 */
package com.melrirex.project628all_tablet.ui.home.massage;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.ui.base.BaseFragment;
import com.melrirex.project628all_tablet.util.GlideImageLoadUtils;
import com.melrirex.project628all_tablet.util.PreferenceUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;

public class MassagePageOneFragment extends BaseFragment {
    private static final String TAG = "MassagePageOneFragment";

    /**
     * The host activity, captured in initView and used as the context for every Glide image load.
     */
    private Context mContext;
    /**
     * Ten acupoint images; after setAcupointByY at most one of them is visible.
     */
    private ImageView ivWindPoolPillar, ivShoulderInWell, ivLung, ivHeart, ivKidney,
            ivRingInJump, ivBladder, ivLiver, ivSpleen, ivGossip;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_massage_one;
    }

    @Override
    public void initView(View view) {
        mContext = getActivity();

        ivWindPoolPillar = view.findViewById(R.id.iv_wind_pool_pillar);
        ivShoulderInWell = view.findViewById(R.id.iv_shoulder_in_well);
        ivLung = view.findViewById(R.id.iv_lung);
        ivHeart = view.findViewById(R.id.iv_heart);
        ivKidney = view.findViewById(R.id.iv_kidney);
        ivRingInJump = view.findViewById(R.id.ring_in_jump);
        ivBladder = view.findViewById(R.id.iv_bladder);
        ivLiver = view.findViewById(R.id.iv_liver);
        ivSpleen = view.findViewById(R.id.iv_spleen);
        ivGossip = view.findViewById(R.id.iv_gossip);

        // Runs after every view is found, because the loaders write into these fields.
        initImageByLanguage();
    }

    private void initImageByLanguage() {
        // Called before ProjectSPUtils reads the stored language mode.
        PreferenceUtil.newInstance(getActivity());
        int language = ProjectSPUtils.getLanguageMode();
        Log.i(TAG, "initImageByLanguage --- languageMode = " + language);

        // 0: simplified Chinese, 1: traditional Chinese, 2: English, 3: Malay
        switch (language) {
            // Any mode not listed, as well as 0, falls through to the simplified Chinese images.
            case 1:
                setImageByTraditionalChinese();
                break;
            case 2:
                setImageByEnglish();
                break;
            case 3:
                setImageByMelayu();
                break;
            case 0:
            default:
                setImageBySimplifiedChinese();
                break;
        }
    }

    /**
     * All four loaders fill the same ten views in the same order and differ only in the resource
     * suffix: none, _tw, _us or _my. A new acupoint image has to be added to all four.
     */
    private void setImageBySimplifiedChinese() {
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_wind_pool_pillar, ivWindPoolPillar);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_shoulder_in_well, ivShoulderInWell);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_lung, ivLung);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_heart, ivHeart);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_kidney, ivKidney);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_ring_in_jump, ivRingInJump);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_bladder, ivBladder);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_liver, ivLiver);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_spleen, ivSpleen);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_gossip, ivGossip);
    }

    /**
     * Traditional Chinese set, using the _tw resources.
     */
    private void setImageByTraditionalChinese() {
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_wind_pool_pillar_tw, ivWindPoolPillar);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_shoulder_in_well_tw, ivShoulderInWell);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_lung_tw, ivLung);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_heart_tw, ivHeart);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_kidney_tw, ivKidney);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_ring_in_jump_tw, ivRingInJump);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_bladder_tw, ivBladder);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_liver_tw, ivLiver);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_spleen_tw, ivSpleen);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_gossip_tw, ivGossip);
    }

    /**
     * English set, using the _us resources.
     */
    private void setImageByEnglish() {
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_wind_pool_pillar_us, ivWindPoolPillar);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_shoulder_in_well_us, ivShoulderInWell);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_lung_us, ivLung);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_heart_us, ivHeart);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_kidney_us, ivKidney);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_ring_in_jump_us, ivRingInJump);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_bladder_us, ivBladder);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_liver_us, ivLiver);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_spleen_us, ivSpleen);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_gossip_us, ivGossip);
    }

    /**
     * Malay set, using the _my resources.
     */
    private void setImageByMelayu() {
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_wind_pool_pillar_my, ivWindPoolPillar);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_shoulder_in_well_my, ivShoulderInWell);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_lung_my, ivLung);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_heart_my, ivHeart);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_kidney_my, ivKidney);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_ring_in_jump_my, ivRingInJump);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_bladder_my, ivBladder);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_liver_my, ivLiver);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_spleen_my, ivSpleen);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_gossip_my, ivGossip);
    }

    @Override
    public void armchairStateChange() {
        // Runs on every armchair state change. The isAdded check skips the update while the
        // fragment is detached.
        super.armchairStateChange();
        if (!isAdded()) return;
        setAcupointByY(MassageArmchair.getInstance().getAcupointIndex());
    }

    /**
     * Maps the acupoint index to one image: 13 wind pool pillar, 11 and 12 shoulder in well, 10
     * lung, 8 and 9 heart, 6 and 7 liver, 5 spleen, 3 and 4 kidney, 2 bladder, 1 gossip, 0 ring in
     * jump. For example, index 7 shows only the liver image. Any other index leaves all ten
     * hidden.
     */
    private void setAcupointByY(int acupointIndex) {
        Log.i(TAG, "setAcupointByY --- byte14 = " + acupointIndex);

        // Clears the last highlight first so only the newly matched image stays visible.
        hideAll();

        switch (acupointIndex) {
            case 13:
                // Each branch checks for null because a state change can arrive before initView
                // has found the views.
                if (ivWindPoolPillar != null)
                    ivWindPoolPillar.setVisibility(View.VISIBLE);
                break;
            case 12:
            case 11:
                if (ivShoulderInWell != null)
                    ivShoulderInWell.setVisibility(View.VISIBLE);
                break;
            case 10:
                if (ivLung != null)
                    ivLung.setVisibility(View.VISIBLE);
                break;
            case 8:
            case 9:
                if (ivHeart != null)
                    ivHeart.setVisibility(View.VISIBLE);
                break;
            case 6:
            case 7:
                if (ivLiver != null)
                    ivLiver.setVisibility(View.VISIBLE);
                break;
            case 5:
                if (ivSpleen != null)
                    ivSpleen.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 4:
                if (ivKidney != null)
                    ivKidney.setVisibility(View.VISIBLE);
                break;
            case 0:
                if (ivRingInJump != null)
                    ivRingInJump.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (ivBladder != null)
                    ivBladder.setVisibility(View.VISIBLE);
                break;
            case 1:
                if (ivGossip != null)
                    ivGossip.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Covers all ten image fields, so a new acupoint image also needs a line here.
     */
    private void hideAll() {
        hide(ivWindPoolPillar);
        hide(ivShoulderInWell);
        hide(ivLung);
        hide(ivHeart);
        hide(ivKidney);
        hide(ivRingInJump);
        hide(ivBladder);
        hide(ivLiver);
        hide(ivSpleen);
        hide(ivGossip);
    }

    /**
     * Skips null views and changes only visible ones to GONE; views that are already hidden are
     * left alone.
     */
    private void hide(ImageView view) {
        if (view != null && view.getVisibility() == View.VISIBLE)
            view.setVisibility(View.GONE);
    }
}
