/*
 * Carries one post from a feed as a plain serializable bean: who wrote it, its text and time, its
 * like count and liker names, and fields for one comment on it. Every field is set and read only
 * through its own getter and setter, with no checks and no links between fields, so any field may
 * be null (or 0 for the two ints) until it is set.
 */
package com.velnovik.zhuanjie.domain;

import android.view.View;
import android.widget.LinearLayout;

import java.io.Serializable;

public class ArticleInfo implements Serializable{
	private int article_id;//自动编号
	private String userImgUrl;//发表文章人头像
	private String user_name;//用户名
	private int user_id;//用户
	private String article_text;//文章内容
	private String article_updateTime;//发表文章内容时间
	/**
	 * The like count is kept as text, so a caller that adds or compares likes must parse it first;
	 * a non-numeric value is stored as given.
	 */
	private String laudCount;//点赞数量
	private String laudNames;//点赞人名字
	private String  articleComment;//评论
	/**
	 * Holds a view object rather than data, which ties each instance to the UI that created it.
	 * Views cannot be serialized, so it is left out when the post is.
	 */
	private transient LinearLayout linearLayout;//评论
	private  String  pinlunContext;//评论文章内容
	
	/**
	 * These three comment fields share their names and spellings, commnet included, with the
	 * fields of CommentInfo, but nothing here keeps the two classes in step.
	 */
	private String commnet_disName;//评论方
	private String comment_byName;//被评论方
	private String comment_disText;//评论内容
	
	
	public String getCommnet_disName() {
		return commnet_disName;
	}
	public void setCommnet_disName(String commnet_disName) {
		this.commnet_disName = commnet_disName;
	}
	public String getComment_byName() {
		return comment_byName;
	}
	public void setComment_byName(String comment_byName) {
		this.comment_byName = comment_byName;
	}
	public String getComment_disText() {
		return comment_disText;
	}
	public void setComment_disText(String comment_disText) {
		this.comment_disText = comment_disText;
	}
	public String getPinlunContext() {
		return pinlunContext;
	}
	public void setPinlunContext(String pinlunContext) {
		this.pinlunContext = pinlunContext;
	}
	public String getArticleComment() {
		return articleComment;
	}
	public void setArticleComment(String articleComment) {
		this.articleComment = articleComment;
	}
	/**
	 * Returns the layout typed as View, so a caller needs a cast to use LinearLayout methods; on a
	 * copy rebuilt by deserialization it is null until setLinearLayout is called again.
	 */
	public View getLinearLayout() {
		return linearLayout;
	}

	public void setLinearLayout(LinearLayout linearLayout) {
		this.linearLayout = linearLayout;
	}

	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public int getArticle_id() {
		return article_id;
	}
	public void setArticle_id(int article_id) {
		this.article_id = article_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUserImgUrl() {
		return userImgUrl;
	}
	public void setUserImgUrl(String userImgUrl) {
		this.userImgUrl = userImgUrl;
	}
	public String getArticle_text() {
		return article_text;
	}
	public void setArticle_text(String article_text) {
		this.article_text = article_text;
	}
	public String getLaudCount() {
		return laudCount;
	}
	public void setLaudCount(String laudCount) {
		this.laudCount = laudCount;
	}
	public String getLaudNames() {
		return laudNames;
	}
	public void setLaudNames(String laudNames) {
		this.laudNames = laudNames;
	}
	public String getArticle_updateTime() {
		return article_updateTime;
	}
	public void setArticle_updateTime(String article_updateTime) {
		this.article_updateTime = article_updateTime;
	}
	
	
	
}
