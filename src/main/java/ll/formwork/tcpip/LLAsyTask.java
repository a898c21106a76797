/*
 * Sends one request off the main thread and hands the parsed reply to a Qry. doInBackground checks
 * connectivity first. It sends GET with httpQry.params, and any other method through
 * Connection_Params_http.post with fileUrl, attachmentFile and paramstr. onPostExecute goes on
 * only while both soft references still resolve and the result is non-null. On status 200 it calls
 * isSucceed(true), parses the body with httpQry.id and calls showResult. httpQry is filled in
 * doInBackground, so the task must be started with one HttpQry.
 */
package ll.formwork.tcpip;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.velnovik.zhuanjie.interfaces.Qry;
import com.velnovik.zhuanjie.model.Commonality;
import com.velnovik.zhuanjie.parse.JsonParse;

import java.lang.ref.SoftReference;

import ll.formwork.util.NetWorkConnected;
import ll.formwork.util.Static;

/**
 * 网络请求 异步
 * 
 */
public class LLAsyTask extends AsyncTask<HttpQry, Integer, Jresp> {
	private static final String TAG = "zhuanJie-LLAsyTask";
	
	public SoftReference<Activity> actref;
	public SoftReference<Qry> qryref;
	private boolean isShowSuggestMsg = false;
	private boolean isShowErrAlert = false;
	public HttpQry httpQry;
	private JsonParse jsonParse;

	public LLAsyTask(Activity act, Qry qry, boolean isShowSuggestMsg,
			boolean isShowErrAlert) {
		super();
		actref = new SoftReference<Activity>(act);
		qryref = new SoftReference<Qry>(qry);
		this.isShowSuggestMsg = isShowSuggestMsg;
		this.isShowErrAlert = isShowErrAlert;
	}

	@Override
	protected void onPreExecute() {
		if (isShowSuggestMsg) {
			qryref.get().showSuggestMsg();
		}
	}

	@Override
	protected Jresp doInBackground(HttpQry... params) {
		httpQry = params[0];
		Jresp jresp = null;
		//首先判断网络是否正常
		if (!NetWorkConnected.isNetworkConnected(actref.get())) {
			// No request is sent; the caller gets Static.NETWORK_ERR and a message asking the user
			// to check the network.
			jresp = new Jresp(Static.NETWORK_ERR, "当前网络连接不正常，请检查网络!");
			return jresp;
		}
		
		// The comparison is exact and case-sensitive, so get or Get falls to the other branch. A
		// null method throws NullPointerException on the background thread.
		if (httpQry.method.equals("GET") ) {
			jresp = Connection_Params_http.get(Static.getURL(httpQry.url),
					httpQry.params);
			return jresp;
		} else{
		
			// Every method that is not GET comes here, POST or not. The URL passes through
			// Static.getURL as in the GET branch, while fileUrl is passed as given.
			jresp = Connection_Params_http.post(httpQry.fileUrl, httpQry.attachmentFile, Static.getURL(httpQry.url), 
					httpQry.paramstr);
			
		}
		return jresp;
	}

	@Override
	protected void onPostExecute(Jresp result) {
		super.onPostExecute(result);
		Qry qry = qryref.get();
		Activity act = actref.get();
		// Both are soft references and may be cleared while the request runs; the reply then has
		// no screen to go to.
		if (qry == null || act == null) {
			return;
		}
		// This is the second showSuggestMsg call; onPreExecute made the first one.
		if (isShowSuggestMsg) {
			qryref.get().showSuggestMsg();
		}
		Log.d(TAG, "onPostExecute()===");
		
		
		  // A null result skips all of this block, so the Qry receives no callback other than
		  // showSuggestMsg.
		  if(result != null){ 
			  Log.d(TAG, "result.message=="+result.message);
			  Log.d(TAG, "-------------------------------------");
		 
		jsonParse = JsonParse.getInstance();
		if (result == null && !act.isFinishing()) {
			qryref.get().isSucceed(false);
			result = new Jresp(500, "请您检查网络是否正常链接!");
			result.successisOK(act, isShowErrAlert);
		} else if (!act.isFinishing()) {
			Log.d(TAG, "----------------s---------------------");
			// A non-200 status triggers only the optional error dialog inside successisOK;
			// isSucceed and showResult are not called.
			if (result.successisOK(act, isShowErrAlert)) {
				qryref.get().isSucceed(true);
				Commonality commonality = (Commonality) jsonParse
						.toJsonParse(result, httpQry.id);
				qry.showResult(httpQry.id, commonality);
			}
		}
		  }
	}
}
