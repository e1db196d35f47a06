package informative.world.blood.group.lockscreen;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items. It shows visibleItems rows made by its adapter, the current item in
 * the middle inside a marked band. A drag or a fling scrolls it; on release it settles on the
 * nearest item. It never scrolls past the first or the last item.
 */
public class WheelView extends View {

	private static final int SETTLE_DURATION = 400;
	private static final int FRAME_DELAY = 10;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private int itemHeight = 0;
	// How far the items are drawn below their resting place, in pixels.
	private int scrollingOffset = 0;
	private boolean isScrolling, isSettling, itemsDirty = true;

	// The rows around the current item, laid out one below the other; drawn, never attached.
	private LinearLayout itemsLayout;
	private Paint bandPaint = new Paint();

	private Scroller scroller;
	private int lastScrollY;
	private float lastTouchY;
	private VelocityTracker velocityTracker;
	private int minFlingVelocity;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateWheel(false);
		}
	};

	private Handler animationHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = currY - lastScrollY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			if (!scroller.isFinished()) {
				sendEmptyMessageDelayed(0, FRAME_DELAY);
			} else if (isSettling && scrollingOffset == 0) {
				finishScrolling();
			} else {
				settle();
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		bandPaint.setColor(Color.argb(70, 255, 255, 255));
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		invalidateWheel(false);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		invalidateWheel(true);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes index the current item; an index outside the adapter's items is ignored.
	 */
	public void setCurrentItem(int index) {
		if (index < 0 || index >= itemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		scrollingOffset = 0;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
		invalidateWheel(false);
	}

	/**
	 * Rebuilds the rows on the next draw; clearCaches drops the rows already made.
	 */
	public void invalidateWheel(boolean clearCaches) {
		if (clearCaches) {
			itemsLayout.removeAllViews();
		}
		itemsDirty = true;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int itemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/**
	 * Fills itemsLayout with the current item and visibleItems / 2 + 1 rows on each side, empty
	 * rows standing in beyond the ends. The rows already there are handed back to the adapter.
	 */
	private void buildItems(int widthSpec) {
		if (itemsDirty) {
			int half = visibleItems / 2 + 1;
			for (int i = 0; i <= 2 * half; i++) {
				int index = currentItem - half + i;
				View cached = itemsLayout.getChildAt(i);
				View item = index >= 0 && index < itemsCount()
						? viewAdapter.getItem(index, cached, itemsLayout)
						: viewAdapter.getEmptyItem(cached, itemsLayout);
				if (item != cached) {
					if (cached != null) {
						itemsLayout.removeViewAt(i);
					}
					itemsLayout.addView(item, i);
				}
			}
			itemsDirty = false;
		}
		itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (itemsCount() == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		buildItems(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),
				widthMode == MeasureSpec.UNSPECIFIED ? widthMode : MeasureSpec.AT_MOST));
		setMeasuredDimension(resolveSize(itemsLayout.getMeasuredWidth(), widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (itemsCount() == 0) {
			return;
		}
		if (itemsDirty || itemsLayout.getWidth() != getWidth()) {
			buildItems(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY));
		}
		int bandTop = (getHeight() - itemHeight) / 2;
		canvas.save();
		canvas.translate(0, bandTop - (visibleItems / 2 + 1) * itemHeight + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
		canvas.drawRect(0, bandTop, getWidth(), bandTop + itemHeight, bandPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			animationHandler.removeMessages(0);
			lastTouchY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int delta = (int) (event.getY() - lastTouchY);
			if (delta != 0) {
				startScrolling();
				doScroll(delta);
				lastTouchY += delta;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (isScrolling && Math.abs(velocity) > minFlingVelocity) {
				isSettling = false;
				lastScrollY = 0;
				scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				animationHandler.sendEmptyMessage(0);
			} else {
				settle();
			}
			break;
		}
		return true;
	}

	private void startScrolling() {
		if (!isScrolling) {
			isScrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (isScrolling) {
			isScrolling = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	/**
	 * Moves the items by delta pixels (down is positive). Each full row passed makes the item
	 * above or below current; at the first and the last item the wheel stops.
	 */
	private void doScroll(int delta) {
		if (itemHeight == 0) {
			return;
		}
		scrollingOffset += delta;
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		if (pos < 0) {
			pos = 0;
		} else if (pos >= itemsCount()) {
			pos = itemsCount() - 1;
		}
		int offset = scrollingOffset - (currentItem - pos) * itemHeight;
		if (pos != currentItem) {
			setCurrentItem(pos);
		}
		scrollingOffset = offset;
		if ((pos == 0 && scrollingOffset > 0) || (pos == itemsCount() - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
		}
		invalidate();
	}

	/**
	 * Scrolls to the resting place of the nearest item; scrolling finishes once it is there.
	 */
	private void settle() {
		isSettling = true;
		int distance = -scrollingOffset;
		if (scrollingOffset > itemHeight / 2 && currentItem > 0) {
			distance = itemHeight - scrollingOffset;
		} else if (scrollingOffset < -itemHeight / 2 && currentItem < itemsCount() - 1) {
			distance = -itemHeight - scrollingOffset;
		}
		if (distance == 0) {
			finishScrolling();
			return;
		}
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, SETTLE_DURATION);
		animationHandler.sendEmptyMessage(0);
	}
}
