/*
 * Draws a filled triangle pointing down, in the color held by colorCode. Its base runs along the
 * top edge and its tip meets the middle of the bottom edge.
 */
package com.daltavex.hindapp.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleShapeView extends View {

    public TriangleShapeView(Context context) {
        super(context);
    }

    public TriangleShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TriangleShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * ARGB color used for the fill; it is public, so it can also be set directly.
     */
    public int colorCode = Color.parseColor("#CCFF9933");

    public int getColorCode() {
        return colorCode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width 100 and height 40 give x 50 and y 20, so the points are (0,0), (50,40) and
        // (100,0). An odd height such as 41 still gives 40, one pixel short of the bottom.
        int x = getWidth() / 2;
        int y = getHeight() / 2;

        Path path = new Path();
        path.moveTo(0, 0 );
        path.lineTo(x , y * 2 );
        path.lineTo(x * 2, 0);
        path.lineTo(0, 0);
        path.close();

        Paint paint = new Paint();
        paint.setColor(colorCode);
        // Anti-aliasing smooths the slanted edges.
        paint.setAntiAlias(true);
        canvas.drawPath(path, paint);
    }

    /**
     * Takes effect on the next draw; no redraw is requested here.
     */
    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }
}
