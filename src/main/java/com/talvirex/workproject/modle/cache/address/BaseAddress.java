/*
 * Supplies the fixed server root that subclasses put in front of endpoint paths.
 */
package com.talvirex.workproject.modle.cache.address;

/**
 * 封装网络请求基地址
 */

public class BaseAddress {

    private String host = "https://203.0.113.10/cps";

    public String getHost() {
        return host;
    }

}
