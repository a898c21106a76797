/*
 * Turns the server's JSON replies into a Commonality result, choosing how to read the items array
 * from a numeric request type. getInstance hands out one shared, lazily created instance, and
 * toJsonParse keeps no state between calls. Each call parses the message and copies the header
 * fields code, msg, count and updateTime into a new Commonality. It then walks an else-if chain on
 * newsType: some types return only the header, and the rest map each element of items into a
 * domain or model object and attach that list to the Commonality. A failed parse or an unmatched
 * type returns null, so callers must check the Object result before casting it.
 */
package com.velnovik.zhuanjie.parse;

import com.velnovik.zhuanjie.domain.AdvertisementInfo;
import com.velnovik.zhuanjie.domain.AreaInfo;
import com.velnovik.zhuanjie.domain.ArticleInfo;
import com.velnovik.zhuanjie.domain.CityInfo;
import com.velnovik.zhuanjie.domain.CommentInfo;
import com.velnovik.zhuanjie.domain.CustomerInfo;
import com.velnovik.zhuanjie.domain.HouseInfo;
import com.velnovik.zhuanjie.domain.HouseResourseInfo;
import com.velnovik.zhuanjie.domain.IntegralGoodsDetailsInfo;
import com.velnovik.zhuanjie.domain.IntegralGoodsInfo;
import com.velnovik.zhuanjie.domain.IntegralInfo;
import com.velnovik.zhuanjie.domain.IntegralRankingInfo;
import com.velnovik.zhuanjie.domain.MessageInfo;
import com.velnovik.zhuanjie.domain.SignInfo;
import com.velnovik.zhuanjie.model.Commonality;
import com.velnovik.zhuanjie.model.HomeImageList;
import com.velnovik.zhuanjie.model.LoginReturn;
import com.velnovik.zhuanjie.model.Versions;

import java.util.ArrayList;
import java.util.List;

import ll.formwork.tcpip.Jresp;
import ll.formwork.util.Static;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only field is the static shared reference, so one object can serve every caller and no call
 * sees data left by another.
 */
public class JsonParse {
	
	/**
	 * Stays null until the first getInstance call, which creates the instance kept here from then
	 * on.
	 */
	private static JsonParse jsonParse = null;
	
	/**
	 * Synchronized on the class so that two threads making the first call together cannot both see
	 * null and build two instances; later calls just return the stored one.
	 */
	public synchronized static JsonParse getInstance(){
		if(jsonParse == null){
			jsonParse = new JsonParse();
		}
		return jsonParse;
	}
	
	
	/**
	 * Returns a Commonality, or null when a JSONException is thrown or newsType matches no branch.
	 * The header keys must be present, and so must items for the types that read it, because
	 * getString and get throw on a missing key. Only JSONException is caught, so other runtime
	 * exceptions such as a null message reach the caller. If two Static constants share a value,
	 * the earlier branch in this chain takes it.
	 */
	public Object toJsonParse(Jresp jresp,int newsType){
		try{
			// Prints the whole raw response to standard output on every call, before any parsing.
			System.out.println(jresp.message);
			// A byte-order mark directly before an opening brace is dropped, so a reply that
			// starts with the mark still parses as an object. Any other non-whitespace text before
			// the brace makes the constructor throw, and the method returns null.
			JSONObject jsonObj = new JSONObject(jresp.message.replace("\ufeff{","{"));
			// Every Commonality this method returns carries the four header fields. The branches
			// below only add one list to it, so types that ignore items still give callers code
			// and msg.
			Commonality commonality = new Commonality();
			// getString throws when a key is absent, so a reply missing any of these four keys
			// returns null rather than a partly filled result.
			commonality.setCode(jsonObj.getString("code"));
			commonality.setMsg(jsonObj.getString("msg"));
			commonality.setCount(jsonObj.getString("count"));
			commonality.setUpdateTime(jsonObj.getString("updateTime"));
			//----------------------------------注册----------------------------------------------------
			if(newsType == Static.REGISTER){
				// get turns items into text: JSON null becomes "null", an empty string stays "",
				// and an array becomes its JSON text such as "[]". A missing items key throws and
				// leads to the null return.
				String items = jsonObj.get("items")+"";
				// Only JSON null, the string "null" or empty text takes the header-only return. An
				// empty array "[]" passes this test, runs the loop zero times and attaches an
				// empty list.
				if("".equals(items)||"null".equals(items)){
					return commonality;
				}else{
					List<LoginReturn> lists = new ArrayList<LoginReturn>();
					// getJSONArray throws when items is an object, number or non-empty string, so
					// such a reply returns null rather than a header-only result.
					JSONArray jsonArrayItem = jsonObj.getJSONArray("items");
					// Builds one LoginReturn per array element, kept in server order.
					// getJSONObject throws if an element is not an object, and the whole call then
					// returns null.
					for(int i = 0; i < jsonArrayItem.length(); i++){
						LoginReturn loginReturn = new LoginReturn();
						JSONObject item = jsonArrayItem.getJSONObject(i);
						// optString gives an empty string for a missing key, so absent fields
						// become "" instead of failing the parse.
						loginReturn.setUid(item.optString("id"));//用户id
						loginReturn.setPhone(item.optString("loginId"));//手机号
						loginReturn.setUsername(item.optString("username"));//姓名
						loginReturn.setPic(item.optString("imgUrl"));//图片
						loginReturn.setTime(item.optString("updateDate"));
						lists.add(loginReturn);
					}
					// The list is attached to the header object and returned. The register, login,
					// profile-update and forgot-password branches all read the same five keys into
					// LoginReturn.
					commonality.setLoginReturns(lists);
					return commonality;
				}
			//----------------------------------登录----------------------------------------------------
			}else if(newsType == Static.LOGINID){
				// Same shape as the register branch: five keys per element into LoginReturn, with
				// the list set through setLoginReturns.
				String items = jsonObj.get("items")+"";
				if("".equals(items)||"null".equals(items)){
					return commonality;
				}else{
					List<LoginReturn> lists = new ArrayList<LoginReturn>();
					JSONArray jsonArrayItem = jsonObj.getJSONArray("items");
					for(int i = 0; i < jsonArrayItem.length(); i++){
						LoginReturn loginReturn = new LoginReturn();
						JSONObject item = jsonArrayItem.getJSONObject(i);
						loginReturn.setUid(item.optString("id"));//用户id
						loginReturn.setPhone(item.optString("loginId"));//手机号
						loginReturn.setUsername(item.optString("username"));//姓名
						loginReturn.setPic(item.optString("imgUrl"));//图片
						loginReturn.setTime(item.optString("updateDate"));
						lists.add(loginReturn);
					}
					commonality.setLoginReturns(lists);
					return commonality;
				}
				//----------------------------------获取用户信息----------------------------------------------------
			}else if(newsType == Static.updateMeCenterId){
				// Reads a different key set from the login branches. It skips id, loginId and
				// updateDate and reads commission, message, points, laudNum, recomNum and
				// inviteStatus, so uid, phone and time are never set here.
				String items = jsonObj.get("items")+"";
				if("".equals(items)||"null".equals(items)){
					return commonality;
				}else{
					List<LoginReturn> lists = new ArrayList<LoginReturn>();
					JSONArray jsonArrayItem = jsonObj.getJSONArray("items");
					for(int i = 0; i < jsonArrayItem.length(); i++){
						LoginReturn loginReturn = new LoginReturn();
						JSONObject item = jsonArrayItem.getJSONObject(i);
						loginReturn.setUsername(item.optString("username"));//用户名
						loginReturn.setPic(item.optString("imgUrl"));//图片
						loginReturn.setCommission(item.optString("commission"));//佣金
						loginReturn.setMessage(item.optString("message"));//未读消息数
						// The server key points is stored through setIntegral.
						loginReturn.setIntegral(item.optString("points"));//积分
						loginReturn.setLaudNum(item.optString("laudNum"));//签到次数
						loginReturn.setRecomNum(item.optString("recomNum"));//推荐次数
						// inviteStatus is copied as text and its value is not checked here.
						loginReturn.setInviteStatus(item.optString("inviteStatus"));
						lists.add(loginReturn);
					}
					commonality.setLoginReturns(lists);
					return commonality;
				}
			//----------------------------------更改资料----------------------------------------------------
			}else if(newsType == Static.UPDATEINFO){
				// Reads the same five keys as register and login, so a profile update that echoes
				// the user yields the same LoginReturn fields.
				String items = jsonObj.get("items")+"";
				if("".equals(items)||"null".equals(items)){
					return commonality;
				}else{
					List<LoginReturn> lists = new ArrayList<LoginReturn>();
					JSONArray jsonArrayItem = jsonObj.getJSONArray("items");
					for(int i = 0; i < jsonArrayItem.length(); i++){
						LoginReturn loginReturn = new LoginReturn();
						JSONObject item = jsonArrayItem.getJSONObject(i);
						loginReturn.setUid(item.optString("id"));//用户id
						loginReturn.setPhone(item.optString("loginId"));//手机号
						loginReturn.setUsername(item.optString("username"));//姓名
						loginReturn.setPic(item.optString("imgUrl"));//图片
						loginReturn.setTime(item.optString("updateDate"));
						lists.add(loginReturn);
					}
					commonality.setLoginReturns(lists);
					return commonality;
				}
				//----------------------------------检测版本更新----------------------------------------------------
			}else if(newsType == Static.UPDATE){
				// Each release entry maps release_num, release_url, release_date and release_count
				// onto Versions. The list goes to setVersions, not setLoginReturns.
				String items = jsonObj.get("items")+"";
				if("".equals(items)||"null".equals(items)){
					return commonality;
				}else{
					// One Versions per element in server order. Nothing here picks the newest
					// release, so comparing versions is left to the caller.
					List<Versions> lists = new ArrayList<Versions>();
					JSONArray jsonArrayItem = jsonObj.getJSONArray("items");
					for(int i = 0; i < jsonArrayItem.length(); i++){
						Versions versions = new Versions();
						JSONObject item = jsonArrayItem.getJSONObject(i);
						versions.setBbh(item.optString("release_num"));
						versions.setXzdz(item.optString("release_url"));
						versions.setBbgxrq(item.optString("release_date"));
						versions.setPcontent(item.optString("release_count"));
						lists.add(versions);
					}
					commonality.setVersions(lists);
					return commonality;
				}
			//----------------------------------只返回通用结果的接口----------------------------------------------------
			}else if(newsType == Static.helpMeRightsId
					||newsType == Static.AddComment
					||newsType == Static.outZhuajiePriceId
					||newsType == Static.UserYanZM 
					||newsType == Static.add_recommend_info
					||newsType == Static.add_group_info
					||newsType == Static.add_see_house
					||newsType == Static.deletePublishId
					||newsType == Static.PraiseId
					||newsType == Static.feedBackInfoId){
				// items is never read for these request types, so the reply need not contain it.
				// The caller judges the outcome from code and msg alone.
				return commonality;
			//----------------------------------忘记密码----------------------------------------------------
			}else if(newsType == Static.WJMM){
				// Uses the same LoginReturn mapping as register, so a forgot-password reply that
				// has items yields the same objects as a login reply.
				String items = jsonObj.get("items")+"";
				if("".equals(items)||"null".equals(items)){
					return commonality;
				}else{
					List<LoginReturn> lists = new ArrayList<LoginReturn>();
					JSONArray jsonArrayItem = jsonObj.getJSONArray("items");
					for(int i = 0; i < jsonArrayItem.length(); i++){
						LoginReturn loginReturn = new LoginReturn();
						JSONObject item = jsonArrayItem.getJSONObject(i);
						loginReturn.setUid(item.optString("id"));//用户id
						loginReturn.setPhone(item.optString("loginId"));//手机号
						loginReturn.setUsername(item.optString("username"));//姓名
						loginReturn.setPic(item.optString("imgUrl"));//图片
						loginReturn.setTime(item.optString("updateDate"));
						lists.add(loginReturn);
					}
					commonality.setLoginReturns(lists);
					return commonality;
				}
				
			//----------------------------------首页轮播----------------------------------------------------
			}else if(newsType == Static.lunbopic){
				// Carousel entries keep only id, title and imageUrl. Content and price stay unset,
				// unlike the list-page branch below, which uses the same type.
				String items = jsonObj.get("items")+"";
				if("".equals(items)||"null".equals(items)){
					return commonality;
				}else{
					List<HomeImageList> lists = new ArrayList<HomeImageList>();
					JSONArray jsonArrayItem = jsonObj.getJSONArray("items");
					for(int i = 0; i < jsonArrayItem.length(); i++){
						HomeImageList homeImage = new HomeImageList();
						JSONObject item = jsonArrayItem.getJSONObject(i);
						homeImage.setId(item.optString("id"));
						homeImage.setTitle(item.optString("title"));//标题
						homeImage.setImageUrl(item.optString("imageUrl"));
						lists.add(homeImage);
					}
					commonality.setHomeImageList(lists);
					return commonality;
				}
				
			//----------------------------------获取首页列表请求----------------------------------------------------
			}else if(newsType == Static.ListPage){
				// Uses the same HomeImageList type as the carousel but also fills content and
				// addressPrice.
				String items = jsonObj.get("items")+"";
				if("".equals(items)||"null".equals(items)){
					return commonality;
				}else{
					List<HomeImageList> lists = new ArrayList<HomeImageList>();
					JSONArray jsonArrayItem = jsonObj.getJSONArray("items");
					for(int i = 0; i < jsonArrayItem.length(); i++){
						HomeImageList homeImage = new HomeImageList();
						JSONObject item = jsonArrayItem.getJSONObject(i);
						homeImage.setId(item.optString("id"));
						homeImage.setTitle(item.optString("title"));//标题
						homeImage.setImageUrl(item.optString("imageUrl"));
						// The server key description is stored through setContent.
						homeImage.setContent(item.optString("description"));
						homeImage.setAddressPrice(item.optString("addressPrice"));
						lists.add(homeImage);
					}
					commonality.setHomeImageList(lists);
					return commonality;
				}
			//----------------------------------获取工程楼盘请求----------------------------------------------------
			}else if(newsType == Static.getHouseInfoListPage){
				String items = jsonObj.get("items")+"";
				if("".equals(items)||"null".equals(items)){
					return commonality;
				}else{
					List<HomeImageList> lists = new ArrayList<HomeImageList>();
					// A fixed entry with an empty id and a constant title goes in before the
					// server entries. So 3 server items give a list of 4, with server item i at
					// index i+1. It is added only when items holds an array; a null items attaches
					// no list at all.
					HomeImageList fixedEntry = new HomeImageList();
					fixedEntry.setId("");
					fixedEntry.setTitle("工程抵款");
					lists.add(fixedEntry);
					JSONArray jsonArrayItem = jsonObj.getJSONArray("items");
					for(int i = 0; i < jsonArrayItem.length(); i++){
						HomeImageList homeImage = new HomeImageList();
						JSONObject item = jsonArrayItem.getJSONObject(i);
						homeImage.setId(item.optString("id"));
						// The title here comes from the name key, not the title key that the
						// carousel and list-page branches read.
						homeImage.setTitle(item.optString("name"));//标题
						homeImage.setImageUrl(item.optString("imageUrl"));
						lists.add(homeImage);
					}
					commonality.setHomeImageList(lists);
					return commonality;
				}
				//----------------------------------获取发布请求----------------------------------------------------
			}else if(newsType == Static.getHouseInfoListPage2){
				// Same mapping as the project-house branch above but without the fixed first
				// entry, so list index equals server index.
				String items = jsonObj.get("items")+"";
				if("".equals(items)||"null".equals(items)){
					return commonality;
				}else{
					List<HomeImageList> lists = new ArrayList<HomeImageList>();
					JSONArray jsonArrayItem = jsonObj.getJSONArray("items");
					for(int i = 0; i < jsonArrayItem.length(); i++){
						HomeImageList homeImage = new HomeImageList();
						JSONObject item = jsonArrayItem.getJSONObject(i);
						homeImage.setId(item.optString("id"));
						homeImage.setTitle(item.optString("name"));//标题
						homeImage.setImageUrl(item.optString("imageUrl"));
						lists.add(homeImage);
					}
					commonality.setHomeImageList(lists);
					return commonality;
				}
			//----------------------------------提交修改密码----------------------------------------------------
			}else if(newsType == Static.ALTERPASS
					||newsType == Static.FORGETPASSSUBMIT
					||newsType == Static.publishId){
				// These three types also return only the header and never read items.
				return commonality;
			//----------------------------------推荐房源接口----------------------------------------------------
			}else if(newsType == Static.seeHouseResourseId){
				String items = jsonObj.get("items")+"";
				if("".equals(items)||"null".equals(items)){
					return commonality;
				}else{
					// Recommended houses become HouseInfo objects attached through setHouselist.
					// The hot and mall branches use the same setter, so the result alone does not
					// show which request filled it.
					List<HouseInfo>lists=new ArrayList<HouseInfo>();
					JSONArray jsonArrayItem = jsonObj.getJSONArray("items");
					for(int i = 0; i < jsonArrayItem.length(); i++){
						HouseInfo house = new HouseInfo();
						JSONObject item = jsonArrayItem.getJSONObject(i);
						// optInt gives 0 when id is missing or not a number, so a 0 id may come
						// from a bad value rather than a real record.
						house.setHouse_id(item.optInt("id"));
						house.setHouse_name(item.optString("name"));
						house.setHouse_img_url(item.optString("imageUrl"));
						house.setHouse_introprice(item.optString("introPrice"));
						house.setHouse_addr(item.optString("address"));
						house.setHouse_coversArea(item.optString("coversArea"));
						house.setHouse_hot(item.optString("hotHouse"));
						house.setHouse_recommend(item.optString("recommend"));
						house.setHouse_onlyone(item.optString("onlyone"));
						lists.add(house);
					}
					commonality.setHouselist(lists);
					return commonality;
				}
			//----------------------------------房源详情接口请求----------------------------------------------------
			}else if(newsType == Static.houseDtailId){
				// Fills one HouseResourseInfo per element with a long run of text fields. The id
				// is kept as text here, while the house list branches read it as an int.
				String items = jsonObj.get("items")+"";
				if("".equals(items)||"null".equals(items)){
					return commonality;
				}else{
					List<HouseResourseInfo> lists = new ArrayList<HouseResourseInfo>();
					JSONArray jsonArrayItem = jsonObj.getJSONArray("items");
					for(int i = 0; i < jsonArrayItem.length(); i++){
						HouseResourseInfo houseResourse = new HouseResourseInfo();
						JSONObject item = jsonArrayItem.getJSONObject(i);
						houseResourse.setHouseResourse_id(item.optString("id"));
						houseResourse.setHouseResourse_name(item.optString("name"));
						houseResourse.setHouseResourse_img_url(item.optString("imageUrl"));
						houseResourse.setHouseResourse_saleHouse(item.optString("saleHouse"));
						// introPrice is stored as the zhuanjie price.
						houseResourse.setHouseResourse_zhuanjiePrice(item.optString("introPrice"));
						houseResourse.setHouseResourse_adrr(item.optString("address"));
						houseResourse.setHouseResourse_propertyType(item.optString("propertyType"));
						houseResourse.setHouseResourse_developersName(item.optString("developersName"));
						houseResourse.setHouseResourse_coversArea(item.optString("coversArea"));
						houseResourse.setHouseResourse_allHome(item.optString("allHome"));
						houseResourse.setHouseResourse_launchTime(item.optString("launchTime"));
						houseResourse.setHouseResourse_parkingInfo(item.optString("parkingInfo"));
						houseResourse.setHouseResourse_trafficInfo(item.optString("trafficInfo"));
						houseResourse.setHouseResourse_propertyCom(item.optString("propertyCom"));
						houseResourse.setHouseResourse_propertyPrice(item.optString("propertyPrice"));
						houseResourse.setHouseResourse_sellPoint(item.optString("sellPoint"));
						houseResourse.setHouseResourse_layoutImgOne(item.optString("layoutImgOne"));
						houseResourse.setHouseResourse_layoutImgTwo(item.optString("layoutImgTwo"));
						// The short server keys layoutImgThr, layoutImgFor and layoutImgFiv feed
						// the Three, Four and Five layout setters. Renaming either side must keep
						// this pairing.
						houseResourse.setHouseResourse_layoutImgThree(item.optString("layoutImgThr"));
						houseResourse.setHouseResourse_layoutImgFour(item.optString("layoutImgFor"));
						houseResourse.setHouseResourse_layoutImgFive(item.optString("layoutImgFiv"));
						houseResourse.setHouseResourse_updateTime(item.optString("updateTime"));
						houseResourse.setHouseResourse_chinaId(item.optString("chinaId"));
						houseResourse.setHouseResourse_hotHouse(item.optString("hotHouse"));
						// closePrice, togetherPerson and thinkCustom map onto the jieyong, hzjjr
						// and yxkh setters as they stand.
						houseResourse.setHouseResourse_jieyong(item.optString("closePrice"));
						houseResourse.setHouseResourse_hzjjr(item.optString("togetherPerson"));
						houseResourse.setHouseResourse_yxkh(item.optString("thinkCustom"));
						houseResourse.setHouseResourse_telephone(item.optString("telephone"));
						lists.add(houseResourse);
					}
					commonality.setHouseResourseList(lists);
					return commonality;
				}
			
			//----------------------------------首页广告接口----------------------------------------------------
			}else if(newsType ==Static.FirstAdvertisementId){
				// Advertisement entries keep id, title and imageUrl and are attached through
				// setList_advertisement.
				String items = jsonObj.get("items")+"";
				if("".equals(items)||"null".equals(items)){
					return commonality;
				}else{
					List<AdvertisementInfo> lists =new ArrayList<AdvertisementInfo>();
					JSONArray jsonArrayItem = jsonObj.getJSONArray("items");
					for(int i=0;i<jsonArrayItem.length();i++){
						AdvertisementInfo advertisement=new AdvertisementInfo();
						JSONObject item = jsonArrayItem.getJSONObject(i);
						advertisement.setAdvertisementId(item.optString("id"));
						advertisement.setAdvertisementTitle(item.optString("title"));
						advertisement.setAdvertisementImageUrl(item.optString("imageUrl"));
						lists.add(advertisement);
					}
					commonality.setList_advertisement(lists);
					return commonality;
				}
				//----------------------------------热销房源列表接口----------------------------------------------------
			}else if(newsType ==Static.HotHouseId){
				String items = jsonObj.get("items")+"";
				if("".equals(items)||"null".equals(items)){
					return commonality;
				}else{
					// Mapped to HouseInfo like the recommend branch, with the id again read
					// through optInt and defaulting to 0.
					List<HouseInfo> lists =new ArrayList<HouseInfo>();
					JSONArray jsonArrayItem = jsonObj.getJSONArray("items");
					for(int i=0;i<jsonArrayItem.length();i++){
						HouseInfo house=new HouseInfo();
						JSONObject item = jsonArrayItem.getJSONObject(i);
						house.setHouse_id(item.optInt("id"));
						house.setHouse_name(item.optString("name"));
						house.setHouse_img_url(item.optString("imageUrl"));
						house.setHouse_introprice(item.optString("introPrice"));
						house.setHouse_addr(item.optString("address"));
						// Unlike the recommend and mall lists, this branch also fills closePrice,
						// togetherPerson and thinkCustom.
						house.setHouse_coversArea(item.optString("coversArea"));
						house.setHouse_jieyong(item.optString("closePrice"));
						house.setHouse_hzjjr(item.optString("togetherPerson"));
						house.setHouse_yykh(item.optString("thinkCustom"));
						house.setHouse_hot(item.optString("hotHouse"));
						house.setHouse_recommend(item.optString("recommend"));
						house.setHouse_onlyone(item.optString("onlyone"));
						lists.add(house);
						
					}
					commonality.setHouselist(lists);
					return commonality;
				}
			//----------------------------------商城列表接口----------------------------------------------------
				}else if(newsType ==Static.mallId){
					String items = jsonObj.get("items")+"";
					if("".equals(items)||"null".equals(items)){
						return commonality;
					}else{
						// Same keys, type and setter as the recommend branch; only the request
						// type that reaches it differs.
						List<HouseInfo> lists =new ArrayList<HouseInfo>();
						JSONArray jsonArrayItem = jsonObj.getJSONArray("items");
						for(int i=0;i<jsonArrayItem.length();i++){
							HouseInfo house=new HouseInfo();
							JSONObject item = jsonArrayItem.getJSONObject(i);
							house.setHouse_id(item.optInt("id"));
							house.setHouse_name(item.optString("name"));
							house.setHouse_img_url(item.optString("imageUrl"));
							house.setHouse_introprice(item.optString("introPrice"));
							house.setHouse_addr(item.optString("address"));
							house.setHouse_coversArea(item.optString("coversArea"));
							house.setHouse_hot(item.optString("hotHouse"));
							house.setHouse_recommend(item.optString("recommend"));
							house.setHouse_onlyone(item.optString("onlyone"));
							lists.add(house);
							
						}
						commonality.setHouselist(lists);
						return commonality;
					}
				//----------------------------------园地列表接口----------------------------------------------------
				}else if(newsType ==Static.articleId){
					String items = jsonObj.get("items")+"";
					if("".equals(items)||"null".equals(items)){
						return commonality;
					}else{
						// Each article also carries one comment's disName, disText and byName,
						// flattened onto it next to the like count and liker names, all as plain
						// text.
						List<ArticleInfo> lists =new ArrayList<ArticleInfo>();
						JSONArray jsonArrayItem = jsonObj.getJSONArray("items");
						for(int i=0;i<jsonArrayItem.length();i++){
							ArticleInfo article=new ArticleInfo();
							JSONObject item = jsonArrayItem.getJSONObject(i);
							// Article id and user id are read with optInt, so a missing or
							// non-numeric value becomes 0.
							article.setArticle_id(item.optInt("id"));
							article.setUser_id(item.optInt("userId"));
							article.setArticle_text(item.optString("text"));
							article.setArticle_updateTime(item.optString("updateTime"));
							// The server key is the all-lowercase laudcount here. JSONObject keys
							// are case-sensitive, so a differently cased key would leave the count
							// empty.
							article.setLaudCount(item.optString("laudcount"));
							article.setLaudNames(item.optString("laudNames"));
							article.setUser_name(item.optString("userName"));
							article.setUserImgUrl(item.optString("imgUrl"));
							article.setCommnet_disName(item.optString("disName"));
							article.setComment_disText(item.optString("disText"));
							article.setComment_byName(item.optString("byName"));
							lists.add(article);
							
						}
						commonality.setArticleList(lists);
						return commonality;
					}
				//----------------------------------园地发表评论列表接口----------------------------------------------------
				}else if(newsType ==Static.articleCommentId){
					String items = jsonObj.get("items")+"";
					if("".equals(items)||"null".equals(items)){
						return commonality;
					}else{
						// Each comment keeps its own id and the articleId it belongs to, both as
						// ints defaulting to 0. The list goes to setCommentInfo.
						List<CommentInfo> lists =new ArrayList<CommentInfo>();
						JSONArray jsonArrayItem = jsonObj.getJSONArray("items");
						for(int i=0;i<jsonArrayItem.length();i++){
							CommentInfo comment=new CommentInfo();
							JSONObject item = jsonArrayItem.getJSONObject(i);
							comment.setComment_id(item.optInt("id"));
							comment.setComment_article_id(item.optInt("articleId"));
							comment.setCommnet_disName(item.optString("disName"));
							comment.setComment_byName(item.optString("byName"));
							comment.setComment_disText(item.optString("disText"));
							comment.setComment_time(item.optString("updateTime"));
							lists.add(comment);
							
						}
						commonality.setCommentInfo(lists);
						return commonality;
					}
				
				//----------------------------------我的消息列表接口----------------------------------------------------
				}else if(newsType ==Static.messageId){
					String items = jsonObj.get("items")+"";
					if("".equals(items)||"null".equals(items)){
						return commonality;
					}else{
						// Messages become MessageInfo objects in server order, attached through
						// setMessagelist.
						List<MessageInfo> lists =new ArrayList<MessageInfo>();
						JSONArray jsonArrayItem = jsonObj.getJSONArray("items");
						for(int i=0;i<jsonArrayItem.length();i++){
							MessageInfo message=new MessageInfo();
							JSONObject item = jsonArrayItem.getJSONObject(i);
							// The message id is taken from the articleId key, not an id key, so it
							// holds whatever articleId value the server sends.
							message.setMessageId(item.optString("articleId"));
							message.setMessageDisName(item.optString("disName"));
							message.setMessageTime(item.optString("updateTime"));
							message.setMessageTitle(item.optString("title"));
							message.setMessageDisText(item.optString("disText"));
							// type is kept as text and is not checked here.
							message.setType(item.optString("type"));
							lists.add(message);
							
						}
						commonality.setMessagelist(lists);
						return commonality;
					}
				
				//----------------------------------我的签到接口----------------------------------------------------
				}else if(newsType ==Static.SignId){
					String items = jsonObj.get("items")+"";
					if("".equals(items)||"null".equals(items)){
						return commonality;
					}else{
						// Sign-in status is parsed as a list like every other branch, one SignInfo
						// per element.
						List<SignInfo> lists =new ArrayList<SignInfo>();
						JSONArray jsonArrayItem = jsonObj.getJSONArray("items");
						for(int i=0;i<jsonArrayItem.length();i++){
							SignInfo sign=new SignInfo();
							JSONObject item = jsonArrayItem.getJSONObject(i);
							// The key SignInDay starts with a capital letter, unlike the other
							// keys, and must match the server spelling exactly because keys are
							// case-sensitive.
							sign.setLXNum(item.optString("SignInDay"));
							sign.setLastSignInTime(item.optString("lastSignInTime"));
							lists.add(sign);
							
						}
						commonality.setSignList(lists);
						return commonality;
					}
				}
				//----------------------------------我的签到签到接口----------------------------------------------------
				else if(newsType ==Static.SignSignId){
					// Doing a sign-in returns only the header. The sign-in count and last time are
					// read by the SignId branch above.
					return commonality;
				//----------------------------------我的积分接口----------------------------------------------------
			}else if(newsType ==Static.IntegralId){
				String items = jsonObj.get("items")+"";
				if("".equals(items)||"null".equals(items)){
					return commonality;
				}else{
					List<IntegralInfo> lists =new ArrayList<IntegralInfo>();
					JSONArray jsonArrayItem = jsonObj.getJSONArray("items");
					for(int i=0;i<jsonArrayItem.length();i++){
						IntegralInfo integral=new IntegralInfo();
						JSONObject item = jsonArrayItem.getJSONObject(i);
						// The two point totals come from laudNum and recomNum, the same keys the
						// user-info branch reads into LoginReturn.
						integral.setSignIntegrals(item.optString("laudNum"));
						integral.setRecommendIntegrals(item.optString("recomNum"));
						lists.add(integral);
						
					}
					commonality.setIntegralList(lists);
					return commonality;
				}
				//----------------------------------我的客户接口----------------------------------------------------
			}else if(newsType ==Static.CustomerMId){
				String items = jsonObj.get("items")+"";
				if("".equals(items)||"null".equals(items)){
					return commonality;
				}else{
					// Customers keep name, status, telephone, area, house name, other and
					// updateTime, all as text with no format check.
					List<CustomerInfo> lists =new ArrayList<CustomerInfo>();
					JSONArray jsonArrayItem = jsonObj.getJSONArray("items");
					for(int i=0;i<jsonArrayItem.length();i++){
						CustomerInfo customer=new CustomerInfo();
						JSONObject item = jsonArrayItem.getJSONObject(i);
						customer.setCustomerName(item.optString("name"));
						customer.setCustomerStatus(item.optString("status"));
						customer.setCustomerTelephone(item.optString("telephone"));
						customer.setCustomerArea(item.optString("area"));
						customer.setCustomerHouseName(item.optString("houseName"));
						customer.setCustomerOther(item.optString("other"));
						customer.setCustomerTime(item.optString("updateTime"));
						lists.add(customer);
						
					}
					commonality.setCustomerList(lists);
					return commonality;
				}
				//----------------------------------积分排行接口----------------------------------------------------
			}else if(newsType ==Static.IntegralRankingId){
				String items = jsonObj.get("items")+"";
				if("".equals(items)||"null".equals(items)){
					return commonality;
				}else{
					List<IntegralRankingInfo> lists =new ArrayList<IntegralRankingInfo>();
					JSONArray jsonArrayItem = jsonObj.getJSONArray("items");
					for(int i=0;i<jsonArrayItem.length();i++){
						IntegralRankingInfo ranking=new IntegralRankingInfo();
						JSONObject item = jsonArrayItem.getJSONObject(i);
						// The name shown in the ranking comes from loginId, and the amount comes
						// from commission.
						ranking.setIntegralRankingName(item.optString("loginId"));
						ranking.setIntegralRankingMoney(item.optString("commission"));
						// The rank is the array position plus one, so the first element is rank 1
						// and the third is rank 3. The order comes from the server and is not
						// computed from commission here.
						ranking.setIntegralRankingNum(i+1);
						lists.add(ranking);
						
					}
					commonality.setIntegralRankingList(lists);
					return commonality;
				}
				//----------------------------------楼盘城市接口----------------------------------------------------
			}else if(newsType ==Static.CityId){
				String items = jsonObj.get("items")+"";
				if("".equals(items)||"null".equals(items)){
					return commonality;
				}else{
					List<CityInfo> lists =new ArrayList<CityInfo>();
					JSONArray jsonArrayItem = jsonObj.getJSONArray("items");
					for(int i=0;i<jsonArrayItem.length();i++){
						CityInfo city=new CityInfo();
						JSONObject item = jsonArrayItem.getJSONObject(i);
						city.setCityId(item.optString("id"));
						city.setCityName(item.optString("name"));
						lists.add(city);
						
					}
					// The city list goes to setAreaInfos_list, while the AreaId branch below uses
					// setList_area, so callers read cities and areas through different getters.
					commonality.setAreaInfos_list(lists);
					return commonality;
				}
			}else if(newsType ==Static.AreaId){
				// Areas map id and name exactly as cities do, but into AreaInfo.
				String items = jsonObj.get("items")+"";
				if("".equals(items)||"null".equals(items)){
					return commonality;
				}else{
					List<AreaInfo> lists =new ArrayList<AreaInfo>();
					JSONArray jsonArrayItem = jsonObj.getJSONArray("items");
					for(int i=0;i<jsonArrayItem.length();i++){
						AreaInfo area=new AreaInfo();
						JSONObject item = jsonArrayItem.getJSONObject(i);
						area.setAreaId(item.optString("id"));
						area.setAreaName(item.optString("name"));
						lists.add(area);
						
					}
					commonality.setList_area(lists);
					return commonality;
				}
				//----------------------------------积分兑换商品列表接口----------------------------------------------------
			}else if(newsType ==Static.IntegralGoodsId){
				String items = jsonObj.get("items")+"";
				if("".equals(items)||"null".equals(items)){
					return commonality;
				}else{
					List<IntegralGoodsInfo> lists =new ArrayList<IntegralGoodsInfo>();
					JSONArray jsonArrayItem = jsonObj.getJSONArray("items");
					for(int i=0;i<jsonArrayItem.length();i++){
						IntegralGoodsInfo goods=new IntegralGoodsInfo();
						JSONObject item = jsonArrayItem.getJSONObject(i);
						goods.setIntegralGoodsId(item.optString("id"));
						goods.setIntagralGoodsName(item.optString("name"));
						goods.setIntegralGoodsImageUrl(item.optString("imgUrl"));
						// wantPoints and stockNum are kept as text, so any numeric check or
						// comparison is left to the caller.
						goods.setIntegralGoodsWandPoints(item.optString("wantPoints"));
						goods.setIntegralGoodsStockNums(item.optString("stockNum"));
						lists.add(goods);
						
					}
					commonality.setList_integralGoods(lists);
					return commonality;
				}
				//----------------------------------积分兑换商品详情接口----------------------------------------------------
			}else if(newsType ==Static.IntegralGoodDetailssId){
				String items = jsonObj.get("items")+"";
				if("".equals(items)||"null".equals(items)){
					return commonality;
				}else{
					// The details type adds note, param and info to the goods-list fields and is
					// parsed as a list, one IntegralGoodsDetailsInfo per element.
					List<IntegralGoodsDetailsInfo> lists =new ArrayList<IntegralGoodsDetailsInfo>();
					JSONArray jsonArrayItem = jsonObj.getJSONArray("items");
					for(int i=0;i<jsonArrayItem.length();i++){
						IntegralGoodsDetailsInfo goodsDetails=new IntegralGoodsDetailsInfo();
						JSONObject item = jsonArrayItem.getJSONObject(i);
						goodsDetails.setIntegralGoodsDetailsId(item.optString("id"));
						goodsDetails.setIntagralGoodsDetailsName(item.optString("name"));
						goodsDetails.setIntegralGoodsDetailsImageUrl(item.optString("imgUrl"));
						goodsDetails.setIntegralGoodsDetailsWandPoints(item.optString("wantPoints"));
						goodsDetails.setIntegralGoodsDetailsStockNums(item.optString("stockNum"));
						goodsDetails.setIntegralGoodsDetailsNote(item.optString("note"));
						goodsDetails.setIntegralGoodsDetailsParams(item.optString("param"));
						goodsDetails.setIntegralGoodsDetailsInfo(item.optString("info"));
						lists.add(goodsDetails);
						
					}
					commonality.setList_integralGoodsDetails(lists);
					return commonality;
				}
				//----------------------------------积分兑换商品接口----------------------------------------------------
			}else if(newsType ==Static.ExchangeGoodsId){
				// Exchanging goods returns only the header and never reads items.
				return commonality;
			}
		}catch (JSONException e) {
			// The stack trace is printed, and control falls through to the null return below.
			e.printStackTrace();
		}
		
		// Reached both when a JSONException was caught and when newsType matched no branch. Both
		// give null, so callers cannot tell the two apart from the result.
		return null;
		
	}
	
}
