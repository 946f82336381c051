/*
 * Shows the activity_product_detail layout. onCreate reads the "productUrl" extra into iconUrl
 * before initView runs. Clicks go to the base handler first, and the switch here adds no cases of
 * its own.
 */
package com.talvirex.workproject.xygjlm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirex.workproject.xygjlm.R;

/**
 * 产品详情
 */

public class ProductDetailActivity extends BaseActivity {
    private ImageView iv_product;
    private TextView iv_name, iv_subtitle,tv_addNumber,tv_quota,tv_accrual,tv_cycle,
            tv_applyCondition,tv_applyMaterial;
    private String thirdPartyUrl;
    private String name, iconUrl, subtitle,
            addNumber,quota,accrual,cycle,applyCondition,applyMaterial;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        initIntent();
        initView();
    }

    private void initIntent() {
        // The extra is read under the key "productUrl" but kept as iconUrl.
        iconUrl = getIntent().getStringExtra("productUrl");
    }

    @Override
    public void OnClick(View v) {
        super.OnClick(v);
        if (v != null)
            switch (v.getId()) {
            }
    }

    private void initView() {
    }
}
