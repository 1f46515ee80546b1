/*
 * Shows a paged neighbor feed of blog posts in a pull-to-refresh list, with buttons for messages
 * and for writing a new post. Pages come from getDatas, which sends the blogId cursor to the
 * server and either replaces or extends the adapter's data, then moves the cursor to the last
 * post's BLOG_ID. The adapter's item callbacks lead to evaluation, sharing, report, delete and
 * promotion targets (a group-buy detail, another tab, a service or a web link). Refresh, a
 * confirmed delete, a new post coming back from the write screen and onRefreshData all reset the
 * cursor by forcing a list refresh.
 */
package com.melvano.wyEhome.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.google.gson.Gson;
import com.melvano.widget.BottomListDialog;
import com.melvano.wyEhome.widget.EmptyView;
import com.melvano.widget.fonticon.FontIconTextView;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.neighbor.NeighborAdapter;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.NeighborInfo;
import com.melvano.wyEhome.ui.main.home.ITabFragment;
import com.melvano.wyEhome.ui.main.neighbor.NeighborEvaluateActivity;
import com.melvano.wyEhome.ui.main.neighbor.NeighborMessageActivity;
import com.melvano.wyEhome.ui.main.pindan.PinDanDetailActivity;
import com.melvano.wyEhome.ui.main.profile.CommonDialog;
import com.melvano.wyEhome.util.OpenBusinessUtil;
import com.melvano.wyEhome.util.ShareUtil;
import com.melvano.wyEhome.util.SizeUtils;
import com.melvano.wyEhome.util.StringUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NeighborFragment extends BaseFragment implements ITabFragment {
    private static final String TAG = "NeighborFragment";
    /**
     * Request code for the write screen; onActivityResult refreshes only when the result carries
     * this same code.
     */
    private static final int REQUEST_WRITE_NEW_BLOG = 11;
    private LRecyclerView recyclerView;
    private HttpTools httpTools;
    /**
     * Paging cursor put at the end of the list URL; FIRST_BLOG_ID asks for the first page,
     * otherwise it holds the BLOG_ID of the last post loaded so far.
     */
    private long blogId = FIRST_BLOG_ID;
    /**
     * Unread-message marker, shown or hidden from each successful load and hidden when the message
     * screen is opened.
     */
    private View badgeView;
    private static final int FIRST_BLOG_ID = -1;
    private NeighborAdapter adapter;
    /**
     * Stays null when the host activity does not implement the interface, so onPromote checks it
     * before switching tabs.
     */
    private HomeFragment.SetTabInterface setTabInterface;

    public NeighborFragment() {
        // Required empty public constructor
    }

    /**
     * Mirrors the posts handed to the adapter, in the same order, so a clicked position can be
     * looked up here.
     */
    private List<NeighborInfo.NeighborBean> neighborBeanList;
    /**
     * Set up with the default platforms on view creation, then replaced by a fresh custom-model
     * instance on each share.
     */
    private ShareUtil shareUtil;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that is not a SetTabInterface throws ClassCastException here; it is caught
            // and logged so the fragment still attaches, without tab switching.
            setTabInterface = (HomeFragment.SetTabInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_neighbor, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // HTTP client and list are created before initView, because the adapter and the list
        // listeners built there use them.
        httpTools = new HttpTools(getActivity());
        neighborBeanList = new ArrayList<>();
        initView(view);
        // Shows the list's refresh indicator as soon as the view is built.
        recyclerView.setRefreshing(true);
        shareUtil = new ShareUtil(getActivity());
        shareUtil.initDefaultModel(
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA
        );
    }

    private void initView(View view) {
        FontIconTextView iconTextView = view.findViewById(R.id.neighbor_msg);
        iconTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMsgClick();
            }
        });
        FontIconTextView iconTextView2 = view.findViewById(R.id.neighbor_write);
        iconTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWriteClick();
            }
        });
        badgeView = view.findViewById(R.id.badge_view);

        recyclerView = view.findViewById(R.id.neighbor_list);
        final EmptyView emptyView = view.findViewById(R.id.empty_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row but position 0 gets a 12dp gap below it; position 0 gets no extra
                // offset.
                int position = recyclerView.getLayoutManager().getPosition(view);
                if (position != 0) {
                    outRect.bottom = SizeUtils.dp2px(getActivity(), 12);
                }
            }
        });
        adapter = new NeighborAdapter(getActivity(),httpTools);
        // The plain adapter is wrapped by the list library's adapter, which is the one set on the
        // list and given the click listener.
        final LRecyclerViewAdapter lAdapter = new LRecyclerViewAdapter(adapter);

        recyclerView.setAdapter(lAdapter);
        adapter.setOnBlogHandleListener(new NeighborAdapter.OnBlogHandleListener() {
            @Override
            public void onEvaluate(String neighborId) {
                // Does nothing when loginState() is false; onWriteClick and onMsgClick use the
                // same guard.
                if (!loginState()) {
                    return;
                }
                Intent intent = new Intent(getActivity(),NeighborEvaluateActivity.class);
                intent.putExtra("neighborid",neighborId);
                startActivity(intent);

            }

            @Override
            public void onShare(String neighborId, String content,String imageUrl) {
                // An empty or null post text is replaced with a fixed string, so the share title
                // and text are never blank.
                if (TextUtils.isEmpty(content)) {
                    content = getString(R.string.share_neighbor_nocontent);
                }

                // A new ShareUtil is made for each share so the custom title, text, target URL and
                // image of one post do not carry over to the next.
                shareUtil = new ShareUtil(getActivity());
                shareUtil.initCustomModel()
                        .setTitle(content)
                        .setText(content)
                        .setTargetUrl(StringUtil.getString(getContext(), R.string.neighbor_share, neighborId));
                // A post with no image URL falls back to a bundled picture so the share card
                // always has an image.
                if (imageUrl != null) {
                    shareUtil.setImage(imageUrl);
                }else {
                    shareUtil.setImage(R.mipmap.weixinfenxiang);
                }
                shareBlog();
            }

            @Override
            public void onMore(final long id, boolean isCanDel) {
                final BottomListDialog dialog =
                        new BottomListDialog(getActivity());
                dialog.addItem(getString(R.string.icon_report),"举报",new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        report(id);
                        dialog.dismiss();
                    }
                });
                if (isCanDel) {
                    dialog.addItem(getString(R.string.icon_delete),"删除",new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            delete(id);
                            dialog.dismiss();
                        }
                    });
                }
                dialog.show();
            }

            @Override
            public void onPromote(NeighborInfo.NeighborBean neighborBean) {
                String bLogType = neighborBean.getBLogType();
                // Only the types "Mall", "Service" and "Link" lead anywhere; any other type does
                // nothing.
                if ("Mall".equals(bLogType)) {
                    //跳转拼团
                    if(neighborBean.getG_ID()==0){
                        if(setTabInterface!=null){
                            setTabInterface.setTab(1);
                        }
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), PinDanDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("G_ID", String.valueOf(neighborBean.getG_ID()));
                        bundle.putString("Business_ID", neighborBean.getBusiness_ID());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else if ("Service".equals(bLogType)) {
                    String templateType = neighborBean.getTemplateType();
                    String typeID = neighborBean.getTypeID();
                    String typeName = neighborBean.getTypeName();
                    String isDiningCar = neighborBean.getIsDiningCar();
                    openService(typeID,typeName,templateType,isDiningCar);
                } else if ("Link".equals(bLogType)) {
                    String linkUrl = neighborBean.getLinkUrl();
                    openLink(linkUrl);
                }
            }

        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh resets the cursor so getDatas asks for the first page and the
                // response replaces the list.
                blogId = FIRST_BLOG_ID;
                getDatas();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                // Returns while the footer already shows Loading, so repeated scroll-end events
                // send only one page request at a time.
                if(state == LoadingFooter.State.Loading) {
                    return;
                }
                RecyclerViewStateUtils.setFooterViewState(
                        getActivity(),
                        recyclerView,
                        10,
                        LoadingFooter.State.Loading,
                        null
                );
                // Runs with the current blogId, so the request asks for posts after the last one
                // loaded.
                getDatas();
            }
        });

        lAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NeighborInfo.NeighborBean item = neighborBeanList.get(position);
            }
        });

    }

    /**
     * The typeName and template arguments are handed on in the order OpenBusinessUtil.open takes
     * them, which is not the order of this method's parameters.
     */
    private void openService(String typeID, String typeName,String template,String useDiningCar) {
        OpenBusinessUtil.open(getActivity(),typeID,template,typeName,useDiningCar);

    }

    private void openLink(String linkUrl) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        if (!URLUtil.isNetworkUrl(linkUrl)) {
            linkUrl = "http://"+linkUrl;
        }
        Uri content_url = Uri.parse(linkUrl);
        intent.setData(content_url);
        startActivity(intent);
    }

    private void report(long id) {
        // Reports go to the praise endpoint, marked by AddType "R" and ReplyType "M_BLOG" in the
        // JSON body.
        RequestInfo info = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_PRAISE_NEIGHBOR, null);
        Map<String, String> map = new HashMap<>();
        map.put("BLOG_ID", id + "");
        map.put("AddType", "R");
        map.put("ReplyType", "M_BLOG");
        JSONObject jsonObject = new JSONObject(map);
        httpTools.sendJsonRequest(info, jsonObject, new JsonCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current) {

            }

            @Override
            public void onResult(JSONObject json) {
                try {
                    // Any non-empty server Message is shown as a toast; a response without Message
                    // throws JSONException, which is only logged.
                    String msg = json.getString("Message");
                    if (!TextUtils.isEmpty(msg)) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onCancelled() {

            }
        });
    }

    private void delete(final long blogId) {
        // Request and callback are built here but sent only when the user confirms in the dialog
        // below.
        RequestInfo info = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_DEL_NEIGHBOR, null);
        Map<String, String> map = new HashMap<>();
        map.put("BLOG_ID", blogId + "");
        JSONObject jsonObject = new JSONObject(map);
        final JsonCallBack jsonCallBack = new JsonCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current) {

            }

            @Override
            public void onResult(JSONObject json) {
                try {

                    // Both Result and Message must be present; if either is missing the
                    // JSONException is logged and the list is not refreshed.
                    final boolean result = json.getBoolean("Result");
                    final String msgStr = json.getString("Message");
                    if (!TextUtils.isEmpty(msgStr)) {
                        Toast.makeText(getActivity(), msgStr, Toast.LENGTH_SHORT).show();
                    }
                    // A successful delete forces a refresh, which resets the cursor and reloads
                    // the first page so the removed post disappears.
                    if (result) {
                        //删除成功
                        recyclerView.forceToRefresh();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onCancelled() {

            }
        };

        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitle(getString(R.string.wether_delete_message))
                .setRightOnclick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // The dialog is dismissed before the request is sent, so the answer
                        // arrives as a toast after the dialog has closed.
                        httpTools.sendJsonRequest(info, jsonObject, jsonCallBack);

                    }
                }).show();

    }

    /**
     * Opens the share board centered, with a title and a cancel button, for whatever content
     * shareUtil was last set up with.
     */
    private void shareBlog() {
        ShareBoardConfig shareBoardConfig = new ShareBoardConfig();
        shareBoardConfig.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        shareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        shareBoardConfig.setTitleVisibility(true);
        shareBoardConfig.setCancelButtonVisibility(true);
        shareUtil.share(shareBoardConfig);
    }

    private void getDatas() {
        // The cursor is captured at send time so a response can be matched against the state that
        // was current when it was requested.
        final long requestBlogId = blogId;
        // Example: after a page whose last post has BLOG_ID 57 the next request ends in "/57";
        // after a refresh it ends in "/-1".
        httpTools.get(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_NEIGHBOR_DATAS+"/"+blogId, null, new HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current) {

            }

            @Override
            public void onResult(String result) {
                // An empty body changes nothing here; onFinish still ends the refresh indicator.
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    NeighborInfo neighborInfo = gson.fromJson(result, NeighborInfo.class);
                    boolean isSuccess = neighborInfo.isResult();
                    if(isSuccess){
                        // The badge follows the server's new-message flag on every successful
                        // response, first page or later.
                        boolean haveNewMsg = neighborInfo.isHaveNewMsg();
                        if(haveNewMsg){
                            badgeView.setVisibility(View.VISIBLE);
                        }else {
                            badgeView.setVisibility(View.INVISIBLE);
                        }

                        List<NeighborInfo.NeighborBean> beanList = neighborInfo.getListresult();
                        if(beanList!=null) {
                           // A first-page response replaces both lists; a later page is appended
                           // only if the cursor has not moved since the request. Example: a
                           // refresh sets blogId to -1 while a request for "/57" is in flight, so
                           // its response has 57 != -1 and is dropped before the footer or cursor
                           // change.
                           if(requestBlogId==FIRST_BLOG_ID) {
                               //刷新
                               neighborBeanList.clear();
                               adapter.setDatas(beanList);
                           }else if(requestBlogId==blogId) {
                               //加载更多
                               adapter.addDatas(beanList);
                           }else {
                               return;
                           }
                            // Runs in both the replace and append cases so neighborBeanList keeps
                            // the same positions as the adapter.
                            neighborBeanList.addAll(beanList);
                            if (beanList.size() > 0) {
                                NeighborInfo.NeighborBean bean = beanList.get(beanList.size()-1);
                                // The last post's BLOG_ID becomes the cursor for the next
                                // load-more request.
                                blogId = bean.getBLOG_ID();
                                RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                            } else {
                                // An empty page marks the end of the feed, so the footer shows
                                // TheEnd instead of Loading.
                                RecyclerViewStateUtils.setFooterViewState(
                                        getActivity(),
                                        recyclerView,
                                        10,
                                        LoadingFooter.State.TheEnd,
                                        null
                                );
                            }
                        }
                    }else {
                        // A false Result shows the server's Message and puts the footer back to
                        // Normal so load-more can be tried again.
                        Toast.makeText(getActivity(),neighborInfo.getMessage(),Toast.LENGTH_SHORT).show();
                        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                    }

                }
            }

            @Override
            public void onFinish() {
                // Ends the pull-to-refresh indicator for every request, first page or later.
                recyclerView.refreshComplete();
            }

            @Override
            public void onError(Exception e) {
                // A network failure returns the footer to Normal so the next scroll to the end can
                // retry.
                RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
            }

            @Override
            public void onCancelled() {

            }
        });
    }

    @Override
    public void onRefreshData() {
        // May be called before onViewCreated has built the list, so it does nothing until then.
        if (recyclerView != null) {
            recyclerView.forceToRefresh();
        }
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    public void onMsgClick() {
        if (!loginState()) {
            return;
        }
        // The badge is hidden as the message screen opens; the next successful load sets it again
        // from the server's flag.
        badgeView.setVisibility(View.INVISIBLE);
        Intent intent = new Intent(getActivity(),NeighborMessageActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_WRITE_NEW_BLOG && data!=null ){
            // A missing STATE extra reads as 0, so only an explicit 1 from the write screen
            // refreshes the feed.
            int intExtra = data.getIntExtra("STATE", 0);
            if(intExtra ==1){
                recyclerView.forceToRefresh();
            }
        }
    }

    public void onWriteClick() {
        if (!loginState()) {
            return;
        }
        Intent intent = new Intent(getActivity(),NeighborWriteActivity.class);
        // Started for a result so onActivityResult can reload the feed after a post is written.
        startActivityForResult(intent,REQUEST_WRITE_NEW_BLOG);
    }

}
