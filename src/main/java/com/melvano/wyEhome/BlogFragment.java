/*
 * Shows a pull-to-refresh list of blog entries loaded from the server by POST, with each batch
 * inserted into the shared `blogs` list that backs the adapter. A pull-down clears the list and
 * fetches a fresh batch, which is prepended. A pull-up sends the last entry's ID and appends what
 * comes back. Every request path ends by running FinishRefresh, which clears the list's refreshing
 * state. In-flight requests are cancelled in onStop.
 */
package com.melvano.wyEhome;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melvano.wyEhome.adapter.ListAdapter;
import com.melvano.wyEhome.entity.BlogInfo;
import com.melvano.wyEhome.entity.User;
import com.melvano.wyEhome.net.UrlUtil;
import com.melvano.wyEhome.util.HttpClientUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public final class BlogFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener2 {

	private Context context;
	private PullToRefreshListView mListView;
	private ListAdapter mAdapter;
	private SuperActivityToast superActivityToast;
	/**
	 * Passed to ListAdapter in onViewCreated and then changed in place by PostData, so each change
	 * is followed by notifyDataSetChanged to show it.
	 */
	private ArrayList<BlogInfo> blogs = new ArrayList<BlogInfo>();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.fragment_blog, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
		mAdapter = new ListAdapter(getActivity(), blogs);
		// BOTH enables both gestures, routing pull-down to onPullDownToRefresh and pull-up to
		// onPullUpToRefresh.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(this);
		mListView.getLoadingLayoutProxy().setLastUpdatedLabel(
				getString(R.string.refresh_label));
		mListView.getLoadingLayoutProxy().setPullLabel(
				getString(R.string.refresh_label));
		// Kept for the 401 branch in PostData, which needs a Context to start LoginActivity.
		context = view.getContext();
		PostData(UrlUtil.ACTION_TAKE_TOPTENBLOG, true);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		// Cancels every request started with this activity's context, so no response callback
		// touches the views after the fragment stops.
		HttpClientUtils.getClient().cancelRequests(getActivity(), true);
		super.onStop();
	}

	/* PullToRefresh */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		System.out.println("down");
		// Clearing first leaves PostData with an empty list, so it sends an empty BLOG_ID and the
		// new batch replaces the old entries.
		blogs.clear();
		PostData(UrlUtil.ACTION_TAKE_TOPTENBLOG, true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		System.out.println("up");
		// IsUp false anchors on the last entry's ID and appends the results at the end.
		PostData(UrlUtil.ACTION_TAKE_BOTTOMTENBLOG, false);
	}

	/**** Ends the pull-to-refresh state on the UI thread ***/
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		/**
		 * doInBackground does nothing, so execute only defers onRefreshComplete to the UI thread
		 * after the current callback returns.
		 */
		protected void onPostExecute(Void result) {
			mListView.onRefreshComplete();
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
	}

	/**
	 * IsUp picks both the anchor and where results go. For IDs [A, B, C], true sends A and
	 * prepends; false sends C and appends. An empty list sends "" either way.
	 */
	private void PostData(String Url, final boolean IsUp) {
		// WyEHomeApplication.user must already be set, since getCommunityID is called on it
		// directly.
		User user = WyEHomeApplication.user;
		RequestParams params = new RequestParams();
		params.put("PRO_ID", UrlUtil.XIANG_TAI);
		params.put("COMMUNITYID", user.getCommunityID());
		String blog_ID = "";
		if (IsUp) {
			if (blogs.size() > 0)
				blog_ID = blogs.get(0).getBLOG_ID();
		} else {
			if (blogs.size() > 0)
				blog_ID = blogs.get(blogs.size() - 1).getBLOG_ID();
		}
		params.put("BLOG_ID", blog_ID);
		System.out.println("------>flag:" + blog_ID);
		String url = UrlUtil.URL_HOME + Url;
		System.out.println(params);
		HttpClientUtils.post(getActivity(), url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] bytes) {
						String jsonStr = new String(bytes);
						System.out.println("response-------------->" + jsonStr);
						try {
							List<BlogInfo> newblogs = BlogInfo.parser(jsonStr);
							// An empty batch leaves the list and adapter untouched, but the
							// refresh state is still ended below.
							if (newblogs.size() > 0) {
								if (IsUp) {
									blogs.addAll(0, newblogs);
								} else
									blogs.addAll(newblogs);
								mAdapter.notifyDataSetChanged();
							} else {
								System.out.println("----> No Data");
							}
							new FinishRefresh().execute();
						} catch (Exception e) {
							e.printStackTrace();
							showSuperToastText(getString(R.string.data_error));
							new FinishRefresh().execute();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] bytes, Throwable throwable) {
						System.out.println("error-------------->" + statusCode);
						// On 401 the login screen is opened and the host activity finished. The
						// toast and FinishRefresh below still run.
						if(statusCode == 401){
							Intent intent = new Intent(context,
									LoginActivity.class);
							context.startActivity(intent);
							getActivity().finish();
						}
						showSuperToastText(getString(R.string.load_error));
						new FinishRefresh().execute();
					}
					
					public void onCancel() {
						System.out.print("-------------------->onCancel");
						super.onCancel();
					};
				});
	}

	/**** SuperToast ****/
	private void showSuperToastText(String text) {
		// Dismisses the previous toast first, so only one error toast shows at a time.
		if (superActivityToast != null && superActivityToast.isShowing())
			superActivityToast.dismiss();
		superActivityToast = new SuperActivityToast(getActivity(),
				SuperToast.Type.STANDARD);
		superActivityToast.setAnimations(SuperToast.Animations.POPUP);
		superActivityToast.setDuration(2750);
		superActivityToast.setBackground(SuperToast.Background.RED);
		superActivityToast.setText(text);
		superActivityToast.setTextSize(18);
		superActivityToast.show();
	}
}
