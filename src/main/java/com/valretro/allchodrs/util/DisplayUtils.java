/*
 * Computes system bar heights from the platform's "android" dimension resources and applies them
 * as the top and bottom margins of a root view. The margins are set once, on the first layout pass
 * after the listener is attached. Both heights fall back to 0 below API level 19 or when the
 * resource is missing.
 */
package com.valretro.allchodrs.util;

import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.valretro.allchodrs.App;

public class DisplayUtils {

    /**
     * Precondition: rootView's layout params must be RelativeLayout.LayoutParams, or the cast
     * inside the listener throws.
     */
    public static void setRootViewMargins(final View rootView) {
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
                params.setMargins(0, getStatusBarHeight(), 0, getNavBarHeight());
                // Removing the listener makes this a one-shot adjustment, so later layout changes
                // do not reapply the margins.
                rootView.removeOnLayoutChangeListener(this);
            }
        });
    }

    public static int getStatusBarHeight() {
        int result = 0;
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return result;

        int resourceId = App.getInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = App.getInstance().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getNavBarHeight() {
        if (android.os.Build.VERSION.SDK_INT < 19) { return 0; }

        if (android.os.Build.VERSION.SDK_INT >= 14) {
            // A device that reports a permanent menu key gets 0, and no bar height is looked up.
            if (!ViewConfiguration.get(App.getInstance()).hasPermanentMenuKey()) {
                String internalResourceName;
                final int configOrientation = App.getInstance().getResources().getConfiguration().orientation;
                // Portrait uses the portrait dimension name; every other orientation, including
                // undefined, uses the landscape name.
                switch (configOrientation) {
                    case Configuration.ORIENTATION_PORTRAIT:
                        internalResourceName = "navigation_bar_height";
                        break;
                    default:
                        internalResourceName = "navigation_bar_height_landscape";
                        break;
                }
                return getInternalDimensionSize(internalResourceName);
            }
        }

        return 0;
    }

    /**
     * Looks the name up as a dimen in the "android" package. getIdentifier returns 0 when the name
     * is absent, so this method returns 0 instead of throwing.
     */
    private static int getInternalDimensionSize(String resourceName) {
        int result = 0;
        int resourceId = App.getInstance().getResources().getIdentifier(resourceName, "dimen", "android");
        if (resourceId > 0) {
            result = App.getInstance().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
