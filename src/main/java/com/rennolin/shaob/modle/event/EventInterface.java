/*
 * Base for listeners of TalvirexEvent: arg1 selects which messages reach onEvent, and autoRemove
 * drops the listener after one dispatch.
 */
package com.rennolin.shaob.modle.event;

import android.os.Message;

public abstract class EventInterface
{
	public EventInterface(int arg1,boolean autoRemove){
		this.arg1=arg1; 
		this.autoRemove=autoRemove;
	}
	public int arg1=-1;
	public boolean autoRemove=true;
	public abstract void onEvent(Message msg);
	public void setArg1(int arg1){
		this.arg1=arg1;
	}
	public int getArg1(){
		return this.arg1;
	}
	public void setAutoRemove(boolean auto){
		this.autoRemove=auto;
	}
	public boolean isAutoRemove(){
		return this.autoRemove;
	}
}
