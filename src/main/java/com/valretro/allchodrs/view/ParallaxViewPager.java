package com.valretro.allchodrs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose background image moves slower than its pages: across all pages the image
 * scrolls only by the part of it that is wider than the pager.
 */
public class ParallaxViewPager extends ViewPager {

    /**
     * Scale types: the image is scaled to the pager's width or to its height.
     */
    public static final int FIT_WIDTH = 0;
    public static final int FIT_HEIGHT = 1;

    private final Drawable image;
    /**
     * Fits the height unless setScaleType is called.
     */
    private int scaleType = FIT_HEIGHT;

    public ParallaxViewPager(Context context) {
        this(context, null);
    }

    public ParallaxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout's background is drawn by onDraw, shifted with the pages.
        image = getBackground();
        // Cleared so the platform does not also draw the image, fixed, behind the pages.
        setBackground(null);
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before layout or for a drawable with no size of its own. A zero width
        // would make the division for progress below meaningless.
        if (image == null || getWidth() == 0 || image.getIntrinsicWidth() <= 0
                || image.getIntrinsicHeight() <= 0) {
            return;
        }
        float scale = scaleType == FIT_WIDTH
                ? (float) getWidth() / image.getIntrinsicWidth()
                : (float) getHeight() / image.getIntrinsicHeight();
        // Never narrower than the pager, so no strip is left uncovered. Example: a 360x640 pager
        // with a 1000x1000 image at FIT_HEIGHT has scale 0.64, so the image is 640x640.
        int width = Math.max(getWidth(), (int) (image.getIntrinsicWidth() * scale));
        int height = (int) (image.getIntrinsicHeight() * scale);
        // With no adapter the pager counts as one page, and the image does not move.
        int pages = getAdapter() == null ? 1 : getAdapter().getCount();
        // Runs from 0 on the first page to 1 on the last. With 3 pages 360 wide, scrollX 360 gives
        // 0.5. The min keeps overscroll from pushing it past 1.
        float progress = pages > 1
                ? Math.min(1f, (float) getScrollX() / (getWidth() * (pages - 1))) : 0f;
        // The canvas is already moved by the scroll; moving back part of it makes the image lag.
        int left = getScrollX() - (int) ((width - getWidth()) * progress);
        // With an image 640 wide, a pager 360 wide and progress 0.5, left is scrollX minus 140.
        image.setBounds(left, 0, left + width, height);
        image.draw(canvas);
    }
}
