/*
 * Binds ProductBean items into item_hot_product cards of a RecyclerView and turns a tap into a
 * statistic post that may open the product page. The list starts empty and is replaced wholesale
 * by upDate, which redraws every card. A tap runs through a login check to statisticalData, whose
 * "S000" status leads to goTbsWebActivity. Both report the fixed position 2, where the loan list
 * adapter uses its settable value.
 */
package com.rennolin.shaob.controller.view_control.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.List;

public class MyRecycleViewAdapter extends RecyclerView.Adapter<MyRecycleViewAdapter.MyHolder> {
    /**
     * Starts as an empty list, so getItemCount is 0 until upDate supplies data; upDate(null) also
     * gives 0.
     */
    List<ProductBean> mList = new ArrayList<>();
    Context mContext;
    private BitmapCacheUtil utils;

    public MyRecycleViewAdapter(Context context) {
        this.mContext = context;
        utils = new BitmapCacheUtil(mContext);
    }

    /**
     * Stores the given list itself and refreshes all cards, since no finer change is known.
     */
    public void upDate(List<ProductBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hot_product, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int i) {
        if (mList != null) {
            holder.tv_name.setText(mList.get(i).getLoanProdName());
            // Strips the 元 unit, e.g. "5000元" becomes "5000".
            holder.tv_amount.setText((mList.get(i).getQuota()).replace("元", ""));
            holder.tv_show.setText(mList.get(i).getSubtitle());
            try {
                // A missing image url is passed on as null, so the row shows the placeholder.
                String imageUrl = mList.get(i).getImageUrl();
                utils.display(mContext.getResources().getDimensionPixelSize(R.dimen.xx25), holder.iv_productPic, imageUrl == null ? null : imageUrl.trim(), R.color.F6F6F6, R.color.F6F6F6);
            } catch (Exception e) {
            }

            //显示标签
            try {
                showLabel(holder.tv_label, mList.get(i).getTag());
            } catch (Exception E) {
            }

            //设置监听
            try {
                // The listener captures the bound position i and uses it at tap time. A logged-out
                // user continues only after the login dialog reports "S000".
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (new CheckLoginUtil(mContext).isLogin()) {
                            statisticalData(i);
                        } else {
                            new CheckLoginUtil(mContext).showLoginDialogIfNotLogin(new OnEnterAppListener() {
                                @Override
                                public void getStatus(String responseCode) {
                                    if (("S000").equals(responseCode)) {
                                        statisticalData(i);
                                    }
                                }
                            });
                        }
                    }
                });
            } catch (Exception E) {
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Posts the tap with id, name, url and the fixed position 2. "S000" opens the page, and "S015"
     * shows the login dialog with an empty callback. Other statuses, or exceptions, end the tap
     * with nothing shown.
     */
    private void statisticalData(final int position) {
        try {
            final ProductBean item = mList.get(position);
            new PostRequest(mContext).postData(item.getId(), item.getLoanProdName(), item.getUrl(), "0", 2, "0", new OnPostStatisticListener() {
                @Override
                public void getStatus(String status) {
                    if (("S000").equals(status)) {
                        goTbsWebActivity(position);
                    } else if (("S015").equals(status)) {
                        new CheckLoginUtil(mContext).showLoginDialogIfNotLogin(new OnEnterAppListener() {
                            @Override
                            public void getStatus(String responseCode) {
                            }
                        });

                    }
                }
            });
        } catch (Exception e) {
        }
    }

    private void goTbsWebActivity(int position) {
        try {
            String url = mList.get(position).getUrl();
            String name = mList.get(position).getLoanProdName();
            String prodId = mList.get(position).getId();
            // Urls without "http" get a toast instead of a page; a null url throws and is dropped
            // by the catch.
            if (url.contains("http")) {
                Intent intent = new Intent(mContext, TbsWebActivity.class).putExtra("title", name).putExtra("url", url).putExtra("prodId", prodId).putExtra("prodName", name).putExtra("businessType", "0").putExtra("_position", 2);
                mContext.startActivity(intent);
            } else {
                ToastUtil.showShortToast(mContext, "无效的链接！");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 根据接口标签，显示图标
     */
    private void showLabel(ImageView imag, int type) {
        imag.setImageDrawable(null);
        // The star is preset, so any tag other than 0, 1 or 2 keeps it; tag 0 shows new, 1 hot and
        // 2 big.
        int drawableId = R.mipmap.icon_star;
        switch (type) {
            case 0:
                drawableId = R.mipmap.icon_homelist_tag_new;
                break;
            case 1:
                drawableId = R.mipmap.icon_homelist_tag_hot;
                break;
            case 2:
                drawableId = R.mipmap.icon_homelist_tag_big;
                break;
            default:
                break;
        }
        imag.setImageDrawable(mContext.getResources().getDrawable(drawableId));
    }

    /**
     * Looks up the card's five child views once, when the holder is created, so binding only sets
     * their content.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        ImageView iv_productPic;//产品图标
        ImageView tv_label;//标签
        TextView tv_name;//产品名称
        TextView tv_amount;//产品金额
        TextView tv_show;//产品显示信息

        public MyHolder(View itemView) {
            super(itemView);
            iv_productPic = itemView.findViewById(R.id.iv_productPic);
            tv_label = itemView.findViewById(R.id.tv_label);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_show = itemView.findViewById(R.id.tv_show);
        }

    }
}
