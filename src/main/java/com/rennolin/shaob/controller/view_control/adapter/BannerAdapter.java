/*
 * Turns a list of banner products into full-size ImageViews, one per product, each loading its
 * banner image and handling its own click. A click needs a login, then statisticalData posts a
 * record with business type "0" and position 5 and acts on the server status. "S000" opens the
 * product url in TbsWebActivity and "S015" brings up the login dialog. getCount counts the views
 * built by the last getList call.
 */
package com.rennolin.shaob.controller.view_control.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public class BannerAdapter {

	private Context con;
	private List<ProductBean> list;

	private List<View> mListViews = new ArrayList<View>();
	
	BitmapCacheUtil util;

	public BannerAdapter(Context context) {
		con = context;
		list = new ArrayList<ProductBean>();
		util = new BitmapCacheUtil(con);
	}

	/**
	 * Each call builds a new view list and replaces the product list, so the indexes captured by
	 * the click listeners point into the list given here.
	 */
	public List<View> getList(List<ProductBean> _list) {
		
		for (int i = 0; i < mListViews.size(); i++) {
			try {
				mListViews.remove(i);
			} catch (Exception e) {}
		}
		mListViews = new ArrayList<View>();
		
		list = new ArrayList<ProductBean>();
		list = _list;

		for (int i = 0; i < _list.size(); i++) {
			ImageView imageView = new ImageView(con);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			
			String bannerImageUrl = _list.get(i).getBannerImageUrl();
			util.display(con.getResources().getDimensionPixelSize(R.dimen.xx14),imageView,bannerImageUrl,R.color.F6F6F6,R.color.F6F6F6);
			
			// Copied to a final local so the anonymous listener can capture this image's index.
			final int position = i;
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (new CheckLoginUtil(con).isLogin()) {
						statisticalData(position);
					} else {
						new CheckLoginUtil(con).showLoginDialogIfNotLogin(new OnEnterAppListener() {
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
			
			mListViews.add(imageView);
		}

		return mListViews;
	}

	public int getCount() {
		return mListViews.size();
	}
	
	private void statisticalData(final int realPosition){
		try {
			ProductBean product = list.get(realPosition);
			new PostRequest(con).postData(
					product.getId(),
					product.getLoanProdName(),
					product.getUrl(),
					"0",
					5,
					"" + 0,
					new OnPostStatisticListener() {
						@Override
						public void getStatus(String status) {
							if("S000".equals(status)){
								goTbsWebActivity(realPosition);
							}else if("S015".equals(status)){
								// The callback does nothing, so after logging in the user has to
								// tap the banner again.
								new CheckLoginUtil(con).showLoginDialogIfNotLogin(new OnEnterAppListener() {
									@Override
									public void getStatus(String status) {}
								});
							}
						}
					}
			);

		} catch (Exception e) {}
	}
	
	private void goTbsWebActivity(int realPosition){
		String url = list.get(realPosition).getUrl();
		
		String title = list.get(realPosition).getLoanProdName();
		String prodId = list.get(realPosition).getId();
		
		// Only urls containing "http" are opened; others show an invalid-link toast.
		if (url.contains("http")) {
			con.startActivity(
					new Intent(
							con,
							TbsWebActivity.class).putExtra("title", title)
											.putExtra("url", url)
											.putExtra("prodId", prodId)
											.putExtra("prodName", title)
											.putExtra("businessType", "0")
											.putExtra("_position", 5)
			);
		} else {
			ToastUtil.showShortToast(con, "无效链接！");
		}
	}
}
