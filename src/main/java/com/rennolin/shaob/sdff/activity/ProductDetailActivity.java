/*
 * Shows a product detail screen, reading the productUrl extra from the launching intent into
 * iconUrl before initView runs.
 */
package com.rennolin.shaob.sdff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennolin.shaob.sdff.R;

public class ProductDetailActivity extends BaseActivity {

    private String iconUrl,thirdPartyUrl,name,subtitle,quota,cycle,accrual,addNumber,applyCondition,applyMaterial;
    private ImageView iv_product;
    private TextView iv_name,iv_subtitle,tv_quota,tv_cycle,tv_accrual,tv_addNumber,tv_applyCondition,tv_applyMaterial;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        initIntent();
        initView();
    }
    private void initIntent(){
        Intent intent = getIntent();
        // getStringExtra yields null when the extra is missing, so iconUrl may be null.
        iconUrl = intent.getStringExtra("productUrl");
    }
    @Override
    public void OnClick(View v) {
        // Base click handling runs first, before the clicked view's id is read.
        super.OnClick(v);
        if(v != null){
            int id = v.getId();

        }
    }
    private void initView() {

    }
}
