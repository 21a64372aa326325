/*
 * Lets ClickableSpans inside a TextView respond to taps. It maps the touch point to a character
 * offset and checks for a span there. On finger-up it fires the first span found, and it consumes
 * both down and up so the view's own touch handling does not run for span touches.
 */
package com.daltavex.hindapp.ui.customviews;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class ClickableSpanTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        TextView widget = (TextView) v;
        CharSequence text = widget.getText();
        int action = event.getAction();

        // Text without spans cannot hold a ClickableSpan, so the event is passed on to the view.
        if (!(text instanceof Spanned)) {
            return false;
        }

        Spanned buffer = (Spanned) text;

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll. For example, a touch at x=50 with 16px total left padding and no scroll
            // lands at layout x=34.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] clickableSpans = buffer.getSpans(off, off, ClickableSpan.class);

            if (clickableSpans.length != 0) {

                // DOWN is consumed as well so that the gesture continues to this listener, but the
                // click fires only on UP.
                if (action == MotionEvent.ACTION_UP) {
                    clickableSpans[0].onClick(widget);
                }
                return true;
            }
        }

        return false;
    }
}
