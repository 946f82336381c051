/*
 * A single-method callback that hands a status string back to the code that registered it.
 */
package com.rennolin.shaob.modle.entity.interfaces;

public interface OnEnterAppListener {
    /**
     * 请求弹屏数据回调
     * @param status
     */
    void getStatus(String status);
}
