/*
 * Settings row that inflates widget_setting_item into itself and then shows one of three trailing
 * controls, depending on which method is called: a value text, an arrow with an optional red dot,
 * or a voice switch. The switch reads and writes the integer preference "system_voice", where 1
 * means on and 0 or absent means off. Changes are applied through AppUtil.openSystemVoice.
 */
package com.melrirex.project628all_tablet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.PreferenceUtil;

public class SettingItemView extends RelativeLayout {
private static final String TAG = SettingItemView.class.getSimpleName();
        private Context mContext;
        private PreferenceUtil preferenceUtil;

        private ImageView ivFunction;
        private TextView tvFunction;
        private ImageView ivArrowEntry;
        private ImageView ivRedDot;
        private TextView tvValue;
        private SwitchButton switchButton;

public SettingItemView(Context context) {
        this(context, null);
        }

public SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        }

public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
        }

private void initView() {
        preferenceUtil = PreferenceUtil.newInstance(mContext);
        LayoutInflater.from(mContext).inflate(R.layout.widget_setting_item, this);

        ivFunction = findViewById(R.id.iv_function);
        tvFunction = findViewById(R.id.tv_function);
        ivArrowEntry = findViewById(R.id.iv_arrow_entry);
        ivRedDot = findViewById(R.id.iv_red_dot);
        tvValue = findViewById(R.id.tv_value);
        switchButton = findViewById(R.id.switch_voice);
        }

/**
 * str is a string resource id, passed to TextView.setText(int).
 */
public void setFunction(int str) {
        tvFunction.setText(str);
        }

public void setFunction(int str, int resId) {
        tvFunction.setText(str);
        ivFunction.setVisibility(View.VISIBLE);
        ivFunction.setImageResource(resId);
        }

/**
 * Hides the value text and shows the arrow. A later setValue shows the text again without hiding
 * the arrow.
 */
public void showRedDot(boolean show) {
        tvValue.setVisibility(View.GONE);
        ivArrowEntry.setVisibility(View.VISIBLE);
        ivRedDot.setVisibility(show ? View.VISIBLE : View.GONE);
        }

public void setValue(String value) {
        tvValue.setVisibility(View.VISIBLE);
        tvValue.setText(value);
        }

public String getValue() {
        return tvValue.getText().toString().trim();
        }


public void showVoiceButton() {
        ivArrowEntry.setVisibility(View.GONE);
        switchButton.setVisibility(View.VISIBLE);
        Log.i(TAG, "showVoiceButton --- defaultVoiceState = " + preferenceUtil.getIntValue("system_voice", -1));
        // The checked state is set before the listener is attached, so restoring the saved state
        // neither calls openSystemVoice nor rewrites the preference. A missing key returns -1,
        // which shows as off.
        switchButton.setChecked(1 == preferenceUtil.getIntValue("system_voice", -1));
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
        AppUtil.openSystemVoice(mContext, isChecked);
        // Stored as 1 or 0 and written with apply(), matching how the value is read above.
        preferenceUtil.setIntValue("system_voice", isChecked ? 1 : 0);
        preferenceUtil.apply();
        });
        }
}
