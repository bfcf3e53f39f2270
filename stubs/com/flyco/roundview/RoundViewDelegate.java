// Stand-in for FlycoRoundView's RoundViewDelegate: paints its view's background as a GradientDrawable
// in the background colour, with the background press colour (when set) while pressed, and gives a
// TextView the text press colour while pressed (keeping its current text colour otherwise).
package com.flyco.roundview;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

public class RoundViewDelegate {
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] ANY = {};

    private final View view;
    private int backgroundColor;
    private int backgroundPressColor;
    private boolean hasBackgroundPressColor;

    public RoundViewDelegate(View view) {
        this.view = view;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setBgSelector();
    }

    public void setBackgroundPressColor(int backgroundPressColor) {
        this.backgroundPressColor = backgroundPressColor;
        hasBackgroundPressColor = true;
        setBgSelector();
    }

    public void setTextPressColor(int textPressColor) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            int normal = textView.getTextColors().getDefaultColor();
            textView.setTextColor(new ColorStateList(new int[][]{PRESSED, ANY}, new int[]{textPressColor, normal}));
        }
    }

    private void setBgSelector() {
        StateListDrawable bg = new StateListDrawable();
        if (hasBackgroundPressColor) {
            bg.addState(PRESSED, colorDrawable(backgroundPressColor));
        }
        bg.addState(ANY, colorDrawable(backgroundColor));
        view.setBackground(bg);
    }

    /**
     * Plain fill only: no corner radius or stroke, unlike the library's rounded background.
     */
    private static GradientDrawable colorDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        return drawable;
    }
}
