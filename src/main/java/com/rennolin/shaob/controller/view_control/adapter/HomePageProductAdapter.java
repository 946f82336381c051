/*
 * Binds ProductBean rows to the item_bank_products layout. Each row shows the name, a formatted
 * applicant count, an amount label mapped from the quota bucket, the rate, the subtitle and a logo
 * loaded through BitmapCacheUtil. A tap checks login first and shows the login dialog if needed,
 * going on only when it reports "S000". statisticalData then posts a statistic with no reply
 * handler and at once calls goActiSumActivity to open TbsWebActivity. Opening the page does not
 * wait on the statistic result.
 */
package com.rennolin.shaob.controller.view_control.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennolin.shaob.controller.utils.BitmapCacheUtil;
import com.rennolin.shaob.controller.utils.CheckLoginUtil;
import com.rennolin.shaob.controller.utils.Font;
import com.rennolin.shaob.controller.utils.ToastUtil;
import com.rennolin.shaob.modle.cache.address.PostRequest;
import com.rennolin.shaob.modle.entity.interfaces.OnEnterAppListener;
import com.rennolin.shaob.modle.entity.javabeans.ProductBean;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.TbsWebActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class HomePageProductAdapter extends BaseAdapter {
    private Activity mContext;
    private List<ProductBean> mList;
    private BitmapCacheUtil utils;
    private LayoutInflater mInflater;

    public HomePageProductAdapter(Activity context, List<ProductBean> list) {
        this.mContext = context;
        this.mList = list;
        utils = new BitmapCacheUtil(context);
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView and its mList.get calls are not reached.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // The view is inflated and its lookups cached only when there is no recycled view.
        // Otherwise the ViewHolder is taken back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_bank_products, null);
            holder.plantFormPic = view.findViewById(R.id.iv_loanPlatform);
            holder.name = view.findViewById(R.id.tv_loanPlatFormName);
            holder.addNumber = view.findViewById(R.id.tv_addNumber);
            holder.quota = view.findViewById(R.id.tv_quota);
            holder.accrual = view.findViewById(R.id.tv_accrual);
            holder.subtitle = view.findViewById(R.id.tv_subtitle);

            holder.quota.setTypeface(Font.getFont(mContext));

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        if (mList != null) {
            holder.name.setText(mList.get(position).getLoanProdName());
            try{
                int count = mList.get(position).getAddNum();
                BigDecimal bigDecimal=new BigDecimal(count);
                double d = bigDecimal.doubleValue();
                // Counts below 10000 are shown as they are. Larger counts are divided by 10000 and
                // formatted with "#.#". For example, 15000 gives "1.5万人申请", 12345 gives "1.2", and
                // 20000 gives "2" because # drops a trailing zero.
                if(d < 10000){
                    holder.addNumber.setText(mList.get(position).getAddNum()+"人申请");
                }else{
                    DecimalFormat df = new DecimalFormat("#.#");
                    String finalResult = df.format(d/10000);
                    holder.addNumber.setText(finalResult+"万人申请");
                }
            }catch (Exception e){
                // If formatting throws, the row falls back to the plain count text.
                holder.addNumber.setText(mList.get(position).getAddNum() + "人申请");
            }
            // Replaces the raw quota with the upper bound of its bucket. An unrecognised quota
            // leaves the field blank.
            initMaxAmount(mList.get(position).getQuota(), holder.quota);
            holder.accrual.setText(mList.get(position).getAccrual());
            holder.subtitle.setText(mList.get(position).getSubtitle());
            try {
                // A bad image URL is caught here so the click listener below is still set. A missing
                // one is passed on as null, so the row shows the placeholder.
                String imageUrl = mList.get(position).getImageUrl();
                utils.display(mContext.getResources().getDimensionPixelSize(R.dimen.xx14), holder.plantFormPic, imageUrl == null ? null : imageUrl.trim(), R.color.F6F6F6,R.color.F6F6F6);
            } catch (Exception e) {
            }
            try {
                // The listener is set on every bind so a recycled row opens the product at its
                // current position.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //执行打点操作，登录情况下，未登录
                        CheckLoginUtil checkLoginUtil = new CheckLoginUtil(mContext);
                        if(checkLoginUtil.isLogin()){
                            statisticalData(position);
                        }else{
                            new CheckLoginUtil(mContext).showLoginDialogIfNotLogin(new OnEnterAppListener() {
                                @Override
                                public void getStatus(String str) {
                                    if("S000".equals(str)){
                                        statisticalData(position);
                                    }
                                }
                            });
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
        return view;
    }

    //执行打点操作
    private void statisticalData(int position) {
        try{
            ProductBean bean = mList.get(position);
            // This six-argument postData takes no listener. Its "1" and 10 match the businessType
            // and _position extras in goActiSumActivity.
            new PostRequest(mContext).postData(bean.getId(), bean.getLoanProdName(), bean.getUrl(), "1", 10,"0");
        }catch (Exception e){
        }
        // This call is outside the try, so the page still opens even if building or sending the
        // statistic threw.
        goActiSumActivity(position);
    }

    private void goActiSumActivity(int position) {
        try{
            String jumpUrl = mList.get(position).getUrl();
            String title = mList.get(position).getLoanProdName();
            String prodId = mList.get(position).getId();
            // Only URLs containing "http" are opened. Anything else shows a short toast.
            if(jumpUrl.contains("http")){
                mContext.startActivity(new Intent(mContext, TbsWebActivity.class)
                        .putExtra("title", title)
                        .putExtra("url", jumpUrl)
                        .putExtra("prodId", prodId)
                        .putExtra("prodName", title)
                        .putExtra("businessType", "1")
                        .putExtra("_position", 10));
            }else{
                ToastUtil.showShortToast(mContext, "无效的链接！");
            }
        }catch(Exception e){}
    }

    private void initMaxAmount(String quota, TextView tv) {
        String result = "";
        // Matches the four bucket strings exactly. "1000-5000元" gives "5000" and "10000元以上" gives
        // "10000以上". Any other value, including null, gives an empty string, which also clears
        // text left on a recycled row.
        if("0-1000元".equals(quota)){
            result = "1000";
        }else if("1000-5000元".equals(quota)){
            result = "5000";
        }else if("5000-10000元".equals(quota)){
            result = "10000";
        }else if("10000元以上".equals(quota)){
            result = "10000以上";
        }
        tv.setText(result);
    }

    /**
     * Caches the row's views at inflation so that rebinding a recycled row needs no lookups.
     */
    private class ViewHolder {
        ImageView plantFormPic;
        TextView name;
        TextView addNumber;
        TextView quota;
        TextView subtitle;
        TextView accrual;
    }
}
