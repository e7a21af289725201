package com.dalmevex.alwaysonwatchface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class WatchFaceView extends View {
    //Import from param
    private int mBackgroundColor;

    // Watchface view owns these
    private Paint mPaint = new Paint();
    /**
     * Allocated once and reset on every draw, so onDraw creates no objects.
     */
    private Rect mRect;

    // Import watchface utilities
    private WatchFaceDrawer mWatchFaceDrawer;

    private int mStyleHandInteger;
    private int mStyleDialInteger;



    public WatchFaceView(Context context) {
        this(context, null);
    }

    public WatchFaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchFaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mRect = new Rect();

        mWatchFaceDrawer = new WatchFaceDrawer(context);

        // Background color 0 is fully transparent, so until styles are set only the white dial and
        // hands show.
        setStyles(0, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.TRANSPARENT); // Clear Background

        final int verticalCenter = canvas.getHeight() / 2;
        final int horizontalCenter = canvas.getWidth() / 2;
        // Radius is 95% of the smaller half-dimension, leaving a margin inside the view. Integer
        // math truncates: a 400x300 canvas gives centers 200 and 150, so the radius is 150*95/100
        // = 142.
        final int radius = (Math.min(verticalCenter, horizontalCenter) * 95) / 100;

        // Rect to contain the watch dial round area
        mRect.set(
                horizontalCenter - radius,
                verticalCenter - radius,
                horizontalCenter + radius,
                verticalCenter + radius);

        // Draw watch background
        mPaint.setColor(mBackgroundColor);
        canvas.drawCircle(horizontalCenter, verticalCenter, radius, mPaint);

        // Set paint to draw the lines inside the circle.
        mPaint.setColor(Color.WHITE);

        // Draw dial
        mWatchFaceDrawer.drawDial(canvas, mRect, mPaint, mStyleDialInteger);

        // Get values for time hands
        float hours = 10;
        float minutes = 10;

        // Draw time hands at a fixed preview time
        mWatchFaceDrawer.drawHand(canvas, mRect, mPaint, hours, minutes, mStyleHandInteger);


    }

    public void setStyles (int backgroundColor, int handStyleInteger, int dialStyleInteger) {
        mBackgroundColor = backgroundColor;
        mStyleHandInteger = handStyleInteger;
        mStyleDialInteger = dialStyleInteger;

        // Requests a redraw so the new styles appear. onDraw reads the fields only when it runs.
        invalidate();
    }

}
