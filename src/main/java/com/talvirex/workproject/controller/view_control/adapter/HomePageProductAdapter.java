/*
 * Fills list rows with home-page product beans, inflating a row layout only when no recycled view
 * is offered and keeping its child views in a holder stored as the view's tag. Each bind sets the
 * name, an applicant count shortened to units of ten thousand when large, the quota, accrual and
 * subtitle, and an icon loaded through the bitmap cache helper. A row click checks login, either
 * directly or after the login dialog reports "S000", and then statisticalData posts a click record
 * and opens the web page for the product's URL. The list is kept by reference from the constructor
 * and is read again at every bind and click.
 */
package com.talvirex.workproject.controller.view_control.adapter;

import android.app.Activity;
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
import com.talvirex.workproject.modle.entity.javabeans.HomePageProduct;
import com.talvirex.workproject.xygjlm.R;
import com.talvirex.workproject.xygjlm.activity.WebActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class HomePageProductAdapter extends BaseAdapter {
    /**
     * Created once per adapter and shared by every row for icon loading.
     */
    private BitmapCacheUtil utils = null;
    private LayoutInflater mInflater;
    private List<HomePageProduct.DataBean> mList;
    private Activity mContext;
    public HomePageProductAdapter(Activity mContext, List<HomePageProduct.DataBean> mList) {
        this.mContext=mContext;
        this.mList=mList;
        utils = new BitmapCacheUtil(mContext);
        mInflater=(LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows and getView is not
        // reached.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a product's id changes whenever rows before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HomePageProductAdapter.ViewHolder holder;
        // Child views are looked up once per inflated row; recycled rows reuse the holder kept in
        // their tag.
        if (convertView == null) {
            holder=new ViewHolder();
            convertView= mInflater.inflate(R.layout.item_homepage_loanplatform,null);
            holder.plantFormPic=convertView.findViewById(R.id.iv_loanPlatform);
            holder.name=convertView.findViewById(R.id.tv_loanPlatFormName);
            holder.addNumber=convertView.findViewById(R.id.tv_addNumber);
            holder.quota=convertView.findViewById(R.id.tv_quota);
            holder.accrual=convertView.findViewById(R.id.tv_accrual);
            holder.subtitle=convertView.findViewById(R.id.tv_subtitle);
            convertView.setTag(holder);
        } else {
            holder=(ViewHolder) convertView.getTag();
        }
        if (mList != null) {
            String mAddNumber;
            holder.name.setText(mList.get(position).getProdName());
            try {
                mAddNumber=mList.get(position).getAddNum();
                // The count arrives as a string, and BigDecimal throws on null or non-numeric
                // text, which the catch below turns into the raw value. Example: "25300" gives
                // 2.53, which "#.#" formats as "2.5", so the row shows "2.5万人申请". "9999" stays
                // "9999人申请", and "10000" shows "1万人申请" because "#.#" drops a zero decimal.
                BigDecimal bigAddNumber=new BigDecimal(mAddNumber);
                double doubleAddNumber=bigAddNumber.doubleValue();
                if (doubleAddNumber<10000) {
                    holder.addNumber.setText(mList.get(position).getAddNum()+"人申请");
                }else {
                    DecimalFormat df = new DecimalFormat("#.#");
                    String result = df.format(doubleAddNumber / 10000);
                    holder.addNumber.setText(result+"万人申请");
                }
            }catch (Exception e) {
                holder.addNumber.setText(mList.get(position).getAddNum()+"人申请");
            }
            holder.quota.setText(mList.get(position).getQuota());
            holder.accrual.setText(mList.get(position).getAccrual());
            holder.subtitle.setText(mList.get(position).getSubtitle());
            try {
                // Image load errors are ignored so the row still shows its text. A null icon URL is
                // passed on as null, so the row shows the placeholder, not the previous picture.
                String icoUrl = mList.get(position).getIcoUrl();
                utils.display(mContext.getResources().getDimensionPixelSize(R.dimen.xx29),holder.plantFormPic,icoUrl == null ? null : icoUrl.trim(), R.color.F6F6F6, R.color.F6F6F6);
            }catch (Exception e) { }
            // 点击跳转到web页面
            try {
                // A new listener is set on every bind and replaces the one a recycled row had, so
                // the captured position matches the product now shown.
                convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Login is checked when the row is clicked, not when it is bound.
                    CheckLoginUtil checkLoginUtil = new CheckLoginUtil(mContext);
                    if (checkLoginUtil.isLogin()) {
                        statisticalData(position);
                    } else {
                        CheckLoginUtil loginUtil = new CheckLoginUtil(mContext);
                        loginUtil.showLoginDialogIfNotLogin(new OnEnterAppListener() {
                            @Override
                            public void getStatus(String s) {
                                // Only the status "S000" goes on to record the click and open the
                                // page; any other status leaves the click without effect.
                                if ("S000".equals(s)) {
                                    statisticalData(position);
                                }
                            }
                        });
                    }
                }
            });
            } catch (Exception e){
            }
        }
        return convertView;
    }
    // UI控件
    private class ViewHolder {
        ImageView plantFormPic;
        TextView name;
        TextView addNumber;
        TextView quota;
        TextView accrual;
        TextView subtitle;
        ImageView loanPlatformIcon;
    }
    // 统计点击
    private void statisticalData(int position){
        // Recording the click and opening the page sit in separate try blocks, so a failure while
        // posting does not stop navigation.
        try {
            HomePageProduct.DataBean bean = mList.get(position);
            PostRequest postRequest = new PostRequest(mContext);
            postRequest.postData(bean.getId(),bean.getProdName(),bean.getUrl(),"2","0");
        }catch (Exception e){}
        try {
            String url = mList.get(position).getUrl();
            String productName = mList.get(position).getProdName();
            String productId = mList.get(position).getId();
            // Only a URL containing "http" opens the web activity, and other text shows a toast. A
            // null URL throws inside this try, so nothing happens.
            if (url.contains("http")){
                // The title and prodName extras both carry the product name, and businessType "2"
                // matches the value passed to postData above.
                mContext.startActivity(new Intent(mContext, WebActivity.class)
                        .putExtra("title",productName)
                        .putExtra("url",url)
                        .putExtra("prodId",productId)
                        .putExtra("prodName",productName)
                        .putExtra("businessType","2"));
            } else {
                ToastUtil.showShortToast(mContext,"TEST: 无效的链接！");
            }
        }catch (Exception e){}
    }
}
