/*
 * Binds loan platform rows the way the home-page adapter does, with a "參考利率：" prefix on the
 * accrual, a badge icon chosen at random when a row view is first inflated, and a hide button on
 * each row. Clicking the row checks login, and then statisticalData records the click and opens
 * the product page. The hide button shares one flag with saveData in the "wePush" preferences: the
 * first press shows a confirmation dialog and sets the flag, and later presses skip the dialog.
 * Both hide paths open the login screen if no user is stored. Otherwise they post a blacklist
 * request and call deleteItem, which collapses the row and then removes its product from the list.
 */
package com.talvirex.workproject.controller.view_control.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirex.workproject.controller.utils.BitmapCacheUtil;
import com.talvirex.workproject.controller.utils.CheckLoginUtil;
import com.talvirex.workproject.controller.utils.ToastUtil;
import com.talvirex.workproject.controller.utils.UserUtil;
import com.talvirex.workproject.controller.view_control.page_init.LoanPlatForms_page;
import com.talvirex.workproject.modle.cache.address.PostRequest;
import com.talvirex.workproject.modle.entity.interfaces.OnEnterAppListener;
import com.talvirex.workproject.modle.entity.javabeans.LoanPlantForms;
import com.talvirex.workproject.xygjlm.R;
import com.talvirex.workproject.xygjlm.activity.LoginActivity;
import com.talvirex.workproject.xygjlm.activity.WebActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class LoanPlantFormAdapter extends BaseAdapter {
    private Context mContext;
    private LoanPlatForms_page mLoanPlatForms_page;
    private LayoutInflater mInflater;
    private List<LoanPlantForms.DataBean.RowsBean> mList;
    private BitmapCacheUtil utils = null;
    public LoanPlantFormAdapter(Context mContext, LoanPlatForms_page mLoanPlatForms_page ,List<LoanPlantForms.DataBean.RowsBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.mLoanPlatForms_page = mLoanPlatForms_page;
        utils = new BitmapCacheUtil(mContext);
        mInflater=(LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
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
        ViewHolder holder=null;
        if (convertView == null) {
            holder=new ViewHolder();
            convertView= mInflater.inflate(R.layout.item_loan_platform,null);
            holder.plantFormPic=convertView.findViewById(R.id.iv_loanPlatform);
            holder.loanPlatformIcon=convertView.findViewById(R.id.iv_loanPlatformIcon);
            holder.name=convertView.findViewById(R.id.tv_loanPlatFormName);
            holder.addNumber=convertView.findViewById(R.id.tv_addNumber);
            holder.quota=convertView.findViewById(R.id.tv_quota);
            holder.accrual=convertView.findViewById(R.id.tv_accrual);
            holder.subtitle=convertView.findViewById(R.id.tv_subtitle);
            holder.btn_hind=convertView.findViewById(R.id.btn_hind);
            // The badge is chosen only when the row view is inflated, so a recycled row keeps its
            // badge when it shows another product; the badge does not depend on the data.
            showIconUtil(holder.loanPlatformIcon);
            convertView.setTag(holder);
        } else {
            holder=(ViewHolder) convertView.getTag();
        }
        if (mList != null) {
            String mAddNumber;
            holder.name.setText(mList.get(position).getLoanProdName());
            try {
                mAddNumber=mList.get(position).getAddNum();
                BigDecimal bigAddNumber=new BigDecimal(mAddNumber);
                double doubleAddNumber=bigAddNumber.doubleValue();
                // Counts below 10000 show the raw string. Larger ones are divided by 10000 and
                // shown with at most one decimal, e.g. "153000" gives 15.3 and "15.3万人已申请". Null
                // or non-numeric text makes BigDecimal throw, and the catch then shows the raw
                // value.
                if (doubleAddNumber<10000) {
                    holder.addNumber.setText(mList.get(position).getAddNum()+"人已申请");
                }else {
                    DecimalFormat df = new DecimalFormat("#.#");
                    String result = df.format(doubleAddNumber / 10000);
                    holder.addNumber.setText(result+"万人已申请");
                }
            }catch (Exception e) {
                holder.addNumber.setText(mList.get(position).getAddNum()+"人已申请");
            }
            holder.quota.setText(mList.get(position).getQuota());
            holder.accrual.setText("參考利率："+mList.get(position).getAccrual());
            holder.subtitle.setText(mList.get(position).getSubtitle());
            try {
                String imageUrl = mList.get(position).getImageUrl();
                utils.display(mContext.getResources().getDimensionPixelSize(R.dimen.xx29),holder.plantFormPic,imageUrl == null ? null : imageUrl.trim(), R.color.F6F6F6, R.color.F6F6F6);
            }catch (Exception e) { }
            // 点击跳转到web页面
            try {
                // A final copy of the row view lets both anonymous listeners hand it to deleteItem
                // for the collapse.
                final View finalConvertView = convertView;
                // Listeners are replaced on every bind, so a recycled row's clicks act on the
                // position it now shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckLoginUtil checkLoginUtil = new CheckLoginUtil(mContext);
                    if (checkLoginUtil.isLogin()) {
                        statisticalData(position);
                    } else {
                        CheckLoginUtil loginUtil = new CheckLoginUtil(mContext);
                        loginUtil.showLoginDialogIfNotLogin(new OnEnterAppListener() {
                            @Override
                            public void getStatus(String s) {
                                // Only "S000" from the login dialog continues to the click record
                                // and the page.
                                if ("S000".equals(s)) {
                                    statisticalData(position);
                                }
                            }
                        });
                    }
                }
            });
                holder.btn_hind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreferences preferences = mContext.getSharedPreferences("wePush", Context.MODE_PRIVATE);
                        // Read at click time and shared by every row; it stays false until the
                        // confirmation dialog has been shown once.
                        Boolean isShowed = preferences.getBoolean("isShowed",false);
                        if (isShowed){
                            UserUtil mUserUtil = new UserUtil(mContext);
                            try {
                                // A missing user or an empty user id opens login and hides
                                // nothing. If reading the user throws, the trace is printed and
                                // the hide goes ahead.
                                if (mUserUtil.getUser() == null || "".equals(mUserUtil.getUserId())) {
                                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            PostRequest postRequest = new PostRequest(mContext);
                            String id = mList.get(position).getId();
                            // The blacklist request is sent before the collapse starts. No result
                            // is read here, so the row is removed locally either way.
                            postRequest.setUserProdBlack(id,"0");
                            deleteItem(finalConvertView,position);
                        }else {
                            // The flag is saved as soon as the dialog opens, before any answer, so
                            // even after a cancel the next press hides a row without asking.
                            showDialog(position,finalConvertView);
                            saveData(true);
                        }
                    }
                });
            } catch (Exception e){}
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
        LinearLayout btn_hind;
    }
    // 统计点击
    private void statisticalData(int position){
        // Posting the click record and opening the page sit in separate try blocks, so a posting
        // failure does not block navigation.
        try {
            LoanPlantForms.DataBean.RowsBean bean = mList.get(position);
            PostRequest postRequest = new PostRequest(mContext);
            postRequest.postData(bean.getId(),bean.getLoanProdName(),bean.getUrl(),"0","0");
        }catch (Exception e){}
        try {
            String url = mList.get(position).getUrl();
            String productName = mList.get(position).getLoanProdName();
            String productId = mList.get(position).getId();
            // Only URLs containing "http" open the web activity, with businessType "0". Other text
            // gives a toast, and a null URL throws and is swallowed, so nothing happens.
            if (url.contains("http")){
                mContext.startActivity(new Intent(mContext, WebActivity.class)
                        .putExtra("title",productName)
                        .putExtra("url",url)
                        .putExtra("prodId",productId)
                        .putExtra("prodName",productName)
                        .putExtra("businessType","0"));
            } else {
                ToastUtil.showShortToast(mContext,"TEST: 无效的链接！");
            }
        }catch (Exception e){}
    }
    // 随机展示一个图标
    private void showIconUtil(ImageView loanPlatformIcon){
        // Clears the old drawable before the new one is set.
        loanPlatformIcon.setImageDrawable(null);
        // Math.random is in [0,1), so num is 1 to 4. For example, 0.6 gives 3.4, which the cast
        // turns into 3, the heart; 4 falls to the default star.
        int num = (int)(Math.random()*4 +1);
        int iconId;
        switch (num){
            case 1:
                iconId = R.mipmap.icon_good;
                break;
            case 2:
                iconId = R.mipmap.icon_flag;
                break;
            case 3:
                iconId = R.mipmap.icon_heart;
                break;
            default:
                iconId = R.mipmap.icon_star;
        }
        loanPlatformIcon.setImageDrawable(mContext.getResources().getDrawable(iconId));
    }
    /**
     * Shrinks a view's layout height linearly from its measured height to zero over 300 ms,
     * requests layout each frame, and reports start and end to the optional listener. Example:
     * with a measured height of 200, at interpolated time 0.25 the height is 200 - 50 = 150. If
     * the view has not been measured, the start height is 0.
     */
    public static void collapse(final View v, Animation.AnimationListener listener){
        final int initialHeight = v.getMeasuredHeight();
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height is set back to its start value, so the view, which
                // the list may reuse for another row, is not left zero tall.
                if (interpolatedTime == 1) {
                    v.getLayoutParams().height = initialHeight;
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                }
                v.requestLayout();
            }
            @Override
            public boolean willChangeBounds() {
                // Tells the animation system that the view's bounds change on each frame.
                return true;
            }
        };
        if(listener!=null){
            anim.setAnimationListener(listener);
        }
        anim.setDuration(300);
        v.startAnimation(anim);
    }
    /**
     * Collapses the row view, then removes the product and refreshes the list when the animation
     * ends.
     */
    private void deleteItem(View v , final int position){
        final LoanPlantForms.DataBean.RowsBean item = mList.get(position);
        collapse(v, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the product the row held when hidden, so a repeated press or a second
                // hidden row drops no other one. The list changes only after the animation, so the
                // row stays in place while it collapses.
                mList.remove(item);
                LoanPlantFormAdapter.this.notifyDataSetChanged();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
    /**
     * Stores the dialog flag in the "wePush" preferences. apply writes to disk in the background,
     * but the next getBoolean on this file already sees the new value.
     */
    private void saveData(boolean isShowed){
        SharedPreferences preferences = mContext.getSharedPreferences("wePush", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isShowed",isShowed);
        editor.apply();
    }
    /**
     * Confirms hiding a product. The positive button repeats the login check and hide steps of the
     * button listener, and the negative one only closes the dialog.
     */
    private void showDialog(final int position, final View convertView){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("该产品不会出现在列表中\n您可以在个人中心黑名单里找到它")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        UserUtil mUserUtil = new UserUtil(mContext);
                        try {
                            if (mUserUtil.getUser() == null || "".equals(mUserUtil.getUserId())) {
                                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        PostRequest postRequest = new PostRequest(mContext);
                        String id = mList.get(position).getId();
                        postRequest.setUserProdBlack(id,"0");
                        deleteItem(convertView,position);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
