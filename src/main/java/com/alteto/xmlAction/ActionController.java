/*
 * Holds the parsed actions of one ad, builds a column of image buttons for a chosen level, times
 * when those buttons appear and reports video and button events to the server. Actions are kept in
 * parse order, and their position in the list is the "level" used by every method. getButtonView
 * builds a hidden layout for a level; showButton then posts a ButtonRunnable on a new Handler, and
 * that runnable reads starttime, showTime, buttonLayout and isShowButton back from this object.
 * Each reporting method starts a thread that posts adid and params, so both must be set before any
 * event is reported.
 */
package com.alteto.xmlAction;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alteto.cmd.HodoCmd;
import com.alteto.unit.ButtonImageView;
import com.alteto.unit.Parameter;
import com.alteto.unit.ReLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ActionController  implements  Cloneable {
	
	/**
	 * Only stored and read through the two accessor pairs and carried over by copy.
	 */
	int nowPosition=0;
	
	final private String 		videoFinishType= "video_finish";
	final private String		videoClickType= "video_click";
	final private String		buttonClickType= "button_click";
	
	
	public LinearLayout buttonLayout;
	
	/**
	 * ActionData objects in the order the parser closed them; an index into this list is the level
	 * or posi argument everywhere else.
	 */
	public List actionData;
	
	public String adid;
	public int starttime;
	public int showTime;
	public boolean isShowButton = false;
	public Handler handler;
	
	public List params=null;//post lei de params;
	
	
	
	public void addButton(String imgStr,String clickExeStr,String bid){
		ButtonData nowButton=new ButtonData(imgStr,clickExeStr,bid);
		
	}
	public ActionController(){
		actionData=new ArrayList();
	}

	public void addActionData(ActionData data){
		this.actionData.add(data);
	}
	
	/**
	 * The copy gets a new list holding the same ActionData objects, so adding to one list leaves
	 * the other unchanged but edits to an action show in both; params is the same list reference,
	 * and timing, handler and layout are not carried.
	 */
	public ActionController copy(){
		ActionController nowAction=new ActionController();
		final ArrayList data=new ArrayList(this.actionData);
		nowAction.setNow_position(this.nowPosition);
		nowAction.setActionData(data);
		nowAction.setAdid(this.adid);
		nowAction.setParams(this.params);
		return nowAction;
	}
	
	
	/**
	 * Past the end this gives null instead of throwing; a negative posi still reaches get and
	 * throws.
	 */
	public ActionData getAction(int posi){
		if(posi<actionData.size()){
			return (ActionData)actionData.get(posi);
		}else{
			return null;
		}
		
	}
	public List getActionData(){
		return this.actionData;
	}

	public int getActionDataSize(){
		return actionData.size();
	}
	
	/**
	 * Unlike getAction there is no bounds check, so an out-of-range posi throws.
	 */
	public String getActionStr(int posi){
		return ((ActionData)actionData.get(posi)).getExeStr();
	}

	public String getAdid(){
		return adid;
	}
	public Vector getButtonList(int posi){
		return ((ActionData)actionData.get(posi)).buttonList;
	}
	
	/**
	 * A level past the end counts as zero buttons, so the loop in getButtonView runs no times.
	 */
	public int getButtonSize(int nowLevel){
		if(nowLevel<actionData.size()){
			return ((ActionData)actionData.get(nowLevel)).buttonList.size();
		}else{
			return 0;
		}
		
	}

	public LinearLayout getButtonView(Context context,int nowlevel,HodoCmd cmd){
		return this.getButtonView(context, nowlevel, cmd,null);
	}
	/**
	 * Each call replaces buttonLayout, which ButtonRunnable later toggles, so only the most recent
	 * layout is shown or hidden. Every button is a square Parameter.bannerHight wide and high. For
	 * a level past the end the layout is returned empty.
	 */
	public LinearLayout getButtonView(Context context,int nowlevel,HodoCmd cmd,MediaPlayer player){
			buttonLayout=new LinearLayout(context);
			buttonLayout.setOrientation(LinearLayout.VERTICAL);  
			ViewGroup.LayoutParams para = new ViewGroup.LayoutParams(Parameter.bannerHight,Parameter.bannerHight);  
			if(nowlevel<actionData.size()){
				ActionData nowActionData=(ActionData)(actionData.get(nowlevel));
				for(int i=0;i<getButtonSize(nowlevel);i++){
					ButtonImageView button=new ButtonImageView(context);
					ButtonData nowData=(ButtonData)(this.getButtonList(nowlevel).elementAt(i));
					button.setImageDrawable(nowData.getImgSrc());
					button.setOnClickListener(new ButtonClickListener(this,nowActionData,cmd,nowData,player));
					buttonLayout.addView(button, para);
				}

			}
			// The layout starts hidden; it becomes visible only when the runnable scheduled by
			// showButton fires.
			buttonLayout.setVisibility(android.view.View.GONE);
		return buttonLayout;
	}
	public int getNowClick(){
		return this.nowPosition;
	}
	public int getNow_position(){
		return this.nowPosition;
	}
	
	public List getParams(){
		return this.params;
	}

	public void setActionData(List actionData) {
		this.actionData = actionData;
	}
	public void setAdid(String adid) {
		this.adid = adid;
	}
	
	
	public void setNowClick(int nowPosition){
		this.nowPosition=nowPosition;
	}

	public void setNow_position(int now_position) {
		this.nowPosition = now_position;
	}

	
	public void setParams(List params) {
		this.params = params;
	}

	/**
	 * Times are seconds, so a buttonStart of 5 posts the runnable after 5000 ms. The Handler is
	 * created here on the calling thread, so that thread needs a Looper. A level past the end
	 * schedules nothing.
	 */
	public void showButton(int nowLevel){
		if(nowLevel<actionData.size()){
			ReLog.d("SVideoActivity", "showButton nowLevel="+nowLevel);
			this.starttime=((ActionData)(actionData.get(nowLevel))).getButtonStart();
			this.showTime=((ActionData)(actionData.get(nowLevel))).getButtonShowTime();
			ReLog.d("SVideoActivity", "starttime="+starttime);
			handler=new Handler();
			runnable=new ButtonRunnable(this);
			handler.postDelayed(runnable,starttime*1000);
		}
	}
	public ButtonRunnable runnable; 
	public void video_click(int level,int playTime){
		// The lookup runs on the caller's thread, so a bad level throws here before any thread
		// starts.
		final ActionData data=(ActionData)(actionData.get(level));
		
		ReLog.d("xmlAction", "video_click");
		new VideoClickThread(this,data,playTime).start();
	}
	public void video_finish(int level,int playTime){
		ReLog.e("xmlAction", "fuck video finish!!!!");
		// Unlike video_click, the level lookup happens inside the thread, where a bad level is
		// only logged.
		new VideoFinishThread(this,level,playTime).start();
			
		
	}

	
	public void button_click(final String actionId,final String bid){
		new ButtonClickThread(this,actionId,bid).start();
	
	}
}
