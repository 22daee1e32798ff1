/*
 * Downloads an ad description over HTTP and parses it into an ActionController on a background
 * thread, then passes that controller to a BaseWebView. start spawns a thread whose run calls
 * getFile, which opens the stream and calls parseXml. run then calls setActionData and exeAction
 * whether or not the download or parse succeeded, so the view may get an empty or partly filled
 * controller. setBaseView must be called before start, and setParams before start if params are to
 * reach the controller.
 */
package com.alteto.xmlAction;

import android.content.Context;
import android.util.Xml;

import com.alteto.BaseWebView;
import com.alteto.unit.Parameter;
import com.alteto.unit.PostHttp;
import com.alteto.unit.ReLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ActionXmlParser  implements Runnable{
	private InputStream inputStream = null;
	private String serverUrl;
	private List params=null;//post lei de params
	private XmlPullParser xmlParser;
	private ActionController controller;
	private BaseWebView baseView;
	
	public void setBaseView(BaseWebView baseView) {
		this.baseView = baseView;
	}

	public ActionXmlParser(Context context,String serverUrlStr){
		this.serverUrl=serverUrlStr;
		ReLog.d("evan","new ActionXmlParser:"+serverUrlStr);
		// One controller per parser, so running the parser again adds more actions to the same
		// controller.
		this.controller=new ActionController();
	}
	
	
	/**
	 * A single pass over pull events. HodoAD sets adid and the global check settings, each action
	 * start tag makes a new ActionData, button tags append to the latest one, and an action end
	 * tag adds it to the controller. An action therefore counts only once its closing tag is
	 * reached.
	 */
	private void parseXml() {
		ActionData initData;
		ReLog.d("evan", "xmlParser");
		try {
			controller.setParams(params);
			xmlParser = Xml.newPullParser();
			xmlParser.setInput(inputStream, "utf-8");
			int nowEvent = xmlParser.getEventType();
			String name;
			initData = null;
			while (nowEvent != XmlPullParser.END_DOCUMENT) {
				switch (nowEvent) {
				case XmlPullParser.START_TAG:
					name = xmlParser.getName();
					if (name.equals("HodoAD")) {
						ReLog.d("evan", "parser adid="
								+ xmlParser.getAttributeValue(null, "adid"));
						controller.setAdid(xmlParser.getAttributeValue(null,
								"adid"));  
						
						ReLog.d("evan", "get adid=" + controller.getAdid());
						
						// A missing or non-numeric value here throws, which ends the whole parse
						// in the catch below before any action is read.
						String play_check_time=xmlParser.getAttributeValue(null, "play_check_time");
						String check_time=xmlParser.getAttributeValue(null, "check_time");
						String isUploadVideoLog=xmlParser.getAttributeValue(null, "isUploadVideoLog");
						Parameter.play_check_time=Integer.parseInt(play_check_time);
						Parameter.check_time=Integer.parseInt(check_time);
						// Only ever sets the flag to true; any other value leaves the earlier
						// Parameter.isUploadVideoLog in place.
						if(isUploadVideoLog.equals("true")){
							Parameter.isUploadVideoLog=true;
						}
					} else if (name.equals("action")) {

						initData = new ActionData();
						initData.setActionid(xmlParser.getAttributeValue(null,
								"actionid"));
						initData.setExeStr(xmlParser.getAttributeValue(null,
								"exeStr"));
						// Both timing attributes must be integers in seconds; showButton
						// multiplies them by 1000.
						initData.setButtonShowTime(Integer
								.parseInt(xmlParser.getAttributeValue(null,
										"buttonShowTime")));
						initData.setButtonStart(Integer.parseInt(xmlParser
								.getAttributeValue(null, "buttonStart")));
						ReLog.i("evan", "action:"
								+ xmlParser.getAttributeValue(null, "exeStr"));
					} else if (name.equals("button")) {
						String exeStr = xmlParser.getAttributeValue(null,
								"exeStr");
						// Buttons attach to whichever action was opened most recently.
						initData.addButton(xmlParser.getAttributeValue(null,
								"img"), exeStr, xmlParser.getAttributeValue(
								null, "bid"));
					}
					break;
				case XmlPullParser.END_TAG:
					name = xmlParser.getName();
					if (name.equals("action"))
						controller.addActionData(initData);
					break;
				}
				nowEvent = xmlParser.next();
			}
		} catch (Exception e) {
			// Malformed XML or bad numbers are logged here; actions already closed stay in the
			// controller.
			ReLog.d("reAD", "parser xml error:" + e);
		} finally {
			// The stream is closed on both success and failure.
			try {
				ReLog.w("evan", "xmls.close()");
				inputStream.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
	}
	public void getFile(){
		ReLog.d("evan","serverURL:"+serverUrl);
		ReLog.d("evan","params:"+this.params);
		try {
			// The request is posted with no params, so this.params is only logged here and passed
			// on to the controller.
			PostHttp aPostHttp=new PostHttp(serverUrl,null);
			inputStream=aPostHttp.requestInputStream();
			this.parseXml();
		} catch (Exception e) {
			ReLog.e("VideoXml", "getFile=" + e);
		}
	}

	public List getParams(){
		return this.params;
	}

	/**
	 * Runs on the worker thread, so exeAction is also called from that thread.
	 */
	public void run(){
		getFile();
		baseView.setActionData(controller);
		baseView.exeAction();
	}
	
	public void setParams(List params) {
		this.params = params;
	}
	
	public void start(){
		Thread thread=new Thread(this);
		thread.start();
	}
}
