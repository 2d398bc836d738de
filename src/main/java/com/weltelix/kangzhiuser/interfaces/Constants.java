/*
 * Holds shared result codes and server paths. The WAP URLs are absolute, built by appending to
 * DOMAIN_ID. The app/ paths are relative with no leading slash, and most end in ? so query
 * parameters can follow directly.
 */
package com.weltelix.kangzhiuser.interfaces;

public class Constants {
	/**
	 * Numeric result codes kept alongside the paths.
	 */
	public static final int SUCCESS = 10000;
	public static final int PARAMETER_ERROR = 30001;

	/**
	 * The base address ends in a slash, so the relative paths join it without adding one.
	 */
	public static final String DOMAIN_ID = "http://appapi.health.example/";

	/**
	 * Only the article id needs appending; for an id of 12, the URL is DOMAIN_ID followed by
	 * kzwap/article?id=12.
	 */
	public final static String URL_WAP_BASE = DOMAIN_ID + "kzwap/article?id=";
	/**
	 * Both end in ? so key=value pairs can be appended without a separator.
	 */
	public final static String URL_WAP_MEDICINAL = DOMAIN_ID + "kzyaopin?";
	public final static String URL_WAP_GO_JIESUAN = DOMAIN_ID + "kzyaopin/order?";

	/**
	 * This path starts with a slash, like the WelteLixUserApi paths and unlike the other relative
	 * paths here.
	 */
	public final static String URL_HISTORY_SERVICE = "/app/kzask/historyNum?"; // 历史服务次数

	/** 意见反馈 **/
	public static final String OPINION = "app/kzapi/opinion?";

	/** 修改密码 **/
	public static final String UPDATE_PSD = "app/kzapi/updatePassword?";

	/** 消息提醒 **/
	public static final String MY_MESSAGE_CONTENT = "app/kzuser/pushList?";

	/** 我的信息 **/
	public static final String INFORMATION = "app/kzuser/userProfile?";
	/** 修改我的信息 **/
	public static final String UPDATE_INFORMATION = "app/kzuser/updateProfile?";
	/** 修改头像 **/
	public static final String UPDATE_HEADER = "app/kzuser/avatar?";

	/** 设置里面的、我的二维码 **/
	public static final String SETTING_MY_CODE = "app/kzapi/qrcode?";

	/** 设置里面的、推送消息设置 **/
	public static final String MYINFORMATION_PUSH = "app/kzuser/push?";
	/** 设置里面的、地区选择 **/
	public static final String MYINFORMATION_SEL_DIQU = "app/kzapi/regionList";

	/** 百科目录 **/
	public static final String CYCLOPEDIA_CYCLIST = "app/cyclopedia/CycList?";
	/** 百科详情 **/
	public static final String CYCLOPEDIA_DETAILS = "app/cyclopedia/Details?";
	/** 百科相关 **/
	public static final String CYCLOPEDIA_RELEVANT = "app/Cyclopedia/Relevant?";

	//发消息接口
	public static final String CHAT_SEND_MESSAGE = "app/communication/Sendappmesg";

	//追加义务单
	public static final String CHAT_OVER_XUDAN="app/kzask/freeContinue?";


	//我的医生列表
	public static final String MY_DOCTOR_LIST="app/kzask/mydoctor?";
	//当前服务列表
	public static final String NOW_SERVICE_LIST="app/kzask/mysever?";
	
	//医生列表
	public static final String DOC_LIST="app/doctor/index?";
	
	//医院列表
	public static final String HOSPITAL_LIST="app/hospital/index?";
	
	//查询更多医院医生列表
	public static final String FIND_HOSSPITAL_DOC="app/hospital/doctor?";

}
