/*
 * Draws analog watch hands and dial markings onto an Android Canvas, sizing everything from the
 * bounds passed in. drawHand turns a fractional hour (out of 12) and minute (out of 60) into
 * clockwise angles from 12 o'clock and draws one of five hand shapes chosen by an integer id.
 * drawDial draws one of six dial layouts chosen the same way; its Roman layout hands each numeral
 * to drawRomanNumber, which gets every stroke's endpoints from ptsRoman. Both entry points
 * overwrite color, stroke width and style on the caller's Paint without restoring them, and some
 * styles also change cap, typeface and text size.
 */
package com.dalmevex.alwaysonwatchface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Keeps no state between calls besides the Context, so all geometry is recomputed from each call's
 * bounds and nothing is cached between draws.
 */
public class WatchFaceDrawer {
    private static final String TAG = "WatchFaceDrawer";
    /**
     * One full turn in radians; every angle below is a fraction of a turn multiplied by this.
     */
    private final float TWO_PI = (float) Math.PI * 2;

    /**
     * Hand lengths are fractions of minLength, half the shorter side of the bounds: with minLength
     * 200 the minute hand reaches 170 px and the hour hand 105 px. BAR also uses the ratio of
     * these two to taper the hour tip.
     */
    private final float mMinuteHandRatio = 0.85f;
    private final float mHourHandRatio = 0.525f;
    /**
     * Length of the tail drawn behind the center, 20 px at minLength 200. RADIUM scales it and
     * uses it as the point where each thin stem turns into a thick bar. DAUPHINE uses it as the
     * kite's back point.
     */
    private final float mAddHandRatio = 0.1f;

    /**
     * Only read by the POPS dial, to load its font from the app's assets.
     */
    private Context context;

    public WatchFaceDrawer(Context context) {
        this.context = context;
    }

    /**
     * Integer ids that callers pass as the style argument of drawHand. They match declaration
     * order, so values outside 0 to 4 have no style.
     */
    public enum StyleHand {
        MATERIAL(0), FILS(1), BAR(2), DAUPHINE(3), RADIUM(4);

        private final int id;
        StyleHand(int id) { this.id = id; }
        public int getInt() { return id; }
    }

    /**
     * Integer ids for the style argument of drawDial, 0 to 5 in declaration order.
     */
    public enum StyleDial {
        PLATINUM(0), TIC(1), POPS(2), ROMAN(3), ARABIC(4), ZEN(5);

        private final int id;
        StyleDial(int id) { this.id = id; }
        public int getInt() { return id; }
    }

    /**
     * Linear search over the constants; an unmatched id returns null. drawHand switches on the
     * result, and a Java switch on null throws NullPointerException before anything is drawn.
     */
    private static StyleHand getHandStyle(int id) {
        for (StyleHand style : StyleHand.values())
            if (style.getInt() == id)
                return style;
        return null;
    }

    /**
     * Same lookup for dial styles; drawDial likewise needs an id from 0 to 5, since a null result
     * makes its switch throw.
     */
    private static StyleDial getDialStyle(int id) {
        for (StyleDial style : StyleDial.values())
            if (style.getInt() == id)
                return style;
        return null;
    }

    private static final int colorWhite = Color.WHITE;
    /**
     * Grey for the hour hands in FILS, BAR, RADIUM and DAUPHINE; MATERIAL paints both hands white.
     */
    private static final int colorWhiteMid = Color.parseColor("#BDBDBD");
    /**
     * White at alpha 127 of 255, about half opacity, used for TIC's minor ticks and for ARABIC's
     * minute marks and labels.
     */
    private static final int colorWhiteSub = Color.argb(127,255,255,255);

    /**
     * hour runs 0 to 12 and minute 0 to 60, and both may be fractional: 3.5 puts the hour hand
     * halfway between the 3 and 4 marks. Values beyond those ranges wrap around, since only the
     * sine and cosine of the angle are used.
     */
    public void drawHand(Canvas canvas, Rect bounds, Paint paint, float hour, float minute, int style) {
        float minuteLength, stemWeight, counterweight, hourLength, fatWeight, handOffset;
        int centerX, centerY;
        // Integer half of the shorter side, the unit for every length and width below; a 400x360
        // bound gives 180.
        int minLength = Math.min(bounds.width(), bounds.height()) / 2;

        centerX = bounds.centerX();
        centerY = bounds.centerY();

        counterweight = minLength * mAddHandRatio;
        minuteLength = minLength * mMinuteHandRatio;
        hourLength = minLength * mHourHandRatio;

        // Fraction of a turn to radians: minute 15 gives π/2, and so does hour 3, both pointing to
        // 3 o'clock.
        float minuteRad = minute / 60f * TWO_PI;
        float minuteRadSin = (float) Math.sin(minuteRad);
        // Cosine is negated because canvas y grows downward. At angle 0 the unit vector (sin,
        // -cos) is (0, -1), straight up to 12; at π/2 it is (1, 0), toward 3 o'clock.
        float minuteRadCosNeg = (float) -Math.cos(minuteRad);
        float hourRad = hour / 12f * TWO_PI;
        float hourRadSin = (float) Math.sin(hourRad);
        float hourRadCosNeg = (float) -Math.cos(hourRad);

        switch (getHandStyle(style)) {
            // Plain square-capped lines from the center with no tail, plus a white disc over the
            // point where they meet.
            case FILS:
                stemWeight = minLength * 0.03f;
                paint.setStrokeWidth(stemWeight);
                paint.setStrokeCap(Paint.Cap.SQUARE);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);

                //Hour
                paint.setColor(colorWhiteMid);
                // Hour hand first, in grey, so the white minute hand drawn next lies over it.
                canvas.drawLine(centerX, centerY,
                        centerX + hourLength * hourRadSin,
                        centerY + hourLength * hourRadCosNeg, paint);

                //Minute
                paint.setColor(colorWhite);
                canvas.drawLine(centerX, centerY,
                        centerX + minuteLength * minuteRadSin,
                        centerY + minuteLength * minuteRadCosNeg, paint);
                // Disc radius is 0.04 of minLength (8 px at 200). It is drawn last, in white, so
                // it covers the start of both lines.
                canvas.drawCircle(centerX, centerY, minLength * 0.04f, paint);
                break;

            // Both hands white with round caps, each starting counterweight behind the center so
            // the line runs through it.
            case MATERIAL:
                stemWeight = minLength * 0.03f;
                paint.setStrokeWidth(stemWeight);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);

                paint.setColor(colorWhite);

                // Subtracting the direction times counterweight puts the start on the far side of
                // the center. At minute 0 with minLength 200, the start is 20 px below center.
                canvas.drawLine(centerX - counterweight * minuteRadSin,
                        centerY - counterweight * minuteRadCosNeg,
                        centerX + minuteLength * minuteRadSin,
                        centerY + minuteLength * minuteRadCosNeg, paint);
                canvas.drawLine(centerX - counterweight * hourRadSin,
                        centerY - counterweight * hourRadCosNeg,
                        centerX + hourLength * hourRadSin,
                        centerY + hourLength * hourRadCosNeg, paint);
                break;

            // Each hand is a filled quadrilateral, wide at the tail and narrower at the tip. The 1
            // px stroke adds almost nothing to the fill.
            case BAR:
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);

                // fatWeight is the half-width at the tail, and stemWeight is how much the minute
                // hand narrows at its tip. At minLength 200 the tail half-width is 5 px and the
                // minute tip half-width is 5 - 3 = 2 px.
                fatWeight = minLength * 0.025f;
                stemWeight = minLength * 0.015f;

                paint.setColor(colorWhiteMid);

                // hour hand tip is narrowed in proportion to its length relative to the minute hand
                Path hourPath = new Path();
                // (-cosNeg, sin) is the hand's direction turned a quarter turn. Adding and
                // subtracting it times fatWeight gives the two tail corners on either side of the
                // axis.
                hourPath.moveTo(centerX - counterweight * hourRadSin - hourRadCosNeg * fatWeight,
                        centerY - counterweight * hourRadCosNeg + hourRadSin * fatWeight);
                hourPath.lineTo(centerX - counterweight * hourRadSin + hourRadCosNeg * fatWeight,
                        centerY - counterweight * hourRadCosNeg - hourRadSin * fatWeight);
                // With minLength 200, the tip half-width is 5 - 0.525 * 3 / 0.85 ≈ 3.15 px,
                // against 2 px for the minute hand.
                hourPath.lineTo(centerX + hourLength * hourRadSin
                        + hourRadCosNeg * (fatWeight - mHourHandRatio * stemWeight / mMinuteHandRatio),
                        centerY + hourLength * hourRadCosNeg
                        - hourRadSin * (fatWeight - mHourHandRatio * stemWeight / mMinuteHandRatio));
                hourPath.lineTo(centerX + hourLength * hourRadSin
                        - hourRadCosNeg * (fatWeight - mHourHandRatio * stemWeight / mMinuteHandRatio),
                        centerY + hourLength * hourRadCosNeg
                        + hourRadSin * (fatWeight - mHourHandRatio * stemWeight / mMinuteHandRatio));
                // Returning to the first corner closes the outline, so the stroke also runs along
                // the tail edge.
                hourPath.lineTo(centerX - counterweight * hourRadSin - hourRadCosNeg * fatWeight,
                        centerY - counterweight * hourRadCosNeg + hourRadSin * fatWeight);
                canvas.drawPath(hourPath, paint);

                paint.setColor(colorWhite);
                Path minutePath = new Path();
                minutePath.moveTo(centerX - counterweight * minuteRadSin - minuteRadCosNeg * fatWeight,
                        centerY - counterweight * minuteRadCosNeg + minuteRadSin * fatWeight);
                minutePath.lineTo(centerX - counterweight * minuteRadSin + minuteRadCosNeg * fatWeight,
                        centerY - counterweight * minuteRadCosNeg - minuteRadSin * fatWeight);
                minutePath.lineTo(centerX + minuteLength * minuteRadSin
                        + minuteRadCosNeg * (fatWeight - stemWeight),
                        centerY + minuteLength * minuteRadCosNeg
                        - minuteRadSin * (fatWeight - stemWeight));
                minutePath.lineTo(centerX + minuteLength * minuteRadSin
                        - minuteRadCosNeg * (fatWeight - stemWeight),
                        centerY + minuteLength * minuteRadCosNeg
                        + minuteRadSin * (fatWeight - stemWeight));
                minutePath.lineTo(centerX - counterweight * minuteRadSin - minuteRadCosNeg * fatWeight,
                        centerY - counterweight * minuteRadCosNeg + minuteRadSin * fatWeight);
                canvas.drawPath(minutePath, paint);
                break;

            // Each hand is a thin stem from a central ring out to counterweight, then a thick bar
            // to the tip. Lengths shrink to 85%, and the stem end moves to 125% of the usual tail
            // length.
            case RADIUM:
                // At minLength 200: hour hand 89.25 px, minute hand 144.5 px, stem end 25 px, stem
                // width 5 px, ring radius 7 px and bar width 15 px.
                hourLength *= 0.85f;
                minuteLength *= 0.85f;
                counterweight *= 1.25f;
                stemWeight = minLength * 0.025f;

                paint.setStrokeWidth(stemWeight);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);

                handOffset = minLength * 0.035f;

                paint.setColor(colorWhiteMid);
                // The stem runs outward from the ring edge (handOffset) to counterweight, both
                // along the hand's own direction, so this style has no tail behind the center.
                float startX = centerX + handOffset * hourRadSin;
                float startY = centerY + handOffset * hourRadCosNeg;
                float endX = centerX + counterweight * hourRadSin;
                float endY = centerY + counterweight * hourRadCosNeg;
                canvas.drawLine(startX, startY, endX, endY, paint);
                // Kept because endX and endY are reused for the minute stem, while the hour bar
                // must start where the hour stem ended.
                float hourEndX = endX;
                float hourEndY = endY;

                paint.setColor(colorWhite);
                startX = centerX + handOffset * minuteRadSin;
                startY = centerY + handOffset * minuteRadCosNeg;
                endX = centerX + counterweight * minuteRadSin;
                endY = centerY + counterweight * minuteRadCosNeg;
                canvas.drawLine(startX, startY, endX, endY, paint);

                // Wider bars start exactly where each stem ended. The round cap set above also
                // rounds their ends.
                paint.setStrokeWidth(minLength * 0.075f);
                paint.setColor(colorWhiteMid);
                canvas.drawLine(hourEndX, hourEndY,
                        centerX + hourLength * hourRadSin, centerY + hourLength * hourRadCosNeg, paint);

                paint.setColor(colorWhite);
                canvas.drawLine(endX,endY,
                        centerX + minuteLength * minuteRadSin, centerY + minuteLength * minuteRadCosNeg, paint);

                // Ring of radius handOffset around the center, stroked at stem width; the Paint is
                // left in STROKE style after this call.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(stemWeight);
                canvas.drawArc(centerX - handOffset, centerY - handOffset,
                        centerX + handOffset, centerY + handOffset,
                        0, 360, false, paint);
                break;

            // Each hand is a filled kite: a tail point behind the center, two side points
            // stemWeight to each side at the center, and the tip.
            case DAUPHINE:
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);

                stemWeight = minLength * 0.03f;

                paint.setColor(colorWhiteMid);
                Path hourPath1 = new Path();
                hourPath1.moveTo(centerX - counterweight * hourRadSin,
                        centerY - counterweight * hourRadCosNeg);
                // (cosNeg, -sin) is perpendicular to the hand, so this side point is 6 px off the
                // axis at minLength 200; the opposite side point uses the negated vector.
                hourPath1.lineTo(centerX + stemWeight * hourRadCosNeg,
                        centerY - stemWeight * hourRadSin);
                hourPath1.lineTo(centerX + hourLength * hourRadSin,
                        centerY + hourLength * hourRadCosNeg);
                hourPath1.lineTo(centerX - stemWeight * hourRadCosNeg,
                        centerY + stemWeight * hourRadSin);
                hourPath1.moveTo(centerX - counterweight * hourRadSin,
                        centerY - counterweight * hourRadCosNeg);
                // Filling treats the open four-point outline as closed, which adds the kite's last
                // edge back to the tail.
                canvas.drawPath(hourPath1, paint);

                paint.setColor(colorWhite);
                Path minutePath1 = new Path();
                minutePath1.moveTo(centerX - counterweight * minuteRadSin,
                        centerY - counterweight * minuteRadCosNeg);
                minutePath1.lineTo(centerX + stemWeight * minuteRadCosNeg,
                        centerY - stemWeight * minuteRadSin);
                minutePath1.lineTo(centerX + minuteLength * minuteRadSin,
                        centerY + minuteLength * minuteRadCosNeg);
                minutePath1.lineTo(centerX - stemWeight * minuteRadCosNeg,
                        centerY + stemWeight * minuteRadSin);
                minutePath1.moveTo(centerX - counterweight * minuteRadSin,
                        centerY - counterweight * minuteRadCosNeg);
                canvas.drawPath(minutePath1, paint);
                break;

            default:
                break;
        }
    }

    /**
     * Marks use width for x and height for y, so on non-square bounds they follow an ellipse;
     * stroke widths and text sizes scale with width only. style must be a StyleDial id.
     */
    public void drawDial(Canvas canvas, Rect bounds, Paint paint, int style) {
        int width = bounds.width();
        int height = bounds.height();
        int centerX = bounds.centerX();
        int centerY = bounds.centerY();

        switch (getDialStyle(style)) {
            // Eleven single ticks plus a doubled tick at 12.
            case PLATINUM:
                paint.setColor(colorWhite);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setStrokeWidth(width * 0.015f / 2);
                // sin and cos, like x, y and fm declared in later cases, belong to the scope of
                // the whole switch block, so TIC, POPS and ARABIC reuse them. Each case assigns
                // them before reading.
                float sin, cos;
                // Starts at 1 and stops before 12, leaving the 12 o'clock position for the double
                // marker below.
                for (int i = 1; i < 12; i++) {
                    float x1,x2,y1,y2;
                    sin = (float) Math.sin(i * TWO_PI / 12);
                    cos = (float) -Math.cos(i * TWO_PI / 12);
                    // Each tick runs from 0.5 * 0.8 = 40% to 0.5 * 0.95 = 47.5% of the width or
                    // height away from center. On a 400 px face that is 160 px to 190 px out, with
                    // a 3 px stroke.
                    x1 = width * sin * 0.5f;
                    x2 = x1 * 0.95f;
                    y1 = height * cos * 0.5f;
                    y2 = y1 * 0.95f;
                    x1 *= 0.8f;
                    y1 *= 0.8f;
                    canvas.drawLine(centerX + x1, centerY + y1,
                            centerX + x2, centerY + y2, paint);
                }
                float p1, p2, p3;
                p1 = width * 0.02f / 2;
                p2 = centerX - p1;
                p3 = centerX + p1;
                canvas.drawLine(p2, centerY - height * 0.80f * 0.5f,
                        p2, centerY - height * 0.95f * 0.5f, paint);
                canvas.drawLine(p3, centerY - height * 0.80f * 0.5f,
                        p3, centerY - height * 0.95f * 0.5f, paint);
                break;

            // A single ring whose radius is pulled in by half the stroke width, so the stroke's
            // outer edge meets the bounds horizontally. Width 400 gives a 6 px stroke and radius
            // 197, painting from 194 px to 200 px out.
            case ZEN:
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(colorWhite);
                paint.setStrokeWidth(width * 0.03f / 2);
                canvas.drawCircle(centerX, centerY, width / 2 - paint.getStrokeWidth() / 2, paint);
                break;

            // Twelve white hour ticks, then 48 fainter minute ticks, all with the same stroke
            // width.
            case TIC:
                paint.setColor(colorWhite);
                paint.setStrokeWidth(width * 0.015f / 2);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                for (int i = 1; i <= 12; i++) {
                    float x1,x2,y1,y2;
                    sin = (float) Math.sin(i * TWO_PI / 12);
                    cos = (float) -Math.cos(i * TWO_PI / 12);
                    x1 = width * sin * 0.5f;
                    x2 = x1 * 0.95f;
                    y1 = height * cos * 0.5f;
                    y2 = y1 * 0.95f;
                    // Hour ticks start at 42.5% of the size, a little further out than PLATINUM's
                    // 40%, and end at the same 47.5%.
                    x1 *= 0.85f;
                    y1 *= 0.85f;
                    canvas.drawLine(centerX + x1, centerY + y1,
                            centerX + x2, centerY + y2, paint);
                }
                paint.setColor(colorWhiteSub);
                for (int i = 1; i <= 60; i++) {
                    float x1,x2,y1,y2;
                    // Skips every fifth position, where an hour tick already sits. The remaining
                    // 48 ticks run from 45% to 47.5% of the size.
                    if (i % 5 > 0) {
                        sin = (float) Math.sin(i * TWO_PI / 60);
                        cos = (float) -Math.cos(i * TWO_PI / 60);
                        x1 = width * sin * 0.5f;
                        x2 = x1 * 0.95f;
                        y1 = height * cos * 0.5f;
                        y2 = y1 * 0.95f;
                        x1 *= 0.90f;
                        y1 *= 0.90f;
                        canvas.drawLine(centerX + x1, centerY + y1,
                                centerX + x2, centerY + y2, paint);
                    }
                }
                break;

            // Numerals at 3, 6, 9 and 12 in the Rubik font, and round-capped bars at the other
            // eight hours.
            case POPS:
                paint.setColor(colorWhite);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);

                // The font file is read from the assets each time this case runs, through the
                // Context given to the constructor. The typeface stays set on the Paint
                // afterwards.
                Typeface tf_pops = Typeface.createFromAsset(context.getAssets(), "Rubik-Regular.ttf");
                paint.setTypeface(tf_pops);
                // Text size is 13.5% of the width, 54 px on a 400 px face.
                paint.setTextSize(width * 0.27f / 2);
                Paint.FontMetrics fm = paint.getFontMetrics();

                float x,y;
                for (int i = 1; i <= 12; i++) {
                    sin = (float) Math.sin(i * TWO_PI / 12);
                    cos = (float) -Math.cos(i * TWO_PI / 12);
                    x = width * sin * 0.5f;
                    y = height * cos * 0.5f;
                    paint.setColor(colorWhite);
                    if (i % 3 == 0) {
                        paint.setStrokeWidth(width * 0.01f / 2);
                        String text = Integer.toString(i);
                        // Centers the label on a point 45% of the size from center. Half the
                        // measured width moves x left. Since ascent is negative, subtracting
                        // (ascent + descent) / 2 moves the baseline down by half the glyph height:
                        // ascent -40 and descent 10 shift it 15 px down.
                        canvas.drawText(text, centerX + x * 0.9f - paint.measureText(text) / 2,
                                centerY + y * 0.9f - (fm.ascent + fm.descent) / 2, paint);
                    } else {
                        // Bars are 0.02 * width thick and run from 41% to 46.5% of the size out.
                        // The round cap stays on the Paint for the labels and for later draws.
                        paint.setStrokeWidth(width * 0.04f / 2);
                        paint.setStrokeCap(Paint.Cap.ROUND);
                        canvas.drawLine(centerX + x * 0.82f, centerY + y * 0.82f,
                                centerX + x * 0.93f, centerY + y * 0.93f, paint);
                    }
                }
                break;

            // Each numeral is built from straight strokes rather than text, so no font is
            // involved.
            case ROMAN:
                paint.setColor(colorWhite);
                paint.setStrokeWidth(width * 0.01f / 2);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);

                for (int i = 1; i <= 12; i++) {
                    drawRomanNumber(canvas, paint, centerX, centerY, width, height, i);
                }
                break;

            // Hour numbers in the default sans-serif face, plus a ring of minute ticks with
            // two-digit labels every five minutes.
            case ARABIC:
                // fontSize is kept so the minute labels below can be sized at 40% of it, 12.8 px
                // on a 400 px face.
                float fontSize = width * 0.08f;
                paint.setColor(colorWhite);
                paint.setTextSize(fontSize);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setStrokeWidth(width * 0.005f / 2);
                paint.setTypeface(Typeface.SANS_SERIF);

                // Font metrics are read again after each text-size change, because the centering
                // math depends on them.
                fm = paint.getFontMetrics();
                for (int i = 1; i <= 12; i++) {
                    sin = (float) Math.sin(i * TWO_PI / 12);
                    cos = (float) -Math.cos(i * TWO_PI / 12);
                    x = width * sin * 0.5f;
                    y = height * cos * 0.5f;
                    String s = Integer.toString(i);
                    // Hour numbers sit at 37.5% of the size from center, inside the minute labels
                    // at 45%.
                    canvas.drawText(s, centerX + x * 0.75f - paint.measureText(s) / 2,
                            centerY + y * 0.75f - (fm.ascent + fm.descent) / 2, paint);
                }

                //minute-marks
                paint.setStrokeWidth(width * 0.005f / 2);
                paint.setColor(colorWhiteSub);
                paint.setTextSize(fontSize * 0.4f);
                fm = paint.getFontMetrics();
                for (int i = 1; i <= 60; i++) {
                    sin = (float) Math.sin(i * TWO_PI / 60);
                    cos = (float) -Math.cos(i * TWO_PI / 60);
                    x = width * sin * 0.5f;
                    y = height * cos * 0.5f;
                    if (i % 5 == 0) {
                        // Here i is a multiple of five, so i / 5 - 1 maps 5 to index 0, giving 05,
                        // and 60 to index 11, giving 60.
                        String s = strings_min[i / 5 - 1];
                        canvas.drawText(s, centerX + x * 0.9f - paint.measureText(s) / 2,
                                centerY + y * 0.9f - (fm.ascent + fm.descent) / 2, paint);
                    } else {
                        // Short radial tick from 44.5% to 45.5% of the size, centered on the same
                        // radius as the labels.
                        canvas.drawLine(centerX + x * 0.89f, centerY + y * 0.89f,
                                centerX + x * 0.91f, centerY + y * 0.91f, paint);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Twelve labels indexed by minute / 5 - 1 in drawDial's ARABIC case. The array needs all 12
     * entries, or minute 60 would index past its end.
     */
    private final String[] strings_min = new String[]{ "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55", "60" };

    /**
     * Draws numeral num (1 to 12) at its hour position, using ptsRoman for every stroke; other
     * values draw nothing. The caller sets the stroke width and color.
     */
    private void drawRomanNumber(Canvas canvas, Paint paint, float centerX, float centerY,
                                 int width, int height, int num) {
        // wb is the spacing unit across a numeral and hb is half its radial height. A 400 px face
        // gives wb 3 px and hb 24 px, so each stroke is 48 px long.
        float wb = width * 0.015f / 2;
        float hb = wb * 8f;
        float x,y,w,cos,sin;
        // Radius of the numeral's center, pulled in by hb so its outer end reaches the edge: 200 -
        // 24 = 176 on a 400 px face.
        w = width / 2 - hb;
        sin = (float) Math.sin(num * TWO_PI / 12);
        cos = (float) Math.cos(num * TWO_PI / 12);
        // Passing the negated pair to ptsRoman turns a numeral half a turn. Numerals 5 to 8, in
        // the lower half of the dial, are drawn with their tops toward the center and read
        // upright. The others have their tops pointing outward.
        float sinn = -sin;
        float cosn = -cos;
        switch (num) {
            case 1:
                x = centerX + w * sin;
                y = centerY - w * cos;
                float[] p = ptsRoman(0, 0, x, y, sin, cos, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                break;

            case 2:
                x = centerX + w * sin;
                y = centerY - w * cos;
                p = ptsRoman(1, 1, x, y, sin, cos, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                p = ptsRoman(-1, -1, x, y, sin, cos, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                break;

            case 3:
                x = centerX + w * sin;
                y = centerY - w * cos;
                p = ptsRoman(3, 3, x, y, sin, cos, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                p = ptsRoman(-3, -3, x, y, sin, cos, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                p = ptsRoman(0, 0, x, y, sin, cos, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                break;

            // Four parallel strokes, 2 wb apart, centered on the position.
            case 4:
                x = centerX + w * sin;
                y = centerY - w * cos;
                p = ptsRoman(3, 3, x, y, sin, cos, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                p = ptsRoman(1, 1, x, y, sin, cos, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                p = ptsRoman(-1, -1, x, y, sin, cos, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                p = ptsRoman(-3, -3, x, y, sin, cos, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                break;

            case 5:
                x = centerX + w * sin;
                y = centerY - w * cos;
                // V: both strokes end at offset 0 at the numeral's foot, which for these flipped
                // numerals is the end away from the center.
                p = ptsRoman(2, 0, x, y, sinn, cosn, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                p = ptsRoman(-2, 0, x, y, sinn, cosn, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                break;

            case 6:
                x = centerX + w * sin;
                y = centerY - w * cos;
                p = ptsRoman(3, 3, x, y, sinn, cosn, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                p = ptsRoman(1, -1, x, y, sinn, cosn, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                p = ptsRoman(-3, -1, x, y, sinn, cosn, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                break;

            case 7:
                x = centerX + w * sin;
                y = centerY - w * cos;
                p = ptsRoman(4, 4, x, y, sinn, cosn, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                p = ptsRoman(2, 2, x, y, sinn, cosn, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                p = ptsRoman(0, -2, x, y, sinn, cosn, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                p = ptsRoman(-4, -2, x, y, sinn, cosn, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                break;

            case 8:
                x = centerX + w * sin;
                y = centerY - w * cos;
                p = ptsRoman(5, 5, x, y, sinn, cosn, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                p = ptsRoman(3, 3, x, y, sinn, cosn, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                p = ptsRoman(1, 1, x, y, sinn, cosn, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                p = ptsRoman(-1, -3, x, y, sinn, cosn, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                p = ptsRoman(-5, -3, x, y, sinn, cosn, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                break;

            case 9:
                x = centerX + w * sin;
                y = centerY - w * cos;
                p = ptsRoman(3, -1, x, y, sin, cos, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                p = ptsRoman(-1, 3, x, y, sin, cos, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                p = ptsRoman(-3, -3, x, y, sin, cos, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                break;

            case 10:
                x = centerX + w * sin;
                y = centerY - w * cos;
                p = ptsRoman(2, -2, x, y, sin, cos, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                p = ptsRoman(-2, 2, x, y, sin, cos, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                break;

            case 11:
                x = centerX + w * sin;
                y = centerY - w * cos;
                p = ptsRoman(-3, 1, x, y, sin, cos, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                p = ptsRoman(1, -3, x, y, sin, cos, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                p = ptsRoman(3, 3, x, y, sin, cos, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                break;

            case 12:
                x = centerX + w * sin;
                y = centerY - w * cos;
                p = ptsRoman(-4, 0, x, y, sin, cos, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                p = ptsRoman(0, -4, x, y, sin, cos, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                p = ptsRoman(2, 2, x, y, sin, cos, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                p = ptsRoman(4, 4, x, y, sin, cos, wb, hb);
                canvas.drawLine(p[0], p[1], p[2], p[3], paint);
                break;

            default:
                break;
        }
    }

    // Endpoints of one stroke of a numeral, rotated around (px, py):
    // xO / yO are the start / end offsets across the numeral in units of wb.
    private float[] ptsRoman(int xO, int yO, float px, float py,
                       float sin, float cos, float wb, float hb) {
        // Point 1 is (px, py) moved xO * wb along (cos, sin), across the numeral, and hb along
        // (sin, -cos), outward from center. Point 2 uses yO * wb and moves hb back toward center.
        // At 12 o'clock (sin 0, cos 1), point 1 is (px + xO*wb, py - hb) and point 2 is (px +
        // yO*wb, py + hb).
        float[] p = new float[4];
        p[0] = xO * wb;
        // p[0] holds the raw offset until p[1] has used it, so these two lines must keep this
        // order; the same holds for p[2] and p[3] below.
        p[1] = p[0] * sin - hb * cos + py;
        p[0] = p[0] * cos + hb * sin + px;
        p[2] = yO * wb;
        p[3] = hb * cos + p[2] * sin + py;
        p[2] = p[2] * cos - hb * sin + px;
        return p;
    }
}
