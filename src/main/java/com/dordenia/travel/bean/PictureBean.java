/*
 * Plain data holder for one picture: id, name, time, three image URLs, text content and location.
 */
package com.dordenia.travel.bean;

public class PictureBean {

	public String id;

	public String name;

	public String time;

	public String picUrl;// 大图
	public String picSmalUrl;// 详情图片
	public String picThumbUrl;// 略缩图
	public String content;
	public String location;
}
