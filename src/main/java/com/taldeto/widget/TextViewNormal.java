/*
 * Text view that sets one fixed font on itself in each of its constructors, loading it through
 * TypefaceCache by file name.
 */
package com.taldeto.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.taldeto.global.TypefaceCache;

public class TextViewNormal extends AppCompatTextView {

    public TextViewNormal(Context context) {
        super(context);
        applyFont(context);
    }

    public TextViewNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public TextViewNormal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    /**
     * Called after super in each constructor, so it replaces any typeface the superclass set from
     * attributes or style.
     */
    private void applyFont(Context context) {
        Typeface myTypeface = TypefaceCache.loadTypeface("Roboto-Light.ttf", context);
        setTypeface(myTypeface);
    }
}
