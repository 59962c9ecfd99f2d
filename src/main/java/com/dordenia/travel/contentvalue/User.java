/*
 * Constant key names for user fields, with two ordered arrays of them: one for a personal account
 * and one for a company account. Both arrays start with id and email and include the city id. The
 * other constants name password, account-type and feedback fields. SUGGEST_EMAIL and EMAIL hold
 * the same string, so they refer to the same key.
 */
package com.dordenia.travel.contentvalue;

public class User {
	public final static String	USER_ID			= "id";
	public final static String	EMAIL			= "email";
	public final static String	NICK_NAME		= "nick";
	public final static String	CITY_ID			= "cityid";
	public final static String	SCHOOL			= "schoolid";
	public final static String	DEPARTMENT		= "department";
	public final static String	MAJOR			= "major";
	public final static String	USER_IMAGE		= "mpic";

	public static String[] userItme = { USER_ID, EMAIL, NICK_NAME, CITY_ID, SCHOOL, DEPARTMENT, MAJOR, USER_IMAGE };

	public final static String	PASSWOED		= "pwd";
	public final static String	REPWD			= "repwd";
	public final static String	POINTS			= "points";
	public final static String	COMPANY_NAME	= "company";
	public final static String	COMPANY_ADDRESS	= "address";
	public final static String	COMPANY_CONTACT	= "contact";
	public final static String	COMPANY_PHONE	= "tel";
	public final static String	COMPANY_CODE	= "code";
	public final static String	COMPANY_IMAGE	= "certi";

	/**
	 * The company list drops nick name, school, department, major and image, and adds company
	 * name, address, contact, phone, code and the company image key.
	 */
	public static String[] userCopItem = { USER_ID, EMAIL, COMPANY_NAME, CITY_ID, COMPANY_ADDRESS, COMPANY_CONTACT, COMPANY_PHONE, COMPANY_CODE, COMPANY_IMAGE };

	public final static String	USER_TYPE		= "user_type";

	public final static String	CONFIRM_PASSWOED	= "confirm_pwd";
	public final static String	OLDPWD				= "oldpwd";
	public final static String	NEWPWD				= "newpwd";
	public final static String	SUGGEST_EMAIL		= "email";
	public final static String	SUGGEST_CONTENT		= "content";

}
