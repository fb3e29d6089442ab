/*
 * EditText whose typeface is loaded from the fontFace XML attribute or through setTypeFace. Both
 * turn a Font into "fonts/<value>.ttf" and fetch it from FontCache. Created without attributes, it
 * keeps its default typeface until setTypeFace is called.
 */
package com.valretro.allchodrs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.valretro.allchodrs.R;
import com.valretro.allchodrs.enums.Font;
import com.valretro.allchodrs.util.FontCache;

public class CustomEditText extends EditText {

    public CustomEditText(Context context) {
        super(context);
        init(null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs!=null) {

            int[] attributes = new int[] {R.attr.fontFace};
            TypedArray a = getContext().obtainStyledAttributes(attrs, attributes);
            // fontFace is read as a Font ordinal with DEFAULT_FONT_ORDINAL as fallback; an ordinal
            // outside Font.values() throws.
            int index = a.getInt(0, Font.DEFAULT_FONT_ORDINAL);
            Font tf = Font.values()[index];
            String ttf = tf.getValue();

            // No font is loaded in layout previews.
            if (!isInEditMode()) {
                Typeface customFont = FontCache.getTypeface("fonts/" + ttf + ".ttf", getContext());
                setTypeface(customFont);
            }
            // Recycled once the attribute has been read.
            a.recycle();

        }
    }
    public void setTypeFace(Font tf) {
        Typeface customFont = FontCache.getTypeface("fonts/" + tf.getValue() + ".ttf", getContext());
        setTypeface(customFont);
    }

}
