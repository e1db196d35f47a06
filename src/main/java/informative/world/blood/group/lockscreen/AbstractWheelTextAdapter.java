package informative.world.blood.group.lockscreen;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose items are inflated from a layout resource and show the text of
 * getItemText in one of its TextViews.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected LayoutInflater inflater;
	protected int itemResource;
	protected int itemTextResource;
	private List<DataSetObserver> datasetObservers = new ArrayList<DataSetObserver>();

	/**
	 * @param itemResource the layout of one item
	 * @param itemTextResource the id of the TextView in that layout, or 0 when the layout is
	 *            itself the TextView
	 */
	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	/**
	 * Returns the item text for the index
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		return setText(convertView, parent, getItemText(index));
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return setText(convertView, parent, "");
	}

	private View setText(View view, ViewGroup parent, CharSequence text) {
		if (view == null) {
			view = inflater.inflate(itemResource, parent, false);
		}
		View textView = itemTextResource == 0 ? view : view.findViewById(itemTextResource);
		if (textView instanceof TextView) {
			((TextView) textView).setText(text);
		}
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		datasetObservers.remove(observer);
	}

	/**
	 * Tells the wheels that show this adapter that its data changed.
	 */
	protected void notifyDataChangedEvent() {
		for (DataSetObserver observer : datasetObservers) {
			observer.onChanged();
		}
	}
}
