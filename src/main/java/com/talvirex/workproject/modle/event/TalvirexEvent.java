/*
 * Posts app events as Handler messages and handles them on the thread that created this object.
 * For each message it first runs the built-in action for the event code in what, such as a toast
 * or a user refresh through PostRequest, and then offers the message to the registered
 * EventInterface listeners. sendEvent packs the code and an optional payload in obj, and
 * registerEvent replaces any listener that has the same arg1.
 */
package com.talvirex.workproject.modle.event;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talvirex.workproject.modle.cache.address.PostRequest;
import com.talvirex.workproject.xygjlm.MyApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TalvirexEvent {
    MyApplication mMyApplication;
    /**
     * A plain, unsynchronized list. It is changed by registerEvent, by unRegisterEvent and by
     * auto-removal during dispatch.
     */
    List<EventInterface> events = new ArrayList<>();

    /**
     * Event codes carried in Message.what; toString returns the code as text.
     */
    public static class Event {
        public static final int Event_Login_Success = 0;//登录成功
        public static final int Event_Show_Toast = 1;//显示文字
        public static final int Event_Update_User = 2;//更新用户信息
        public static final int Event_Login_Exit = 3;//退出登录
        public static final int Event_UpdateNotice = 4;//更新notice

        private int eventCode;  //事件码

        Event(int i) {
            this.eventCode = i;
        }

        public String toString() {
            return String.valueOf(eventCode);
        }
    }

    public TalvirexEvent(MyApplication mMyApplication) {
        this.mMyApplication = mMyApplication;

    }

    /**
     * 事件触发控制
     *
     * @param Event
     * @param o
     */
    public void sendEvent(int Event, Object o) {
        // arg1 is left at 0, so messages from sendEvent reach onEvent only on listeners whose arg1
        // is 0.
        Message msg = new Message();
        msg.what = Event;
        msg.obj = o;
        handler.sendMessage(msg);
    }

    /**
     * 事件触发信号
     *
     * @param Event
     */
    public void sendEvent(int Event) {
        sendEvent(Event, null);
    }

    /**
     * handler处理事件逻辑
     */
    private Handler handler = new Handler() {
        // new Handler() binds to the Looper of the thread that builds this object, so handling
        // runs there even when sendEvent is called from elsewhere.
        public void handleMessage(Message msg) {

            int what = msg.what;
            switch (what) {
                case Event.Event_Login_Success:
                    Event_Login_Success();
                    break;
                case Event.Event_Show_Toast:
                    Event_Show_Toast(msg.obj);
                    break;
                case Event.Event_Update_User:
                    Event_Update_User();
                    break;
                case Event.Event_Login_Exit:
                    Event_Login_Exit();
                    break;
                case Event.Event_UpdateNotice:
                    UpdateNotice();
                default:

                    break;
            }
            //执行所有事件逻辑
            Iterator<EventInterface> it = events.iterator();
            while (it.hasNext()) {
                EventInterface event = it.next();
                // A listener runs only when its arg1 equals the message's. An auto-remove listener
                // is then dropped whether or not it ran, and the iterator's remove keeps the loop
                // valid.
                if(msg.arg1 == event.arg1 ){
                    event.onEvent(msg);
                }
                if(event.isAutoRemove()){
                    it.remove();
                }
            }

            super.handleMessage(msg);
        }
    };

    /**
     * 新增事件监听，已有相同arg1的事件会被替换
    */
    public void registerEvent(EventInterface event){
        // Any listener with the same arg1 is removed first, then the new one is appended at the
        // end.
        unRegisterEvent(event.arg1);//避免重复事件
        events.add(event);
    }

    /**
     * 取消事件监听
    */
    public void unRegisterEvent(int arg1){
        try{
            for(int i =0;i<events.size();i++){
                if(arg1 == events.get(i).arg1){
                    events.remove(i);
                }
            }
        }catch (Exception e){

        }

    }



    /**
     * 退出登录
    */
    private void Event_Login_Exit() {
        // UpdateNotice has an empty body, so this event adds nothing beyond the listener pass.
        UpdateNotice();
    }

    private void Event_Show_Toast(Object obj) {
        // obj+"" turns any payload into text, so a null payload shows as "null".
        Toast.makeText(mMyApplication, obj+"", Toast.LENGTH_LONG).show();
    }

    /**
     * 登录成功
     */
    private void Event_Login_Success() {
        Event_Update_User();
        UpdateNotice();
    }


    /**
     * 更新登录成功本地信息
     */
    private void Event_Update_User() {
        try{
            // Any exception from building or running the update is swallowed, so a failed update
            // is silent.
            PostRequest postRequest = new PostRequest(mMyApplication.getApplicationContext());
            postRequest.upDateUserInformation();
        }catch (Exception e){}
    }

    private void UpdateNotice() {
    }

}
