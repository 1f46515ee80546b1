/*
 * Shows the comments on one neighbor post and lets the user add a comment or reply to a commenter.
 * The post ID comes from the "neighborid" extra. load() fetches the whole comment list into
 * NeighborEvaluationAdapter, and pull-to-refresh and a successful send() both call it. The fields
 * type and evaluationID hold the composing mode: tapping a comment switches to replying to that
 * user, and initEvaContent switches back after a successful send. When opened from a message with
 * a non-zero "neighbor_evaid", each finished load puts the editor into reply mode for that user
 * until a send succeeds.
 */
package com.melvano.wyEhome.ui.main.neighbor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.NeighborEvaluation;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.util.KeyboardUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NeighborEvaluateActivity extends BaseActivity {
    /**
     * Values sent as ReplyType: TYPE_MAIN for a comment on the post itself, TYPE_USER when
     * replying to a particular commenter.
     */
    private final static String TYPE_MAIN = "Main";
    private final static String TYPE_USER = "User";
    private EditText editText;
    private Button btnSend;
    /**
     * Sent as Reply_PointToBLOG_ForUserID. It is -1 in main-comment mode, and otherwise holds the
     * ID chosen by setReplyState.
     */
    private int evaluationID;
    private LRecyclerView recyclerView;
    private NeighborEvaluationAdapter adapter;
    private HttpTools httpTools;
    private String neighborID;
    private String type;//回复类型
    /**
     * A non-zero value makes load()'s onFinish enter reply mode. initEvaContent sets it to 0 after
     * a successful send.
     */
    private int evaIdForMsg;//消息用户的Id
    private String evaNameForMsg;//消息用户的名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighbor_evaluate);
        topbar.setIsLeftVisable(true);
        topbar.setIsRightVisable(false);
        topbar.getTitleView().setText(getString(R.string.evaluation_detail));
        httpTools = new HttpTools(this);
        Intent intent = getIntent();
        neighborID = intent.getStringExtra("neighborid");
        // 0 is the default when the extra is absent, and load() reads 0 as not opened from a
        // message.
        evaIdForMsg = intent.getIntExtra("neighbor_evaid",0);
        evaNameForMsg = intent.getStringExtra("neighbor_name");
        // Starts in main-comment mode. Only setReplyState and initEvaContent change type
        // afterwards.
        type=TYPE_MAIN;
        evaluationID = -1;
        initView();
    }

    private void initView(){
        editText = (EditText) findViewById(R.id.edit_evaluate);
        btnSend = (Button) findViewById(R.id.send_evaluate);

        recyclerView = (LRecyclerView) findViewById(R.id.list_evaluate);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NeighborEvaluationAdapter(this,httpTools);
        LRecyclerViewAdapter lAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lAdapter);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled only while the field has text. send() repeats the
                // empty check itself.
                if(s.length()>0){
                    btnSend.setEnabled(true);
                }else{
                    btnSend.setEnabled(false);
                }
            }
        });
        btnSend.setEnabled(false);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(neighborID);
            }
        });

        lAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {//点击评论
                // Tapping a comment switches the editor to reply to that comment's user, using
                // getBLOG_ForUserID as the target and the user name for the hint.
                NeighborEvaluation evaluation = adapter.getDatas().get(position);
                if (evaluation!=null) {
                    setReplyState(evaluation.getBLOG_ForUserID(), evaluation.getUserName());
                }
            }
        });

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // load() is reached only from this listener and from a successful send, so the
                // refresh started at the end of initView is what triggers the first fetch.
                load();
            }
        });
        // Load-more is off because load() sends no paging parameters and replaces the whole list.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setRefreshing(true);
    }

    /**
     * Enters reply mode. It shows the keyboard, puts the target's name in the hint, and sets the
     * type and target ID that send() reads.
     */
    private void setReplyState(int id,String name){
        KeyboardUtil.showSoftInput(NeighborEvaluateActivity.this,editText);
        editText.setHint("回复:"+name);
        type = TYPE_USER;
        evaluationID = id;
    }

    //发送评论
    private void send(String EntityId) {
        String content = editText.getText().toString();
        // Only zero-length text is rejected. Whitespace-only content is still sent.
        if(TextUtils.isEmpty(content))return;
        Map<String,Object> map = new HashMap<>();
        map.put("BLOG_ID",EntityId);
        map.put("ReplyType",type);
        map.put("Reply_Content",content);
        map.put("Reply_PointToBLOG_ForUserID",evaluationID);
        httpTools.sendJsonRequest(new RequestInfo(VolleyApi.URL_HOME+VolleyApi.ACTION_POST_EVALUATION,null), new JSONObject(map), new JsonCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(JSONObject jsonObject) {
                try {
                    // Result and Message are both read before branching. A response missing either
                    // key throws JSONException, which is only printed, with no reset, reload or
                    // toast.
                    boolean result = jsonObject.getBoolean("Result");
                    String message= jsonObject.getString("Message");
                    if (result) {
                        // The editor returns to main-comment mode before the reload, so the new
                        // comment shows and the message target no longer forces reply mode.
                        initEvaContent();
                        load();
                    }else{
                        Toast.makeText(NeighborEvaluateActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                   e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                Toast.makeText(NeighborEvaluateActivity.this, "评论发送失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long total, long current) {

            }
        });
    }

    private void initEvaContent(){
        // Clearing evaIdForMsg stops load()'s onFinish from putting the editor back into reply
        // mode after this reset.
        evaIdForMsg=0;
        type = TYPE_MAIN;
        evaluationID = -1;
        editText.setText("");
        editText.setHint(R.string.expect_evaluate);
    }

    /**
     * Fetches every comment for the post by BLOG_ID. The list comes back as a JSON string under
     * "Listresult" and is parsed with Gson.
     */
    private void load(){
        Map<String,String>  map = new HashMap<>();
        map.put("BLOG_ID",neighborID);
        httpTools.sendJsonRequest(new RequestInfo(VolleyApi.URL_HOME+VolleyApi. ACTION_GET_NEIGHBOR_EVALUATION,null),new JSONObject(map), new JsonCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Ends the refresh indicator started by a pull or by setRefreshing(true).
                recyclerView.refreshComplete();
                // Reapplying the reply state after each load keeps the keyboard and hint aimed at
                // the message's user across reloads.
                if(evaIdForMsg!=0)//判断是否从消息进入
                    setReplyState(evaIdForMsg,evaNameForMsg);
            }

            @Override
            public void onResult(JSONObject jsonObject) {
                try {
                    boolean result= jsonObject.getBoolean("Result");
                    String message = jsonObject.getString("Message");
                    if(result){
                        String listresult  = jsonObject.getString("Listresult");
                        Gson gson = new Gson();
                        Type typeList = new TypeToken<LinkedList<NeighborEvaluation>>(){}.getType();
                        List<NeighborEvaluation> datas = gson.fromJson(listresult,typeList);
                        // The adapter keeps this parsed list as its own data, and the item-click
                        // handler reads it back.
                        adapter.setDatas(datas);
                    }else{
                        Toast.makeText(NeighborEvaluateActivity.this,message,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long total, long current) {

            }
        });
    }
}
