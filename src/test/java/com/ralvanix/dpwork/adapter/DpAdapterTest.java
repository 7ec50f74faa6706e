/*
 * Checks under Robolectric that DpAdapter.newLine builds a list with a header row, one row per
 * list item and a footer row, and that each row is bound by the lambda given to headerView,
 * itemView or footerView. The RecyclerView is measured and laid out by hand, so its rows exist
 * without a real frame. The rows are then read back in order, and a tap on the second item must
 * report item index 1.
 */
package com.ralvanix.dpwork.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvanix.dpwork.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DpAdapterTest {

    // header, items, footer in a RecyclerView, each bound; a tap reports the item's position
    @Test
    public void headerItemsFooter() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> list = Arrays.asList("a", "b");
        // Single-element array so the click lambda can store the position it is given; -1 means no
        // tap has arrived yet.
        int[] tapped = {-1};
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(DpAdapter.newLine(a, list, R.layout.item_category, R.layout.button_layout, R.layout.item_picture)
                .itemView((vh, p) -> ((TextView) vh.getView(R.id.categoryName)).setText(list.get(p)))
                .itemClick((v, p) -> tapped[0] = p)
                .headerView(vh -> ((TextView) vh.getView(R.id.okButton)).setText("H"))
                .footerView(vh -> vh.getView(R.id.pictureImg).setTag("F")));
        a.setContentView(rv);
        rv.measure(0, 0);
        // The 3000-pixel height leaves room for all four rows, so getChildCount counts each of
        // them and not only a visible part.
        rv.layout(0, 0, 600, 3000);
        assertEquals(4, rv.getChildCount());
        assertEquals("H", text(rv.getChildAt(0), R.id.okButton));
        assertEquals("a", text(rv.getChildAt(1), R.id.categoryName));
        assertEquals("b", text(rv.getChildAt(2), R.id.categoryName));
        assertEquals("F", rv.getChildAt(3).findViewById(R.id.pictureImg).getTag());
        // Child 2 is the row for "b". The header at child 0 shifts the items by one, so the item
        // position reported for it is 1, not 2.
        rv.getChildAt(2).performClick();
        assertEquals(1, tapped[0]);
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
