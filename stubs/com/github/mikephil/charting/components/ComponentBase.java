// Stand-in for MPAndroidChart's ComponentBase (not served by any registry): the text size and typeface that axes, legend and limit lines share.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public abstract class ComponentBase {

    private float mTextSize = 10f;
    private Typeface mTypeface;

    /**
     * In dp, as in the library.
     */
    public void setTextSize(float size) {
        // Kept as given; the library clamps it to 6 to 24 dp.
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTypeface(Typeface tf) {
        mTypeface = tf;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }
}
