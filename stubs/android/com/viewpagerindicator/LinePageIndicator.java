/*
 * Stand-in for com.viewpagerindicator.LinePageIndicator (ViewPagerIndicator 2.4.1, whose apklib
 * does not compile against this SDK), written from the app's callers: one line per page of the
 * pager, the current page's line marked.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint line = new Paint();
    private ViewPager pager;
    private int current;

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The library's LinePageIndicator throws IllegalStateException for a pager without an adapter.
     * This stub accepts such a pager, and onDraw then draws nothing.
     */
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.setOnPageChangeListener(this);
        invalidate();
    }

    public void setCurrentItem(int item) {
        pager.setCurrentItem(item);
        onPageSelected(item);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        int count = pager.getAdapter().getCount();
        float width = (float) getWidth() / count;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            line.setColor(i == current ? Color.BLUE : Color.GRAY);
            canvas.drawLine(i * width + width / 4, y, (i + 1) * width - width / 4, y, line);
        }
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
