/*
 * Robolectric run that takes FirstScreen from AppRun.first and waits until the picture grid has
 * cells that all show a bitmap. It then prints the drawer's category names and the grid's URLs and
 * saves a PNG of the window under target.
 */
package com.telvotor.kotlindpwork;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvotor.kotlindpwork.view.FirstScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The README's start: the app against the stand-in server; prints what FirstScreen shows and saves a screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        FirstScreen first = AppRun.first();
        RecyclerView grid = first.recyclerView;
        AppRun.waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                Drawable d = ((ImageView) grid.getChildAt(i).findViewById(R.id.pictureImg)).getDrawable();
                // A cell that still has no BitmapDrawable, or has one with a null bitmap, keeps
                // the wait going.
                if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap() == null) return false;
            }
            // An empty grid also counts as not ready.
            return grid.getChildCount() > 0;
        });
        RecyclerView drawer = first.drawerLayoutRecyclerView;
        StringBuilder names = new StringBuilder();
        // getChildCount counts laid-out rows, not the whole adapter, so categories scrolled out of
        // view are not printed.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            names.append(' ').append(((TextView) drawer.getChildAt(i).findViewById(R.id.categoryName)).getText());
        }
        System.out.println("Categories in the drawer:" + names);
        System.out.println("Pictures in the grid: " + first.getPictures().size());
        for (String url : first.getPictures()) System.out.println("  " + url);
        Bitmap shot = AppRun.draw(first.requireActivity().getWindow().getDecorView());
        // The path is relative to the working directory; the target folder must exist, or
        // FileOutputStream throws.
        File png = new File("target/first-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
