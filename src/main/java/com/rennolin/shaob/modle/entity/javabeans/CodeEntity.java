/*
 * A response whose string data sits beside the inherited status and msg fields.
 */
package com.rennolin.shaob.modle.entity.javabeans;

import com.rennolin.shaob.modle.entity.base.BaseMsg;

/**
 * 短信验证码, data 为验证码
 */
public class CodeEntity extends BaseMsg {

    private String data;

    public String getData() {
        return data;
    }
}
