package com.velnovik.zhuanjie.interfaces;

/**
 * Callback target for LLAsyTask and LLAsyImageTask; every callback runs on the main thread.
 */
public interface Qry {
	void isSucceed(boolean isSucceed);
	/**
	 * taskId is the HttpQry id of the request; object is the parsed Commonality.
	 */
	void showResult(int taskId, Object object);
	void doQuery();
	void showSuggestMsg();//显示提交查询信息
}
