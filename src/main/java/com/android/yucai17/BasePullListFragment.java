package com.android.yucai17;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tornerio.frame.PagingListFragment;
import com.tornerio.frame.net.JsonResponseHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Base pull-to-refresh list fragment with empty view support.
 *
 * <p>Extends PagingListFragment to add:
 * <ul>
 *   <li>Pull-to-refresh integration via PullToRefreshListView</li>
 *   <li>Empty view display/hide based on data availability</li>
 *   <li>Common params injection for requests</li>
 *   <li>Customizable empty state text and divider styling</li>
 * </ul>
 *
 * @param <T> The type of data items displayed in the list
 */
public abstract class BasePullListFragment<T> extends PagingListFragment<T> implements PullToRefreshBase.OnRefreshListener<ListView> {
	/** Container for pull-to-refresh list view */
	private PullToRefreshListView pullListView;
	/** Empty view container */
	private View emptyView;
	/** Text displayed in empty state */
	private TextView emptyText;

	/**
	 * Configure pull-to-refresh list view with custom layout parameters.
	 *
	 * @param container fragment root view
	 * @param topMargin top margin of the list, applied only when positive
	 * @param dividerColor color of dividers
	 * @param dividerHeight height of dividers between items, dividers are set only when positive
	 * @return configured PullToRefreshListView instance
	 */
	protected PullToRefreshListView initPullListView(View container, int topMargin, int dividerColor, int dividerHeight) {
		// The layout must place common_pull_listview directly in a FrameLayout, since its layout
		// params are cast to FrameLayout.LayoutParams below.
		pullListView = (PullToRefreshListView) findView(container, R.id.common_pull_listview);
		pullListView.setOnRefreshListener(this);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pullListView.getLayoutParams();
		if (topMargin > 0) {
			params.topMargin = topMargin;
			pullListView.setLayoutParams(params);
		}
		// Divider settings go on the inner ListView returned by getRefreshableView, not on the
		// pull wrapper.
		ListView realListView = pullListView.getRefreshableView();
		realListView.setHeaderDividersEnabled(false);
		realListView.setFooterDividersEnabled(false);
		// A zero or negative height leaves the ListView's default divider untouched, and
		// dividerColor is then ignored.
		if (dividerHeight > 0) {
			realListView.setDivider(new ColorDrawable(dividerColor));
			realListView.setDividerHeight(dividerHeight);
		}
		return pullListView;
	}

	@Override
	public void initState(Bundle state) {
	}

	/**
	 * Retrieve empty view references.
	 *
	 * @param container fragment root view
	 */
	@Override
	public void findViewsById(View container) {
		emptyView = findView(container, R.id.layout_empty);
		emptyText = (TextView) findView(container, R.id.tv_empty);
	}

	@Override
	protected void handleResponse(JSONArray data) throws JSONException {
		// The superclass updates items first, so the empty check below sees the list after this
		// response.
		super.handleResponse(data);
		if (items.size() == 0) {
			// emptyView stays null when the layout has no layout_empty, and the empty state is
			// then skipped.
			if (emptyView != null) {
				emptyView.setVisibility(View.VISIBLE);
				emptyText.setText(getEmptyText());
			}
		} else {
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows the empty view with its text, as handleResponse does for an empty list.
	 */
	protected void showEmpty() {
		if (emptyView != null) {
			emptyView.setVisibility(View.VISIBLE);
			emptyText.setText(getEmptyText());
		}
	}

	/**
	 * Handle pull-to-refresh gesture start. Resets to first page and reloads data.
	 *
	 * @param refreshView the PullToRefreshBase being refreshed
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A refresh restarts paging at page 1 before loading, so the reload replaces the list from
		// the top.
		pageNo = 1;
		loadMode = 0;
		onToggled(false);
		loadData(0, false);
	}

	/**
	 * Text shown in the empty view.
	 */
	protected String getEmptyText() {
		// Subclasses override this to change the text shown when the list is empty.
		return "没有数据哦~";
	}

	@Override
	public void onSelected(String message, boolean isSuccess) {
		super.onSelected(message, isSuccess);
		if (pullListView != null) {
			// Runs after the superclass handles the result, so the pull indicator is reset on
			// success and on failure.
			pullListView.onRefreshComplete();
		}
	}

	@Override
	protected void requestPage(String path, RequestParams params, boolean showLoading) {
		// Common params are added to every paged request before it is handed to the superclass.
		YucaiApplication.addCommonParams(params, context);
		super.requestPage(path, params, showLoading);
	}

	@Override
	public void requestPostWithMessage(String path, RequestParams params, JsonResponseHandler handler, String loadingMessage) {
		YucaiApplication.addCommonParams(params, context);
		super.requestPostWithMessage(path, params, handler, loadingMessage);
	}

	public void showRequestError(int type) {
		// Type 2 shows a network message; every other type, including unknown ones, shows the
		// server-busy message.
		String message = type == 2 ? "网络出错" : "服务器繁忙";
		showMessage(message);
	}

	/**
	 * Does nothing if initPullListView has not run yet.
	 */
	public void startRefresh() {
		if (pullListView != null) {
			pullListView.setRefreshing();
			// The library's setRefreshing() only shows the indicator; the listener starts
			// the load.
			onRefresh(pullListView);
		}
	}
}
