/*
 * Reads and writes user and app settings in the private SharedPreferences file "zhuanjie", with
 * one typed getter and setter per key constant. Every setter commits immediately through a single
 * Editor kept for the object's lifetime. Every getter returns a fixed default when the key is
 * absent: "" for strings, 0 for the area id, false for the flags.
 */
package ll.formwork.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil
{
	/**
	 * These strings are the keys stored in the file. Renaming a constant is harmless, but changing
	 * its string loses access to values already saved; for example, SENIRITY maps to "seniority".
	 */
	public final static String UID =  "uid";
	public final static String USERNAME = "username";
	public final static String TELEPHONE = "telephone";
	public final static String USERIMAGE = "userimg";
	
	public final static String INTEGRAL = "integral";
	public final static String STRENGTH = "strength";
	public final static String SENIRITY="seniority";
	
	public final static String NICKNAME= "nickname";
	public final static String DEPARTMENT= "department";
	public final static String ISLOG= "islog";
	public final static String PHONE = "phone";
	public final static String QQ = "qq";
	public final static String AREA= "area";
	public final static String AREA_ID= "area_id";
	public final static String ROLL= "roll";
	public final static String FIRST_LOGIN= "first_login";
	public final static String STR_ARTICLE_IDS = "str_article_ids";
	public final static String COMMENT_TEXT = "comment_text";
	
	
	
	/**
	 * Because the file name is fixed, instances built from any Context of this app read and write
	 * the same file.
	 */
	private SharedPreferences sp;

	/**
	 * Created once and reused; each setter puts one value and commits, so no change waits for a
	 * later call.
	 */
	private SharedPreferences.Editor editor;
	
	public String getFirstLogin(){
		return sp.getString(FIRST_LOGIN, "");
	}
	
	public void setFirstLogin(String first_login){
		// commit() writes synchronously on the calling thread, and its boolean result is ignored
		// here, as in every setter.
		editor.putString(FIRST_LOGIN, first_login);
		editor.commit();
	}
	
	public String getStrArticleIds(){
		return sp.getString(STR_ARTICLE_IDS,"");
	}
	
	public void setStrArticleIds(String str_article_ids){
		editor.putString(STR_ARTICLE_IDS, str_article_ids);
		editor.commit();
	}
	
	public String getCommentText(){
		return sp.getString(COMMENT_TEXT, "");
	}
	
	public void setCommentText(String  comment_text){
		editor.putString(COMMENT_TEXT, comment_text);
		editor.commit();
	}
	
	public SharedPreferencesUtil(Context context)
	{
		sp = context.getSharedPreferences("zhuanjie", Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	
	
	public String getArea(){
		return sp.getString(AREA, "");
	}
	
	public void setArea(String area){
		editor.putString(AREA, area);
		editor.commit();
	}
	
	/**
	 * 0 doubles as the "not set" value, so a saved area id of 0 cannot be told apart from none.
	 */
	public int getAreaId(){
		return sp.getInt(AREA_ID, 0);
	}
	
	public void setAreaId(int areaId){
		editor.putInt(AREA_ID, areaId);
		editor.commit();
	}
	
	/**
	 * Stays false until setIsLog(true) is committed, and becomes false again after clean().
	 */
	public boolean getIsLog(){
		return sp.getBoolean(ISLOG, false);
	}
	
	public void setIsLog(boolean islog){
		editor.putBoolean(ISLOG, islog);
		editor.commit();
	}
	
	public boolean getROLL(){
		return sp.getBoolean(ROLL, false);
	}
	
	public void setROLL(boolean roll){
		editor.putBoolean(ROLL, roll);
		editor.commit();
	}

	public String getDEPARTMENT(){
		return sp.getString(DEPARTMENT, "");
	}
	
	public void setDEPARTMENT(String department){
		editor.putString(DEPARTMENT, department);
		editor.commit();
	}
	
	public String getNICKNAME(){
		return sp.getString(NICKNAME, "");
	}
	
	public void setNICKNAME(String nickname){
		editor.putString(NICKNAME, nickname);
		editor.commit();
	}
	
	public String getSENIRITY(){
		return sp.getString(SENIRITY, "");
	}
	
	public void setSENIRITY(String seniority){
		editor.putString(SENIRITY, seniority);
		editor.commit();
	}
	
	public String getINTEGRAL(){
		return sp.getString(INTEGRAL, "");
	}
	
	public void setINTEGRAL(String integral){
		editor.putString(INTEGRAL, integral);
		editor.commit();
	}
	
	public String getSTRENGTH(){
		return sp.getString(STRENGTH, "");
	}
	
	public void setSTRENGTH(String strength){
		editor.putString(STRENGTH, strength);
		editor.commit();
	}
	
	public String getUid(){
		return sp.getString(UID, "");
	}
	
	public void setUid(String uid){
		editor.putString(UID, uid);
		editor.commit();
	}

	public String getPhone(){
		return sp.getString(PHONE, "");
	}
	
	public void setPhone(String phone){
		editor.putString(PHONE, phone);
		editor.commit();
	}
	
	
	public String getUserName()
	{
		return sp.getString(USERNAME, "");
	}

	public void setUserName(String username)
	{
		editor.putString(USERNAME, username);
		editor.commit();
	}
	
	public String getTelephone()
	{
		return sp.getString(TELEPHONE, "");
	}
	
	public void setTelephone(String telephone)
	{
		editor.putString(TELEPHONE, telephone);
		editor.commit();
	}
	
	public String getQq()
	{
		return sp.getString(QQ, "");
	}
	
	public void setQq(String qq)
	{
		editor.putString(QQ, qq);
		editor.commit();
	}
	
	
	
	
	public String getUserImage()
	{
		return sp.getString(USERIMAGE, "");
	}
	
	public void setUserImage(String userimage)
	{
		editor.putString(USERIMAGE, userimage);
		editor.commit();
	}
	
	/**
	 * Removes every key in the "zhuanjie" file, not only those listed above, then commits.
	 */
	public void clean(){
		editor.clear();
		editor.commit();
	}

	
	
}
