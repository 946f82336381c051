/*
 * Holds a remaining duration split into hours, minutes and seconds. It also has a raw time value
 * that can be set but has no getter.
 */
package com.rennolin.shaob.modle.entity.javabeans;

/**
 * 倒计时剩余时间: 时, 分, 秒
 */
public class Time {

    private long time;
    private long h;
    private long m;
    private long s;

    public void setTime(long time) {
        this.time = time;
    }

    public long getH() {
        return h;
    }

    public void setH(long h) {
        this.h = h;
    }

    public long getM() {
        return m;
    }

    public void setM(long m) {
        this.m = m;
    }

    public long getS() {
        return s;
    }

    public void setS(long s) {
        this.s = s;
    }
}
