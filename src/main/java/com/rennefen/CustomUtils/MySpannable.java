package com.rennefen.CustomUtils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable link span; isUnderline tells whether the link is drawn underlined.
 */
public abstract class MySpannable extends ClickableSpan {
    private final boolean isUnderline;

    public MySpannable(boolean isUnderline) {
        this.isUnderline = isUnderline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(isUnderline);
    }
}
