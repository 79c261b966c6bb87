package com.renlalio.avorl;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs the wallpaper for the charging screen: the bitmap is scaled down to a quarter and each
 * pixel is averaged with its neighbours within RADIUS, across then down.
 */
public class WallpaperBlurHelper {
    private static final int RADIUS = 8;

    public static Bitmap blur(Context context, Bitmap source) {
        // Math.max keeps each side at least 1 pixel, because a bitmap under 4 pixels wide or high
        // would otherwise get a size of 0. For example, 1080x1920 becomes 270x480. RADIUS 8 on the
        // small bitmap then spans about 32 source pixels on each side.
        int width = Math.max(1, source.getWidth() / 4);
        int height = Math.max(1, source.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        // A separate buffer lets each pass read only unblurred input; averaging in place would
        // feed already averaged pixels back in.
        int[] across = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            // Row pass: each row starts at y * width, and its pixels lie 1 apart.
            average(pixels, across, y * width, 1, width);
        }
        for (int x = 0; x < width; x++) {
            // Column pass: each column starts at x, and its pixels lie width apart. This pass
            // writes the result back into pixels.
            average(across, pixels, x, width, height);
        }
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /** Averages count pixels from start, step apart, over a window of RADIUS each side. */
    private static void average(int[] in, int[] out, int start, int step, int count) {
        for (int i = 0; i < count; i++) {
            int a = 0, r = 0, g = 0, b = 0, n = 0;
            // The window is clipped at the edges, so pixel 0 averages 9 values while an inner
            // pixel averages 17.
            for (int k = Math.max(0, i - RADIUS); k <= Math.min(count - 1, i + RADIUS); k++) {
                int c = in[start + k * step];
                // The unsigned shift stops an alpha of 255 from being sign-extended into a
                // negative number.
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
                n++;
            }
            // Integer division truncates each channel, so every channel stays within 0..255.
            out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
        }
    }
}
