/*
 * Turns every 《…》 pair in the text into a clickable light-blue span and reports each click by the
 * pair's position. setText scans the plain string for each 《 and finds the next 》 at or after it.
 * It spans from the opening bracket through the closing one and numbers the spans 0, 1, 2 in scan
 * order. The link movement method set in the constructor is what lets the spans receive taps. The
 * callback is read at click time, so it may be set before or after the text.
 */
package com.melrirex.project628all_tablet.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 文字中每段《…》可点击，按出现顺序回调下标 0、1、…
 */
public class AutoLinkStyleTextView extends AppCompatTextView {

    private ClickCallBack mClickCallBack;

    public AutoLinkStyleTextView(Context context) {
        this(context, null);
    }

    public AutoLinkStyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without LinkMovementMethod the spans are drawn but taps never reach onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnClickCallBack(ClickCallBack clickCallBack) {
        mClickCallBack = clickCallBack;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null) {
            super.setText(null, type);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        String plain = text.toString();
        int index = 0;
        // The search resumes one past the current 《, not past its 》. In "《a《b》" both openings find
        // the same 》, giving overlapping spans numbered 0 and 1.
        for (int start = plain.indexOf('《'); start >= 0; start = plain.indexOf('《', start + 1)) {
            int end = plain.indexOf('》', start);
            // An unmatched 《 ends the scan, and any later brackets stay plain text.
            if (end < 0) {
                break;
            }
            // Each span captures its own number, so clicking the second pair reports 1.
            final int linkIndex = index++;
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (mClickCallBack != null) {
                        mClickCallBack.onClick(linkIndex);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Only the colour is set; because super is not called, the default link
                    // underline is not applied.
                    ds.setColor(0xFF4FC3F7);
                }
            }, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The spannable buffer type is forced whatever type was requested, so the spans stay
        // clickable.
        super.setText(spannable, BufferType.SPANNABLE);
    }

    public interface ClickCallBack {
        void onClick(int index);
    }
}
