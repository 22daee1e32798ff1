/*
 * Holds one button's image source, the command run on click and its bid, all as strings taken from
 * an XML button element.
 */
package com.alteto.xmlAction;

public class ButtonData {
	
	String imgSrc;//按纽的图片
	String clicExeStr="";   
	String bid;
	public String getBid() {
		return bid;
	}
	public void setBid(String bid) {
		this.bid = bid;
	}
	/**
	 * Values are stored as given, so attributes missing from the XML arrive here as null.
	 */
	public ButtonData(String imgStr,String clicStr,String bid){
		imgSrc=imgStr;
		clicExeStr=clicStr;
		this.bid=bid;
		
	}
	public String getClicExeStr() {
		return clicExeStr;
	}
	public String getImgSrc() {
		return imgSrc;
	}
	public void setClicExeStr(String clicExeStr) {
		this.clicExeStr = clicExeStr;
	}
	public void setImgSrc(String imgSrc) {
		this.imgSrc = imgSrc;
	}

}
