/*
 * Button whose typeface comes from the custom fontFace XML attribute or from setTypeFace. Both
 * paths build "fonts/<Font value>.ttf" and load it through FontCache. Built from code without
 * attributes, it keeps the default typeface until setTypeFace is called.
 */
package com.valretro.allchodrs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.valretro.allchodrs.R;
import com.valretro.allchodrs.enums.Font;
import com.valretro.allchodrs.util.FontCache;

public class CustomButton extends Button {

    public CustomButton(Context context) {
        super(context);
        init(null);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs!=null) {

            int[] attributes = new int[] {R.attr.fontFace};
            TypedArray a = getContext().obtainStyledAttributes(attrs, attributes);
            // fontFace holds a Font ordinal; a missing attribute falls back to
            // DEFAULT_FONT_ORDINAL, and a value outside Font.values() throws.
            int index = a.getInt(0, Font.DEFAULT_FONT_ORDINAL);
            Font tf = Font.values()[index];
            String ttf = tf.getValue();

            // Layout-editor previews skip asset loading.
            if (!isInEditMode()) {
                Typeface customFont = FontCache.getTypeface("fonts/" + ttf + ".ttf", getContext());
                setTypeface(customFont);
            }
            // The TypedArray goes back to the shared pool only after its last read.
            a.recycle();

        }
    }

    public void setTypeFace(Font tf) {
        Typeface customFont = FontCache.getTypeface("fonts/" + tf.getValue() + ".ttf", getContext());
        setTypeface(customFont);
    }

}
