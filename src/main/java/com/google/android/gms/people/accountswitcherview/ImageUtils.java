/*
 * Crops a bitmap to a centered square on its shorter side and returns a new ARGB bitmap where only
 * the inscribed circle stays visible; null input returns null.
 */
package com.google.android.gms.people.accountswitcherview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

final class ImageUtils {
    public static Bitmap frameBitmapInCircle(Bitmap bitmap) {
        int top;
        int size;
        int left = 0;
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The square is centered on the longer side, e.g. 100x60 gives left = 50 - 30 = 20 and
        // size 60; integer division rounds odd offsets down.
        if (width < height) {
            top = (height / 2) - (width / 2);
            size = width;
        } else {
            left = (width / 2) - (height / 2);
            top = 0;
            size = height;
        }
        Bitmap submap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(submap);
        // Anti-aliasing smooths the circle edge.
        Paint color = new Paint(Paint.ANTI_ALIAS_FLAG);
        color.setColor(0xFF000000);
        // Draw the circle mask first; SRC_IN keeps only the bitmap pixels inside it.
        canvas.drawCircle((float) (size / 2), (float) (size / 2), (float) (size / 2), color);
        color.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Negative offsets shift the source so the centered square lands at the canvas origin; the
        // rest falls outside.
        canvas.drawBitmap(bitmap, (float) -left, (float) -top, color);
        return submap;
    }
}
