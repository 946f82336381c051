/*
 * Posts numbered actions through a Handler so they run on the looper of the thread that built this
 * object. The handler first runs the built-in action for the message, then offers the message to
 * the registered listeners. registerEvent replaces any earlier listener that has the same arg1 by
 * unregistering it before adding the new one.
 */
package com.rennolin.shaob.modle.event;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rennolin.shaob.sdff.MyApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TalvirexEvent
{
	MyApplication mMyApplication	=	null;
	public TalvirexEvent(MyApplication myApplication){
		this.mMyApplication		=	myApplication;
	}
	
	public void sendEvent(int Action){
		sendEvent(Action,null);
	}
	
	/**
	 * A new Message leaves arg1 at 0, so events sent this way invoke only listeners whose arg1 is
	 * 0.
	 */
	public void sendEvent(int Action,Object obj){
		Message msg	=	new Message();
		msg.what	=	Action;
		msg.obj		=	obj;
		handler.sendMessage(msg);
	}
	
	public static class Event{
		public static final int Event_Login_Success			=	0;
		public static final int Event_Show_Toast			=	1;
		public static final int Event_Update_User			=	2;
		public static final int Event_Login_Exit			=	3;
		public static final int Event_UpdateNotice			=	4;
		private int eventCode;
		Event(int eventCode){
			this.eventCode=eventCode;
		}
		
		public String toString(){
			return String.valueOf(eventCode);
		}
	}
	
	List<EventInterface> events	=	new ArrayList<EventInterface>();
/************
 * 事件说明	event.arg1=eventInterface.getArg1() ?eventInterface.onEvent(msg)
 */
	public void registerEvent(EventInterface eventInterface){
		unRegisterEvent(eventInterface.arg1);
		this.events.add(eventInterface);
	}
	public void unRegisterEvent(int arg1){
		try{
			for(int i=0;i<this.events.size();i++){
				if(arg1==this.events.get(i).arg1){
					this.events.remove(i);
				}
			}
		}catch(Exception e){
			
		}
	}

	
	/**
	 * This Handler takes the looper of the thread that builds TalvirexEvent. MyApplication builds
	 * it in a field initializer, which runs on the main thread.
	 */
	private	Handler handler	=	new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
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
				break;
			}
			// Every listener with autoRemove set is removed after this pass whether or not its
			// arg1 matched. For example, a one-shot listener registered for arg1 5 is dropped by
			// the next event sent with arg1 0.
			for (Iterator<EventInterface> it=events.iterator();it.hasNext();){
				EventInterface event=it.next();
				if(msg.arg1==event.arg1){
					event.onEvent(msg);
				}
				if(event.isAutoRemove()){
					it.remove();
				}
			}
			super.handleMessage(msg);
		}
	};
	
	
	
	private void Event_Update_User() {

    }

	/**
	 * Logging out runs the same notice refresh that login success ends with.
	 */
	private void Event_Login_Exit(){
		UpdateNotice();
	}
	
	private void UpdateNotice(){

	}

	private void Event_Show_Toast(Object obj){
		// String concatenation turns a null obj into the text "null".
		Toast.makeText(mMyApplication, ""+obj, Toast.LENGTH_LONG).show();
	}
	
	
	private void Event_Login_Success(){
		Event_Update_User();
		UpdateNotice();
	}
}
