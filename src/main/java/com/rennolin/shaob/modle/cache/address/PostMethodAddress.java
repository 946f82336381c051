/*
 * Builds the full URL for each server endpoint by appending a fixed path to getHost(), so these
 * calls follow whatever host the instance was created with. The exception is getHostAddress, which
 * returns a fixed address that ignores the host. PostRequest creates a new instance for each call
 * and posts to the URL it gets back.
 */
package com.rennolin.shaob.modle.cache.address;

public class PostMethodAddress extends GetMethodAddress{

    //获取H5地址
    public String getH5Address(){
        return getHost() + "/content/h5Url";
    }

    //发送手机验证码
    public String sendPhoneCode(){
        return getHost() + "/verificationCode/sendNew";
    }

    //登录
    public String getEnter(){
        // PostRequest.enterApp posts the phone and code here and stores the user it gets back.
        return getHost() + "/user/2.0/registerAndLogin";
    }

    /**
     * Same send-code action as sendPhoneCode, but on the versioned path;
     * PostRequest.sendVerificationCode uses this one.
     */
    public String getVerificationCode(){
        return getHost() + "/verificationCode/2.0/sendNew";
    }

    /**
     * Target of PostRequest.setUserProdBlack, which posts doType to add a product to the blacklist
     * or remove it.
     */
    public String setUserProdBlack(){
        return getHost() + "/user/2.0/setUserProdBlack";
    }

    //获取应用信息
    public String getAppInformation() {
        return getHost() + "/content/2.0/appInformation";
    }

    //获取首页数据
    public String getHomePageData() {
        return getHost() + "/content/2.0/getHomePageProduct";
    }

    //获取贷款列表
    public String getLoanProduct() {
        return getHost() + "/content/2.0/getLoanProduct";
    }

    //通过位置去拿到数据
    public String getLoanProductByPosition() {
        return getHost() + "/content/2.0/getLoanProductByPosition";
    }

    //获取信用卡列表
    public String getCreditCardProduct() {
        return getHost() + "/content/2.0/getCreditCardProduct";
    }

    //获取用户信息
    public String getUserInformation() {
        // PostRequest.upDateUserInformation posts the stored userId here and saves the parsed
        // reply.
        return getHost() + "/user/2.0/getUserInfo";
    }

    //获取用户屏蔽列表
    public String getUserProdBlack() {
        return getHost() + "/content/2.0/getUserBlackProduct";
    }

    //获取用户浏览记录
    public String getUserBrowsedProduct() {
        return getHost() + "/content/2.0/getUserBrowsedProduct";
    }

    //获取验证码图片
    public String getVerificationImage() {
        return getHost() + "/verificationCode/2.0/verifImage";
    }

    //产品浏览统计
    public String postData() {
        // Product view statistics endpoint; both PostRequest.postData overloads post here.
        return getHost() + "/log/2.0/productView";
    }

    //限时申请
    public String getCountdownLoanProduct() {
        return getHost() + "/content/2.0/getCountdownLoanProduct";
    }

    //版本更新信息
    public String updateInfo() {return getHost() + "/version/2.0/updateInfo";}

    //伪登陆
    public String fakeLogin() {return getHost() + "/user/2.0/login";}

    //统计用户指纹
    public String fingerPrint() {return getHost() + "/log/2.0/userFingerprint";}

    //活跃统计
    public String staticStartTimes() {return getHost() + "/log/2.0/liveness";}

    //获取垃圾模板
    public String getRabbishDemand() {return getHost() + "/content/2.0/rabbishDemand";}

    //获取推荐产品
    public String getRecommendProduct() {return getHost() + "/content/2.0/getRecommendProduct";}

    //退出登录
    public String logOut() {return getHost() + "/user/2.0/logout";}

    //判断代理模式是否开启
    public String isAgentOn() {return getHost() + "/content/2.0/agentModel";}

    /**
     * Returns the static GET_PUBLIC address as is, unaffected by getHost().
     */
    public String getHostAddress(){
        return GET_PUBLIC;
    }
}
