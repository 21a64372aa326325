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
     * The flag alone decides the result and super is never called, so touches never reach the
     * editor's default handling. The flag defaults to false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return shouldRespond;
    }

    public void setShouldRespond(boolean shouldRespond) {
        this.shouldRespond = shouldRespond;
    }
}
