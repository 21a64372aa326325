package com.daltavex.hindapp.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class SearchEditText extends AppCompatEditText {

    private boolean shouldRespond;

    public SearchEditText(Context context) {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * When the flag is false, touches are not handled and never reach the
     * editor's default handling. The flag defaults to false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return shouldRespond && super.onTouchEvent(event);
    }

    public void setShouldRespond(boolean shouldRespond) {
        this.shouldRespond = shouldRespond;
    }
}
