/*
 * A TextView whose typeface is loaded from the app's assets folder. The path comes from the
 * customFont XML attribute when the view is inflated, or from a later setFont call.
 */
package internet.speedmeter.speedtest.wifispeedtest.Utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import internet.speedmeter.speedtest.wifispeedtest.R;

public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomTextView(Context context) {
        super(context);
        // With no attributes, init leaves the default typeface, so setFont is the only way to
        // change it for views built in code.
        init(null);
    }

    public void setFont(String font) {
        // The string is treated as a path relative to the assets folder, for example a font file
        // placed directly inside it.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "" + font);
        setTypeface(typeface);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null)
        {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTextView);
            // font asset name attribute
            String fontName = a.getString(R.styleable.CustomTextView_customFont);
            if (fontName != null) {
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "" + fontName);
                setTypeface(myTypeface);
            }
            // Recycling returns the TypedArray to the framework's pool, so it must come after the
            // last read from it.
            a.recycle();
        }
    }
}
