/*
 * Panel of five text fields inflated from widget_data_bottom: time, name, unit, value and
 * description. Each chainable setter writes one field, and the two-argument setDataValue also
 * colours the value by a status code.
 */
package com.melrirex.project628all_tablet.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melrirex.project628all_tablet.R;

public class DataBottomView extends ConstraintLayout {
    private static final int COLOR_RED = Color.rgb(238, 111, 68);
    private static final int COLOR_YELLOW = Color.rgb(228, 179, 106);
    private static final int COLOR_GREEN = Color.rgb(99, 212, 155);

    private TextView tvDataTime;
    private TextView tvDataName;
    private TextView tvDataUnit;
    private TextView tvDataValue;
    private TextView tvDataDescribe;

    private Context mContext;

    public DataBottomView(Context context) {
        this(context,null,0);
    }

    public DataBottomView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DataBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Inflates straight into this layout. The text views are looked up once, and every setter
        // relies on them.
        LayoutInflater.from(mContext).inflate(R.layout.widget_data_bottom, this);

        tvDataTime = findViewById(R.id.tv_data_time);
        tvDataName = findViewById(R.id.tv_data_name);
        tvDataUnit = findViewById(R.id.tv_data_unit);
        tvDataValue = findViewById(R.id.tv_data_value);
        tvDataDescribe = findViewById(R.id.tv_data_describe);
    }

    public DataBottomView setDataTime(String dataTime) {
        tvDataTime.setText(dataTime);
        return this;
    }

    public DataBottomView setDataName(String dataName) {
        tvDataName.setText(dataName);
        return this;
    }

    public DataBottomView setDataUnit(String dataUnit) {
        tvDataUnit.setText(dataUnit);
        return this;
    }

    public DataBottomView setDataValue(String dataValue) {
        tvDataValue.setText(dataValue);
        return this;
    }

    /**
     * Status 0 or 1 gives green, 2 gives yellow and 3 gives red.
     */
    public DataBottomView setDataValue(String value, int status) {
        // 数值 和 字体颜色
        tvDataValue.setText(value);

        // -1 marks a status outside 0 to 3, which keeps the current colour. As a colour int, -1 is
        // opaque white, which none of the three colours equals.
        int color = -1;
        switch (status) {
            case 0:
            case 1:
                color = COLOR_GREEN;
                break;
            case 2:
                color = COLOR_YELLOW;
                break;
            case 3:
                color = COLOR_RED;
                break;
        }
        if (-1 != color) {
            tvDataValue.setTextColor(color);
        }
        return this;
    }

    public DataBottomView setDataDescribe(String dataDescribe) {
        tvDataDescribe.setText(dataDescribe);
        return this;
    }
}
