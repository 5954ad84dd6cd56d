/*
 * An AppCompatEditText with nothing added; its constructors let it be built from code or inflated
 * from XML.
 */
package com.melrirex.project628all_tablet.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 问题反馈的输入框
 */
public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
