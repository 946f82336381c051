/*
 * Every response entity below extends it and adds its own typed data field.
 */
package com.rennolin.shaob.modle.entity.base;

/**
 * 接口返回的公共部分: 状态码和提示信息
 */
public class BaseMsg {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
