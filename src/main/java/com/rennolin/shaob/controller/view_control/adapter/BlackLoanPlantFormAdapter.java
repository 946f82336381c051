/*
 * Binds loan products to rows with name, applicant count, quota, rate, subtitle, image and a tag
 * label, and opens a row's url in TbsWebActivity on tap. UIType is fixed at construction and
 * controls the extra button: 0 hides it and 1 turns it into a restore button. Tapping restore
 * sends setUserProdBlack with the product id and "1". It then collapses the row and removes the
 * product in deleteItem once the animation ends. Rows reuse a ViewHolder stored in the view tag.
 */
package com.rennolin.shaob.controller.view_control.adapter;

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

import com.rennolin.shaob.controller.utils.BitmapCacheUtil;
import com.rennolin.shaob.controller.utils.Font;
import com.rennolin.shaob.controller.utils.ToastUtil;
import com.rennolin.shaob.modle.cache.address.PostRequest;
import com.rennolin.shaob.modle.entity.javabeans.ProductBean;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.TbsWebActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 无需特殊话处理的通用贷款平台适配器
 */
public class BlackLoanPlantFormAdapter extends BaseAdapter {

	private List<ProductBean> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	private BitmapCacheUtil utils = null;
	
	/**
	 * Only set in the constructor, so the button look chosen at inflation stays right for recycled
	 * rows.
	 */
	private int UIType = 0; // 0 隐藏按钮不显示 1 恢复界面

	public BlackLoanPlantFormAdapter(Context context, List<ProductBean> list, int type) {
		mContext = context;
		mList = list;
		UIType = type;
		utils = new BitmapCacheUtil(context);

		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {

		ImageView plantFormPic;
		TextView name;
		TextView addNumber;
		TextView quota;
		TextView accrual;
		TextView subtitle;
		ImageView iv_label;
		LinearLayout btn_hind; // 隐藏或恢复按钮
		ImageView iv_iconHind; // 隐藏或恢复图标
		TextView tv_hindText; // 隐藏或恢复文字
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.item_loan_platform, null);
			holder.plantFormPic = convertView
					.findViewById(R.id.iv_loanPlatform);
			holder.name = convertView
					.findViewById(R.id.tv_loanPlatFormName);
			holder.addNumber = convertView
					.findViewById(R.id.tv_addNumber);
			holder.quota = convertView.findViewById(R.id.tv_quota);
			holder.accrual = convertView
					.findViewById(R.id.tv_accrual);
			holder.subtitle = convertView.findViewById(R.id.tv_subtitle);
			holder.iv_label = convertView.findViewById(R.id.iv_label);
			holder.btn_hind = convertView.findViewById(R.id.btn_hind);
			holder.iv_iconHind = convertView.findViewById(R.id.iv_iconHind);
			holder.tv_hindText = convertView.findViewById(R.id.tv_hindText);
			
			// The button look depends only on UIType, so it is set once per inflated view and kept
			// when the view is reused.
			if (UIType == 0) {
				holder.btn_hind.setVisibility(View.GONE);
			}else if (UIType == 1) {
				holder.iv_iconHind.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_recover));
				holder.tv_hindText.setText("恢复显示");
			}
			holder.quota.setTypeface(Font.getFont(mContext));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (mList != null) {
			holder.name.setText(mList.get(position).getLoanProdName());
			try {
				// Prefixing "" turns the count into a string whatever its type. For example, 25000
				// shows "2.5万人已申请" and 800 shows "800人已申请".
				String num = ""+mList.get(position).getAddNum();
				double dnum = new BigDecimal(num).doubleValue();
				if(dnum < 10000){
					holder.addNumber.setText(mList.get(position).getAddNum() + "人已申请");
				}else{
					DecimalFormat format = new DecimalFormat("#.#");
					String tmp = format.format(dnum/10000);
					holder.addNumber.setText(tmp + "万人已申请");
				}
			} catch (Exception e) {
				holder.addNumber.setText(mList.get(position).getAddNum() + "人已申请");
			}
			
			holder.quota.setText(mList.get(position).getQuota());
			holder.accrual.setText("參考利率："+mList.get(position).getAccrual());
			holder.subtitle.setText(mList.get(position).getSubtitle());
			
			try {
				// A missing image url is passed on as null, so the row shows the placeholder.
				String imageUrl = mList.get(position).getImageUrl();
				utils.display(mContext.getResources().getDimensionPixelSize(R.dimen.xx14),holder.plantFormPic,
						imageUrl == null ? null : imageUrl.trim(),R.color.F6F6F6,R.color.F6F6F6);
			} catch (Exception e) {
			}

			try {
				showLabel(holder.iv_label,mList.get(position).getTag());
			} catch (Exception e) {
			}
			
			try {
				// The row view is captured so the restore button collapses the row it belongs to.
				final View finalConvertView = convertView;
				
				// Unlike BankProductAdapter and BannerAdapter, this tap opens the page directly
				// with only title and url, with no login check and no click post.
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						
						String url = mList.get(position).getUrl();
						String title = mList.get(position).getLoanProdName();
						
						if (url.contains("http")) {
							mContext.startActivity(
									new Intent(mContext,TbsWebActivity.class)
											.putExtra("title", title)
											.putExtra("url", url));
						} else {
							ToastUtil.showShortToast(mContext, "无效的链接！");
						}
					}
				});
				
				// Only UIType 1 gives the button a listener; with UIType 0 the button is hidden
				// and has none.
				if (UIType > 0) {
					holder.btn_hind.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (UIType == 1) {
								new PostRequest(mContext).setUserProdBlack(""+mList.get(position).getId(),"1");
								deleteItem(finalConvertView,position);
							}
						}
					});
				}
				
			} catch (Exception e) {
			}
			
		}

		return convertView;
	}

	public static void collapse(final View view, Animation.AnimationListener al) {
        // The measured height from the last layout pass is the start value. Each frame sets the
        // height to initialHeight minus its share of the elapsed time, so 200 at time 0.5 gives
        // 100.
        final int initialHeight = view.getMeasuredHeight();
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height goes back to initialHeight instead of 0, so the
                // view has its full height again when the list reuses it after removal.
                if (interpolatedTime == 1)
                    view.getLayoutParams().height = initialHeight;
                else
                    view.getLayoutParams().height = initialHeight
                            - (int) (initialHeight * interpolatedTime);
                view.requestLayout();
            }
            @Override
            public boolean willChangeBounds() {
                // Tells the animation framework that the view's bounds change on every frame.
                return true;
            }
        };
        if (al != null) {
        	anim.setAnimationListener(al);
        }
        anim.setDuration(300);
        view.startAnimation(anim);
    }
	
	private void deleteItem(View view, final int position){
		final ProductBean item = mList.get(position);
		collapse(view,new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Runs only after the collapse ends, so the row keeps its data while it animates.
				// It removes the product the row held when tapped, not an index that may have moved.
				mList.remove(item);
				notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * 0代表新品(NEW)，1代表热门(HOT)，2代表大额(BIG)，其他显示星标
	 */
	private void showLabel(ImageView iv_label, int tag) {
		// Cleared first so a recycled row does not keep the previous label if loading the new
		// drawable fails.
		iv_label.setImageDrawable(null);
		int label = 0;
		// Tags 0, 1 and 2 pick the new, hot and big icons; any other value, negatives included,
		// gets the star icon.
		switch (tag){
		case 0:
			label = R.mipmap.icon_proitem_new;
			break;
		case 1:
			label = R.mipmap.icon_proitem_hot;
			break;
		case 2:
			label = R.mipmap.icon_proitem_big;
			break;
		default:
			label = R.mipmap.icon_star;
			break;
		}
		iv_label.setImageDrawable(mContext.getResources().getDrawable(label));
	}
}
