/*
 * Feeds a wheel widget from a string array. Each item comes from wheel_item_layout, with the
 * wheel_value text view in a Roboto Medium font loaded from assets. The item count and item text
 * come straight from the array.
 */
package informative.world.blood.group.lockscreen;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class WheelAdapterShape extends AbstractWheelTextAdapter {

	Context mContext;
	String[] array_wheel;
	public int currentItem;
	public int currentValue;
	Typeface font_type;

	public WheelAdapterShape(Context context, String[] array_topwheel,
			int current) {
		// The third argument is passed as 0, and the item text view id is then set through
		// setItemTextResource.
		super(context, R.layout.wheel_item_layout, 0);
		this.mContext = context;
		this.array_wheel = array_topwheel;
		this.currentValue = current;
		// The font is loaded once per adapter, not once per item view.
		font_type = Typeface.createFromAsset(context.getAssets(),
				"fonts/ROBOTO-MEDIUM.TTF");
		setItemTextResource(R.id.wheel_value);
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {

		// This holds the index of the most recently built view, which need not be the selected
		// one.
		currentItem = index;
		View view = super.getItem(index, cachedView, parent);
		TextView txt_value = (TextView) view.findViewById(R.id.wheel_value);
		txt_value.setTypeface(font_type);

		return view;
	}

	@Override
	public int getItemsCount() {
		return array_wheel.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// An index outside the array throws ArrayIndexOutOfBoundsException.
		return array_wheel[index];
	}
}
