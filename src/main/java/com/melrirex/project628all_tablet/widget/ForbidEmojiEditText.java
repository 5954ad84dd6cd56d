/*
 * Edit text that rejects any insertion containing a character in its filter's Unicode ranges, by
 * appending its own input filter to whichever filters are set.
 */
package com.melrirex.project628all_tablet.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForbidEmojiEditText extends AppCompatEditText {
    public ForbidEmojiEditText(Context context) {
        super(context);
    }

    public ForbidEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForbidEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call appends a fresh copy, so passing getFilters() back in adds a second identical
     * filter.
     */
    @Override
    public void setFilters(InputFilter[] filters) {
        // The filters passed in are kept and this emoji filter is appended after them, so filters
        // such as a length limit set elsewhere still apply.
        InputFilter[] all = Arrays.copyOf(filters, filters.length + 1);
        all[filters.length] =
                (source, start, end, dest, dstart, dend) -> {
                    // The pattern is compiled on each call and matched against the whole source,
                    // not just start to end; a match returns an empty string, which drops the
                    // entire inserted text, while null keeps it unchanged.
                    Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                    Matcher emojiMatcher = emoji.matcher(source);
                    if (emojiMatcher.find()) {
                        return "";
                    }
                    return null;
                };
        super.setFilters(all);
    }
}
