/*
 * Renders WatchFaceView and WatchFaceDrawer into bitmaps and checks the pixels. draw() sizes a
 * bitmap to a laid-out view. drawsSomething scans it for any non-transparent pixel. The test draws
 * every hand and dial pair, checks the POPS dial's font and paint output, and samples the 10:10
 * preview at the points where its hands must be.
 */
package com.dalmevex.alwaysonwatchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceViewTest {

    /**
     * The view must be laid out first; a zero width or height makes createBitmap throw.
     * MainActivityTest also uses this to compare previews.
     */
    static Bitmap draw(WatchFaceView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A new ARGB_8888 bitmap is fully transparent, so any pixel with non-zero alpha shows that
     * something was drawn.
     */
    private static boolean drawsSomething(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int pixel : pixels) {
            if (Color.alpha(pixel) != 0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void everyStyleDraws_andTheHandsShowTenPastTen() {
        WatchFaceView view = new WatchFaceView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 400, 400);
        for (WatchFaceDrawer.StyleHand hand : WatchFaceDrawer.StyleHand.values()) {
            for (WatchFaceDrawer.StyleDial dial : WatchFaceDrawer.StyleDial.values()) {
                view.setStyles(0, hand.getInt(), dial.getInt());
                assertTrue(hand + " " + dial, drawsSomething(draw(view)));
            }
        }

        // POPS sets the asset font on the paint it draws with.
        Paint paint = new Paint();
        Bitmap pops = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        new WatchFaceDrawer(RuntimeEnvironment.getApplication()).drawDial(new Canvas(pops),
                new Rect(0, 0, 400, 400), paint, WatchFaceDrawer.StyleDial.POPS.getInt());
        assertNotEquals(Typeface.DEFAULT, paint.getTypeface());
        assertTrue(drawsSomething(pops));

        // The preview is 10:10 in a dial of radius 190: 140 px out, the minute hand (161.5 long)
        // shows at 2 o'clock, while the hour hand (99.75 long) has ended at 10 o'clock.
        view.setStyles(0, WatchFaceDrawer.StyleHand.MATERIAL.getInt(), WatchFaceDrawer.StyleDial.ZEN.getInt());
        Bitmap preview = draw(view);
        // 2 o'clock is 60° past 12. For 140 px out from the centre (200, 200): x = 200 + 140·sin
        // 60° ≈ 200 + 121.2 = 321, and y = 200 − 140·cos 60° = 130.
        float dx = 140 * (float) Math.sin(Math.PI / 3);
        assertEquals(Color.WHITE, preview.getPixel(Math.round(200 + dx), 130));
        // The mirrored point at 10 o'clock, x ≈ 79, lies beyond the hour hand's end and must stay
        // transparent.
        assertEquals(0, Color.alpha(preview.getPixel(Math.round(200 - dx), 130)));
    }
}
