/*
 * Fills each loan-platform row of a list from a RowsBean list shared with the caller, and handles
 * two kinds of taps on a row. A row tap goes through a login check to statisticalData, which posts
 * a statistic and, on status "S000", opens the product url in TbsWebActivity. A tap on the hide
 * button blacklists the product through PostRequest and then runs deleteItem, which collapses the
 * row and removes its entry from the list once the animation ends. A "wePush" preference flag
 * makes the first hide show a confirming dialog instead of acting at once. positionParm is sent
 * with every statistic post and with every web page opened.
 */
package com.rennolin.shaob.controller.view_control.adapter;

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

import com.rennolin.shaob.controller.utils.BitmapCacheUtil;
import com.rennolin.shaob.controller.utils.CheckLoginUtil;
import com.rennolin.shaob.controller.utils.Font;
import com.rennolin.shaob.controller.utils.ToastUtil;
import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.modle.cache.address.PostRequest;
import com.rennolin.shaob.modle.entity.interfaces.OnEnterAppListener;
import com.rennolin.shaob.modle.entity.interfaces.OnPostStatisticListener;
import com.rennolin.shaob.modle.entity.javabeans.LoanPlantForms;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.LoginActivity;
import com.rennolin.shaob.sdff.activity.TbsWebActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class LoanProductsAdapter extends BaseAdapter {
    private Context mContext;
    private List<LoanPlantForms.DataBean.RowsBean> mList;
    private BitmapCacheUtil utils;
    /**
     * Sent with each statistic post and as the "_position" extra of the web page. It is 6 unless
     * setPosition changes it, and it is read at tap time, so a later setPosition also affects rows
     * already shown.
     */
    private int positionParm = 6;
    private LayoutInflater mInflater;

    public LoanProductsAdapter(Context context, List<LoanPlantForms.DataBean.RowsBean> mList) {
        this.mContext = context;
        this.mList = mList;
        utils = new BitmapCacheUtil(mContext);
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setPosition(int num) {
        positionParm = num;
    }

    @Override
    public int getCount() {
        // With no list the adapter reports zero rows, so the list never asks getView for one.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id, so ids shift when deleteItem removes an entry.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final View cvView;
        // The child views are inflated and looked up only for a new row. A recycled row brings its
        // ViewHolder back through its tag, and the quota typeface set here stays with it.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_loan_platform, null);
            holder.plantFormPic = convertView.findViewById(R.id.iv_loanPlatform);
            holder.iv_label = convertView.findViewById(R.id.iv_label);
            holder.name = convertView.findViewById(R.id.tv_loanPlatFormName);
            holder.addNumber = convertView.findViewById(R.id.tv_addNumber);
            holder.quota = convertView.findViewById(R.id.tv_quota);
            holder.accrual = convertView.findViewById(R.id.tv_accrual);
            holder.subtitle = convertView.findViewById(R.id.tv_subtitle);
            holder.btn_hind = convertView.findViewById(R.id.btn_hind);
            //设置自定义字体
            holder.quota.setTypeface(Font.getFont(mContext));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        cvView = convertView;
        if (mList != null) {
            holder.name.setText(mList.get(position).getLoanProdName());
            try {
                // Counts below 10000 show as given. Larger ones are divided by 10000 and shown to
                // one decimal with the 万 suffix, e.g. "12345" gives 1.2345, formatted as
                // "1.2万人已申请".
                String num = mList.get(position).getAddNum();
                BigDecimal big = new BigDecimal(num);
                double bigNum = big.doubleValue();
                if (bigNum < 10000.0) {
                    holder.addNumber.setText(mList.get(position).getAddNum() + "人已申请");
                } else {
                    DecimalFormat df = new DecimalFormat("#.#");
                    String dfString = df.format(bigNum / 10000.0);
                    holder.addNumber.setText(dfString + "万人已申请");
                }
            } catch (Exception e) {
                holder.addNumber.setText(mList.get(position).getAddNum() + "人已申请");
            }
            holder.quota.setText(mList.get(position).getQuota());
            holder.accrual.setText("參考利率：" + mList.get(position).getAccrual());
            holder.subtitle.setText(mList.get(position).getSubtitle());
            try {
                // A missing image url is passed on as null, so the row shows the placeholder.
                String imageUrl = mList.get(position).getImageUrl();
                utils.display(mContext.getResources().getDimensionPixelSize(R.dimen.xx14), holder.plantFormPic, imageUrl == null ? null : imageUrl.trim(), R.color.F6F6F6, R.color.F6F6F6);
            } catch (Exception E) {
            }
            showLabel(holder.iv_label, mList.get(position).getTag());//显示标签
            try {
                // Listeners are set again on every bind, so a recycled row acts on its current
                // position rather than the one it was inflated for.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Logged-in users go straight to the statistic post. Others see the login
                        // dialog, and only a "S000" reply from it continues to the same post.
                        if (new CheckLoginUtil(mContext).isLogin()) {
                            statisticalData(position);
                        } else {
                            new CheckLoginUtil(mContext).showLoginDialogIfNotLogin(new OnEnterAppListener() {
                                @Override
                                public void getStatus(String responseCode) {
                                    if (("S000").equals(responseCode)) {
                                        statisticalData(position);
                                    }
                                }
                            });
                        }
                    }
                });
                holder.btn_hind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 判断是否需要弹出框提示
                        SharedPreferences wPList = mContext.getSharedPreferences("wePush", Context.MODE_PRIVATE);
                        boolean isShowed = wPList.getBoolean("isShowed", false);
                        if (!isShowed) {
                            showDialog(position, cvView);
                            // The flag is written as soon as the dialog appears, before the user
                            // answers, so even a cancel means later hides skip the dialog.
                            saveData(true);
                        } else {// 网络请求
                                // 判断是否需要登录
                            UserUtil userUtil = new UserUtil(mContext);
                            try {
                                // With no stored user or an empty id, the user is sent to
                                // LoginActivity and nothing is hidden. If the check itself throws,
                                // the trace is printed and the hide goes ahead.
                                if (userUtil.getUser() == null || "".equals(userUtil.getUserId())) {
                                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The blacklist request and the local removal are started one after
                            // the other; deleteItem does not wait on any reply.
                            new PostRequest(mContext).setUserProdBlack(mList.get(position).getId(), "0");
                            deleteItem(cvView, position);
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
        return convertView;
    }

    /**
     * Posts the tap as a statistic with the item's id, name, url and positionParm. "S000" opens
     * the web page, and "S015" shows the login dialog with a callback that does nothing. Any other
     * status, or a thrown exception, ends the tap with nothing shown.
     */
    private void statisticalData(final int position) {
        try {
            final LoanPlantForms.DataBean.RowsBean item = mList.get(position);
            new PostRequest(mContext).postData(item.getId(), item.getLoanProdName(), item.getUrl(), "0", positionParm, "0", new OnPostStatisticListener() {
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
            // Only urls containing "http" are opened; others show a toast, and a null url throws
            // and is dropped by the catch.
            if (url.contains("http")) {
                // The name is sent both as title and as prodName, together with businessType "0"
                // and positionParm as "_position".
                Intent intent = new Intent(mContext, TbsWebActivity.class).putExtra("title", name).putExtra("url", url).putExtra("prodId", prodId).putExtra("prodName", name).putExtra("businessType", "0").putExtra("_position", positionParm);
                mContext.startActivity(intent);
            } else {
                ToastUtil.showShortToast(mContext, "无效的链接！");
            }
        } catch (Exception e) {
        }
    }

    private void showLabel(final ImageView imag, int type) {
        // Tag 1 shows the hot icon, 2 the big icon, 0 the new icon, and any other value the star.
        // The image is cleared and replaced on every bind, so a recycled row follows its current
        // item.
        imag.setImageDrawable(null);
        int drawableId;
        switch (type) {
            case 1:
                drawableId = R.mipmap.icon_proitem_hot;
                break;
            case 2:
                drawableId = R.mipmap.icon_proitem_big;
                break;
            case 0:
                drawableId = R.mipmap.icon_proitem_new;
                break;
            default:
                drawableId = R.mipmap.icon_star;
        }
        imag.setImageDrawable(mContext.getResources().getDrawable(drawableId));
    }

    /**
     * 缩小动画
     */
    public static void collapse(final View view, Animation.AnimationListener al) {
        //视图大小减少
        final int originHeight = view.getMeasuredHeight();

        // The height is measured once before the animation starts. Each frame then sets it to
        // originHeight minus that fraction of it, e.g. 200 px at interpolatedTime 0.25 gives 150.
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height goes back to originHeight rather than 0, so the
                // same view shows at full size once it is recycled for another row after the
                // removal.
                if (interpolatedTime == 1) {
                    view.getLayoutParams().height = originHeight;
                } else {
                    view.getLayoutParams().height = originHeight
                            - (int) (originHeight * interpolatedTime);
                }
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // The listener is optional; deleteItem passes one so the entry is removed when the 300 ms
        // animation ends.
        if (al != null) {
            anim.setAnimationListener(al);
        }
        anim.setDuration(300);
        view.startAnimation(anim);
    }

    /**
     * The item is removed from the list only after the collapse finishes. The item at that position when
     * hidden is removed from the shared list that the caller passed in.
     */
    private void deleteItem(final View view, final int position) {
        // Holding the object makes remove(Object) drop it even if list positions shifted during
        // the animation.
        final LoanPlantForms.DataBean.RowsBean item = mList.get(position);
        collapse(view, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mList.remove(item);
                // Refreshing afterwards rebinds the rows, so the collapsed view, restored to full
                // height, shows the next item.
                notifyDataSetChanged();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * apply() writes to disk in the background, while later getBoolean reads in this process see
     * the new value at once.
     */
    private void saveData(boolean isShow) {
        SharedPreferences mPList = mContext.getSharedPreferences("wePush", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPList.edit();
        editor.putBoolean("isShowed", isShow);
        editor.apply();
    }

    /**
     * Confirming runs the same login check, blacklist request and row removal that a later hide
     * tap runs directly. The negative button has no listener and only closes the dialog.
     */
    private void showDialog(final int k, final View view) {
        new AlertDialog.Builder(mContext).setMessage("该产品不会出现在列表中\n您可以在个人中心黑名单里找到它").setPositiveButton
                ("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 判断是否需要登录
                UserUtil userUtil = new UserUtil(mContext);
                try {
                    if (userUtil.getUser() == null || "".equals(userUtil.getUserId())) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                new PostRequest(mContext).setUserProdBlack(mList.get(k).getId(), "0");
                deleteItem(view, k);
            }
        }).setNegativeButton("取消", null).show();

    }

    /**
     * Caches the child views of one inflated row and is stored as the row's tag, so getView skips
     * findViewById on recycled rows.
     */
    private class ViewHolder {
        ImageView plantFormPic;//放贷机构图标
        ImageView iv_label;//标签图标
        TextView name;//放贷机构名称
        TextView addNumber;//申请人数
        TextView quota;//贷款金额
        TextView accrual;//贷款利率
        TextView subtitle;//贷款产品简介
        LinearLayout btn_hind;//屏蔽按钮
    }

}
