/*
 * Shows the pay kinds passed under "payservice" in a two-column grid. Tapping one either shows an
 * alert or opens PayFeeDetailActivity with that kind under "pay_kind". A kind whose getIsDisable
 * equals "N" gets the alert instead of the detail screen. The list given to the adapter is the
 * same one read back by position in the click handler.
 */
package com.melvano.wyEhome.ui.main.onlinepay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.onlinepay.PayServerAdapter;
import com.melvano.wyEhome.entity.AuthorityInfo;
import com.melvano.wyEhome.ui.BaseActivity;

import java.util.ArrayList;

public class PayServeListActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private ArrayList<AuthorityInfo> fees;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_serve_list);
        topbar.setOnActionTopBarClick(this);
        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText(getString(R.string.title_activity_pay_serve_list));
        fees = getIntent().getParcelableArrayListExtra("payservice");
        recyclerView = (RecyclerView) findViewById(R.id.recycle_pay);
        // The second argument sets two columns per row.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        PayServerAdapter adapter = new PayServerAdapter(fees, this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new PayServerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                AuthorityInfo kind = fees.get(position);
                // Putting the constant first keeps a null flag from throwing. Such a kind takes
                // the else branch.
                if("N".equals(kind.getIsDisable())){
                showAlert("敬请期待！", 1);
                }else{
                    Intent intent = new Intent();
                    intent.setClass(PayServeListActivity.this,
                            PayFeeDetailActivity.class);
                    intent.putExtra("pay_kind", kind);
                    startActivity(intent);
                }
            }
        });
    }
}
