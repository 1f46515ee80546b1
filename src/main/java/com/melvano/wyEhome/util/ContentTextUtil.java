/*
 * Returns the comment text as a SpannableString in which every "//@name:" marker is coloured with
 * gray_text, so replies stand apart from the marker text.
 */
package com.melvano.wyEhome.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.melvano.wyEhome.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 评论内容：每段回复前的 "//@某人:" 用另一种颜色显示
 */
public class ContentTextUtil {
    private static final Pattern AT = Pattern.compile("//@[^:]*:");

    public static CharSequence getContent(String content, Context context, TextView textView) {
        SpannableString span = new SpannableString(content);
        Matcher m = AT.matcher(content);
        while (m.find()) {
            // A new span object is made for each match, since one span can be attached only once.
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gray_text)), m.start(), m.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
