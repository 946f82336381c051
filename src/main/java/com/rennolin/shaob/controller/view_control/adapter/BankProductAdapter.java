/*
 * Binds a list of bank loan products to rows that show name, applicant count, quota, reference
 * rate, subtitle and image. Row views are reused through a ViewHolder kept in the view's tag.
 * Tapping a row needs a login: if the user is signed in, or the login dialog reports "S000",
 * statisticalData posts a click record and then opens the product url in TbsWebActivity.
 */
package com.rennolin.shaob.controller.view_control.adapter;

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
import com.rennolin.shaob.modle.entity.javabeans.LoanPlantForms.DataBean.RowsBean;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.TbsWebActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 银行产品适配器
 */
public class BankProductAdapter extends BaseAdapter {

	/**
	 * Held by reference from the caller; getView and statisticalData read it by position.
	 */
	private List<RowsBean> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	private BitmapCacheUtil utils = null;

	public BankProductAdapter(Context context, List<RowsBean> list, int type) {
		mContext = context;
		mList = list;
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
	}

	/**
	 * Views are inflated only when convertView is null. A recycled row reuses its holder, so every
	 * field below is set again on each bind to replace the previous row's values.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.item_bank_products, null);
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
			// The font is applied once at inflation because a recycled view keeps its typeface.
			holder.quota.setTypeface(Font.getFont(mContext));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (mList != null) {
			holder.name.setText(mList.get(position).getLoanProdName());
			
			try {
				String num = mList.get(position).getAddNum();
				double dnum = new BigDecimal(num).doubleValue();
				// Counts below 10000 are shown as they are; larger ones are shown in units of
				// 10000 with one decimal. For example, 12345 becomes 1.2345, which "#.#" formats
				// as "1.2万人已申请". A null or non-numeric count makes BigDecimal throw, and the catch
				// then prints the raw value.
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
			
			initMaxAmount(mList.get(position).getQuota(),holder.quota);
			holder.accrual.setText("參考利率："+mList.get(position).getAccrual());
			holder.subtitle.setText(mList.get(position).getSubtitle());
			
			try {
				// A missing image url is passed on as null, so the row shows the placeholder.
				String imageUrl = mList.get(position).getImageUrl();
				utils.display(mContext.getResources().getDimensionPixelSize(R.dimen.xx6),holder.plantFormPic,
						imageUrl == null ? null : imageUrl.trim(),R.color.F6F6F6,R.color.F6F6F6);
			} catch (Exception e) {
			}

			try {
				// The listener is set again on each bind so the captured position matches the
				// row's current product.
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						if (new CheckLoginUtil(mContext).isLogin()) {
							statisticalData(position);
							
						} else {
							new CheckLoginUtil(mContext).showLoginDialogIfNotLogin(new OnEnterAppListener() {
								@Override
								public void getStatus(String status) {
									if("S000".equals(status)){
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

		return convertView;
	}

	/**
	 * Posts the click with business type "1" and position 10, the same values passed as extras to
	 * TbsWebActivity; a failed post is ignored and the page still opens.
	 */
	private void statisticalData(final int position){
		try {
			
			RowsBean product = mList.get(position);
			
			new PostRequest(mContext).postData(
					product.getId(),
					product.getLoanProdName(),
					product.getUrl(),
					"1",
					10,
					""+0
			);
			
		} catch (Exception e) {}

		String url = mList.get(position).getUrl();
		String title = mList.get(position).getLoanProdName();
		String prodId = mList.get(position).getId();

		// Only a url containing "http" is opened; anything else shows an invalid-link toast.
		if (url.contains("http")) {
			mContext.startActivity(
					new Intent(mContext,TbsWebActivity.class)
							.putExtra("title", title)
							.putExtra("url", url)
							.putExtra("prodId", prodId)
							.putExtra("prodName", title)
							.putExtra("businessType", "1")
							.putExtra("_position", 10));
		} else {
			ToastUtil.showShortToast(mContext, "无效的链接！");
		}

	}

	/*
	 *  0-1000元  1000-5000元  5000-10000元  10000元以上
	 * */
	private void initMaxAmount(String data,TextView quota_tv) {
		// Maps each range label to its upper bound: "1000-5000元" shows "5000" and "10000元以上" shows
		// "10000以上". A null or any other label leaves the text empty.
		String quota = "";

		if("0-1000元".equals(data)){
			quota = "1000";
		}else if("1000-5000元".equals(data)){
			quota = "5000";
		}else if("5000-10000元".equals(data)){
			quota = "10000";
		}else if("10000元以上".equals(data)){
			quota = "10000以上";
		}
		quota_tv.setText(quota);
	}
}
