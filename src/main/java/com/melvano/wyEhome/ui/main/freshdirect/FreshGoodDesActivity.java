/*
 * Shows one product's description in a WebView and, unless it was opened from a goods list, a cart
 * bar to change that product's quantity. The launching intent supplies the running total, the
 * minimum spend, the list of bought goods and two maps keyed by goods id: stock, and quantity
 * already bought. addAndRemove and isOverStock update these in place as the user taps plus or
 * minus. Back, the top bar's left button and buy all call backToList, which writes the list, the
 * product, the quantity map and a flag into the launching intent and returns it as the result. The
 * description reaches the page through a Jockey message sent once the local HTML asset finishes
 * loading.
 */
package com.melvano.wyEhome.ui.main.freshdirect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jockeyjs.Jockey;
import com.jockeyjs.JockeyImpl;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.GoodDetail;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.main.profile.openlogin.OpenLoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FreshGoodDesActivity extends BaseActivity implements BaseActivity.DismissClickListener{

    private WebView webView;

    /**
     * When true, the cart bar is hidden and none of the cart fields below are read from the
     * intent.
     */
    private boolean isGoodsList;

    /**
     * Cart contents, handed back to the caller through the result intent.
     */
    private ArrayList<GoodDetail> buyedGoods;

    private GoodDetail goodDetail;

    private ImageButton removeBtn;

    private TextView feeTextView,buyButton;

    private TextView buyNum;

    /**
     * The launching intent, reused as the result intent so its other extras travel back unchanged.
     */
    Intent intent;

    /**
     * Minimum spend as a string, parsed with Float.parseFloat each time the buy button is updated.
     */
    private String min;

    /**
     * Running cart total, rounded to cents after each change.
     */
    float sum;

    int requestcode_comfir;

    private Jockey jockey;

    private boolean isCanSaveOrder;

    /**
     * Stock per goods id; buyNumMap holds the quantity of each id already in the cart, with
     * package components counted by their own ids.
     */
    private HashMap<Integer, Integer> stockMap;

    private HashMap<Integer, Integer> buyNumMap;

    /**
     * Result code returned after a successful login so that the caller can refresh.
     */
    public static final int REFRESH_REQUEST =11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresh_good_des);
        topbar.setOnActionTopBarClick(this);
        topbar.setIsLeftVisable(true);
        requestcode_comfir = 1;

        webView = (WebView)findViewById(R.id.webview);
        RelativeLayout buyRl =  (RelativeLayout)findViewById(R.id.buy_rl);
        intent = getIntent();
        isGoodsList = intent.getBooleanExtra("isgoodslist",false);
        goodDetail = intent.getParcelableExtra("goods");

        if(isGoodsList){
            buyRl.setVisibility(View.GONE);
        }else{
            min = intent.getStringExtra("MinConsumption");
            sum = intent.getFloatExtra("buy_sum", 0);
            buyedGoods = intent.getParcelableArrayListExtra("buy_goods");
            isCanSaveOrder = intent.getBooleanExtra("canSaveOrder",false);
            // buyNumMap is read only when a stock map came with the intent.
            stockMap = (HashMap<Integer, Integer>) intent.getSerializableExtra("stock_map");
            if(stockMap!=null){
                buyNumMap =  (HashMap<Integer, Integer>) intent.getSerializableExtra("buy_num_map");
            }

            // For a package (type "C"), the package's name, picture, price and id are copied into
            // the plain goods fields, so the rest of the screen treats it like a single product.
            String type = goodDetail.getType();
            if("C".equals(type)){
                goodDetail.setGoodsName(goodDetail.getFPMName());
                goodDetail.setGoodsPicUrl(goodDetail.getFPMPicture());
                goodDetail.setCGRUnitPrice(goodDetail.getFPMUnitPrice());
                goodDetail.setCGRG_ID(goodDetail.getFPMID());
            }
            topbar.getTitleView().setText(goodDetail.getGoodsName());

            feeTextView = (TextView) findViewById(R.id.food_list_fee);
            ImageButton addBtn = (ImageButton) findViewById(R.id.btn_add);
            removeBtn = (ImageButton) findViewById(R.id.btn_remove);
            buyButton = (TextView) findViewById(R.id.food_take_order_button);
            // Shortfall to the minimum, rounded to cents. With min "30" and sum 12.5, tempMin is
            // 17.5, so the button is disabled and shows "still short by ¥17.5".
            float tempMin = (Math.round((Float.parseFloat(min) - sum) * 100)) / 100f;
            if (tempMin > 0) {
                buyButton.setEnabled(false);
                buyButton.setText("还差￥" + tempMin);
            }
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked first. Ordering then also needs the caller's canSaveOrder
                    // flag and a non-empty cart, and success returns with backSaveOrder 111.
                    if(loginState()){
                        if(!isCanSaveOrder){
                            showAlert("当前不可下单",Toast.LENGTH_LONG);
                        }else if( buyedGoods.size() == 0){
                            showAlert("请选择商品",Toast.LENGTH_LONG);
                        }else{
                            backToList(111);
                            finish();
                        }
                    }

                }
            });

            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addAndRemove(0);
                }
            });
            removeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addAndRemove(1);
                }
            });
            buyNum = (TextView) findViewById(R.id.tv_buy_num);
            feeTextView.setText("共" + sum);
            // The minus button and count appear only when the product is already in the cart.
            if (goodDetail.getBuyNum() > 0) {
                removeBtn.setVisibility(View.VISIBLE);
                buyNum.setVisibility(View.VISIBLE);
                buyNum.setText(""+goodDetail.getBuyNum());
            }
        }



        //settings the jockey object so that it can receive
        // and send message to all webview.
        jockey = JockeyImpl.getDefault();
        jockey.configure(webView);

        //the webView shouldn't be null
        //we're gonna use the WebChromeClient
        //to show messages sent by the webview
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {
                Toast.makeText(FreshGoodDesActivity.this,
                        message,Toast.LENGTH_SHORT)
                        .show();
                //just confirm the alert
                result.confirm();
                //true means the client's behavior
                // was set by itself
                return true;
            }
        });

        //set a WebViewClient to show what happened
        // when the page's loaded.
        jockey.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // On API 11 to 16 these three interfaces are removed at each page start; any error
                // is printed and ignored.
                if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 17) {
                    try {
                        view.removeJavascriptInterface("searchBoxJavaBridge_");
                        view.removeJavascriptInterface("accessibility");
                        view.removeJavascriptInterface("accessibilityTraversal");
                    } catch (Throwable tr) {
                        tr.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("webViewClient", "page finished loading!");
                //and send a messgage to js
                HashMap<String,Object> payload = new HashMap<String, Object>();
                // The payload carries only the goods description, under the key des.
                payload.put("des",goodDetail.getGoodsDescribe());
                //send a message to webview,
                // with the name "msg-data" and a payload.
                jockey.send("msg-data",webView,payload);
            }
        });
        //webview loads the goods description page
        webView.loadUrl("file:///android_asset/shopGoodDes.html");

    }



    /**
     * A flag of 0 adds one unit and any other value removes one. The limit check and the stock
     * check run first, then the total, count, cart list and buy button are updated, and
     * goodDetail's own count is written last.
     */
    private void addAndRemove(int flag) {
        int num = goodDetail.getBuyNum();

        // Adding is refused when a limit text is set and getSoldNum is not above the current
        // count; the message shows the per-person limit from getLimitNums as an integer.
        if(flag==0&&!TextUtils.isEmpty(goodDetail.getLimitNums())&&goodDetail.getSoldNum()<=goodDetail.getBuyNum()){
            showAlert("今日商品限购"+Integer.valueOf(goodDetail.getLimitNums())+"份/人",Toast.LENGTH_LONG);
        }else{

            int changeNum ;

            if(flag == 0){
                changeNum = 1;
            }else {
                changeNum = -1;
            }

            // isOverStock has already written the change into buyNumMap when it returns false, and
            // it writes nothing when it returns true, so returning here leaves every count as it
            // was.
            if(isOverStock(goodDetail,changeNum))
                return;

            num+=changeNum;
            // Example: a sum of 10.0 and a unit price of 3.3 on add give 13.3 once rounded to
            // cents, which drops float noise such as 13.299999.
            sum+= goodDetail.getCGRUnitPrice()*changeNum;
            sum = (Math.round(sum*100))/100f;
            feeTextView.setText("共" + sum);
            buyNum.setText(""+num);
            // At zero, the minus button and count are hidden but keep their space (INVISIBLE).
            if(num==0){
                removeBtn.setVisibility(View.INVISIBLE);
                buyNum.setVisibility(View.INVISIBLE);
            }else{
                removeBtn.setVisibility(View.VISIBLE);
                buyNum.setVisibility(View.VISIBLE);
            }

            // The first unit adds the product to the cart, dropping to zero removes entries that
            // match on both T_ID and CGRG_ID, and any other change updates the matching entry's
            // count.
            if(flag==0&&num==1){
                buyedGoods.add(goodDetail);
            }else if(flag==1&&num==0){
                for(int i=0;i<buyedGoods.size();i++){
                    GoodDetail d = buyedGoods.get(i);
                    if(goodDetail.getT_ID().equals(d.getT_ID())&&goodDetail.getCGRG_ID()==d.getCGRG_ID()){
                        buyedGoods.remove(d);
                    }
                }

            } else{
                for(int i=0;i<buyedGoods.size();i++){
                    GoodDetail goodDetail1 = buyedGoods.get(i);

                    if(this.goodDetail.getT_ID().equals(goodDetail1.getT_ID())&&this.goodDetail.getCGRG_ID()==goodDetail1.getCGRG_ID()){
                        buyedGoods.get(i).setBuyNum(num);
                    }
                }
            }

            // Same shortfall rule as in onCreate, except that the button is re-enabled with "buy
            // now" once the total reaches the minimum.
            float tempMin = (Math.round((Float.parseFloat(min) - sum) * 100)) / 100f;
            if (tempMin > 0) {
                buyButton.setEnabled(false);
                buyButton.setText("还差￥" + tempMin);
            } else {
                buyButton.setEnabled(true);
                buyButton.setText("立即购买");
            }
            goodDetail.setBuyNum(num);
        }
    }

    /**
     * Returns true, after an out-of-stock alert, when the change would push a tracked id past its
     * stock; otherwise it writes the change into buyNumMap and returns false. For a package, each
     * component is checked before any is written, so one short component leaves the map untouched;
     * each component moves by its FPDNumber times changeNum. Example: a package holding 2 of id 7,
     * with 5 already bought and a stock of 6, gives 5+2=7>6, so the add is refused.
     */
    private boolean isOverStock(GoodDetail goodDetail,int changeNum) {

        if("C".equals(goodDetail.getType())){
            List<GoodDetail.TaoCanDetail> taoCanDetails =  goodDetail.getDetailTaoCaoForStock();
            for(GoodDetail.TaoCanDetail d :taoCanDetails){

                int id = d.getCGRG_ID();
                int num = 0;
                if(buyNumMap.containsKey(id)){
                    num =  buyNumMap.get(id);
                }

                int temp = num + d.getFPDNumber()*changeNum;

                // stockMap.get is unboxed here, so each checked id needs a stock entry.
                if(temp>stockMap.get(id)){
                    showAlert((TextUtils.isEmpty(d.getGoodsName())?"":d.getGoodsName())+"库存不足",Toast.LENGTH_LONG);
                    return true;
                }
            }
            for(GoodDetail.TaoCanDetail d :taoCanDetails){

                int id = d.getCGRG_ID();

                if(buyNumMap.containsKey(id)){
                    int temp = buyNumMap.get(id);
                    buyNumMap.put(id,temp+d.getFPDNumber()*changeNum);
                }else{
                    buyNumMap.put(id,d.getFPDNumber());
                }
            }
        }else {
            // A plain product moves its own id by exactly one unit.
            int id = goodDetail.getCGRG_ID();

            int num = 0;
            if(buyNumMap.containsKey(id)){
                num =  buyNumMap.get(id);
            }

            int temp = num + changeNum;

            if(temp>stockMap.get(goodDetail.getCGRG_ID())){
                showAlert(goodDetail.getGoodsName()+ "库存不足",Toast.LENGTH_LONG);
                return true;
            }else{
                buyNumMap.put(id,temp);
            }


        }
        return false;

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 closes the screen when PayState is 1. A successful login instead returns
        // REFRESH_REQUEST together with the launching intent.
        if (requestCode == requestcode_comfir) {
            if (resultCode == RESULT_OK &&null!=data) {
                int flag = data.getIntExtra("PayState", 0);

                if (1 == flag) {
                    finish();
                }
            }
        }else if (requestCode == OpenLoginActivity.LOGINREQUEST) {
            if (resultCode == RESULT_OK) {
                setResult(REFRESH_REQUEST,intent);
                finish();
            }
        }
    }


    @Override
    public void onLeftClick(View view) {
        // The result is set before super handles the click.
        backToList(0);
        super.onLeftClick(view);
    }

    @Override
    public void onBackPressed() {
        // Back returns flag 0, so the caller gets the updated cart without an order.
        backToList(0);
        finish();
    }

    /**
     * type is passed as backSaveOrder: 0 from back and the left button, 111 from buy.
     */
    private void backToList(int type) {
        intent.putParcelableArrayListExtra("buy_goods", buyedGoods);
        intent.putExtra("goods",goodDetail);
        intent.putExtra("backSaveOrder",type);
        intent.putExtra("buy_num_map", buyNumMap);
        setResult(RESULT_OK,intent);
    }


    /**
     * Empty; required by DismissClickListener.
     */
    @Override
    public void dismiss(int index) {
    }
}
