/*
 * Keeps every stroke in one Path built from touch events and redraws it with a black 5 px line on
 * each invalidate; clear empties it. saveToFile renders whatever view it is given into a PNG file
 * and also returns the bitmap.
 */
package com.pelvotro.nba.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A pad that draws the strokes the finger makes. The caller adds it to the container and wires
 * the save and clear buttons itself.
 */
public class Signature extends View {

    /**
     * Set by the first stroke; the caller resets it.
     */
    public static boolean hasSigned;
    /**
     * Anti-aliasing smooths the stroke edges; colour, style and width are set in the constructor.
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds every stroke since the last clear; each ACTION_DOWN starts a new sub-path, so separate
     * strokes are not joined.
     */
    public Path path = new Path();

    public Signature(Context context, AttributeSet attrs, LinearLayout container, Button save, Button clear) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5f);
    }

    public void clear() {
        // Clearing does not reset hasSigned; that stays with the caller.
        path.reset();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any action other than ACTION_DOWN, including MOVE, UP and CANCEL, extends the current
        // stroke to the event's point.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            path.moveTo(event.getX(), event.getY());
            hasSigned = true;
        } else {
            path.lineTo(event.getX(), event.getY());
        }
        invalidate();
        // Returning true claims the whole gesture, so the later MOVE and UP events keep coming to
        // this view.
        return true;
    }

    /**
     * Draws v into a new bitmap, at least 1 px each way, and writes it to path as a PNG.
     */
    public Bitmap saveToFile(View v, String path) throws IOException {
        // A view not yet laid out has width or height 0, which createBitmap rejects; Math.max
        // makes the bitmap at least 1x1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(path);
        try {
            // Quality 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // The stream is closed even when compressing throws; the exception still reaches the
            // caller.
            out.close();
        }
        return bitmap;
    }
}
