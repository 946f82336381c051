/*
 * Runs the phone-number login flow. showLoginDialogIfNotLogin shows a login dialog prefilled with
 * the last saved number and asks the server for an SMS code. Only status S000 closes that dialog
 * and opens the code dialog for the same number. The code dialog submits by itself once four
 * characters are typed, passes every status to the caller's listener, and reacts to S000, S016 and
 * S012. A RunTimer on this instance's single Timer drives the resend button, and
 * AppUtils.isCurrentForeLoginDialogShowing tracks whether the login dialog is up.
 */
package com.rennolin.shaob.controller.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.rennolin.shaob.modle.cache.address.PostRequest;
import com.rennolin.shaob.modle.entity.interfaces.OnEnterAppListener;
import com.rennolin.shaob.modle.entity.interfaces.OnSendCodeListener;
import com.rennolin.shaob.modle.runable.task.RunTimer;
import com.rennolin.shaob.sdff.MyApplication;
import com.rennolin.shaob.sdff.activity.MainActivity;
import com.rennolin.shaob.view.dialog.CheckCodeDialog;
import com.rennolin.shaob.view.dialog.LoginDialog;

import java.util.Timer;

public class CheckLoginUtil {
	private Context mContext;
	/**
	 * Counts S012 replies and is reset only by S000, so the count carries over between code
	 * dialogs from this instance. The first three wrong replies see 0, 1 and 2 and show the
	 * re-enter message; the fourth sees 3 and asks for a new code.
	 */
	private int inputErrorCodeTimes = 0;
	// 创建时间类
	private RunTimer runtime;
	/**
	 * One Timer is shared by every countdown this instance starts; runtime is overwritten each
	 * time initRunning runs.
	 */
	private Timer timer = new Timer();

	public CheckLoginUtil(Context mContext) {
		this.mContext = mContext;
	}

	// 判断是否有登录状态
    public boolean isLogin() {
        UserUtil userUtil = new UserUtil(mContext);
        try {
            // Logged in means UserUtil returns a non-null user with a non-empty id; any exception
            // while reading counts as logged out.
            return userUtil.getUser() != null && !"".equals(userUtil.getUserId());
        } catch (Exception e) {
            return false;
        }
    }

	// 监测登录状态 没有登录则弹出登录窗口
	public void showLoginDialogIfNotLogin(final OnEnterAppListener listener) {
		final LoginDialog loginDialog = new LoginDialog(mContext);		
		loginDialog.setCodeButton(new LoginDialog.OnClickListener() {
			@Override
			public void Click(View v, final Dialog dialog, final String edit) {
				// Only length is checked: null, empty or under 11 characters is rejected, while
				// longer or non-digit text is still sent.
				if (edit == null || "".equals(edit) || edit.length() < 11) {
					ToastUtil.showShortToast(mContext,"请输入正确的手机号" );
					return;
				}
				
				// 请求验证码
				loginDialog.getGetCodeBtn().setEnabled(false);
				// The button was disabled just above, and both callbacks enable it again, so a
				// failed request leaves it usable.
				new PostRequest(mContext).sendVerificationCode(edit, new OnSendCodeListener() {

					@Override
					public void getStatus(String status) {
						loginDialog.getGetCodeBtn().setEnabled(true);
						// Any other status leaves the login dialog open with its button enabled.
						if ("S000".equals(status)) {
							AppUtils.isCurrentForeLoginDialogShowing = false;
							dialog.dismiss();
							// 登录窗口消失后弹出验证码窗口
							showCheckCodeDialog(edit, listener);
						}
					}

					@Override
					public void sendCodeError() {
						loginDialog.getGetCodeBtn().setEnabled(true);
					}
				});
			}
		});
		
		// 获取上一次登录的手机号
		LoginUtil loginUtil = new LoginUtil();
		String lastLoginNumber = loginUtil.getLastLoginNumber(mContext);
		if (lastLoginNumber != null && !"".equals(lastLoginNumber)) {
			loginDialog.getEditText().setText(lastLoginNumber);
		}
		loginDialog.show();
		AppUtils.isCurrentForeLoginDialogShowing = true;

	}

	// 弹出验证码输入框
	public void showCheckCodeDialog(final String phone, final OnEnterAppListener listener) {
		final CheckCodeDialog dialog = new CheckCodeDialog(mContext);
		dialog.getEd_code().addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit that leaves exactly four characters sends a request, so deleting one
				// character and retyping it submits again.
				if (s.length() == 4) {
					String code = s.toString();
					new PostRequest(mContext).enterApp(phone, code, new OnEnterAppListener() {

						@Override
						public void getStatus(String status) {
							listener.getStatus(status);
							if ("S000".equals(status)) {
								inputErrorCodeTimes = 0;
								// A failure reaching MainActivity is only printed, so the dialog
								// still closes.
								try {
									MyApplication.getMyApplication()
	                                        .getActivity(MainActivity.class).init3();
								} catch (Exception e) {
									e.printStackTrace();
								}
								dialog.dismiss();
							}else if("S016".equals(status)){
								ToastUtil.showShortToast(mContext, "验证码已失效，请重新获取");
								// Clearing the field drops its length to 0, so this change sends
								// no request.
								dialog.getEd_code().setText("");
							}else if("S012".equals(status)){
								if(inputErrorCodeTimes>=3){
									ToastUtil.showShortToast(mContext, "验证多次码输入有误，请重新获取！");
								}else{
									ToastUtil.showShortToast(mContext, "验证码输入有误，请核实后重新输入！");								
								}
								dialog.getEd_code().setText("");
								inputErrorCodeTimes++;
							}
						}
					});
				}
			}
		});
		initAlertTextView(phone, dialog.getAlertText());
		initRunning(dialog.getTimeBtn(), phone);
		dialog.show();

	}

	// 初始化倒计时
	private void initRunning(TextView btn, final String phone) {
		runtime = new RunTimer(btn, timer) {
			// 重发验证码
			@Override
			protected void restSend() {
				new PostRequest(mContext).sendVerificationCode(phone, new OnSendCodeListener() {

					@Override
					public void getStatus(String status) {

					}

					@Override
					public void sendCodeError() {

					}
				});
				super.restSend();
			}
		};
		// First tick after one second, then one every second.
		timer.schedule(runtime, 1000, 1000);
	}
	
	// 初始化提示语
	private void initAlertTextView(String phone,TextView alertText){
		// Takes the last four characters, so phone needs at least four or substring throws; the
		// login path only lets through 11 or more.
		String str = "请输入尾号为"+phone.substring(phone.length()-4)+"收到的短信验证码";
        SpannableString spanableInfo = new SpannableString(str);
        // The text before the digits is six characters long, so the span from 6 to 10 colours
        // exactly the four digits.
        int start = 6;
        int end = start + 4; 
        spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#415FF4")), start, end, 
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
        alertText.setText(spanableInfo);
	}

}
