/*
 * Binds ProductBean rows to the item_kouebi_products layout as a ranked list. Each row gets a
 * medal icon chosen by its list position, plus the name, a rate line, a logo loaded through
 * BitmapCacheUtil and a max-amount label derived from the quota bucket. A tap passes a login
 * check, then statisticalData posts a statistic and waits for its callback. Only "S000" leads to
 * goTbsWebActivity, while "S015" brings up the login dialog again. The medal depends only on
 * position, so reordering mList reorders the medals but not the products' own data.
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
import com.rennolin.shaob.controller.utils.ToastUtil;
import com.rennolin.shaob.modle.cache.address.PostRequest;
import com.rennolin.shaob.modle.entity.interfaces.OnEnterAppListener;
import com.rennolin.shaob.modle.entity.interfaces.OnPostStatisticListener;
import com.rennolin.shaob.modle.entity.javabeans.ProductBean;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.TbsWebActivity;

import java.util.List;

public class KoubeiProductAdapter extends BaseAdapter {
    private Activity mContext;
    private List<ProductBean> mList;
    private BitmapCacheUtil utils;
    private LayoutInflater mInflater;
    public KoubeiProductAdapter(Activity context, List<ProductBean> list) {
        this.mContext = context;
        this.mList = list;
        utils = new BitmapCacheUtil(context);
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView never indexes into it.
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
        // Views are inflated and their lookups cached only when nothing is recycled. Otherwise the
        // ViewHolder comes back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_kouebi_products, null);
            holder.plantFormPic = view.findViewById(R.id.iv_loanPlatform);
            holder.name = view.findViewById(R.id.tv_loanPlatFormName);
            holder.iv_rank = view.findViewById(R.id.iv_rank);
            holder.accrual = view.findViewById(R.id.tv_accrual);
            holder.tv_maxAmount = view.findViewById(R.id.tv_maxAmount);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        if (mList != null) {
            holder.name.setText(mList.get(position).getLoanProdName());
            // The raw quota written here is replaced a few lines later by initMaxAmount, which
            // sets the shown text.
            holder.tv_maxAmount.setText(mList.get(position).getQuota());
            holder.accrual.setText("參考利率 " + mList.get(position).getAccrual());
            try {
                // A missing image url is passed on as null, so the row shows the placeholder.
                String imageUrl = mList.get(position).getImageUrl();
                // The logo uses the xx22 dimension and the F6F6F6 color for both placeholder and
                // error.
                utils.display(mContext.getResources().getDimensionPixelSize(R.dimen.xx22), holder.plantFormPic, imageUrl == null ? null : imageUrl.trim(),R.color.F6F6F6,R.color.F6F6F6);
            } catch (Exception e) {
            }
            // Called on every bind because a recycled row still carries the medal of its previous
            // position.
            initRankIcon(holder.iv_rank, position);
            initMaxAmount(mList.get(position).getQuota(), holder.tv_maxAmount);
            try {
                // The listener is set on each bind so the captured position matches the row as it
                // is now shown.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //执行打点操作，登录情况下，未登录
                        CheckLoginUtil checkLoginUtil = new CheckLoginUtil(mContext);
                        // A logged-in user goes straight to the statistic. Otherwise the post
                        // happens only when the login dialog's callback reports "S000".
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
    private void statisticalData(final int position) {
        try{
            ProductBean bean = mList.get(position);
            // "0" and 1 match the businessType and _position extras put in goTbsWebActivity. The
            // page opens only from inside this callback.
            new PostRequest(mContext).postData(bean.getId(), bean.getLoanProdName(), bean.getUrl(), "0", 1,"0", new OnPostStatisticListener() {

                @Override
                public void getStatus(String str) {
                    if("S000".equals(str)){
                        goTbsWebActivity(position);
                    }else if("S015".equals(str)){
                        // This callback ignores its result, so after an "S015" login nothing
                        // re-posts the statistic or opens the page.
                        new CheckLoginUtil(mContext).showLoginDialogIfNotLogin(new OnEnterAppListener() {
                            @Override
                            public void getStatus(String s) {
                            }
                        });
                    }
                }
            });
        }catch (Exception e){
        }
    }


    private void goTbsWebActivity(int position) {
        try{
            String jumpUrl = mList.get(position).getUrl();
            String title = mList.get(position).getLoanProdName();
            String prodId = mList.get(position).getId();
            // The URL must contain "http" to open TbsWebActivity. Otherwise only a short toast is
            // shown.
            if(jumpUrl.contains("http")){
                mContext.startActivity(new Intent(mContext, TbsWebActivity.class)
                        .putExtra("title", title)
                        .putExtra("url", jumpUrl)
                        .putExtra("prodId", prodId)
                        .putExtra("prodName", title)
                        .putExtra("businessType", "0")
                        .putExtra("_position",1));
            }else{
                ToastUtil.showShortToast(mContext, "无效的链接！");
            }
        }catch(Exception e){}
    }

    /**
     * Positions 0 through 7 map to medals 1 through 8. Any other position keeps the icon_medal_1
     * default, so position 9 also shows the first medal.
     */
    private void initRankIcon(ImageView iv_rank, int position) {
        // The old drawable is cleared first so a recycled row never briefly keeps its earlier
        // medal.
        iv_rank.setImageDrawable(null);
        int drawableId = R.mipmap.icon_medal_1;
        switch (position) {
            case 0:
                drawableId = R.mipmap.icon_medal_1;
                break;
            case 1:
                drawableId = R.mipmap.icon_medal_2;
                break;
            case 2:
                drawableId = R.mipmap.icon_medal_3;
                break;
            case 3:
                drawableId = R.mipmap.icon_medal_4;
                break;
            case 4:
                drawableId = R.mipmap.icon_medal_5;
                break;
            case 5:
                drawableId = R.mipmap.icon_medal_6;
                break;
            case 6:
                drawableId = R.mipmap.icon_medal_7;
                break;
            case 7:
                drawableId = R.mipmap.icon_medal_8;
                break;
        }
        iv_rank.setImageDrawable(mContext.getResources().getDrawable(drawableId));
    }

    private void initMaxAmount(String quota, TextView tv_maxAmount) {
        // This default is replaced in every branch below, so an unrecognised or null quota ends up
        // blank, not "10000元以上".
        String maxAmount = "10000元以上";
        if ("0-1000元".equals(quota)) {
            // Each known bucket maps to a "最高" label of its upper bound. For example, "1000-5000元"
            // is shown as "最高5000元".
            maxAmount = "最高1000元";
        } else if ("1000-5000元".equals(quota)) {
            maxAmount = "最高5000元";
        } else if ("5000-10000元".equals(quota)) {
            maxAmount = "最高10000元";
        } else if ("10000元以上".equals(quota)) {
            maxAmount = "10000元以上";
        } else {
            maxAmount = "";
        }
        tv_maxAmount.setText(maxAmount);
    }

    /**
     * Holds the rank icon, logo and text views found once at inflation so they are reused on
     * recycled rows.
     */
    private class ViewHolder {
        ImageView iv_rank;
        ImageView plantFormPic;
        TextView name;
        TextView tv_maxAmount;
        TextView accrual;
    }
}
