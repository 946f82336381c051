/*
 * Builds each backend endpoint URL by appending a fixed path to getHost(), so changing the host in
 * BaseAddress moves every endpoint here at once. The methods keep no state and return a newly
 * joined string on each call. PostRequest creates a new PostMethodAddress for each request and
 * passes the string to NoHttp as a POST target. Most paths end in .json, while getVerificationCode
 * and getRabbishDemand do not.
 */
package com.talvirex.workproject.modle.cache.address;

/**
 * 封装post网络请求地址
 */

public class PostMethodAddress extends GetMethodAddress {

    /**
     * 注册并登录
     */
    public String getEnter() {
        return getHost() + "/user/registerAndLogin.json";
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public String getUserInformation() {
        return getHost() + "/user/getUserInfo.json";
    }

    /**
     * 获取数据分类集合
     *
     * @return
     */
    public String getProductType() {
        return getHost() + "/content/getProductType.json";
    }

    /**
     * 贷款菜单
     *
     * @return
     */
    public String getLoanProduct() {
        return getHost() + "/content/getLoanProduct.json";
    }

    /**
     * 信用卡菜单
     *
     * @return
     */
    public String getCreditCardProduct() {
        return getHost() + "/content/getCreditCardProduct.json";
    }

    /**
     * 首页数据
     *
     * @return
     */
    public String getHomePageProduct() {
        return getHost() + "/content/getHomePageProduct.json";
    }

    /**
     * 提交拉黑记录
     *
     * @return
     */
    public String setUserProdBlack() {
        return getHost() + "/user/setUserProdBlack.json";
    }

    /**
     * 获取拉黑记录
     *
     * @return
     */
    public String getUserProdBlack() {
        // Reads blacklist records from the content path, while setUserProdBlack above writes them
        // under the user path.
        return getHost() + "/content/getUserBlackProduct.json";
    }

    /**
     * 获取浏览记录
     *
     * @return
     */
    public String getUserBrowsedProduct() {
        return getHost() + "/content/getUserBrowsedProduct.json";
    }

    /**
     * 获取获取验证码的图片
     *
     * @return
     */
    public String getVerificationImage() {
        return getHost() + "/verificationCode/verifImage.json";
    }

    /**
     * 获取验证码
     *
     * @return
     */
    public String getVerificationCode() {
        // This path has no .json suffix; PostRequest.sendVerificationCode posts the encoded phone
        // number here.
        return getHost() + "/verificationCode/sendNew";
    }

    /**
     * 业务接口
     * @return
     */
    public String getAppInformation() {
        return getHost() + "/content/appInformation.json";
    }

    /**
     * 用户访问记录上传
     */
    public String postData(){
        return getHost() + "/log/productView.json";
    }

    /**
     * 升级url
     */
    public String updateInfo(){
        return getHost() + "/version/updateInfo.json";
    }

    /**
     * 登录
     * @return
     */
    public String fakeLogin() {
        // PostRequest.login posts the stored phone to this path, and only after CheckLoginUtil
        // reports a logged-in user.
        return getHost() + "/user/login.json";
    }

    /**
     * 用户指纹数据
     * @return
     */
    public String fingerPrint(){
        // PostRequest.statisticUserFingerprint sends here, and enterApp calls that method after a
        // successful sign-in.
        return getHost() + "/log/userFingerprint.json";
    }

    /**
     * 统计启动次数
     * @return
     */
    public String staticStartTimes(){
        return getHost() + "/log/liveness.json";
    }


    /**
     * 获取废品需求
     * @return
     */
    public String getRabbishDemand(){
        return getHost()+"/content/h5Url";
    }
}
