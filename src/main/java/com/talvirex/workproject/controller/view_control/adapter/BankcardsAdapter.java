/*
 * Binds a list of bank card rows into list items, each showing a name, an apply condition and an
 * icon loaded through BitmapCacheUtil. A click first checks login. A logged-in user, or one whose
 * login dialog reports status "S000", goes to statisticalData. That method posts the card through
 * PostRequest with type "1" and then opens WebActivity with the row's title and url. The list is
 * kept by reference and read on every bind, so the caller must call notifyDataSetChanged after
 * changing it.
 */
package com.talvirex.workproject.controller.view_control.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirex.workproject.controller.utils.BitmapCacheUtil;
import com.talvirex.workproject.controller.utils.CheckLoginUtil;
import com.talvirex.workproject.controller.utils.ToastUtil;
import com.talvirex.workproject.modle.cache.address.PostRequest;
import com.talvirex.workproject.modle.entity.interfaces.OnEnterAppListener;
import com.talvirex.workproject.modle.entity.javabeans.BankCard;
import com.talvirex.workproject.xygjlm.R;
import com.talvirex.workproject.xygjlm.activity.WebActivity;

import java.util.List;

public class BankcardsAdapter extends BaseAdapter{
    /**
     * Built from the constructor context and used for every icon load in getView.
     */
    BitmapCacheUtil utils = null;

    private List<BankCard.DataBean.RowsBean> mList;
    private Context mContext;
    private LayoutInflater inflater;
    public BankcardsAdapter(List<BankCard.DataBean.RowsBean> mList, Context mContext){
        this.mList = mList;
        this.mContext = mContext;
        utils = new BitmapCacheUtil(mContext);
        inflater = (LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows and the unchecked get in
        // getItem is not reached through it.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View itemView= null;
        // Recycled rows reuse the holder stored in their tag. Only a fresh inflate looks up the
        // three views, so setTag must stay in this branch.
        if(convertView==null){
            holder  = new ViewHolder();
            itemView = inflater.inflate(R.layout.item_bankcards,null);
            holder.iv_bankcardPic = itemView.findViewById(R.id.iv_bankCard);
            holder.tv_bankName = itemView.findViewById(R.id.tv_bankName);
            holder.tv_bankInfor = itemView.findViewById(R.id.tv_bankInfor);
            itemView.setTag(holder);
        }
        else{
            holder=(ViewHolder)convertView.getTag();
            itemView=convertView;
        }

        // Text, image and click setup are each wrapped in their own try, so a failure in one still
        // leaves the other parts bound.
        if(mList!=null){
            //文本内容
            try {
                holder.tv_bankName.setText(mList.get(position).getCardProdName());
                holder.tv_bankInfor.setText(mList.get(position).getApplyCondition());
            }catch (Exception e){
            }
            //图片
            try {
                // A null icon url is passed on as null, so the row shows the placeholder.
                String icoUrl = mList.get(position).getIcoUrl();
                utils.display(mContext.getResources().getDimensionPixelSize(R.dimen.xx29),
                        holder.iv_bankcardPic, icoUrl == null ? null : icoUrl.trim(), R.color.F6F6F6,R.color.F6F6F6);
            }catch (Exception e){
            }
            //点击事件
            try{
                // The listener is set again on every bind, so a recycled row opens the item at its
                // current position, not the one it was first inflated for.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the user is not logged in, the dialog callback runs statisticalData
                        // only for status "S000"; any other status leaves the click without
                        // effect.
                        if (new CheckLoginUtil(mContext).isLogin()) {
                            statisticalData(position);
                        } else {
                            //弹出登录界面
                            new CheckLoginUtil(mContext).showLoginDialogIfNotLogin(new OnEnterAppListener() {
                                @Override
                                public void getStatus(String status) {
                                    if ("S000".equals(status)) {
                                        statisticalData(position);
                                    }
                                }
                            });
                        }
                    }
                });
            }catch (Exception e){
            }


        }
        return itemView;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty();
    }

    private class ViewHolder{
        ImageView iv_bankcardPic;
        TextView tv_bankName;
        TextView tv_bankInfor;
    }

    /**
     * The PostRequest call sits in its own try, so a failure there still lets the url check and
     * page opening below run.
     */
    private void statisticalData(int position) {
        // 下面传参 1信用卡，2贷款
        try {
            BankCard.DataBean.RowsBean item = mList.get(position);
            new PostRequest(mContext).postData(item.getId(), item.getCardProdName(),
                    item.getUrl(), "1", "0");
        } catch (Exception e) {
        }
        String url = mList.get(position).getUrl();
        String title = mList.get(position).getCardProdName();
        // Only urls containing "http" are opened; anything else, empty or null included, shows a
        // toast.
        if (url != null && url.contains("http")) {
            mContext.startActivity(new Intent(mContext, WebActivity.class).putExtra("title", (title)).putExtra("url", (url)));
        } else {
            ToastUtil.showShortToast(mContext, "TEST: 无效的链接！");
        }
    }
}
