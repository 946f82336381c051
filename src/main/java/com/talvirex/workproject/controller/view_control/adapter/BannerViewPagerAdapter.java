/*
 * Feeds a looping banner ViewPager: it reports two more pages than there are items and maps each
 * page back onto an item, so the first and last pages repeat the opposite ends of the list. Each
 * page is inflated fresh in instantiateItem, given its image and a click that checks login before
 * statisticalData, and removed again in destroyItem. statisticalData posts the item with type "2"
 * and opens WebActivity for urls containing "http".
 */
package com.talvirex.workproject.controller.view_control.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvirex.workproject.controller.utils.BitmapCacheUtil;
import com.talvirex.workproject.controller.utils.CheckLoginUtil;
import com.talvirex.workproject.controller.utils.ToastUtil;
import com.talvirex.workproject.modle.cache.address.PostRequest;
import com.talvirex.workproject.modle.entity.interfaces.OnEnterAppListener;
import com.talvirex.workproject.modle.entity.javabeans.HomePageProduct;
import com.talvirex.workproject.xygjlm.R;
import com.talvirex.workproject.xygjlm.activity.WebActivity;

import java.util.List;

public class BannerViewPagerAdapter extends PagerAdapter {

    private BitmapCacheUtil utils = null;
    private Context mContext;
    private LayoutInflater inflater;

    List<HomePageProduct.DataBean> mBannerBeanList;

    public BannerViewPagerAdapter(List<HomePageProduct.DataBean> mBannerBeanList, Context context) {
        this.mBannerBeanList = mBannerBeanList;
        this.mContext = context;
        utils = new BitmapCacheUtil(context);
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Example with 3 items: there are 5 pages, 0 to 4. Pages 1 to 3 show items 0 to 2, and
        // pages 0 and 4 are the extra copies at the ends.
        return mBannerBeanList.size() + 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(mContext.getApplicationContext(), R.layout.item_page0_banner,null);
        //对ViewPager页号求模取出View列表中要显示的项
        final int realPosition = (position - 1 + mBannerBeanList.size()) % mBannerBeanList.size();
        ImageView imageView = view.findViewById(R.id.tv_banner);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new CheckLoginUtil(mContext).isLogin()) {
                    statisticalData(realPosition);
                } else {
                    //弹出登录界面
                    new CheckLoginUtil(mContext).showLoginDialogIfNotLogin(new OnEnterAppListener() {
                        @Override
                        public void getStatus(String status) {
                            if ("S000".equals(status)) {
                                statisticalData(realPosition);
                            }
                        }
                    });
                }
            }
        });
        //图片
        try {
            // A null banner url throws at trim inside the try, and the page is left without a
            // loaded image.
            utils.display(imageView,mBannerBeanList.get(realPosition).getBannerImageUrl().trim());
        }catch (Exception e){
        }
        //将View对象加入到容器中
        container.addView(view,0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    private void statisticalData(int position) {
        // 下面传参 1信用卡，2贷款
        try {
            HomePageProduct.DataBean item = mBannerBeanList.get(position);
            new PostRequest(mContext).postData(item.getId(), item.getProdName(), item.getUrl(), "2", "0");
        }catch (Exception e)
        {}
        String url = mBannerBeanList.get(position).getUrl();
        String title = mBannerBeanList.get(position).getProdName();
        if(url != null && url.contains("http")){
            mContext.startActivity(new Intent(mContext, WebActivity.class).putExtra("title", (title)).putExtra("url", (url)));
        }else{
            ToastUtil.showShortToast(mContext,"TEST: 无效的链接！");
        }
    }
}
