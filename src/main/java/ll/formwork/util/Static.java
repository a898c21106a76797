/*
 * Central holder for request numbers, relative API paths and mutable static state read and written
 * across the app. getURL prefixes BASE_URL to relative paths. The helpers cover MD5 hex digests,
 * package version lookup and simple character checks.
 */
package ll.formwork.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * 全局常量: 请求编号、接口地址和共享状态
 */
public class Static {
	/** 服务器地址,所有接口地址都相对于它 */
	public static String BASE_URL = "http://127.0.0.1:8086/";

	/**
	 * Negative, so it never collides with a real HTTP status; Connection_Params_http puts it in a
	 * Jresp when a request cannot be made.
	 */
	public static final int NETWORK_ERR = -1;
	public static final String ORGINCODE = "zhuanjie";

	/**
	 * Login state; MainActivity's recommend buttons open the login page while this is false.
	 */
	public static boolean isLog = false;
	public static boolean isStart = false;
	public static boolean isAdvDtails = false;
	/**
	 * Plain mutable statics, not persisted; they go back to these values when the process
	 * restarts.
	 */
	public static String userID = "";
	/**
	 * Passed through getURL by DownloadService, so it may be a relative path or a full http
	 * address.
	 */
	public static String versionDLUrl = "";
	/**
	 * Starts at 480; nothing here measures the screen.
	 */
	public static int windowWidth = 480;

	// 请求编号 (JsonParse 按编号解析)
	public static final int REGISTER = 1;
	/**
	 * The numbers run from 1 to 41 without gaps or repeats; a new request needs a fresh number so
	 * that responses are not confused.
	 */
	public static final int LOGINID = 2;
	public static final int updateMeCenterId = 3;
	public static final int UPDATEINFO = 4;
	public static final int UPDATE = 5;
	public static final int helpMeRightsId = 6;
	public static final int AddComment = 7;
	public static final int outZhuajiePriceId = 8;
	public static final int UserYanZM = 9;
	public static final int add_recommend_info = 10;
	public static final int add_group_info = 11;
	public static final int add_see_house = 12;
	public static final int deletePublishId = 13;
	public static final int PraiseId = 14;
	public static final int WJMM = 15;
	public static final int lunbopic = 16;
	public static final int ListPage = 17;
	public static final int getHouseInfoListPage = 18;
	public static final int getHouseInfoListPage2 = 19;
	public static final int ALTERPASS = 20;
	public static final int FORGETPASSSUBMIT = 21;
	public static final int publishId = 22;
	public static final int seeHouseResourseId = 23;
	public static final int houseDtailId = 24;
	public static final int FirstAdvertisementId = 25;
	public static final int HotHouseId = 26;
	public static final int mallId = 27;
	public static final int articleId = 28;
	public static final int articleCommentId = 29;
	public static final int messageId = 30;
	public static final int SignId = 31;
	public static final int SignSignId = 32;
	public static final int IntegralId = 33;
	public static final int CustomerMId = 34;
	public static final int IntegralRankingId = 35;
	public static final int CityId = 36;
	public static final int AreaId = 37;
	public static final int IntegralGoodsId = 38;
	public static final int IntegralGoodDetailssId = 39;
	public static final int ExchangeGoodsId = 40;
	public static final int feedBackInfoId = 41;

	// 接口地址 (调用处在后面拼接参数)
	public static final String urlFirstAdvertisement = "api/advertisement/first";
	/**
	 * Paths ending in ? or = expect the caller to append the query or value directly, for example
	 * urlIntegralGoodsDetails + id.
	 */
	public static final String urlFirstAdvertisementDtails = "api/page/advertisement?id=";
	public static final String urlgetAllCity = "api/city/list";
	public static final String urlgetCurrentArea = "api/city/areas?";
	public static final String urlStringLog = "api/user/login?";
	public static final String urlUserYanZM = "api/user/code?";
	public static final String urlStringReg = "api/user/register";
	public static final String urlWJMM = "api/user/forgetCode?type=";
	public static final String urlStringForgetpassSubmit = "api/user/resetPassword";
	public static final String urlStringAlterpass = "api/user/alterPassword?";
	public static final String urlStringUpDateInfo = "api/user/updateInfo?";
	public static final String urlStringUpDateInfoNo = "api/user/updateInfoNo?";
	public static final String urlgetUpdateMeCenter = "api/user/center?";
	public static final String urlStringUpdate = "api/version/latest";
	public static final String urlgetSign = "api/sign/info?userId=";
	public static final String urlgetSignSign = "api/sign/sign?userId=";
	public static final String urllunbopic = "api/banner/list";
	public static final String urllunbopicShow = "api/page/banner?";
	public static final String urlgetOwnerInfoPage = "api/page/about";
	public static final String urlIntegralRule = "api/page/integralRule";
	public static final String urlgetWXShareInfoPage = "api/page/invite?";
	public static final String urlHouseDetails = "api/page/house?";
	public static final String urlgetHotHouse = "api/house/hot?";
	public static final String urlMall = "api/house/mall?chinaId=";
	public static final String urlgetSeeHouseResourse = "api/house/list?chinaId=";
	public static final String urlgetHouseInfoByid = "api/house/detail?";
	public static final String urlgetHouseInfoListPage = "api/building/list?";
	public static final String urladd_see_house = "api/form/seeHouse";
	public static final String urladd_group_info = "api/form/groupBuy";
	public static final String urladd_Interest_Info = "api/form/rights";
	public static final String urladd_recommend_info = "api/form/recommend";
	public static final String urlFeedBack = "api/form/feedback";
	public static final String urlgetArticle = "api/article/list?";
	public static final String urlgetArticleComment = "api/article/comments?";
	public static final String urlgetDeletePublish = "api/article/delete?";
	public static final String urlgetPraise = "api/article/praise";
	public static final String urlgetaddComment = "api/article/comment?";
	public static final String urlgetPublish = "api/article/publish?userId=";
	public static final String urlgetMessage = "api/message/list?";
	public static final String urlgetCustomerM = "api/customer/list?";
	public static final String urlIntegralGoods = "api/goods/list?userId=";
	public static final String urlIntegralGoodsDetails = "api/goods/detail?id=";
	public static final String urlExchangeGoods = "api/goods/exchange";
	public static final String urlgetIntegrals = "api/integral/info";
	public static final String urlgetIntegralRanking = "api/integral/ranking";
	public static final String urlgetOutZhuanjiePrice = "api/commission/withdraw?userId=";

	/** 接口的完整地址 */
	public static String getURL(String url) {
		// Any path starting with http is kept as it is, so full addresses pass through. Example:
		// "api/city/list" becomes BASE_URL + "api/city/list". url must not be null.
		return url.startsWith("http") ? url : BASE_URL + url;
	}

	/** 服务器返回的图片路径的完整地址 */
	public static String getImgUrl(String path) {
		// A null path is treated as empty, so the result is BASE_URL itself instead of an
		// exception.
		return getURL(path == null ? "" : path);
	}

	/** 密码的 MD5 (32 位小写十六进制) */
	public static String MD5(String text) {
		try {
			// MD5 always yields 16 bytes, so the result is 32 characters.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte into 0–255 before formatting. Example:
				// byte -1 becomes ff, and 10 becomes 0a thanks to the zero padding.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Checked errors from the digest or the encoding are rethrown unchecked, so callers
			// need no try block.
			throw new IllegalStateException(e);
		}
	}

	public static String getVersionName(Context context) {
		try {
			// Reads this app's own package info; when the package is not found, the name falls
			// back to empty text.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// 0 stands for an unknown version code, below any real one.
			return 0;
		}
	}

	/** 全部是数字 */
	public static boolean isNumber(String text) {
		// matches needs the whole string to fit, so "" and "12a" both give false. Only ASCII 0–9
		// count, and text must not be null.
		return text.matches("[0-9]+");
	}

	/** 全部是字母 */
	public static boolean isLetter(String text) {
		// Same whole-string rule, with ASCII letters only; accented or Chinese letters give false.
		return text.matches("[a-zA-Z]+");
	}
}
