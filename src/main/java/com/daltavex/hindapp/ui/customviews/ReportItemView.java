/*
 * Selectable row for the report dialog, built from its own layout with a selection icon and a
 * title. The label comes from the XML attributes at construction and can be replaced with setText.
 * toggleSelected flips a private flag and swaps the icon background, and isSelected reports that
 * flag rather than the standard View selection state.
 */
package com.daltavex.hindapp.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;

public class ReportItemView extends LinearLayout {
    @BindView(R.id.report_selection_icon)
    View icon;

    @BindView(R.id.report_title)
    TextView title;

    private Drawable iconDrawable;

    private String label;

    /**
     * Changed only by toggleSelected; starts as false and is independent of View.setSelected.
     */
    private boolean selected;

    public ReportItemView(Context context) {
        super(context);
        init(context, null);
    }

    public ReportItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ReportItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public ReportItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Shared by all constructors; attrs is null when the row is built in code, so no XML values
     * are read.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);



        LayoutInflater.from(context).inflate(R.layout.report_item_view, this);
        ButterKnife.bind(this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ReportItemView);

        int N = typedArray.getIndexCount();

        // Only attributes present in the XML are visited: index 0 supplies the icon drawable,
        // index 1 the label, and any others are ignored.
        for (int i = 0; i < N; ++i) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    iconDrawable = typedArray.getDrawable(attr);
                    break;
                case 1:
                    label = typedArray.getString(attr);
                    break;
            }
        }

        // The values were already copied into fields, so the array can be recycled here.
        typedArray.recycle();
        // Without a label attribute, label is null and the title starts empty.
        title.setText(label);
    }

    /**
     * Each call flips the state, so the dialog calls it once to select a row and once more to
     * clear it.
     */
    public void toggleSelected() {
        selected = !selected;
        if (selected) icon.setBackgroundResource(R.drawable.roundbutton_blue);
        else icon.setBackgroundResource(R.drawable.roundbutton);
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setText(String text) {
        if(title != null) title.setText(text);
    }
}
