/*
 * A response carrying one string in data beside the inherited status and msg.
 */
package com.rennolin.shaob.modle.entity.javabeans;

import com.rennolin.shaob.modle.entity.base.BaseMsg;

/**
 * data 为服务器地址
 */
public class BaseBean extends BaseMsg {

    private String data;

    public String getData() {
        return data;
    }
}
