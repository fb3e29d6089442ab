/*
 * Hides the soft keyboard for a view's window, either on request or whenever the view is touched.
 */
package com.valretro.allchodrs.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valretro.allchodrs.App;

public class InputUtils {

    public static void hideSoftKeyboard(View view) {
        // A null view is ignored. Otherwise the keyboard is hidden using that view's window token.
        if(view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) App.getInstance().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    public static void setHideKeyboardListener(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftKeyboard(view);
                // Returning false leaves the touch unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
    }
}
