/*
 * Adds the user service agreement page link, a fixed absolute URL that does not use getHost.
 */
package com.talvirex.workproject.modle.cache.address;

/**
 * 封装H5网络请求地址
 */

public class H5Address extends BaseAddress {

    /**
     *  用户服务协议
     * @return
     */
    public String getUserServiceAgreement() {

        return  "http://www.agreement.example/protocol/service";
    }
}
