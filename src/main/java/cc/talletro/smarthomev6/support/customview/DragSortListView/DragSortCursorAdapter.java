/*
 * Lets a drag-sort list reorder and hide cursor rows without changing the cursor, by mapping each
 * displayed position to a cursor position. removeItem and dropItem rewrite that map, and getItem,
 * getView, getDropDownView and getItemId translate positions through it. A position absent from
 * the map stands for itself. getCount subtracts the removed rows, and changeCursor or swapCursor
 * clears both structures.
 */
package cc.talletro.smarthomev6.support.customview.DragSortListView;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class DragSortCursorAdapter extends CursorAdapter implements DragSortListView.DragListener {

	/**
	 * Holds only pairs whose cursor position differs from the displayed one, because
	 * removeDuplicateMappings drops identity pairs.
	 */
	private SparseIntArray positionMap = new SparseIntArray();
	
	/**
	 * Cursor rows hidden by removeItem, each recorded once; the size of this list is subtracted in
	 * getCount.
	 */
	private ArrayList<Integer> removedPositions = new ArrayList<Integer>();
	
	public DragSortCursorAdapter(Context context, Cursor c, int flags){
		super(context, c, flags);
	}
	
	private void clearMappings() {
		positionMap.clear();
		removedPositions.clear();
	}
	
	/**
	 * Removes mappings whose position maps to itself, as they are redundant
	 */
	private void removeDuplicateMappings() {
		ArrayList<Integer> keysToDelete = new ArrayList<Integer>();
		final int size = positionMap.size();
		for(int i = 0; i < size; i++) {
			if(positionMap.keyAt(i) == positionMap.valueAt(i))
				keysToDelete.add(positionMap.keyAt(i));
		}
		final int mapSize = keysToDelete.size();
		for(int i = 0; i < mapSize; i++) {
			positionMap.delete(keysToDelete.get(i));
		}
	}
	
	@Override
	public void removeItem(int position) {
		int newPosition = positionMap.get(position, position);
		if(!removedPositions.contains(newPosition)) {
			removedPositions.add(newPosition);
		}
		// getCount already counts the new removal, so each later key takes the row of the key
		// after it. With four unmapped rows, removing 1 gives size 3 and the map 1->2, 2->3, so
		// displayed rows 0, 1 and 2 show cursor rows 0, 2 and 3.
		int size = getCount();
		while(position < size) {
			positionMap.put(position, positionMap.get(position + 1, position + 1));
			position++;
		}
		positionMap.delete(size);
		removeDuplicateMappings();
		notifyDataSetChanged();
	}
	
	@Override
	public void dropItem(int from, int to) {
		if(from == to) {
			return;
		}
		// With no mappings, moving 1 to 3 saves cursor row 1, lets keys 1 and 2 take rows 2 and 3,
		// and puts row 1 at key 3, so the rows show as 0, 2, 3, 1.
		final int firstPosition = positionMap.get(from, from);
		if(from > to) {
			while (from > to) {
				positionMap.put(from, positionMap.get(from - 1, from - 1));
				from--;
			}
		} else {
			while (from < to) {
				positionMap.put(from, positionMap.get(from + 1, from + 1));
				from++;
			}
		}
		positionMap.put(to, firstPosition);
		removeDuplicateMappings();
		notifyDataSetChanged();
	}
	
	@Override
	public void dragItem(int from, int to) {
	}
	
	@Override
	public void changeCursor(Cursor cursor) {
		super.changeCursor(cursor);
		clearMappings();
	}
	
	@Override
	public Cursor swapCursor(Cursor cursor) {
		Cursor c = super.swapCursor(cursor);
		clearMappings();
		return c;
	}
	
	@Override
	public Object getItem(int position) {
		return super.getItem(positionMap.get(position, position));
	}
	
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(positionMap.get(position, position), convertView, parent);
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return super.getDropDownView(positionMap.get(position, position), convertView, parent);
	}
	
	@Override
	public int getCount() {
		int sup = super.getCount();
		return sup - removedPositions.size();
	}
	
	@Override
	public long getItemId(int position) {
		return super.getItemId(positionMap.get(position, position));
	}
}
