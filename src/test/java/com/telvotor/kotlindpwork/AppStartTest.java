/*
 * Checks under Robolectric that launching the app with every permission granted reaches the first
 * screen. After AppRun.first has waited for the picture grid, CoreApp's job task must be set and
 * the screen must be visible and 360 dp wide, within half a dp. The drawer's adapter must hold
 * three categories, and the first row must show the expected name.
 */
package com.telvotor.kotlindpwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvotor.kotlindpwork.core.CoreApp;
import com.telvotor.kotlindpwork.view.FirstScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    // WorkCore shows the @DpInit screen 360 dp wide, CoreApp.jobTask is filled by @DoveInit, the drawer lists the categories
    @Test
    public void startShowsFirstScreenWithCategories() throws Exception {
        FirstScreen first = AppRun.first();
        assertNotNull(CoreApp.Companion.getJobTask());
        assertTrue(first.isVisible());
        // DpWorkApplication.density(): 360 dp wide
        assertEquals(360, first.requireView().getWidth() / first.getResources().getDisplayMetrics().density, 0.5);
        RecyclerView drawer = first.drawerLayoutRecyclerView;
        assertEquals(3, drawer.getAdapter().getItemCount());
        TextView name = drawer.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.categoryName);
        assertEquals("风景", name.getText().toString());
    }
}
