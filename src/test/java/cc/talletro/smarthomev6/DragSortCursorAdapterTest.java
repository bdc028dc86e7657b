/*
 * Checks SimpleDragSortCursorAdapter's own row order over a MatrixCursor. Each row is rendered as
 * its text followed by its item id, so both the label and the id are checked. dropItem and
 * removeItem reorder or hide rows without touching the cursor, and swapCursor starts over in the
 * new cursor's order. Binding a column the cursor lacks must fail when the adapter is built.
 */
package cc.talletro.smarthomev6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.database.MatrixCursor;
import android.widget.TextView;

import cc.talletro.smarthomev6.support.customview.DragSortListView.SimpleDragSortCursorAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DragSortCursorAdapterTest {

    private static MatrixCursor cursor(String... names) {
        // CursorAdapter needs an "_id" column; the ids 0, 1, 2 … record each row's original
        // position.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "name"});
        for (int i = 0; i < names.length; i++) {
            cursor.addRow(new Object[]{i, names[i]});
        }
        return cursor;
    }

    private static SimpleDragSortCursorAdapter adapter(MatrixCursor cursor, String column) {
        return new SimpleDragSortCursorAdapter(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, cursor,
                new String[]{column}, new int[]{android.R.id.text1}, 0);
    }

    private static String rows(SimpleDragSortCursorAdapter adapter) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Text and id are concatenated, so "a0" means name a with id 0.
            rows.append(((TextView) adapter.getView(i, null, null)).getText()).append(adapter.getItemId(i));
        }
        return rows.toString();
    }

    @Test
    public void dropAndRemoveReorderRowsUntilANewCursor() {
        SimpleDragSortCursorAdapter adapter = adapter(cursor("a", "b", "c", "d"), "name");
        assertEquals("a0b1c2d3", rows(adapter));
        // Moving position 0 to 2 in a b c d gives b c a d, and the ids travel with their rows.
        adapter.dropItem(0, 2);
        assertEquals("b1c2a0d3", rows(adapter));
        // Moving position 3 (d) to 1 in b c a d gives b d c a.
        adapter.dropItem(3, 1);
        assertEquals("b1d3c2a0", rows(adapter));
        // Removing position 1 drops d, leaving b c a.
        adapter.removeItem(1);
        assertEquals("b1c2a0", rows(adapter));
        // getItem gives the cursor moved to the underlying row now at shown position 1, so its
        // column 1 (name) reads c.
        assertEquals("c", ((MatrixCursor) adapter.getItem(1)).getString(1));
        adapter.swapCursor(cursor("x", "y"));
        // A new cursor discards the reordering: rows show in cursor order with ids 0 and 1.
        assertEquals("x0y1", rows(adapter));
    }

    @Test
    public void missingColumnThrows() {
        assertThrows(IllegalArgumentException.class, () -> adapter(cursor("a"), "title"));
    }
}
