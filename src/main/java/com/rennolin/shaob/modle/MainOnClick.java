/*
 * Routes taps on the main screen to actions and keeps the bottom tab bar in step with the
 * activity's page pager. OnClick switches on the tapped view's id. Some ids open an activity
 * directly, some first ask CheckLoginUtil and send logged-out users to LoginActivity, and the home
 * shortcuts reuse selectCard. selectCard resets all four tab icons, colors and enabled states,
 * then marks one tab as selected, moves rootViewPager without animation and calls the matching
 * init method. All state lives in the held MainActivity, whose public tab views and pager are read
 * and changed here.
 */
package com.rennolin.shaob.modle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennolin.shaob.controller.utils.AutoUpdate;
import com.rennolin.shaob.controller.utils.CheckLoginUtil;
import com.rennolin.shaob.modle.entity.interfaces.OnEnterAppListener;
import com.rennolin.shaob.sdff.MyApplication;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.ApplicationStrategyActivity;
import com.rennolin.shaob.sdff.activity.BankProductActivity;
import com.rennolin.shaob.sdff.activity.BlacklistActivity;
import com.rennolin.shaob.sdff.activity.BrowsingHistoryActivity;
import com.rennolin.shaob.sdff.activity.HotProductsActivity;
import com.rennolin.shaob.sdff.activity.LoginActivity;
import com.rennolin.shaob.sdff.activity.MainActivity;
import com.rennolin.shaob.sdff.activity.NewProductsActivity;
import com.rennolin.shaob.sdff.activity.ServiceActivity;
import com.rennolin.shaob.view.dialog.FollowUsDialog;

public class MainOnClick {
	/**
	 * Activity used as the Context for intents and dialogs, and as the owner of the tab views,
	 * pager and page init methods this class drives.
	 */
	MainActivity con;
	
	public MainOnClick(MainActivity con){
		this.con = con;
	}
	/**
	 * Ids not matched below reach the default branch, and the tap does nothing.
	 */
	public void OnClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login:
				// A logged-in user's tap on the login button or head view does nothing; only
				// logged-out users are sent to LoginActivity.
				if(!new CheckLoginUtil(con).isLogin()){
                    con.startActivity(new Intent(con, LoginActivity.class));//登录
                }
				break;
			case R.id.iv_headView:
				if(!new CheckLoginUtil(con).isLogin()){
                    con.startActivity(new Intent(con, LoginActivity.class));//登录
                }
				break;
			case R.id.btn_home_1:
				// Jumps to tab 1 by passing the activity's own bottom_r1 tab view, so selectCard
				// treats it like a tap on that tab.
				selectCard(con.bottom_r1);
				break;
			case R.id.btn_page0_more:
				selectCard(con.bottom_r1);
				break;

			case R.id.btn_home_3:
				selectCard(con.bottom_r2);
				break;
			case R.id.btn_page3_see:
				// Browsing history and the blacklist need a login; a logged-out user gets
				// LoginActivity instead of the requested page.
				if(!new CheckLoginUtil(con).isLogin()){
					con.startActivity(new Intent(con, LoginActivity.class));//登录
				}else{
					con.startActivity(new Intent(con, BrowsingHistoryActivity.class));
				}
				break;
			case R.id.btn_page3_blackList:
				if(!new CheckLoginUtil(con).isLogin()){
					con.startActivity(new Intent(con, LoginActivity.class));//登录
				}else{
					con.startActivity(new Intent(con, BlacklistActivity.class));
				}
				break;
			case R.id.btn_page3_customeService:
				con.startActivity(new Intent(con, ServiceActivity.class));
				break;
			case R.id.btn_page3_upDate:
				new AutoUpdate(con).CheckUpdate(true);
				break;
			case R.id.btn_page3_applicationStrategy:
				con.startActivity(new Intent(con, ApplicationStrategyActivity.class));
				break;
			case R.id.btn_page3_followUs:
				new FollowUsDialog(con).show();
				break;
			case R.id.btn_page3_good:
				try {
					// Opens this app's details page in whatever app handles market: URIs. If no
					// app does, startActivity throws and the catch below turns the tap into a
					// no-op.
					Uri uri = Uri.parse("market://details?id=" + con.getPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					con.startActivity(intent);
				} catch (Exception e) {
				}
				break;
			case R.id.btn_page3_existLogin:
				// Logging out goes through a confirmation dialog first; nothing is cleared until
				// the user confirms.
				initExist();
				break;

			case R.id.btn_newProducts:
				con.startActivity(new Intent(con, NewProductsActivity.class));
				break;

			case R.id.btn_home_2:
				con.startActivity(new Intent(con, BankProductActivity.class));
				break;
			default:
				break;
		}
	}
	/**
	 * Handles only the four bottom-tab ids; any other view is ignored. Example: for btn_bottom_2,
	 * all tabs are reset, bottom_r2 is disabled so it can't be tapped again, the pager shows page
	 * 2 and init2 runs.
	 */
	public void selectCard(View v) {
		switch (v.getId()) {

			case R.id.btn_bottom_0:
			case R.id.btn_bottom_1:
			case R.id.btn_bottom_2:
			case R.id.btn_bottom_3:
				// The tab icons and labels are looked up inside the bar with id lin on every call,
				// so they must exist in that layout or the calls below fail.
				LinearLayout llMyTabBar = con.findViewById(R.id.lin);
				ImageView imageBar00 = llMyTabBar
						.findViewById(R.id.image_bar_00);
				TextView textBar00 = llMyTabBar
						.findViewById(R.id.textView_bar_00);

				ImageView imageBar01 = llMyTabBar
						.findViewById(R.id.image_bar_01);
				TextView textBar01 = llMyTabBar
						.findViewById(R.id.textView_bar_01);

				ImageView imageBar02 = llMyTabBar
						.findViewById(R.id.image_bar_02);
				TextView textBar02 = llMyTabBar
						.findViewById(R.id.textView_bar_02);

				ImageView imageBar03 = llMyTabBar
						.findViewById(R.id.image_bar_03);
				TextView textBar03 = llMyTabBar
						.findViewById(R.id.textView_bar_03);

				//先把底栏全部恢复为未选中状态，再选中当前项
				imageBar00.setImageResource(R.drawable.image_bottom_0);
				textBar00.setTextColor(0xFF999999);

				imageBar01.setImageResource(R.drawable.image_bottom_1);
				textBar01.setTextColor(0xFF999999);

				imageBar02.setImageResource(R.drawable.image_bottom_2);
				textBar02.setTextColor(0xFF999999);

				imageBar03.setImageResource(R.drawable.image_bottom_3);
				textBar03.setTextColor(0xFF999999);

				// Every tab is re-enabled before the chosen one is disabled, so exactly one tab
				// ends up disabled once the switch below runs.
				con.bottom_r0.setEnabled(true);
				con.bottom_r1.setEnabled(true);
				con.bottom_r2.setEnabled(true);
				con.bottom_r3.setEnabled(true);

				switch (v.getId()) {

					case R.id.btn_bottom_0:

						con.bottom_r0.setEnabled(false);
						// The pager index equals the tab number, and false switches pages without
						// the slide animation.
						con.rootViewPager.setCurrentItem(0, false);
						con.init0();
						imageBar00.setImageResource(R.drawable.image_bottom_0d);
						textBar00.setTextColor(0xFF1A80FF);
						break;

					case R.id.btn_bottom_1:
						con.bottom_r1.setEnabled(false);
						con.rootViewPager.setCurrentItem(1, false);
						con.init1();
						imageBar01.setImageResource(R.drawable.image_bottom_1d);
						textBar01.setTextColor(0xFF1A80FF);
						
						// Posted to the current thread's queue, so the scroll runs after this
						// handler and the page switch finish; it then scrolls page 0's scroll view
						// to its bottom.
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								con.getInit0().getScrollView().fullScroll(View.FOCUS_DOWN);
							}
						});
						break;
						
					case R.id.btn_bottom_2:
						con.bottom_r2.setEnabled(false);
						con.rootViewPager.setCurrentItem(2, false);
						con.init2();
						imageBar02.setImageResource(R.drawable.image_bottom_2d);
						textBar02.setTextColor(0xFF1A80FF);
						break;

					case R.id.btn_bottom_3:
						con.bottom_r3.setEnabled(false);
						con.rootViewPager.setCurrentItem(3, false);
						con.init3();
						imageBar03.setImageResource(R.drawable.image_bottom_3d);
						textBar03.setTextColor(0xFF1A80FF);
						break;
					default:
						break;
				}
				break;
		}
	}
	/**
	 * Opens HotProductsActivity, passing the given value as the int extra "item".
	 */
	private void initHotProductsActivity(int item){
		con.startActivity(new Intent(con, HotProductsActivity.class).putExtra("item", item));

	}
	private void initExist(){
		// The dialog is not cancelable, so it closes only through its confirm or cancel button.
		new AlertDialog.Builder(con).setMessage("确定要退出登录吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				((MyApplication)con.getApplicationContext()).clearUser(con);
				// Runs after clearUser above, so tab 3 is rebuilt for the logged-out state; any
				// exception is printed and skipped so the login prompt below still shows.
				try{((MyApplication) con.getApplication()).getActivity(MainActivity.class).init3();}catch(Exception e){e.printStackTrace();};
				// Prompts for a login now that no user is stored.
				new CheckLoginUtil(con).showLoginDialogIfNotLogin(new OnEnterAppListener(){
					@Override
					public void getStatus(String status) {
						if("S000".equals(status)){
						}
					}});
			}
		}).setNegativeButton("取消", null).setCancelable(false).show();
	}
}
