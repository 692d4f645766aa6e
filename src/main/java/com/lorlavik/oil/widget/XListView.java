/*
 * Combines touch handling with scroll callbacks. onTouchEvent turns a downward drag at the top
 * into header height and starts a refresh when the drag is released past headerHeight.
 * onScrollStateChanged starts a load when the footer is in view and scrolling stops. The
 * refreshing and loadingMore flags stay set until the owner calls stopRefresh or stopLoadMore
 * after its onRefresh or onLoadMore work.
 */
package com.lorlavik.oil.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlavik.oil.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with a pull-down refresh header and a "load more" footer. The header is the first
 * header view; the footer is added with the adapter and hides while loading more is disabled.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Header states: NORMAL shows the arrow, READY turns it 180 degrees once the pull passes
	 * headerHeight, and REFRESHING swaps it for the progress bar.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;

	/** Pull distance is divided by this, so the header follows the finger more slowly. */
	private static final float PULL_RATIO = 1.8f;

	private OnXListViewListener listener;

	private View headerContent;
	private View headerArrow;
	private View headerProgress;
	private TextView headerHint;
	private TextView headerTime;
	private int headerHeight;

	private View footer;
	private View footerContent;
	private View footerProgress;
	private TextView footerHint;
	private boolean footerAdded;

	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loadingMore;
	/**
	 * -1 means no gesture in progress; it is set again on up or cancel.
	 */
	private float lastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerArrow = header.findViewById(R.id.xlistview_header_arrow);
		headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// The content starts folded; the top block's fixed height is the refresh threshold.
		headerHeight = header.findViewById(R.id.xlistview_header_top).getLayoutParams().height;
		setVisibleHeight(0);
		// Added as not selectable, so the header is never treated as a list item.
		addHeaderView(header, null, false);

		footer = inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerContent.setOnClickListener(new FooterClickListener(this));

		// Takes the ListView's single scroll listener slot; a caller's later setOnScrollListener
		// would replace it and stop scroll-triggered loading.
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added only once even if setAdapter is called again. It is added before
		// super.setAdapter, which older Android versions require for footer views.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(OnXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// Only the content hides; the footer row itself stays in the list.
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** Opens the header in its refreshing state and asks the listener for the first page. */
	public void startRefresh() {
		refreshing = true;
		setVisibleHeight(headerHeight);
		setHeaderState(STATE_REFRESHING);
		// Calls the listener synchronously, so a listener must be set before any refresh, whether
		// started in code or by a pull.
		listener.onRefresh();
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			// The time is updated only when a refresh was running, in 24-hour form with the
			// default locale.
			headerTime.setText(new SimpleDateFormat("HH:mm").format(new Date()));
		}
		// The header always folds, even when no refresh was running.
		setVisibleHeight(0);
		setHeaderState(STATE_NORMAL);
	}

	void startLoadMore() {
		loadingMore = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerHint.setVisibility(View.GONE);
		listener.onLoadMore();
	}

	public void stopLoadMore() {
		loadingMore = false;
		footerProgress.setVisibility(View.GONE);
		footerHint.setVisibility(View.VISIBLE);
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	boolean canLoadMore() {
		return pullLoadEnable && !loadingMore && !refreshing;
	}

	private int getVisibleHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		// A negative height from an upward drag is clamped to 0, which closes the header.
		headerContent.getLayoutParams().height = Math.max(height, 0);
		headerContent.requestLayout();
	}

	private void setHeaderState(int state) {
		headerArrow.setVisibility(state == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
		headerProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
		headerArrow.setRotation(state == STATE_READY ? 180 : 0);
		if (state == STATE_NORMAL) {
			headerHint.setText(R.string.xlistview_header_hint_normal);
		} else if (state == STATE_READY) {
			headerHint.setText(R.string.xlistview_header_hint_ready);
		} else {
			headerHint.setText(R.string.xlistview_header_hint_loading);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A move that arrives without a down gets a start point here instead of a delta measured
		// from -1.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN :
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE :
				float deltaY = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				// The header grows only at the top of the list. Once open, it also follows upward
				// moves, so it can be pushed closed.
				if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
						&& (getVisibleHeight() > 0 || deltaY > 0)) {
					// A 90 px drag adds 90 / 1.8 = 50 px; with a headerHeight of 60, two such
					// drags open it to 100 and switch the hint to READY.
					setVisibleHeight(getVisibleHeight() + (int) (deltaY / PULL_RATIO));
					setHeaderState(getVisibleHeight() > headerHeight ? STATE_READY : STATE_NORMAL);
					// Keeps the first row pinned while the header height changes.
					setSelection(0);
				}
				break;
			default :
				// Up or cancel: a header pulled past its height refreshes, otherwise it folds.
				lastY = -1;
				// A running refresh keeps the header open; only stopRefresh folds it.
				if (!refreshing && getVisibleHeight() > 0) {
					if (pullRefreshEnable && getVisibleHeight() > headerHeight) {
						startRefresh();
					} else {
						setVisibleHeight(0);
					}
				}
				break;
		}
		// The event is passed on to ListView, so normal scrolling and item clicks still work.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Reaching the last row loads more once the scrolling stops.
		if (canLoadMore()) {
			// getCount includes the header and footer, so with 10 rows the last position is 11
			// (the footer); atEnd means the footer is in view.
			boolean atEnd = getLastVisiblePosition() == getCount() - 1;
			if (atEnd && scrollState == SCROLL_STATE_IDLE) {
				startLoadMore();
			} else {
				// While the list is still moving, the hint shows whether stopping here will load.
				footerHint.setText(atEnd ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

	}

	public interface OnXListViewListener {

		void onRefresh();

		void onLoadMore();

	}

}
