package cc.talletro.smarthomev6.support.customview.DragSortListView;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates one layout resource for both item and drop-down views. Passing false keeps the parent for layout
 * params only, without attaching.
 */
public abstract class ResourceDragSortCursorAdapter extends DragSortCursorAdapter {
	
	private int itemLayout;
	private int dropDownLayout;
	
	private LayoutInflater inflater;
	
	public ResourceDragSortCursorAdapter(Context context, int layout, Cursor c, int flags) {
		super(context, c, flags);
		this.itemLayout = layout;
		// The drop-down layout starts out the same as the item layout.
		this.dropDownLayout = layout;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(itemLayout, parent, false);
	}
	
	@Override
	public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(dropDownLayout, parent, false);
	}

}
