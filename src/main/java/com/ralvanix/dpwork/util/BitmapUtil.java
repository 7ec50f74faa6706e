/*
 * Produces blurred backgrounds. A view is drawn into an ARGB bitmap, optionally shrunk to an
 * eighth of its size, then blurred with a separable box filter of radius 8, first along the rows
 * and then along the columns, on a copied int pixel array.
 */
package com.ralvanix.dpwork.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.Window;

public class BitmapUtil {

    //截取页面
    public static Bitmap getScreenShotBmp(Activity activity) {
        return draw(activity.getWindow().getDecorView());
    }

    //截取窗口(如弹窗)
    public static Bitmap getScreenShotBmp(Window window, Activity activity) {
        return draw(window.getDecorView());
    }

    private static Bitmap draw(View view) {
        // Clamped to at least 1×1 because createBitmap rejects a zero size, as with a view not yet
        // laid out; the result is then a blank 1×1 bitmap.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        return bmp;
    }

    //缩小到 1/8，模糊更快
    public static Bitmap small(Bitmap bmp) {
        // A 1080×1920 bitmap becomes 135×240, with filtering; each side is kept at 1 px or more.
        return Bitmap.createScaledBitmap(bmp, Math.max(1, bmp.getWidth() / 8),
                Math.max(1, bmp.getHeight() / 8), true);
    }

    //盒式模糊(半径 8): 先横向再纵向
    public static Bitmap blurBitmap(Bitmap bmp, Context context) {
        // Cost is about 17 samples per pixel per pass, so blurring the shrunk bitmap is far
        // cheaper.
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] pix = new int[w * h];
        bmp.getPixels(pix, 0, w, 0, 0, w, h);
        // Pass one takes h rows of w pixels (step 1, rows w apart); pass two takes w columns of h
        // pixels (step w, columns 1 apart).
        pix = box(box(pix, w, h, 1, w), h, w, w, 1);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pix, 0, w, 0, 0, w, h);
        return out;
    }

    //lines 条长度为 len 的线，点间距 step，线间距 lineStep
    private static int[] box(int[] in, int len, int lines, int step, int lineStep) {
        // Radius 8 averages up to 17 samples.
        int r = 8;
        int[] out = new int[in.length];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, cr = 0, cg = 0, cb = 0, n = 0;
                // The window is clamped at the ends: at i=0 only k=0..8 is read, so n is 9.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++, n++) {
                    int c = in[base + k * step];
                    // Unsigned shift gives alpha as 0 to 255 even when the top bit is set.
                    a += c >>> 24;
                    cr += (c >> 16) & 0xff;
                    cg += (c >> 8) & 0xff;
                    cb += c & 0xff;
                }
                // Integer division truncates each channel; the sums, at most 17×255, never
                // overflow.
                out[base + i * step] = (a / n) << 24 | (cr / n) << 16 | (cg / n) << 8 | cb / n;
            }
        }
        return out;
    }
}
