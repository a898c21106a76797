/*
 * Holds one comment as a serializable bean: the id of the post it belongs to, its own id, the
 * commenting and commented-on user names, the text and the time. Fields are set only through
 * setters and are not checked.
 */
package com.velnovik.zhuanjie.domain;

import java.io.Serializable;

public class CommentInfo implements Serializable{

			/**
			 * Both ids are ints, so an unset id reads 0 and cannot be told apart from a real id of
			 * 0.
			 */
			private int	comment_article_id;//文章主键
			private int	comment_id;//主键
			private String	commnet_disName;//评论方用户名
			private String	comment_byName;//被评论方用户名
			private String	comment_disText;//评论的文本
			/**
			 * The time stays a String and is never parsed here.
			 */
			private String	comment_time;//评论时间
			public String getComment_disText() {
				return comment_disText;
			}
			public void setComment_disText(String comment_disText) {
				this.comment_disText = comment_disText;
			}
			public int getComment_id() {
				return comment_id;
			}
			public void setComment_id(int comment_id) {
				this.comment_id = comment_id;
			}
			public int getComment_article_id() {
				return comment_article_id;
			}
			public void setComment_article_id(int comment_article_id) {
				this.comment_article_id = comment_article_id;
			}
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
			public String getComment_time() {
				return comment_time;
			}
			public void setComment_time(String comment_time) {
				this.comment_time = comment_time;
			}
			
}
