/*
 * Shows one help question above its answer, both taken from two parallel string arrays at the same
 * index. setQA reads both arrays on every call and numbers the question from one.
 */
package com.melrirex.project628all_tablet.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrirex.project628all_tablet.R;

/**
 * 常见问题的一条问答（layout_question_answer 的根），内容取自 help_questions / help_answers
 */
public class LayoutQuestionAnswer extends LinearLayout {

    private final TextView mTvQuestion;
    private final TextView mTvAnswer;

    public LayoutQuestionAnswer(Context context) {
        this(context, null);
    }

    public LayoutQuestionAnswer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Padding is in raw pixels, not dp.
        setPadding(0, 16, 0, 16);
        mTvQuestion = new TextView(context);
        mTvQuestion.setTextSize(20);
        mTvQuestion.setTextColor(Color.WHITE);
        mTvAnswer = new TextView(context);
        mTvAnswer.setTextSize(16);
        mTvAnswer.setTextColor(Color.parseColor("#CCFFFFFF"));
        addView(mTvQuestion);
        addView(mTvAnswer);
    }

    public void setQA(int index) {
        // index must be valid in both arrays, or an ArrayIndexOutOfBoundsException is thrown;
        // index 0 shows "1. " before the first question.
        mTvQuestion.setText((index + 1) + ". " + getResources().getStringArray(R.array.help_questions)[index]);
        mTvAnswer.setText(getResources().getStringArray(R.array.help_answers)[index]);
    }
}
