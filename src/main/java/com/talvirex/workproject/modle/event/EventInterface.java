package com.talvirex.workproject.modle.event;

import android.os.Message;

/**
 * Listener for TalvirexEvent; arg1 is the key that decides which dispatched messages reach onEvent
 * and which registration gets replaced or removed.
 */
public abstract class EventInterface {
    public int arg1 = -1;
    public boolean autoRemove = true;//自动移除事件

    public EventInterface(int arg1, boolean autoRemove){
        this.arg1 = arg1;
        this.autoRemove =autoRemove;
    }
    public void setArg1(int arg1){
        this.arg1 = arg1;
    }
    public int getArg1(){
        return arg1;
    }
    public void setAutoRemove(boolean autoRemove){
        this.autoRemove = autoRemove;
    }
    public boolean isAutoRemove(){
        return autoRemove;
    }
    public abstract void onEvent(Message msg);
}
