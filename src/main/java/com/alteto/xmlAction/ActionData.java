/*
 * Holds one parsed action: its id, its command string, the button start delay and display time in
 * seconds, and the ordered buttons shown for it. The parser fills it attribute by attribute;
 * ActionController and the event threads read it.
 */
package com.alteto.xmlAction;

import java.util.List;
import java.util.Vector;

public class ActionData {
	int level;//行为的级别 
	int buttonShowTime;//button 显示的时间
	int buttonStart;//button 开始显示的时间
	String actionid;//此action的id
	String exeStr;//此action点击后执行的命令
	/**
	 * ButtonData in the order the XML lists them; getButtonDataList hands out this same Vector, so
	 * callers edit the live list.
	 */
	public Vector buttonList=new Vector();


	public ActionData(){
		
	}
	
	/**
	 * Appends, so the on-screen button order follows the order of calls.
	 */
	public void addButton(String imgStr,String clickExeStr,String bid){
		ButtonData nowButton=new ButtonData(imgStr,clickExeStr,bid);
		buttonList.add(nowButton);
	}
	
	public String getActionid(){
		return this.actionid;
	}
	public List getButtonDataList(){
		return buttonList;
	}
	
	public int getButtonShowTime(){
		return this.buttonShowTime;
	}
	public int getButtonStart(){
		return this.buttonStart;
	}
	
	public String getExeStr(){
		return this.exeStr;
	}
	public int getLevel(){
		return this.level;
	}
	public void setActionid(String actionid) {
		this.actionid = actionid;
	}
	public void setButtonShowTime(int buttonShowTime) {
		this.buttonShowTime = buttonShowTime;
	}
	public void setButtonStart(int buttonStart) {
		this.buttonStart = buttonStart;
	}
	public void setExeStr(String exeStr) {
		this.exeStr = exeStr;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	
	

}
