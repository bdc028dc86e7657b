/*
 * A plain ListView as shown, plus DragListener, the interface through which row moves and removals
 * are reported by position.
 */
package cc.talletro.smarthomev6.support.customview.DragSortListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list whose rows can be dragged to another place or removed; its adapter follows through
 * DragListener.
 */
public class DragSortListView extends ListView {

    /**
     * The two-argument constructor is the one used when the view is inflated from XML.
     */
    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface DragListener {
        void dragItem(int from, int to);

        void dropItem(int from, int to);

        void removeItem(int which);
    }
}
