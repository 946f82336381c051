/*
 * A callback with a status string for success and a no-argument method for failure.
 */
package com.rennolin.shaob.modle.entity.interfaces;

public interface OnSendCodeListener {
    /**
     * 发送验证码回调
     * @param status
     */
    void getStatus(String status);

    /**
     * 发送验证码回调失败
     */
    void sendCodeError();
}
