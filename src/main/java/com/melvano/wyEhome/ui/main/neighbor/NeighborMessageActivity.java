/*
 * Shows the user's neighbor interaction messages in a pull-to-refresh list with a "more" footer,
 * and lets the user open or delete a message. Loading is cursor-based. `msgID` is sent as
 * BLOG_ForUserID to the list endpoint. While `msgID` is -1 the response replaces the list.
 * Otherwise it is appended, and after each non-empty page `msgID` becomes the last item's
 * BLOG_ForUserID. Tapping the footer ends the refresh phase: the footer is removed, pulling is
 * disabled, and later pages come only from the load-more listener. Row clicks and deletions come
 * back from `NeighborMessageAdapter` through its listener into `toEvaluation` and `delMsg`.
 */
package com.melvano.wyEhome.ui.main.neighbor;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.NeighborMessage;
import com.melvano.wyEhome.ui.BaseActivity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NeighborMessageActivity extends BaseActivity {

    /**
     * Cursor value that asks for the newest messages; while `msgID` holds it, a result replaces
     * the adapter's list instead of appending to it.
     */
    private static final int REFRESH_MESSAGE_ID = -1;

    /**
     * Cursor sent for the first history request when a refresh left no item id to continue from.
     */
    private static final int HISTORY_MESSAGE_ID = 0;

    private LRecyclerView recyclerView;

    private NeighborMessageAdapter adapter;

    private HttpTools httpTools;

    /**
     * Paging cursor read by `getDatas` and advanced inside its response handler, so requests must
     * run in sequence for each page to follow the last.
     */
    private int msgID = REFRESH_MESSAGE_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighbor_message);
        topbar.getTitleView().setText(R.string.interact_message);
        topbar.setIsLeftVisable(true);
        topbar.setIsRightVisable(false);
        httpTools = new HttpTools(this);
        initView();
    }

    private void initView() {
        recyclerView = (LRecyclerView) findViewById(R.id.list_msg);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Every row except position 0 gets a 2-pixel bottom offset that acts as a divider.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = recyclerView.getLayoutManager().getPosition(view);
                if (position != 0) {
                    outRect.bottom = 2;
                }
            }
        });
        adapter = new NeighborMessageAdapter(this);
        adapter.setOnMessageHandleListener(new NeighborMessageAdapter.OnMessageHandleListener() {
            @Override
            public void onBlogDeteled() {
                Toast.makeText(NeighborMessageActivity.this, "此消息已删除", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMsgClick(String blogID, int evaId, String name) {
                NeighborMessageActivity.this.toEvaluation(blogID, evaId, name);
            }

            @Override
            public void onMsgDel(int msgID, int position) {
                NeighborMessageActivity.this.delMsg(msgID, position);
            }
        });
        // The wrapper adds header and footer rows around the adapter, so positions seen by the
        // view are shifted from indexes into the adapter's data.
        final LRecyclerViewAdapter lAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lAdapter);
        final View footer = getLayoutInflater().inflate(R.layout.footer_neighbor_mag, recyclerView, false);
        TextView tvMore = (TextView) footer.findViewById(R.id.tv_more);
        // Runs the switch from refresh mode to paged mode; after it, pulling no longer refreshes
        // and only scrolling to the end loads more.
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A refresh that returned no items leaves `msgID` at -1, so 0 is sent instead to
                // make this a history request rather than another refresh.
                if (msgID == REFRESH_MESSAGE_ID) {
                    msgID = HISTORY_MESSAGE_ID;
                }
                getDatas();
                lAdapter.removeFooterView();
                recyclerView.setPullRefreshEnabled(false);
                recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Skips the call while a page is already loading, so repeated scroll
                        // events don't send duplicate requests; a ClassCastException while reading
                        // the footer state is also treated as "don't load".
                        try {
                            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                            if (state == LoadingFooter.State.Loading) {
                                return;
                            }
                        } catch (ClassCastException e) {
                            return;
                        }
                        // Shows the loading footer before the request; the response in `getDatas`
                        // sets it back to Normal or to TheEnd.
                        RecyclerViewStateUtils.setFooterViewState(NeighborMessageActivity.this, recyclerView, 10, LoadingFooter.State.Loading, null);
                        getDatas();
                    }
                });
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor makes the response replace the list, and the "more" footer
                // is put back for the next switch to paging.
                msgID = REFRESH_MESSAGE_ID;
                getDatas();
                lAdapter.addFooterView(footer);
            }
        });
        lAdapter.addFooterView(footer);
        // Starts the first load through the refresh path, so it uses the replace-list branch of
        // `getDatas`.
        recyclerView.setRefreshing(true);
    }

    /**
     * Asks the server to delete the message with this BLOG_ForUserID and, on success, removes the
     * row at `position`, an index into `adapter.getDatas()`. If the list changed since the click,
     * the IndexOutOfBoundsException catch keeps a stale position from crashing, but the toast is
     * then skipped.
     */
    private void delMsg(int msgID, final int position) {
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_DELETE_NEIGHBOR_MESSAGE, null);
        Map<String, Integer> map = new HashMap<>();
        map.put("BLOG_ForUserID", msgID);
        JSONObject jsonObject = new JSONObject(map);
        httpTools.sendJsonRequest(requestInfo, jsonObject, new JsonCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long count, long current) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(JSONObject jsonObject) {
                try {
                    boolean result = jsonObject.getBoolean("Result");
                    String message = jsonObject.getString("Message");
                    if (result) {
                        adapter.getDatas().remove(position);
                        adapter.notifyItemRemoved(position);
                    }
                    // The server's message is shown whether or not the deletion succeeded.
                    Toast.makeText(NeighborMessageActivity.this, message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onCancelled() {

            }
        });
    }

    private void toEvaluation(String blogID, int evaId, String name) {
        Intent intent = new Intent(this, NeighborEvaluateActivity.class);
        intent.putExtra("neighborid", blogID);
        intent.putExtra("neighbor_evaid", evaId);
        intent.putExtra("neighbor_name", name);
        startActivity(intent);
    }

    /**
     * Fetches one page for the current `msgID`; callers set `msgID` first, and the response both
     * fills the adapter and moves the cursor on.
     */
    private void getDatas() {
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_ANTERACT_INFO, null);
        Map<String, Integer> map = new HashMap<>();
        map.put("BLOG_ForUserID", msgID);
        JSONObject jsonObject = new JSONObject(map);
        httpTools.sendJsonRequest(requestInfo, jsonObject, new JsonCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long count, long current) {

            }

            @Override
            public void onFinish() {
                // Stops the refresh indicator once the request is done; `onError` does the same
                // for failures.
                recyclerView.refreshComplete();
            }

            @Override
            public void onResult(JSONObject jsonObject) {
                try {
                    boolean result = jsonObject.getBoolean("Result");
                    String message = jsonObject.getString("Message");
                    if (result) {
                        String listresult = jsonObject.getString("Listresult");
                        Gson gson = new Gson();
                        // "Listresult" holds the items as a JSON string inside the response, so
                        // Gson parses it separately into a LinkedList.
                        Type listType = new TypeToken<LinkedList<NeighborMessage>>() {}.getType();
                        List<NeighborMessage> datas = gson.fromJson(listresult, listType);
                        if (datas != null) {
                            // `messages` is the adapter's own list, so after `setDatas` or
                            // `addDatas` it already holds the new rows and its last element is the
                            // new cursor. Example: a refresh returning BLOG_ForUserID 50, 42, 37
                            // leaves `msgID` at 37. A page requested with 37 that returns 30 and
                            // 21 appends them and sets `msgID` to 21. An empty page then marks the
                            // footer TheEnd.
                            List<NeighborMessage> messages = adapter.getDatas();
                            if (msgID == REFRESH_MESSAGE_ID) {
                                adapter.setDatas(datas);
                                if (datas.size() > 0) {
                                    msgID = messages.get(messages.size() - 1).getBLOG_ForUserID();
                                }
                            } else {
                                adapter.addDatas(datas);
                                if (datas.size() > 0) {
                                    msgID = messages.get(messages.size() - 1).getBLOG_ForUserID();
                                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                                } else {
                                    // An empty history page means nothing more remains, so the
                                    // footer shows its end state and stays there.
                                    RecyclerViewStateUtils.setFooterViewState(NeighborMessageActivity.this, recyclerView, 10, LoadingFooter.State.TheEnd, null);
                                }
                            }
                        }
                    } else {
                        // A refused request only shows the server's message; the list and cursor
                        // are unchanged.
                        Toast.makeText(NeighborMessageActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                recyclerView.refreshComplete();
            }

            @Override
            public void onCancelled() {

            }
        });
    }
}
