/*
 * Binds loan platform rows into list items showing name, applicant count, quota, rate, subtitle,
 * an icon loaded through BitmapCacheUtil and a randomly chosen tag icon. UIType is fixed at
 * construction and decides the per-row button: 0 hides it, and 1 shows it as a restore button. The
 * restore button sends setUserProdBlack with "1" for the item, then collapses the row and removes
 * the item from mList once the animation ends. Clicking a row opens WebActivity with its title and
 * url when the url contains "http", and shows a toast otherwise.
 */
package com.talvirex.workproject.controller.view_control.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.talvirex.workproject.controller.utils.ToastUtil;
import com.talvirex.workproject.modle.cache.address.PostRequest;
import com.talvirex.workproject.modle.entity.javabeans.BlackLoanPlantForms;
import com.talvirex.workproject.xygjlm.R;
import com.talvirex.workproject.xygjlm.activity.WebActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 黑平台适配器
 */
public class BlackLoanPlantFormAdapter extends BaseAdapter {
    private BitmapCacheUtil utils = null;

    private Context mContext;
    private List<BlackLoanPlantForms.DataBean> mList;
    private LayoutInflater mInflater;
    /**
     * Values above 1 show the button with its layout defaults, and its click does nothing because
     * only 1 is handled.
     */
    private int UIType = 0;// 标记是处于黑平台还是未申请页面

    public BlackLoanPlantFormAdapter(Context mContext, List<BlackLoanPlantForms.DataBean> mList, int UIType) {
        this.mContext = mContext;
        this.mList = mList;
        this.UIType = UIType;
        utils = new BitmapCacheUtil(mContext);
        mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list yields no rows; getItem relies on the ListView passing only valid positions.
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
    public View getView(final int position,final View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View itemView = null;
        // Everything that depends only on UIType, plus the random tag icon, is set once at inflate
        // time, so recycled rows keep the tag icon they were first given.
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = mInflater.inflate(R.layout.item_loan_platform, null);
            holder.plantFormPic = itemView.findViewById(R.id.iv_loanPlatform);
            holder.loanPlatformIcon = itemView.findViewById(R.id.iv_loanPlatformIcon);
            holder.name = itemView.findViewById(R.id.tv_loanPlatFormName);
            holder.addNumber = itemView.findViewById(R.id.tv_addNumber);
            holder.quota = itemView.findViewById(R.id.tv_quota);
            holder.accrual = itemView.findViewById(R.id.tv_accrual);
            holder.subtitle = itemView.findViewById(R.id.tv_subtitle);
            showIconUtil(holder.loanPlatformIcon);
            // 显示移除黑名单
            holder.btn_hind = itemView.findViewById(R.id.btn_hind);
            holder.iv_iconHind = itemView.findViewById(R.id.iv_iconHind);
            holder.tv_hindText = itemView.findViewById(R.id.tv_hindText);
            if (this.UIType == 0) {
                holder.btn_hind.setVisibility(View.GONE);
            } else if (this.UIType == 1) {
                holder.iv_iconHind.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_recover));
                holder.tv_hindText.setText("恢复显示");
            }
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }
        if (mList != null) {
            //文本内容
            holder.name.setText(mList.get(position).getProdName());
            try {
                //贷超平台人数有 子大于1万、子进行单位转化 例如25451 = 2.5万人已申请
                String sText = mList.get(position).getAddNum();
                // getAddNum is parsed as a decimal. A null or non-numeric value throws, and the
                // catch then shows the raw value with the suffix.
                double d = new BigDecimal(sText).doubleValue();
                if (d < 10000) {
                    holder.addNumber.setText(mList.get(position).getAddNum() + "人已申请");
                } else {
                    // Counts of 10000 or more are shown in units of ten thousand with at most one
                    // decimal. For example, 25451 becomes 2.5451, formatted as "2.5"; 20000 gives
                    // "2", since # drops a zero fraction.
                    DecimalFormat df1 = new DecimalFormat("#.#");
                    String s = df1.format(d / 10000);
                    holder.addNumber.setText(s + "万人已申请");
                }
            } catch (Exception e) {
                holder.addNumber.setText(mList.get(position).getAddNum() + "人已申请");
            }
            holder.quota.setText(mList.get(position).getQuota());
            holder.accrual.setText("參考利率：" + mList.get(position).getAccrual());
            holder.subtitle.setText(mList.get(position).getSubtitle());
            //图片
            try {
                // A null icon url is passed on as null, so the row shows the placeholder.
                String icoUrl = mList.get(position).getIcoUrl();
                utils.display(mContext.getResources().getDimensionPixelSize(R.dimen.xx29),
                        holder.plantFormPic, icoUrl == null ? null : icoUrl.trim(), R.color.F6F6F6,R.color.F6F6F6);
            } catch (Exception e) {
            }
            //点击事件
            try {
                // Reset on every bind so the handler reads the row's current position from mList.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转页面
                        String url = mList.get(position).getUrl();
                        String title = mList.get(position).getProdName();
                        // Only urls containing "http" open WebActivity; a null url shows the toast.
                        if (url != null && url.contains("http")) {
                            mContext.startActivity(new Intent(mContext, WebActivity.class).putExtra("title", (title)).putExtra("url", (url)));
                        } else {
                            ToastUtil.showShortToast(mContext, "TEST: 无效的链接！");
                        }

                    }
                });
                // UIType 0 hides the button, so no listener is attached in that case.
                if (UIType > 0) {
                    // The row view is captured so the collapse animation runs on the whole row,
                    // not just the button.
                    final View finalConvertView = itemView;
                    holder.btn_hind.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The request's return value is not checked; the row starts collapsing
                            // and is removed right after the call.
                            if (UIType == 1) {
                                //恢复到申请贷超界面
                                new PostRequest(mContext).setUserProdBlack(mList.get(position).getId() + "", "1");
                                deleteItem(finalConvertView, position);
                            }
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
        return itemView;
    }

    //暂时使用随机与本地
    private void showIconUtil(ImageView imageView) {
        imageView.setImageDrawable(null);
        // Math.random is in [0,1), so v lies in [1,5) and its int part is 1 to 4, each with equal
        // chance. A value of 4 falls to the default star icon.
        double v = Math.random() * 4 + 1;
        int id = 0;
        switch ((int) v) {
            case 1:
                id = R.mipmap.icon_good;
                break;
            case 2:
                id = R.mipmap.icon_flag;
                break;
            case 3:
                id = R.mipmap.icon_heart;
                break;
            default:
                id = R.mipmap.icon_star;
                break;
        }
        imageView.setImageDrawable(mContext.getResources().getDrawable(id));
    }


    private class ViewHolder {
        ImageView plantFormPic;//icon平台图片
        ImageView loanPlatformIcon;//平台特色标签
        TextView name;//平台名
        TextView addNumber;//平台申请数
        TextView quota;//放贷金额
        TextView accrual;//利率
        TextView subtitle;//平台简介
        //显示弹出删除图标
        LinearLayout btn_hind;
        ImageView iv_iconHind;
        TextView tv_hindText;
    }

    /**
     * Shrinks the layout height of v linearly from its measured height over 300 ms, calling
     * requestLayout each frame; halfway through, a 200 px row is 100 px. On the final frame the
     * height is set back to the measured value, and the listener, if given, then receives the
     * animation end.
     */
    public static void collapse(final View v, Animation.AnimationListener al) {
        final int initialHeight = v.getMeasuredHeight();
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.getLayoutParams().height = initialHeight;
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                }
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        if (al != null) {
            anim.setAnimationListener(al);
        }
        anim.setDuration(300);
        v.startAnimation(anim);
    }


    /**
     * 移除单个元素
     */
    private void deleteItem(final View view, final int i) {
        // mList.remove and notifyDataSetChanged wait for the animation to end, so the collapse
        // plays on the row before the list rebuilds. The index i is the position captured when the
        // row was last bound.
        collapse(view, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mList.remove(i);
                notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
