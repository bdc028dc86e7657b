/*
 * Binds the cursor columns named in from to the views whose ids are in to, pair by pair, for each
 * row of the drag-sort list. Column indices are looked up in bindColumns, once at construction and
 * again on each swapCursor. bindView lets an optional ViewBinder handle each view first, and
 * otherwise writes the column string into a TextView or an ImageView.
 */
package cc.talletro.smarthomev6.support.customview.DragSortListView;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class SimpleDragSortCursorAdapter extends ResourceDragSortCursorAdapter {

	protected int[] toViews;
	protected int[] columnIndices;
	
	private CursorToStringConverter stringConverter;
	
	private ViewBinder viewBinder;
	
	private int textConvertColumn = -1;
	
	String[] fromColumns;
	
	public interface ViewBinder {
		boolean bindView(View view, Cursor cursor, int columnIndex);
	}
	
	public interface CursorToStringConverter {
		CharSequence convertToCharSequence(Cursor cursor);
	}
	
	public SimpleDragSortCursorAdapter(Context context, int layoutResource, Cursor c, String[] from, int[] to, int flags){
		super(context, layoutResource, c, flags);
		this.toViews = to;
		this.fromColumns = from;
		bindColumns(c, from);
	}
	
	private void bindColumns(Cursor cursor, String[] from) {
		if(cursor != null) {
			int length = from.length;
			// The index array is reused when the column count is unchanged, and a null cursor
			// clears it.
			if(columnIndices == null || columnIndices.length != length) {
				columnIndices = new int[length];
			}
			for(int i = 0; i < length; i++) {
				// getColumnIndexOrThrow makes an unknown column name fail here rather than at bind
				// time.
				columnIndices[i] = cursor.getColumnIndexOrThrow(from[i]);
			}
		} else {
			columnIndices = null;
		}
		
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final ViewBinder binder = this.viewBinder;
		final int count = toViews.length;
		final int[] columnIndices = this.columnIndices;
		final int[] toViews = this.toViews;
		
		for(int i = 0; i < count; i++) {
			// Views whose id is missing from the row layout are skipped.
			final View v = view.findViewById(toViews[i]);
			if(v != null) {
				boolean bound = false;
				if(binder != null) {
					// A binder that returns true takes over that view; false falls back to the
					// default text or image binding.
					bound = binder.bindView(v, cursor, columnIndices[i]);
				}
				if(!bound) {
					String text = cursor.getString(columnIndices[i]);
					// A null column value is bound as an empty string.
					if(text == null) {
						text = "";
					}
					if(v instanceof TextView) {
						setTextValue((TextView) v, text);
					} else if (v instanceof ImageView) {
						setImageValue((ImageView) v, text);
					} else {
						throw new IllegalStateException(v.getClass().getName() + " is not a "
                                + " view that can be bounds by this SimpleCursorAdapter");
					}
				}
			}
		}
	}
	
	public void setImageValue(ImageView imageView, String value) {
		try {
			// A numeric string is used as a drawable resource id, and any other string is parsed
			// as a Uri.
			imageView.setImageResource(Integer.parseInt(value));
		} catch (NumberFormatException nfe) {
			imageView.setImageURI(Uri.parse(value));
		}
	}
	
	public void setTextValue(TextView view, String value) {
		view.setText(value);
		
	}
	
	@Override
	public Cursor swapCursor(Cursor cursor) {
		// Indices are recomputed before the superclass swap, so bindView never reads the new
		// cursor with indices taken from the old one.
		bindColumns(cursor, fromColumns);
		return super.swapCursor(cursor);
	}
	
	@Override
    public CharSequence convertToString(Cursor cursor) {
        // An assigned converter is used first, then a column index above -1, then the superclass
        // conversion.
        if (stringConverter != null) {
            return stringConverter.convertToCharSequence(cursor);
        } else if (textConvertColumn > -1) {
            return cursor.getString(textConvertColumn);
        }
        return super.convertToString(cursor);
    }
}
