/*
 * Sends the app's POST calls to the backend through NoHttp and RxNoHttp, with one method per
 * endpoint taken from a new PostMethodAddress. Each method builds a string request and fills its
 * form fields from its arguments, from the stored user in UserUtil, and from the channel and
 * version helpers in AppUtils. It then hands the request to RxNoHttp.request with an anonymous
 * SimpleSubscriber. Replies are handled in onNext: some are only logged, and some are parsed with
 * Gson and cached through UserUtil, UserInformationUtil or ProductTypeUtil. sendVerificationCode
 * and enterApp also report a status to a listener. The Context is the only field and is passed to
 * the helpers and toasts.
 */
package com.talvirex.workproject.modle.cache.address;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.talvirex.workproject.controller.utils.AppUtils;
import com.talvirex.workproject.controller.utils.CheckLoginUtil;
import com.talvirex.workproject.controller.utils.HashIdsUtil;
import com.talvirex.workproject.controller.utils.MacUtil;
import com.talvirex.workproject.controller.utils.ProductTypeUtil;
import com.talvirex.workproject.controller.utils.ToastUtil;
import com.talvirex.workproject.controller.utils.UserInformationUtil;
import com.talvirex.workproject.controller.utils.UserUtil;
import com.talvirex.workproject.modle.entity.base.BaseMsg;
import com.talvirex.workproject.modle.entity.interfaces.OnEnterAppListener;
import com.talvirex.workproject.modle.entity.interfaces.OnSendCodeListener;
import com.talvirex.workproject.modle.entity.javabeans.ProductType;
import com.talvirex.workproject.modle.entity.javabeans.User;
import com.talvirex.workproject.modle.entity.javabeans.UserInformation;
import com.talvirex.workproject.modle.runable.task.RxNoHttp;
import com.talvirex.workproject.modle.runable.task.SimpleSubscriber;
import com.talvirex.workproject.xygjlm.R;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

/**
 * 用于访问网络
 */
public class PostRequest {

    /**
     * The callbacks also use this Context after the reply arrives, so it must stay usable until
     * the requests finish.
     */
    Context mContext;

    public PostRequest(Context context) {
        mContext = context;
    }

    /**
     * 用户拉黑
     * productId 产品id
     * doType 操作类型
     */
    public void setUserProdBlack(String id, String doType) {
        Request<String> request = NoHttp.createStringRequest(new PostMethodAddress().setUserProdBlack(), RequestMethod.POST);
        UserUtil userUtil = new UserUtil(mContext);
        // userId is added only when UserUtil has a stored user; if that lookup throws, the
        // exception is printed and the request is still sent without userId.
        try {
            if (userUtil.getUser() != null) {
                request.add("userId", userUtil.getUserId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.add("productId", id);
        // productType is always sent as "0", whatever product id is given.
        request.add("productType", "0");
        request.add("doType", doType);
        request.add("version", AppUtils.loadVersionCode(mContext));
        RxNoHttp.request(mContext, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {
                // The reply is only logged; nothing is stored and the caller gets no result.
                AppUtils.logRequestInfor(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 更新用户信息
     */
    public void upDateUserInformation() {
        String url = new PostMethodAddress().getUserInformation();
        String userId = new UserUtil(mContext).getUserId();
        Log.d("vv", "upDateUserInformation: 更新之前 获取 userId"+userId);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("userId", userId);
        request.add("version", AppUtils.loadVersionCode(mContext));
        RxNoHttp.request(mContext, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {
                // The whole reply is parsed as UserInformation without checking the HTTP code and
                // then stored; a save failure is ignored so the logging below still runs.
                UserInformation userInformation = new Gson().fromJson(response.get(), UserInformation.class);

                try {
                    new UserInformationUtil(mContext).saveUserInformation(userInformation);

                } catch (Exception e) {

                }
                AppUtils.logRequestInfor(response);
                Log.d("vv", "getUserId: "+userInformation.getData().getUserId());
                Log.d("vv", "UserUtil中获取 userId "+new UserInformationUtil(mContext).getUserId());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 保存类型集合
     *
     * @param businessType 卡贷类型
     */
    public void saveProductType(String businessType) {
        String url = new PostMethodAddress().getProductType();
        String packageInfo = AppUtils.getChannel(mContext);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("businessType", businessType);
        request.add("packageInfo", packageInfo);
        // AppUtils.addUrlParam adds its own shared fields to this request after the explicit ones.
        AppUtils.addUrlParam(request, mContext);
        RxNoHttp.request(mContext, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {
                // Only an HTTP 200 reply is parsed and cached under the businessType passed to
                // this method; any other code saves nothing and is only logged.
                if (response.responseCode() == 200) {
                    ProductType productType = new Gson().fromJson(response.get(), ProductType.class);
                    new ProductTypeUtil(mContext, businessType).saveProductType(productType);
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
     * 上传浏览数据
     *
     * @param prodId       //产品Id
     * @param prodName     //产品名称
     * @param url          //跳转链接
     * @param businessType //卡贷类型
     * @param infoType     //信息类型
     */
    public void postData(String prodId, String prodName, String url, String businessType, String infoType) {
        String postDataUrl = new PostMethodAddress().postData();
        Request<String> postRequest = NoHttp.createStringRequest(postDataUrl, RequestMethod.POST);
        // The user-linked fields (userId, appId, packageInfo, source) come from the stored user
        // and are skipped when none is stored; if this block throws, the exception is printed and
        // the browse record is still sent with the product fields below.
        try {
            if (new UserUtil(mContext).getUser() != null) {
                User.DataBean data =
                        new UserUtil(mContext).getUser().getData();
                postRequest.add("userId", new UserUtil(mContext).getUserId());
                postRequest.add("appId", data.getAppId());
                postRequest.add("packageInfo", data.getPackageInfo());
                postRequest.add("source", data.getSource());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        postRequest.add("prodId", prodId);
        postRequest.add("prodName", prodName);
        postRequest.add("url", url);
        postRequest.add("businessType", businessType);
        postRequest.add("infoType", infoType);
        postRequest.add("os", "0");
        postRequest.add("version", AppUtils.loadVersionCode(mContext));
        // model is the device's Build.MODEL string.
        postRequest.add("model", Build.MODEL);
        RxNoHttp.request(mContext, postRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {
                // The reply is handled as in upDateUserInformation: it is parsed as
                // UserInformation, saved with errors ignored, then logged.
                UserInformation userInformation = new Gson().fromJson(response.get(), UserInformation.class);

                try {
                    new UserInformationUtil(mContext).saveUserInformation(userInformation);

                } catch (Exception e) {

                }
                AppUtils.logRequestInfor(response);
                Log.d("vv", "getUserId: "+userInformation.getData().getUserId());
                Log.d("vv", "UserUtil中获取 userId "+new UserInformationUtil(mContext).getUserId());

            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param phoneNumber
     * @param listener
     */
    public void sendVerificationCode(String phoneNumber, final OnSendCodeListener listener) {
        String url = new PostMethodAddress().getVerificationCode();
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        // phoneNumber must be digits that fit in a long, because Long.parseLong throws
        // NumberFormatException to the caller otherwise and the request is never sent.
        String encode = HashIdsUtil.encode(Long.parseLong(phoneNumber));
        request.add("phone", encode);
        //前端来源
        request.add("source", "0");
        request.add("rand", "");
        request.add("version", AppUtils.loadVersionCode(mContext));
        RxNoHttp.request(mContext, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {
                // Only HTTP 200 replies reach the listener. The four listed status codes each show
                // a matching toast, any other status shows none, and getStatus receives the status
                // in every case.
                if (response.responseCode() == 200) {
                    BaseMsg baseMsg = new Gson().fromJson(response.get(), BaseMsg.class);
                    if ("S018".equals(baseMsg.getStatus())) {
                        ToastUtil.showShortToast(mContext, "您今天获取验证码次数已经超限");
                    } else if ("S014".equals(baseMsg.getStatus())) {
                        ToastUtil.showShortToast(mContext, "请求下发验证码过于频繁");
                    } else if ("S011".equals(baseMsg.getStatus())) {
                        ToastUtil.showShortToast(mContext, "下发验证码失败");
                    } else if ("S006".equals(baseMsg.getStatus())) {
                        ToastUtil.showShortToast(mContext, "请输入正确的手机号");
                    }
                    listener.getStatus(baseMsg.getStatus());
                }

                AppUtils.logRequestInfor(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On a transport error the listener gets sendCodeError instead of getStatus, and
                // the generic request_error toast is shown.
                listener.sendCodeError();
                ToastUtil.showShortToast(mContext, R.string.request_error);
            }
        });
    }

    /**
     * 登录
     *
     * @param phoneNumber
     * @param verificationCode
     * @param listener
     */
    public void enterApp(String phoneNumber, String verificationCode, final OnEnterAppListener listener) {
        String url = new PostMethodAddress().getEnter();
        String packageInfo = AppUtils.getChannel(mContext);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        // Unlike sendVerificationCode, this method sends the phone exactly as given, without
        // HashIdsUtil encoding.
        request.add("phone", phoneNumber);
        request.add("code", verificationCode);
        request.add("source", "0");
        request.add("packageInfo", packageInfo);
        AppUtils.addUrlParam(request, mContext);
        RxNoHttp.request(mContext, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {
                // Non-200 replies are dropped with no listener call, no toast and no log.
                if (response.responseCode() == 200) {
                    User user = null;
                    try {
                        user = new Gson().fromJson(response.get(), User.class);
                        // Success needs both status S000 and a data block, and the user is then
                        // saved with the application context.
                        if ("S000".equals(user.getStatus()) && user.getData() != null) {
                            new UserUtil(mContext.getApplicationContext()).saveUser(user);
                            try {
                                // The phone is read back from storage rather than taken from
                                // phoneNumber, and a fingerprint record is sent with collectPoint
                                // "1"; a failure here is printed and does not stop the listener
                                // call below.
                                String registPhone = new UserUtil(mContext).getUser().getData().getPhone();
                                PostRequest postRequest = new PostRequest(mContext);
                                postRequest.statisticUserFingerprint("1", registPhone);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // For any other status, the server's msg is shown as a toast.
                            ToastUtil.showShortToast(mContext, user.getMsg());
                        }
                        // The listener receives the status on both success and failure; if parsing
                        // or any later step throws, the outer catch swallows it and the listener
                        // is not called.
                        listener.getStatus(user.getStatus());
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
     * 登录
     */
    public void login() {
        // Nothing is sent unless CheckLoginUtil reports a logged-in user.
        if (!new CheckLoginUtil(mContext).isLogin()) {
            return;
        }
        String url = new PostMethodAddress().fakeLogin();
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        try {
            // The phone comes from the stored user; if that lookup throws, the exception is
            // printed and no request is sent.
            String phone = new UserUtil(mContext).getUser().getData().getPhone();
            String packageInfo = AppUtils.getChannel(mContext);
            request.add("phone", phone);
            request.add("password", "123");
            request.add("packageInfo", packageInfo);
            AppUtils.addUrlParam(request, mContext);
            RxNoHttp.request(mContext, request, new SimpleSubscriber<Response<String>>() {
                @Override
                public void onNext(Response<String> response) {
                    // The reply is only logged, and only when the code is HTTP 200; it is neither
                    // stored nor reported.
                    if (response.responseCode() == 200) {
                        AppUtils.logRequestInfor(response);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a device fingerprint record tagged with collectPoint, together with the channel, the
     * MAC from MacUtil and the AppUtils device info.
     */
    public void statisticUserFingerprint(String collectPoint, String phone) {
        String finerprint = new PostMethodAddress().fingerPrint();
        Request<String> request = NoHttp.createStringRequest(finerprint, RequestMethod.POST);
        try {
            String packageInfo = AppUtils.getChannel(mContext);
            String macAddress = MacUtil.getMac(mContext);
            request.add("collectPoint", collectPoint);
            request.add("os", "0");
            request.add("packageInfo", packageInfo);
            request.add("androidMac", macAddress);
            // phone is left out only when it is exactly the empty string; a null phone is still
            // passed to add.
            if (!"".equals(phone)) {
                request.add("phone", phone);
            }
            // AppUtils.addAndroidInfo adds its device fields after the fixed fields above.
            AppUtils.addAndroidInfo(request, mContext);

            // The reply is ignored and errors go only to the base onError, so callers get no
            // feedback.
            RxNoHttp.request(mContext, request, new SimpleSubscriber<Response<String>>() {
                @Override
                public void onNext(Response<String> response) {

                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        } catch (Exception e) {
            // If gathering the channel, MAC or device info throws, the exception is printed and
            // the record is not sent.
            e.printStackTrace();
        }
    }

}
