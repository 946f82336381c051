/*
 * Runs a two-step SMS sign-in: a phone-number dialog asks PostRequest to send a code, and only an
 * "S000" reply swaps it for a code-entry dialog that submits the code as soon as input is
 * complete. The caller's OnEnterAppListener is passed into the second step and hears every status
 * the enter request returns. The code dialog is set up before it is shown: its hint text
 * highlights the last four digits of the phone, and a timer ticking once a second drives its time
 * button. A wrong-code counter lives on the instance, so it carries across code dialogs opened by
 * the same object until a success resets it. isLogin reads the stored user through UserUtil and
 * does not depend on the dialogs.
 */
package com.talvirex.workproject.controller.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.talvirex.workproject.modle.cache.address.PostRequest;
import com.talvirex.workproject.modle.entity.interfaces.OnEnterAppListener;
import com.talvirex.workproject.modle.entity.interfaces.OnSendCodeListener;
import com.talvirex.workproject.modle.runable.task.RunTimer_;
import com.talvirex.workproject.view.VerifyCodeView;
import com.talvirex.workproject.view.dialog.CheckCodeDialog;
import com.talvirex.workproject.view.dialog.LoginDialog;

import java.util.Timer;

/**
 * Drives the phone login flow: phone dialog, SMS code dialog and resend countdown. Each countdown
 * gets its own Timer when it starts.
 */
public class CheckLoginUtil {
    private Context mContext;
    private RunTimer_ runtime;
    /**
     * Counts "S012" replies; only an "S000" reply resets it, and it is checked before it is
     * incremented.
     */
    private int inputErrorCodeTimes = 0;
    /**
     * Overwritten by each initRunning call, so it always refers to the latest countdown's Timer.
     */
    private Timer timer;
    public CheckLoginUtil(Context context) {
        this.mContext = context;
    }

    public boolean isLogin() {
        UserUtil util=new UserUtil(mContext);
        boolean isLogin;//是否登录
        try {
            // Logged in means a stored user exists and its id is non-empty; a throw from getUser
            // lands in the catch and counts as not logged in.
            isLogin=util.getUser()!=null&&!"".equals(util.getUserId());
        } catch (Exception e) {
            isLogin=false;
        }
        return isLogin;
    }

    /**
     * 如果没有登录，显示登录弹窗
     * @param listener
     */
    public void showLoginDialogIfNotLogin(OnEnterAppListener listener) {
            // The dialog is built and shown whatever the login state; this method does not call
            // isLogin.
            LoginDialog loginDialog = new LoginDialog(mContext);
            loginDialog.setCodeButton(new LoginDialog.OnClickListener() {
                @Override
                public void Click(View v, Dialog dialog, String edit) {
                    // Only length is checked: fewer than 11 characters is rejected, so any entry
                    // of 11 or more characters passes as typed.
                    if(edit==null||"".equals(edit)||edit.length()<11) {
                        ToastUtil.showShortToast(mContext,"请输入正确的手机号");
                        return;
                    }
                    // The button stays disabled until either callback fires, so repeated taps
                    // cannot start overlapping code requests.
                    loginDialog.getGetCodeBtn().setEnabled(false);
                    new PostRequest(mContext).sendVerificationCode(edit, new OnSendCodeListener() {
                        @Override
                        public void getStatus(String status) {
                            loginDialog.getGetCodeBtn().setEnabled(true);
                            // Any other status only re-enables the button and leaves the phone
                            // dialog open.
                            if("S000".equals(status)) {
                                dialog.dismiss();
                                showCheckCodeDialog(edit,listener);
                            }
                        }

                        @Override
                        public void sendCodeError() {
                            loginDialog.getGetCodeBtn().setEnabled(true);
                        }
                    });

                }
            });
        // Prefills the last saved number; LoginUtil returns "" when none is stored or the read
        // fails.
        String lastLoginNumber=new LoginUtil().getLastLoginNumber(mContext);
        if(lastLoginNumber!=null&&!"".equals(lastLoginNumber)) {
            loginDialog.getEditText().setText(lastLoginNumber);
        }
            loginDialog.show();
        }


    /**
     * 显示登录验证的对话框
     * @param phone 手机号
     * @param onEnterAppListener 回调
     */
    public void showCheckCodeDialog(String phone, OnEnterAppListener onEnterAppListener) {
        CheckCodeDialog dialog = new CheckCodeDialog(mContext);
        dialog.getVerifyCodeView().setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                String code = dialog.getVerifyCodeView().getEditContent();
                new PostRequest(mContext).enterApp(phone, code, new OnEnterAppListener() {
                    @Override
                    public void getStatus(String status) {
                        // The caller gets every status, errors included, before this dialog reacts
                        // to it.
                        onEnterAppListener.getStatus(status);
                        if ("S000".equals(status)) {
                            inputErrorCodeTimes = 0;
                            dialog.dismiss();
                            return;
                        }
                        if ("S016".equals(status)) {
                            ToastUtil.showShortToast(mContext, "验证码已失效，请重新获取");
                            // Clears the boxes but keeps the dialog open so a fresh code can be
                            // entered.
                            dialog.getVerifyCodeView().cleanTextContext();
                            return;
                        }
                        //验证码输入有误 重新输入
                        if ("S012".equals(status)) {
                            // The check runs before the increment: wrong entries 1 to 3 see 0, 1
                            // and 2 and get the re-enter message, and the fourth sees 3 and gets
                            // the request-again message.
                            if (inputErrorCodeTimes>=3) {
                                ToastUtil.showShortToast(mContext, "验证多次码输入有误，请重新获取！");
                            } else {
                                ToastUtil.showShortToast(mContext, "验证码输入有误，请核实后重新输入！");
                            }
                            dialog.getVerifyCodeView().cleanTextContext();
                            inputErrorCodeTimes++;
                        }
                    }
                });
            }

            @Override
            public void invalidContent() {

            }
        });
        //1、初始化 短信验证码填写框顶部提示语
        initAlertTextView(phone,dialog.getAlertText());
        //2、初始化 验证码获取倒计时计时器
        initRunning(dialog.getTimeBtn(),phone);
        dialog.show();
    }

    /**
     * 重要方法：短信验证码获取倒计时计时器
     * @param textView
     * @param phone
     */
    private void initRunning(TextView textView,String phone) {
        timer = new Timer();
        runtime=new RunTimer_(textView,timer) {
            @Override
            protected void restSend() {
                // On resend, a fresh code is requested for the same phone with the reply ignored,
                // then RunTimer_'s own restSend runs.
                new PostRequest(mContext).sendVerificationCode(phone, new OnSendCodeListener() {
                    @Override
                    public void getStatus(String status) {

                    }
                    @Override
                    public void sendCodeError() {}
                });
                super.restSend();
            }
        };
        // First tick after one second, then one tick per second, on the Timer's background thread.
        timer.schedule(runtime,1000,1000);
    }

    /**
     * 重要方法：短信验证码填写框顶部提示语
     * @param phone 手机号
     * @param information 提示语内容
     */
    private void initAlertTextView(String phone, TextView information) {
        // The phone needs at least four characters or substring throws; the login dialog's
        // 11-character check guarantees this on that path.
        String alertString="请输入尾号为"+phone.substring(phone.length()-4)+"收到的短信验证码";
        SpannableString mSpannableString=new SpannableString(alertString);
        ForegroundColorSpan mForegroundColorSpan=new ForegroundColorSpan(Color.parseColor("#ff8800"));
        // The prefix before the digits is six characters, so indices 6 to 10 (end exclusive) cover
        // exactly the four trailing digits; for a phone ending "1234" only "1234" takes the color.
        mSpannableString.setSpan(mForegroundColorSpan, 6, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        information.setText(mSpannableString);
    }
}
