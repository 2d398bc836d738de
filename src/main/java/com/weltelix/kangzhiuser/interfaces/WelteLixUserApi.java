/*
 * Declares the server endpoints as a Retrofit 1 interface. Each annotation gives a path relative
 * to the rest adapter's endpoint. @Query parameters go into the query string, @Field parameters
 * into a form-encoded body, and the @Part file into a multipart body. Void methods take a callback
 * as their last argument, run asynchronously and deliver the converted model there. findDocoter,
 * diqu, sort and keshi instead return the model directly and block the calling thread, so on
 * Android they must run off the main thread.
 */
package com.weltelix.kangzhiuser.interfaces;

import com.weltelix.kangzhiuser.doctor.model.DocoterPagerModel;
import com.weltelix.kangzhiuser.doctor.model.KeshiAndDiQuModel;
import com.weltelix.kangzhiuser.medicinal.MedicianalCategorysModel;
import com.weltelix.kangzhiuser.medicinal.MedicianalsModel;
import com.weltelix.kangzhiuser.medicinal.ShopCartResultModel;
import com.weltelix.kangzhiuser.medicinal.ShopMeModel;
import com.weltelix.kangzhiuser.menzhen.HistoryModel;
import com.weltelix.kangzhiuser.model.Ad;
import com.weltelix.kangzhiuser.model.Add;
import com.weltelix.kangzhiuser.model.AddFriend;
import com.weltelix.kangzhiuser.model.BaseModel;
import com.weltelix.kangzhiuser.model.CallAgainModel;
import com.weltelix.kangzhiuser.model.ChatRecordModel;
import com.weltelix.kangzhiuser.model.DocotorDetalisModel;
import com.weltelix.kangzhiuser.model.ExpertsRecommendModel;
import com.weltelix.kangzhiuser.model.FinishOrderModel;
import com.weltelix.kangzhiuser.model.GetDateMOdel;
import com.weltelix.kangzhiuser.model.GraphicOrderModel;
import com.weltelix.kangzhiuser.model.HealthReadModel;
import com.weltelix.kangzhiuser.model.HomeTiShiModel;
import com.weltelix.kangzhiuser.model.IsOrederModel;
import com.weltelix.kangzhiuser.model.MenZhenListModel;
import com.weltelix.kangzhiuser.model.MsgModel;
import com.weltelix.kangzhiuser.model.NewPassWordModel;
import com.weltelix.kangzhiuser.model.RegisterModel;
import com.weltelix.kangzhiuser.model.SendCodeModel;
import com.weltelix.kangzhiuser.model.SendMsgModel;
import com.weltelix.kangzhiuser.model.SendTextModel;
import com.weltelix.kangzhiuser.model.TimeToChooseModel;
import com.weltelix.kangzhiuser.model.UserInfo;
import com.weltelix.kangzhiuser.more.bean.ChangePsd;
import com.weltelix.kangzhiuser.more.bean.Diqu;
import com.weltelix.kangzhiuser.network.RetrofitUtils;
import com.weltelix.kangzhiuser.problemlibrary.QuestionsModel;
import com.weltelix.kangzhiuser.service.model.NowServiceDate;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * The server sees only the annotation keys, not the Java parameter names. So updateApk sends
 * version, codeInfo sends docid, and addfriends sends its from argument under the key form. login
 * sends phone, while register sends login_name plus from. sendmsgtuwen uploads the file as part
 * pic. privatedocOrder sends price as a double, while grapOrder, makeinfo and phoneDocOrder send
 * it as a String. getTuWenZiXun and getMedicianal take RetrofitUtils.ActivityCallback instead of a
 * plain Callback.
 */
public interface WelteLixUserApi {

	//Ad 广告
	@GET("/app/kzapi/ad")
	void ad(@Query("from") int from, @Query("position") int position,
			Callback<Ad> cb);

	//Add 首图
	@GET("/app/kzapi/start")
	void add(@Query("from") int from, @Query("position") int position,
			Callback<Add> cb);

	//LOGIN 登陆
	@POST("/app/kzapi/login")
	@FormUrlEncoded
	void login(@Field("phone") String phone,
			@Field("password") String password, Callback<RegisterModel> cb);

	//注册
	@FormUrlEncoded
	@POST("/app/kzapi/register")
	void register(@Field("login_name") String phone,
			@Field("password") String password, @Field("from") String from,
			Callback<RegisterModel> cb);

	//忘记密码发送code
	@FormUrlEncoded
	@POST("/app/kzapi/resetPassword")
	void passwordcode(@Field("phone") String phone,
					  Callback<SendCodeModel> cb);

	//忘记密码手机号 验证码验证
	@FormUrlEncoded
	@POST("/app/kzapi/writePassword")
	void newPassword(@Field("phone") String phone,
					 @Field("new_password") String new_password,
					 Callback<NewPassWordModel> cb);

	//修改密码
	@FormUrlEncoded
	@POST("/app/kzapi/updatePassword")
	void changePwd(@Field("uid") String uid,
					 @Field("old_password") String oldPwd,
				   @Field("new_password") String newPwd, Callback<ChangePsd> cb);

	//version 获取版本
	@GET("/app/kzapi/checkVersion")
	void updateApk(@Query("version") String phone,
			       Callback<BaseModel> cb);

	//sendcode 发送code到手机短信
	@FormUrlEncoded
	@POST("/app/kzapi/code")
	void sendcode(@Field("phone") String phone,
			      Callback<SendCodeModel> cb);

	//code跳转
	@GET("/app/kzyisheng/doctorInfo")
	void codeInfo(@Query("docid") String phone,
				  Callback<UserInfo> cb);

	//好友系统
	@GET("/app/kzwenzheng/addfriends")
	void addfriends(@Query("userid") String userid,
					@Query("touid") String touid,
				    @Query("form") int from,
					Callback<AddFriend> cb);

	//首页的提示
	@GET("/app/kzapi/homePage")
	void homeTishi(Callback<HomeTiShiModel> cb);

	//专家推荐列表
	@GET("/app/kzfound/todaydoc")
	void expts(@Query("day") int day,
			   Callback<ExpertsRecommendModel> cb );

	//推荐阅读
	@GET("/app/kzread/index")
	void read(Callback<HealthReadModel> cb);

	//判断是否已经发送过图片
	@GET("/app/kzask/telphone")
	void getDate(@Query("id") String id,
				 Callback<GetDateMOdel> cb);

	//发图片消息
	@Multipart
	@POST("/app/kzask/index")
	void sendmsgtuwen(@Part("pic") TypedFile file,
					  Callback<SendMsgModel> cb);

	//排队时间
	@GET("/app/kzask/selectTime")
	void timeTochoose(@Query("type") int type,
					  @Query("doctorId") String id,
					  Callback<TimeToChooseModel> cb);

	//聊天记录
	@GET("/app/kzask/asktalk")
	void chatmsglist(@Query("askid") String id,
				     Callback<ChatRecordModel> cb);

	//医生详情
	@GET("/app/doctor/doctorinfo")
	void docotoeDetalis(@Query("doctor_id") String id,
						@Query("page") int page,
					    Callback<DocotorDetalisModel> mCb);

	//改变地区完成注册激活
	@FormUrlEncoded
	@POST("/app/kzask/addreg")
	void makeinfo(@Field("doctorId") String id,
				  @Field("userId") String useid,
				  @Field("name") String name,
				  @Field("tele") String phone,
				  @Field("office_name") String office,
				  @Field("time") String time,
				  @Field("diqu_name") String diqu,
				  @Field("hospital") String hospital,
				  @Field("price") String price,
				  @Field("doctor_name") String docname,
				  @Field("order_type") int type,
				  Callback<GraphicOrderModel> mCb);

	//获取地址
	@GET("/app/kzapi/regionList")
	void getDiqu(Callback<Diqu> cb);

	//图文 电话
	@FormUrlEncoded
	@POST("/app/kzask/askorder")
	void grapOrder(@Field("doctorId") String id,
				   @Field("userId") String usrid,
				   @Field("price") String price,
				   @Field("order_type") String type,
				   @Field("doctor_name") String docname,
				   Callback<GraphicOrderModel> mCb);
	//服务项目 倒计时
	@GET("/app/kzask/mysever")
	void getTuWenZiXun(@Query("uid") String userid,
	                   @Query("type") String docname,
					   RetrofitUtils.ActivityCallback<NowServiceDate> cb);
	//是否已经预约中
	@FormUrlEncoded
	@POST("/app/kzask/isorder")
	void isOrder(@Field("doctorId") String id,
				 @Field("userId") String uid,
				 @Field("order_type") int type,
				 @Field("doctor_name") String name,
				 Callback<IsOrederModel> cb);

	//VIP预约提交
	@FormUrlEncoded
	@POST("/app/kzask/privateDoctor")
	void privatedocOrder(@Field("doctorId") String doctorId,
						 @Field("userId") String userId,
						 @Field("name") String name,
						 @Field("tele") String tele,
						 @Field("end_time") String end_time,
						 @Field("price") double price,
						 @Field("order_type") int order_type,
						 @Field("doctor_name") String doctor_name,
						 @Field("days") int days,
						 Callback<GraphicOrderModel> mCb);

	//电话 图文 提醒
	@GET("/app/kzask/judgePhone")
	void judgePhone(@Query("orderid") String name,
					Callback<CallAgainModel> cb);

	//问题库列表
	@GET("/app/kzask/asklib")
	void findQuestions(@Query("page") int page,
					@Query("limit") int limit,
				    @Query("office") String office,
					@Query("follow") String follow,
					@Query("sort") String sort,
				   Callback<QuestionsModel> mCb);

	//图文问题更新
	@FormUrlEncoded
	@POST("/app/kzask/question")
	void sentextAsk(@Field("doctorId") String doctorId,
					@Field("userId") String userId,
					@Field("type") int type,
					@Field("title") String title,
					@Field("images") String images,
					@Field("orderid") String orderid,
					@Field("from") int from,
				      Callback<SendTextModel> mCb);

	//科室
	@GET("/app/doctor/officeList ")
	void dockeshi(Callback<KeshiAndDiQuModel> cb);

	//科室查询医生分页
	@GET("/app/doctor/index")
	DocoterPagerModel findDocoter(@Query("office")String  office,
									 @Query("reg") String reg,
									 @Query("sort") String sort,
									 @Query("page") int page,
									 @Query("limit") int limit,
									 @Query("newVersion") String newVersion);

	//地区
	@GET("/app/doctor/regionList")
	KeshiAndDiQuModel  diqu();

	//排序
	@GET("/app/doctor/sortList")
	KeshiAndDiQuModel  sort();

	//科室
	@GET("/app/doctor/officeList ")
	KeshiAndDiQuModel  keshi();

	//门诊列表
	@GET("/app/kzclinic/cliniclist")
	void menzhenlist(Callback<MenZhenListModel> mCb);

	//电话或图文的订单提交
	@FormUrlEncoded
	@POST("/app/communication/Telephone")
	void phoneDocOrder(@Field("uid") String useid,
					   @Field("doctor_id") String docid,
					   @Field("order_price") String order_price,
					   @Field("doctor_name") String doctor_name,
					   @Field("order_type") String order_type,
					   @Field("yphone") String yphone,
					   @Field("type") int type,
					   @Field("userphone") String userphone,
					   @Field("appointment") String appointment,
					   @Field("whenlong") String whenlong,
					   @Field("username") String username,
					   @Field("price") String price,
					   Callback<GraphicOrderModel> callback);

	// 意见反馈
	@FormUrlEncoded
	@POST("/app/kzapi/opinion")
	void sendFeedBack(@Field("uid") String uid,
			@Field("content") String content, @Field("from") String from,
			Callback<BaseModel<MsgModel>> callback);

	// 获取处方单列表
	@GET("/app/kzdrugs/drugs_cate")
	void medicnalCategory(@Query("uid") String uid,
			Callback<MedicianalCategorysModel> callback);

	// 获取商品列表
	@GET("/app/kzdrugs/index")
	void getMedicianal(@Query("uid") String uid, @Query("catid") String catid,
			@Query("sort") String sort, @Query("page") String page,
			RetrofitUtils.ActivityCallback<MedicianalsModel> callback);

	// 二级目录
	@GET("/app/kzdrugs/sale_cate")
	void getMedicianalDescType(Callback<MedicianalCategorysModel> callback);

	// 购物车数据
	@GET("/app/kzdrugs/cartList")
	void getMedicianalShopCart(@Query("uid") String uid,
			Callback<ShopMeModel> callback);

	// 修改购物车数据
	@GET("/app/kzdrugs/shopCart")
	void addOrSubNumberShopCart(@Query("uid") String uid,
			@Query("drugsid") String drugsid, @Query("num") String num,
			Callback<ShopCartResultModel> callback);

	// 获取就诊历史数据
	@FormUrlEncoded
	@POST("/app/kzclinic/treat_record")
	void getTreatmentHistoryData(@Field("uid") String uid,
			@Field("clinic_id") String clinic_id,
			@Field("doctor_id") String doctor_id,
			@Field("clinic_order_sn") String clinic_order_sn,
			@Field("page") String page, @Field("limit") String limit,
			Callback<HistoryModel> callback);

	// 结束订单
	@GET("/app/kzask/finishorder")
	void finishOrder(@Query("orderid") String orderid,
			Callback<FinishOrderModel> callback);
	
}
