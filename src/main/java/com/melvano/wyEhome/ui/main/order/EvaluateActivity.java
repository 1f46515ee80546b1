/*
 * Builds the screen where a user rates and reviews every product of one order, then uploads the
 * reviews with their photos. onCreate reads the order ID, and initView starts a two-step load:
 * queryGoods fetches the products and queryEvaluationItem fetches the rating labels, splitting
 * them into shared labels (footer list) and per-product labels (cloned into each product).
 * Pressing the right top-bar button runs initEvaluation, which compresses each product's photos
 * one product at a time. ImageHandler receives each result and either moves to the next product or
 * calls submit. requestDatas, requestSize, imageListSize and currentImageSize are the state this
 * chain shares, and initEvaluation resets them.
 */
package com.melvano.wyEhome.ui.main.order;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.util.DataCleanManager;
import com.melvano.wyEhome.util.ImageUtil;
import com.melvano.wyEhome.util.SizeUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The camera-permission annotations here are served by EvaluateActivityPermissionsDispatcher,
 * which checks or requests the permission and calls back into showCamera, onCameraDenied or
 * onCameraNeverAskAgain.
 */
@RuntimePermissions
public class EvaluateActivity extends BaseActivity implements BaseActivity.DismissClickListener {
    private static final String TAG = "EvaluateActivity";

    private String orderId;//订单ID

    private LRecyclerView recyclerView;

    private Button btnSubmit;

    /**
     * Becomes true only once the rating labels have been parsed, so submitting is ignored until
     * both loads have succeeded.
     */
    private boolean couldEvaluate;

    private EvaluationItemAdapter.ScoreAdapter scoreAdapter;

    private EvaluationItemAdapter adapter;

    /**
     * Snapshot of the adapter's list taken in initEvaluation; ImageHandler stores compressed paths
     * on these beans and submit reads them by index.
     */
    private List<EvaluationBean> requestDatas;//请求的数据

    private HttpTools httpTools;

    private Handler handler;

    /**
     * Number of products in requestDatas; it bounds setUpImage and the loop in submit.
     */
    private int requestSize;

    private int imageListSize;//总图片数，用于判断是进入下一步还是继续压缩图片

    private int currentImageSize;//当前图片数量

    /**
     * Request code that lets onActivityResult recognise the image picker's result.
     */
    private static final int REQUEST_IMAGE = 11;
    private LRecyclerViewAdapter lAdapter;
    /**
     * Image list of the product whose add-image action was last tapped; onActivityResult refills
     * it in place with the picker's selection.
     */
    private ArrayList<String> paths;
    /**
     * Data index of that product, used to refresh only its row after picking.
     */
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        httpTools = new HttpTools(this);
        topbar.getTitleView().setText("发表评论");
        topbar.setIsLeftVisable(true);
        topbar.setIsRightVisable(true);
        btnSubmit = topbar.getRightButton();
        btnSubmit.setTextSize(15);
        btnSubmit.setText("提交");
        // Sent as OrderID both when loading products and in every product entry of the submission.
        orderId = getIntent().getStringExtra("Boid");
        // Created before initView so it exists before any compression can post messages to it.
        handler = new ImageHandler();
        initView();
    }

    private void initView() {
        recyclerView = (LRecyclerView) findViewById(R.id.evaluate_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row except position 0 gets a 10dp bottom gap.
                if (recyclerView.getLayoutManager().getPosition(view) != 0)
                    outRect.bottom = SizeUtils.dp2px(EvaluateActivity.this, 10);
            }
        });
        adapter = new EvaluationItemAdapter(this);
        adapter.setOnImagesListener(new EvaluationItemAdapter.OnItemImagesListener() {
            @Override
            public void addImage(int position) {
                currentPosition = position;
                // Remembers which product's list the picker result must go into, since the result
                // arrives later in onActivityResult.
                paths = adapter.getDatas().get(position).getImages();
                // Goes through the dispatcher so showCamera runs only once camera permission is
                // held.
                EvaluateActivityPermissionsDispatcher.showCameraWithCheck(EvaluateActivity.this);
            }
        });
        // The wrapper adds footer support; row refreshes must therefore convert data indexes to
        // wrapper positions (see onActivityResult).
        lAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lAdapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);

        // The footer holds the shared rating labels, which apply to the order as a whole and not
        // to one product.
        View footer = getLayoutInflater().inflate(R.layout.footer_evaluation, recyclerView, false);
        RecyclerView listCommonScore = (RecyclerView) footer.findViewById(R.id.list_common_score);
        listCommonScore.setLayoutManager(new LinearLayoutManager(this));
        lAdapter.addFooterView(footer);
        scoreAdapter = new EvaluationItemAdapter.ScoreAdapter(this);
        listCommonScore.setAdapter(scoreAdapter);

        // Alert dismissals come back to dismiss(int) below.
        setDismissClickListener(this);
        pDialog.setTitleText(getString(R.string.LOADING));
        pDialog.show();
        queryGoods();
    }

    //评价页面，只要点击右边按钮，就开始发送请求
    @Override
    public void onRightClick(View view) {
        initEvaluation();
    }

    //获取待评价的商品
    private void queryGoods() {
        // Gives paths a non-null list before any product's image list is assigned to it.
        paths = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("OrderID", orderId);

        httpTools.get(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_EVALUATION_GOODS, map, new HttpCallback() {
            @Override
            public void onStart() {

            }

            //解析商品列表后，再获取评论项
            @Override
            public void onResult(String string) {
                if (string != null) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<LinkedList<EvaluationBean>>() {
                    }.getType();
                    // Parsed into a LinkedList of products; each bean's getEvaItems list receives
                    // the per-product labels in the next step.
                    final List<EvaluationBean> datas = gson.fromJson(string, listType);
                    if (datas != null) {
                        // The products are shown only after the labels arrive, so both lists are
                        // filled together.
                        queryEvaluationItem(datas);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // On a network error the loading dialog is replaced by an alert of type 1, which
                // dismiss leaves open.
                showAlert(getString(R.string.data_error), 1);
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long total, long current) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    //获取评论项（包含每一个商品的评价项）
    private void queryEvaluationItem(final List<EvaluationBean> datas) {
        httpTools.post(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_EVALUATION, new HashMap<String, String>(), new HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(String string) {
                if (string != null) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<LinkedList<EvaluationItem>>() {
                    }.getType();
                    final List<EvaluationItem> evaluationItems = gson.fromJson(string, listType);
                    if (evaluationItems != null) {
                        //如果得到评论项数据，则设置能够评论
                        couldEvaluate = true;
                        List<EvaluationItem> pubItems = new ArrayList<>();
                        List<EvaluationItem> goodsItems = new ArrayList<>();
                        try {
                            for (EvaluationItem e : evaluationItems) {
                                // A label counts as shared only when IsPub is exactly "Y"; null or
                                // any other value puts it in the per-product group.
                                if ("Y".equals(e.getIsPub())) {
                                    //公共评论项
                                    pubItems.add(e);
                                } else {
                                    //商品的评论项，每个商品各复制一份
                                    goodsItems.add(e);
                                }
                            }
                            scoreAdapter.setDatas(pubItems);

                            for (EvaluationBean bean : datas) {
                                for (EvaluationItem e : goodsItems) {
                                    // Each product gets its own copies so its star ratings are
                                    // independent. Example: 2 products and 3 per-product labels
                                    // give 6 separate items.
                                    bean.getEvaItems().add((EvaluationItem) e.clone());
                                }
                            }

                            // The loading dialog is dismissed only after both adapters have data;
                            // if the label list parses to null, neither happens.
                            adapter.setDatas(datas);
                            if (pDialog != null) {
                                pDialog.dismiss();
                            }
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                showAlert(getString(R.string.data_error), 1);
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long total, long current) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Returns the screen to a state where the user can try to submit again.
     */
    private void setErrorState() {
        btnSubmit.setEnabled(true);
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    //4、设置图片,先压缩，然后直接提交吧
    private void setUpImage(final int position) {
        // Past the last product there is nothing to compress, so the chain stops with a failure
        // toast.
        if (position >= requestSize) {
            showSuperToastText(getString(R.string.handler_fail));
            setErrorState();
            return;
        }

        ArrayList<String> images = requestDatas.get(position).getImages();
        // Compression runs for one product; its outcome arrives as a message on handler with this
        // position in arg1.
        ImageUtil.saveBitmapsToSdcard(images, handler, position, this);
    }

    //统计总图片数，从第一个商品开始压缩图片
    private void initEvaluation() {
        if (couldEvaluate) {
            // Counters are reset so a retry after a failure starts counting from zero again.
            imageListSize = 0;
            currentImageSize = 0;
            requestDatas = adapter.getDatas();
            requestSize = requestDatas.size();
            for (EvaluationBean bean : requestDatas) {
                ArrayList<String> images = bean.getImages();
                // Example: products with 3, 0 and 2 photos give imageListSize 5.
                if (images.size() > 0) {
                    imageListSize += images.size();
                }
            }
            // Starts the chain at the first product; ImageHandler advances it.
            setUpImage(0);
            pDialog.setTitleText(getString(R.string.LOADING));
            pDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
            pDialog.show();
            // Disabled until a failure path (setErrorState, or an upload error) enables it again,
            // which stops a second chain from starting.
            btnSubmit.setEnabled(false);
        }
    }

    //handler，用于图片生成结束之后
    class ImageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // -1 and 0 are failure codes that end the chain; 1 carries one product's compressed
            // paths.
            switch (msg.what) {
                case -1:
                    showSuperToastText(getString(R.string.no_sdcard));
                    setErrorState();
                    break;

                case 0:
                    showSuperToastText(getString(R.string.handler_fail));
                    setErrorState();
                    break;

                case 1:
                    // arg1 is the position passed to setUpImage, so results are matched back to
                    // the right product.
                    int position = msg.arg1;
                    ArrayList<String> newBitmapPaths = (ArrayList<String>) msg.obj;
                    requestDatas.get(position).setCompressImages(newBitmapPaths);

                    currentImageSize += newBitmapPaths.size();
                    // The chain continues while photos are still uncounted or products remain.
                    // Example with 2 products holding 3 and 0 photos: after position 0, 3<3 is
                    // false but 1<2 is true, so position 1 runs; after it, 3<3 and 2<2 are both
                    // false, so submit runs. If fewer paths come back than were counted, the last
                    // step calls setUpImage(requestSize), which reports failure.
                    if (currentImageSize < imageListSize || position + 1 < requestSize) {
                        //当前所有数量小于总图片数量时再设置下一个图片组，否则进入下一步（提交）
                        setUpImage(position + 1);
                    } else {
                        submit();
                    }
                    break;
            }
        }
    }

    //5、所有图片设置完成后，才进入提交
    private void submit() {
        Gson gson = new Gson();
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_SUBMIT_EVALUATION, new HashMap<String, String>());
        List<Map<String, Object>> reList = new ArrayList<>();
        // One map per product, in the same order as requestDatas, so the index i also names that
        // product's files.
        for (int i = 0; i < requestSize; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("OrderID", orderId);
            map.put("G_ID", requestDatas.get(i).getID());
            map.put("EvaluateContent", requestDatas.get(i).getEvaluation());

            List<Map<String, Integer>> evaList = new ArrayList<>();
            List<EvaluationItem> evaItems = requestDatas.get(i).getEvaItems();

            // The shared footer ratings are added to every product's Items list, after that
            // product's own labels.
            List<EvaluationItem> commonEvas = scoreAdapter.getDatas();
            for (EvaluationItem item : evaItems) {
                Map<String, Integer> evaMap = new HashMap<>();
                evaMap.put("Lable_ID", item.getLable_ID());
                evaMap.put("Lable_Num", item.getStars());
                evaList.add(evaMap);
            }
            for (EvaluationItem item : commonEvas) {
                Map<String, Integer> evaMap = new HashMap<>();
                evaMap.put("Lable_ID", item.getLable_ID());
                evaMap.put("Lable_Num", item.getStars());
                evaList.add(evaMap);
            }

            map.put("Items", evaList);

            List<String> fileNames = new ArrayList<>();
            ArrayList<String> images = requestDatas.get(i).getCompressImages();
            for (int j = 0; j < images.size(); j++) {
                File file = new File(images.get(j));
                // File keys join the product and photo indexes. Example: the third photo of the
                // second product is "fileUpload12". The same names listed under Images tie each
                // product to its files.
                requestInfo.put("fileUpload" + i + j, file);
                fileNames.add("fileUpload" + i + j);
            }
            map.put("Images", fileNames);
            reList.add(map);
        }

        // All product entries travel as one JSON string field next to the file parts.
        requestInfo.put("EvaluateContent", gson.toJson(reList).trim());

        httpTools.upload(requestInfo, new HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // getBoolean throws if Result is missing or not a boolean, which ends in the
                    // catch below.
                    boolean result = jsonObject.getBoolean("Result");
                    if (result) {
                        // Type 2 is the one value dismiss acts on, closing the screen with
                        // RESULT_OK; the cached compressed images are deleted here.
                        showAlert("评价成功", 2);
                        DataCleanManager.deleteImageCache(EvaluateActivity.this);
                    } else {
                        btnSubmit.setEnabled(true);
                        // getString throws if Message is absent, so that case also ends in the
                        // generic failure alert from the catch.
                        String message = jsonObject.getString("Message");
                        if (TextUtils.isEmpty(message)) {
                            showAlert("评价失败", 1);
                        } else {
                            showAlert(message, 1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    btnSubmit.setEnabled(true);
                    showAlert("评价失败", 1);
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed upload enables the button again so the user can resubmit.
                btnSubmit.setEnabled(true);
                showAlert("评价失败", 1);
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long total, long current) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @NeedsPermission({Manifest.permission.CAMERA})
    void showCamera() {
        Intent intent = new Intent(EvaluateActivity.this, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", 5);
        // 选择模式
        intent.putExtra("select_count_mode", 1);
        // 默认选择
        if (paths != null && paths.size() > 0) {
            // Passing the current list preselects the product's already chosen photos in the
            // picker.
            intent.putExtra("default_list", paths);
        }
        // 跳转到图片选择器
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // The returned selection replaces the list rather than adding to it, because the
            // picker was opened with the existing choices selected.
            paths.clear();
            // 获取选择结果
            paths.addAll(data.getStringArrayListExtra("select_result"));
            // getAdapterPosition turns the data index into the wrapper's position, so the right
            // row is redrawn; currentPosition also goes along as the change payload.
            lAdapter.notifyItemChanged(lAdapter.getAdapterPosition(false, currentPosition), currentPosition);
        }
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        Toast.makeText(this, R.string.permission_camera_denied, Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        Toast.makeText(this, R.string.permission_camera_never_askagain, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to the dispatcher is what makes the granted, denied or never-ask
        // callbacks run.
        EvaluateActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void dismiss(int type) {
        // Type 1 (error) alerts only close; type 2 ends the activity.
        if (type == 2) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
