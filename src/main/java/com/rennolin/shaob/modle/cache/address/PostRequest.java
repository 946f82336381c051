/*
 * Sends the app's account, blacklist, statistics and device POST calls and handles their replies.
 * Each method takes its URL from a fresh PostMethodAddress and builds a NoHttp string request. It
 * adds its own fields plus common parameters through AppUtils, then hands the request to
 * RxNoHttp.request with a SimpleSubscriber whose onNext parses the JSON reply with Gson. Results
 * go out through listeners or are stored through UserUtil and UserInformationUtil; the only shared
 * state is the Context. A successful enterApp chains into statisticUserFingerprint.
 */
package com.rennolin.shaob.modle.cache.address;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.rennolin.shaob.controller.utils.AppUtils;
import com.rennolin.shaob.controller.utils.CheckLoginUtil;
import com.rennolin.shaob.controller.utils.HashIdsUtil;
import com.rennolin.shaob.controller.utils.MacUtil;
import com.rennolin.shaob.controller.utils.Md5Util;
import com.rennolin.shaob.controller.utils.ToastUtil;
import com.rennolin.shaob.controller.utils.UserInformationUtil;
import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.modle.entity.base.BaseMsg;
import com.rennolin.shaob.modle.entity.interfaces.OnEnterAppListener;
import com.rennolin.shaob.modle.entity.interfaces.OnPostStatisticListener;
import com.rennolin.shaob.modle.entity.interfaces.OnSendCodeListener;
import com.rennolin.shaob.modle.entity.javabeans.User;
import com.rennolin.shaob.modle.entity.javabeans.UserInformation;
import com.rennolin.shaob.modle.runable.task.RxNoHttp;
import com.rennolin.shaob.modle.runable.task.SimpleSubscriber;
import com.rennolin.shaob.sdff.R;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class PostRequest {
    /**
     * Context for every request, utility and toast; enterApp also builds a second PostRequest with
     * it.
     */
    Context mContext;
    public PostRequest(Context context){
        this.mContext = context;
    }

    /**
     * Blacklists a product or lifts the block, as chosen by doType; productType is always sent as
     * "0", and the reply is only logged.
     */
    public void setUserProdBlack(String productId,String doType){
        String userProdBlack = new PostMethodAddress().setUserProdBlack();
        Request<String> request = NoHttp.createStringRequest(userProdBlack, RequestMethod.POST);
        UserUtil userUtil = new UserUtil(mContext);
        // If no user is stored, or reading the user throws, the request is still sent, just
        // without userId.
        try {
            if(userUtil.getUser() != null){
                String userId = userUtil.getUserId();
                request.add("userId", userId);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        request.add("productId", productId);
        request.add("productType", "0");
        request.add("doType", doType);//拉黑还是移除黑名单
        AppUtils.addUrlParam(request, mContext);
        RxNoHttp.request(mContext,request,new SimpleSubscriber<Response<String>>(){
            @Override
            public void onNext(Response<String> response) {
                AppUtils.logRequestInfor(response);
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Posts the stored userId and saves the reply as the cached UserInformation.
     */
    public void upDateUserInformation(){
        String userInformationAddress = new PostMethodAddress().getUserInformation();
        String userId = new UserUtil(mContext).getUserId();
        Request<String> request = NoHttp.createStringRequest(userInformationAddress, RequestMethod.POST);
        request.add("userId",userId);
        AppUtils.addUrlParam(request,mContext);
        RxNoHttp.request(mContext,request,new SimpleSubscriber<Response<String>>(){
            @Override
            public void onNext(Response<String> response) {
                Gson gson = new Gson();
                // Parsing sits outside the try, so only a failing save is caught; a reply Gson
                // can't parse ends onNext before the logging line.
                final UserInformation userInformation = gson.fromJson(response.get(), UserInformation.class);
                try{
                    new UserInformationUtil(mContext).saveUserInformation(userInformation);
                }catch (Exception e){

                }
                AppUtils.logRequestInfor(response);
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Reports a product view. User fields are added only when a user is stored, while the product,
     * device and position fields always are. The reply is saved as UserInformation, as in
     * upDateUserInformation.
     */
    public void postData(String prodId,String prodName,String url,String businessType ,final int position,String infoType){
        String postData = new PostMethodAddress().postData();
        Request<String> request = NoHttp.createStringRequest(postData, RequestMethod.POST);

		try{
			// Each UserUtil call here builds a new instance; a failure partway leaves only the
			// fields added so far.
			if(new UserUtil(mContext).getUser() != null){
				User.DataBean data = new UserUtil(mContext).getUser().getData();
                String userId = new UserUtil(mContext).getUserId();
				request.add("userId",userId);
				request.add("appId", data.getAppId());
				request.add("phone", data.getPhone());
				request.add("channelId", data.getChannelId());
				request.add("packageInfo", data.getPackageInfo());
				request.add("source",data.getSource());
			}
		}catch(Exception e){
			e.printStackTrace();
		}

        request.add("prodId",prodId);
        request.add("prodName",prodName);
        request.add("url",url);
        request.add("businessType",businessType);
        request.add("infoType",infoType);
        request.add("os","0");
        request.add("version", AppUtils.loadVersionCode(mContext));
        request.add("model", Build.MODEL);
        request.add("osVersion",Build.VERSION.SDK_INT+"");
        request.add("position",position);
        // Digest of a fixed string, so every call sends the same verifyToken.
        final String verifyToken = Md5Util.generate("VERIFY_TOKEN_SECRET_PLACEHOLDER");
        request.add("verifyToken",verifyToken);
        RxNoHttp.request(mContext,request,new SimpleSubscriber<Response<String>>(){
            @Override
            public void onNext(Response<String> response) {
                Gson gson = new Gson();
                final UserInformation userInformation = gson.fromJson(response.get(), UserInformation.class);
                try{
                    new UserInformationUtil(mContext).saveUserInformation(userInformation);
                }catch (Exception e){

                }
                AppUtils.logRequestInfor(response);
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Same request as the six-argument postData, but the reply's status is also passed to the
     * listener before the reply is saved.
     */
    public void postData(final String prodId, String prodName, String url, String businessType , final int position, String infoType, final OnPostStatisticListener listener){
        String postData = new PostMethodAddress().postData();
        Request<String> request = NoHttp.createStringRequest(postData, RequestMethod.POST);
        try{
            if(new UserUtil(mContext).getUser() != null){
                User.DataBean data = new UserUtil(mContext).getUser().getData();
                String userId = new UserUtil(mContext).getUserId();
                request.add("userId",userId);
                request.add("appId", data.getAppId());
                request.add("phone", data.getPhone());
                request.add("channelId", data.getChannelId());
                request.add("packageInfo", data.getPackageInfo());
                request.add("source",data.getSource());
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        request.add("prodId",prodId);
        request.add("prodName",prodName);
        request.add("url",url);
        request.add("businessType",businessType);
        request.add("infoType",infoType);
        request.add("os", "0");
        request.add("version", AppUtils.loadVersionCode(mContext));
        request.add("model", Build.MODEL);
        request.add("osVersion",Build.VERSION.SDK_INT+"");
        request.add("position",position);
        final String verifyToken = Md5Util.generate("VERIFY_TOKEN_SECRET_PLACEHOLDER");
        request.add("verifyToken",verifyToken);
        RxNoHttp.request(mContext,request,new SimpleSubscriber<Response<String>>(){
            @Override
            public void onNext(Response<String> response) {
                Gson gson = new Gson();
                final UserInformation userInformation = gson.fromJson(response.get(), UserInformation.class);
                // The steps use separate try blocks, so a null reply or a throwing listener does
                // not stop the save below from being attempted.
                try{
                    listener.getStatus(userInformation.getStatus());
                }catch (Exception e){

                }
                try{
                    new UserInformationUtil(mContext).saveUserInformation(userInformation);
                }catch (Exception e){

                }
                AppUtils.logRequestInfor(response);
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Requests an SMS code for phone. Long.parseLong throws before anything is sent if phone is
     * empty or not all digits, and the number travels encoded by HashIdsUtil.
     */
    public void sendVerificationCode(String phone, final OnSendCodeListener onSendCodeListener) {
        String verificationCode = new PostMethodAddress().getVerificationCode();
        Request<String> request = NoHttp.createStringRequest(verificationCode, RequestMethod.POST);
        request.add("phone", HashIdsUtil.encode(Long.parseLong(phone)));
        request.add("source", "0");
        request.add("rand", "1234");//随机码
        AppUtils.addUrlParamExceptPhone(request, mContext);
        RxNoHttp.request(mContext,request,new SimpleSubscriber<Response<String>>(){
            @Override
            public void onNext(Response<String> response) {
                // Only HTTP 200 replies are read; any other code gives the listener no callback.
                if(response.responseCode() == 200){
                    Gson gson = new Gson();
                    BaseMsg baseMsg = gson.fromJson(response.get(), BaseMsg.class);
                    // Known failure statuses get a toast: daily limit reached, requests too
                    // frequent, sending failed, or wrong phone number. The listener then receives
                    // every status, these ones included.
                    if("S018".equals(baseMsg.getStatus())){
                        ToastUtil.showShortToast(mContext,"您今天获取验证码次数已经超限");
                    }else if("S014".equals(baseMsg.getStatus())){
                        ToastUtil.showShortToast(mContext,"请求下发验证码过于频繁");
                    }else if("S011".equals(baseMsg.getStatus())){
                        ToastUtil.showShortToast(mContext,"下发验证码失败");
                    }else if("S006".equals(baseMsg.getStatus())){
                        ToastUtil.showShortToast(mContext,"请输入正确的手机号");
                    }
                    onSendCodeListener.getStatus(baseMsg.getStatus());
                }
                AppUtils.logRequestInfor(response);
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Network errors reach the listener through sendCodeError instead of getStatus.
                onSendCodeListener.sendCodeError();
                ToastUtil.showShortToast(mContext, R.string.request_error);
            }
        });
    }

    /**
     * Logs in with phone and code. On HTTP 200 with status S000 and non-null data, the user is
     * saved and a fingerprint with collect point "1" follows; any other status shows the server's
     * msg. The listener gets the status in both cases.
     */
    public void enterApp(final String phone, String code, final OnEnterAppListener onEnterAppListener){
        String enterHome = new PostMethodAddress().getEnter();
        Request<String> request = NoHttp.createStringRequest(enterHome, RequestMethod.POST);
        request.add("phone", phone);
        request.add("code", code);
        request.add("source", "0");
        AppUtils.addUrlParamExceptPhone(request, mContext);
        RxNoHttp.request(mContext,request,new SimpleSubscriber<Response<String>>(){
            @Override
            public void onNext(Response<String> response) {
                if(response.responseCode() == 200) {
                    try {
                        Gson gson = new Gson();
                        User user = gson.fromJson(response.get(), User.class);
                        if ("S000".equals(user.getStatus()) && user.getData() != null) {
                            new UserUtil(mContext.getApplicationContext()).saveUser(user);
                            try{
                                // The phone for the fingerprint is read back from the saved user,
                                // not taken from the phone argument.
                                String phone = new UserUtil(mContext).getUser().getData().getPhone();
                                new PostRequest(mContext).statisticUserFingerprint("1",phone);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else{
                            ToastUtil.showShortToast(mContext,user.getMsg());
                        }
                        // This call sits inside the outer try, so a parse failure means the
                        // listener is never called; non-200 replies are neither passed on nor
                        // logged.
                        onEnterAppListener.getStatus(user.getStatus());
                    } catch (Exception e) {

                    }
                    AppUtils.logRequestInfor(response);
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showShortToast(mContext, R.string.request_error);
            }
        });
    }

    /**
     * Does nothing unless CheckLoginUtil reports a logged-in user; it then posts fixed fields plus
     * the common parameters and only logs a 200 reply.
     */
    public void login(){
        if( new CheckLoginUtil(mContext).isLogin()){
            String enterAppFake = new PostMethodAddress().fakeLogin();
            Request<String> request = NoHttp.createStringRequest(enterAppFake, RequestMethod.POST);
            try{
                request.add("password", "123");
                AppUtils.addUrlParam(request,mContext);
                RxNoHttp.request(mContext,request,new SimpleSubscriber<Response<String>>(){
                    @Override
                    public void onNext(Response<String> response) {
                        if(response.responseCode() == 200) {
                            AppUtils.logRequestInfor(response);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends device details for a collect point: the MAC, the SDK level, AppUtils' Android info and
     * the common parameters. The reply is ignored.
     */
    public void statisticUserFingerprint(String collectPoint,String phone){
        String fingerPrint = new PostMethodAddress().fingerPrint();
        Request<String> request = NoHttp.createStringRequest(fingerPrint, RequestMethod.POST);
        try {
            String macAddress = MacUtil.getMac(mContext);
            String os = Build.VERSION.SDK_INT+"";
            request.add("collectPoint", collectPoint);
            request.add("androidMac", macAddress);
            request.add("osVersion", os);
            // An empty phone leaves the field out, so callers without a number pass "".
            if(!"".equals(phone)){
                request.add("phone", phone);
            }
            AppUtils.addAndroidInfo(request,mContext);
            AppUtils.addUrlParamExceptPhone(request, mContext);
            RxNoHttp.request(mContext,request,new SimpleSubscriber<Response<String>>(){
                @Override
                public void onNext(Response<String> response) {}

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        } catch (Exception e) {
            // Failures while building or sending, such as reading the MAC, are printed and the
            // call ends without a request.
            e.printStackTrace();
        }
    }
}
