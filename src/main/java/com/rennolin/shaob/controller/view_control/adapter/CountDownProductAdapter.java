/*
 * Binds a list of ProductBean rows to the item_countdown_products_new layout, and the type field
 * sets how every row looks. Type 0 masks the name, blurs the logo and hides the progress row. Type
 * 1 shows progress and makes rows clickable. Any other value marks each row as ended. getView
 * fills a cached ViewHolder and sets a click listener. For type 1 rows under 100 percent, the
 * listener checks login and then posts a statistic through PostRequest. TbsWebActivity opens only
 * when that post reports "S000".
 */
package com.rennolin.shaob.controller.view_control.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.rennolin.shaob.controller.utils.BitmapCacheUtil;
import com.rennolin.shaob.controller.utils.CheckLoginUtil;
import com.rennolin.shaob.controller.utils.Font;
import com.rennolin.shaob.controller.utils.ToastUtil;
import com.rennolin.shaob.modle.cache.address.PostRequest;
import com.rennolin.shaob.modle.entity.interfaces.OnEnterAppListener;
import com.rennolin.shaob.modle.entity.interfaces.OnPostStatisticListener;
import com.rennolin.shaob.modle.entity.javabeans.ProductBean;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.TbsWebActivity;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CountDownProductAdapter extends BaseAdapter {
	private Activity mContext;
	private List<ProductBean> mList;
	private BitmapCacheUtil utils;
	private LayoutInflater mInflater;

	/**
	 * Defaults to 0, so rows show the masked, not-started look until setType is called. setType
	 * only changes the field, and rows already drawn keep their state until the list view binds
	 * them again.
	 */
	private int type = 0;
	public void setType(int type) {
		this.type = type;
	}

	public CountDownProductAdapter(Activity context, List<ProductBean> list) {
		this.mContext = context;
		this.mList = list;
		utils = new BitmapCacheUtil(context);
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view never calls getView and never reaches
		// mList.get.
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

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		// Views are inflated only when nothing is recycled. The findViewById results are kept in a
		// ViewHolder stored as the tag, so a recycled view skips the lookups in the else branch.
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_countdown_products_new, null);
			holder.plantFormPic = view.findViewById(R.id.iv_loanPlatform);
			holder.name = view.findViewById(R.id.tv_loanPlatFormName);
			holder.quota = view.findViewById(R.id.tv_quota);
			holder.tv_percent = view.findViewById(R.id.tv_percent);
			holder.accrual = view.findViewById(R.id.tv_accrual);
			holder.tv_applyBtn = view.findViewById(R.id.tv_applyBtn);
			holder.progress = view.findViewById(R.id.progress);
			holder.ll_progress = view.findViewById(R.id.ll_progress);

			// The typeface is set once, when the view is inflated. Recycled views keep it, so it
			// is not set again per bind.
			holder.quota.setTypeface(Font.getFont(mContext));

			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		if (mList != null) {
			holder.name.setText(mList.get(position).getLoanProdName());
			// Strips the 元 character from the quota, so a quota of "5000元" is shown as "5000".
			holder.quota.setText(mList.get(position).getQuota().replace("元", ""));
			holder.accrual.setText("參考利率："+mList.get(position).getAccrual());
			try{
				int percent = mList.get(position).getPercentNum();
				holder.tv_applyBtn.setText("立即申请");
				// Clamps the value so the label and the progress bar never pass full. For example,
				// a percentNum of 130 is shown as "100%" with a full bar.
				if(percent >= 100){
					percent = 100;
				}
				// Visibility is reset on every bind because a recycled row may have been hidden by
				// an earlier type 0 bind.
				holder.ll_progress.setVisibility(View.VISIBLE);
				if(type == 0){
					holder.tv_applyBtn.setText("即将开始");
					holder.name.setText("****");
					// setBackground exists from API 16 (JELLY_BEAN) onward. Older devices keep the
					// background set in the layout, which is why the NewApi lint warning is
					// suppressed.
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
						holder.tv_applyBtn.setBackground(mContext.getResources().getDrawable(R.drawable.drawable_round_rectangle_cbcbcb));
					}
					holder.ll_progress.setVisibility(View.GONE);
				}else if(type == 1){
					holder.tv_applyBtn.setText("申请中");
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
						holder.tv_applyBtn.setBackground(mContext.getResources().getDrawable(R.drawable.drawable_rectangle_87c6ff_098bff_h));
					}
				}else{
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
						holder.tv_applyBtn.setBackground(mContext.getResources().getDrawable(R.drawable.drawable_round_rectangle_cbcbcb));
					}
					holder.tv_applyBtn.setText("申请结束");
				}
				holder.tv_percent.setText(percent+"%");

				holder.progress.setProgress(percent);
				// This runs after the type branches and overrides them. A type 1 row at 100
				// percent ends with the grey background and the ended label, and its click
				// listener then does nothing.
				if(percent >= 100){
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
						holder.tv_applyBtn.setBackground(mContext.getResources().getDrawable(R.drawable.drawable_round_rectangle_cbcbcb));
					}
					holder.tv_applyBtn.setText("申请结束");
				}
				// Image errors are swallowed here so that the click listener below is still bound. A
				// missing image url is passed on as null, so the row shows the placeholder.
				try{
					String imageUrl = mList.get(position).getImageUrl();
					//type =0 则隐藏贷款机构名称
					if(type == 0){
						//原生glide 实现模糊需要裁剪为圆角
						MultiTransformation<Bitmap> multiTransformation = new MultiTransformation(
								new BlurTransformation(100),
								new RoundedCornersTransformation(mContext.getResources().getDimensionPixelSize(R.dimen.xx36), 0, RoundedCornersTransformation.CornerType.ALL));
						// For type 0, Glide applies the blur first and then the rounded corners,
						// both through one MultiTransformation. The F6F6F6 color is shown if the
						// load fails.
						Glide.with(mContext)
								.load(imageUrl == null ? null : imageUrl.trim())
								.dontAnimate()
								.error(R.color.F6F6F6)
								.apply(RequestOptions.bitmapTransform(multiTransformation))
								.into(holder.plantFormPic);
					}else{
						// Other types load through BitmapCacheUtil with the same corner dimension
						// and no blur.
						utils.display(mContext.getResources().getDimensionPixelSize(R.dimen.xx36), holder.plantFormPic, imageUrl == null ? null : imageUrl.trim(), R.color.F6F6F6,R.color.F6F6F6);
					}
				}catch(Exception e){}
				// The anonymous listener needs a final copy. It captures the clamped value, so 130
				// becomes 100 and the row stays inactive.
				final int finalPercent = percent;
				// The listener is replaced on every bind so that a recycled row acts on its
				// current position, not on the one it was first created for.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(type == 1 && finalPercent < 100){//倒计时为1的时候开始，0的时候未开始,申请数量大于100的时候 申请结束
							//执行打点操作
							CheckLoginUtil checkLoginUtil = new CheckLoginUtil(mContext);
							if(checkLoginUtil.isLogin()){
								statisticalData(position);
							}else{
								// A logged-out user gets the login dialog. The statistic is posted
								// only if that dialog's callback reports "S000".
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
					}
				});
			}catch(Exception e){}
		}
		return view;
	}

	//执行打点操作
	private void statisticalData(final int position) {
		try{
			ProductBean bean = mList.get(position);
			// The outcome depends on the statistic callback. "S000" opens the page and "S015"
			// shows the login dialog. That dialog's callback is empty, so nothing retries the post
			// afterwards.
			new PostRequest(mContext).postData(bean.getId(), bean.getLoanProdName(), bean.getUrl(), "0", 3,"0", new OnPostStatisticListener() {

				@Override
				public void getStatus(String str) {
					if("S000".equals(str)){
						goTbsWebActivity(position);
					}else if("S015".equals(str)){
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
			// Any URL containing "http" passes, both http and https. Other URLs only show a short
			// toast.
			if(jumpUrl.contains("http")){
                // businessType "0" and _position 3 match the "0" and 3 sent in the statistic post
                // for the same row.
                mContext.startActivity(new Intent(mContext, TbsWebActivity.class)
						.putExtra("title", title)
						.putExtra("url", jumpUrl)
						.putExtra("prodId", prodId)
						.putExtra("prodName", title)
						.putExtra("businessType", "0")
						.putExtra("_position",3));
			}else{
				ToastUtil.showShortToast(mContext, "无效的链接！");
			}
		}catch(Exception e){}
	}

	/**
	 * Holds the views found at inflation so that a recycled row can be rebound without searching
	 * the layout again.
	 */
	private class ViewHolder {
		ImageView plantFormPic;
		TextView name;
		TextView quota;
		TextView tv_percent;
		TextView accrual;
		TextView tv_applyBtn;
		LinearLayout ll_progress;
		ProgressBar progress;
	}
}
