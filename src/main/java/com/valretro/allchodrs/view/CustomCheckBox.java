/*
 * CheckBox that takes its typeface from the fontFace XML attribute or from setTypeFace. Both
 * resolve a Font to "fonts/<value>.ttf" and fetch it through FontCache. When created in code with
 * no attributes, nothing is applied until setTypeFace runs.
 */
package com.valretro.allchodrs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.valretro.allchodrs.R;
import com.valretro.allchodrs.enums.Font;
import com.valretro.allchodrs.util.FontCache;

public class CustomCheckBox extends CheckBox {

        public CustomCheckBox(Context context) {
            super(context);
            init(null);
        }

        public CustomCheckBox(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(attrs);
        }

        public CustomCheckBox(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init(attrs);
        }

        private void init(AttributeSet attrs) {
            if (attrs!=null) {

                int[] attributes = new int[] {R.attr.fontFace};
                TypedArray a = getContext().obtainStyledAttributes(attrs, attributes);
                // The attribute stores a Font ordinal: when it is absent DEFAULT_FONT_ORDINAL is
                // used, and an ordinal past the end of Font.values() throws.
                int index = a.getInt(0, Font.DEFAULT_FONT_ORDINAL);
                Font tf = Font.values()[index];
                String ttf = tf.getValue();

                // isInEditMode is true in layout previews, where the font asset is not loaded.
                if (!isInEditMode()) {
                    Typeface customFont = FontCache.getTypeface("fonts/" + ttf + ".ttf", getContext());
                    setTypeface(customFont);
                }
                // Recycled after the read so the styled-attribute array can be reused.
                a.recycle();

            }
        }

        public void setTypeFace(Font tf) {
            Typeface customFont = FontCache.getTypeface("fonts/" + tf.getValue() + ".ttf", getContext());
            setTypeface(customFont);
        }

}
