/*
 * Runs one multi-file POST upload off the main thread and reports the outcome to a Qry.
 * doInBackground checks connectivity, then sends httpQry.paramsImage and httpQry.files through
 * Connection_Params_http.postImage. onPostExecute tests the Jresp status; on 200 it parses the
 * body with JsonParse using httpQry.id and passes the resulting Commonality to showResult. httpQry
 * is set in doInBackground and read in onPostExecute, so the task must be started with one HttpQry
 * argument.
 */
package ll.formwork.tcpip;

import android.app.Activity;
import android.os.AsyncTask;

import com.velnovik.zhuanjie.interfaces.Qry;
import com.velnovik.zhuanjie.model.Commonality;
import com.velnovik.zhuanjie.parse.JsonParse;

import java.lang.ref.SoftReference;

import ll.formwork.util.NetWorkConnected;
import ll.formwork.util.Static;

/**
 * 用于多文件上传时 创建网络请求异步对象
 */
public class LLAsyImageTask extends AsyncTask<HttpQry, Integer, Jresp> {
	/**
	 * Soft references let the activity and callback be reclaimed while the request runs, so get()
	 * can return null; onPostExecute then drops the result.
	 */
	public SoftReference<Activity> actref;
	public SoftReference<Qry> qryref;
	private boolean isShowSuggestMsg = false;
	private boolean isShowErrAlert = false;
	public HttpQry httpQry;
	private JsonParse jsonParse;

	public LLAsyImageTask(Activity act, Qry qry, boolean isShowSuggestMsg,
			boolean isShowErrAlert) {
		actref = new SoftReference<Activity>(act);
		qryref = new SoftReference<Qry>(qry);
		this.isShowSuggestMsg = isShowSuggestMsg;
		this.isShowErrAlert = isShowErrAlert;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the main thread. onPostExecute calls it again, so each request triggers it
		// twice.
		if (isShowSuggestMsg)
			qryref.get().showSuggestMsg();
	}

	@Override
	protected Jresp doInBackground(HttpQry... params) {
		httpQry = params[0];
		Jresp jresp;
		// With no connection nothing is sent. The returned Jresp carries Static.NETWORK_ERR and a
		// message asking the user to check the network.
		if (!NetWorkConnected.isNetworkConnected(actref.get())) {
			jresp = new Jresp(Static.NETWORK_ERR, "当前网络连接不正常，请检查网络!");
			return jresp;
		}
		if (httpQry.method.equals("POST")) {
			// The URL goes through Static.getURL, and the literal file is passed as the last
			// argument along with the parameters and files.
			jresp = Connection_Params_http.postImage(Static.getURL(httpQry.url),
					httpQry.paramsImage, httpQry.files, "file");
		} else {
			// For any method other than POST nothing is sent. The null result makes onPostExecute
			// report isSucceed(false) and build a 500 Jresp for the optional dialog.
			jresp = null;
		}
		return jresp;
	}

	@Override
	protected void onPostExecute(Jresp result) {
		super.onPostExecute(result);
		Qry qry = qryref.get();
		Activity act = actref.get();
		if (qry == null || act == null)
			return;
		jsonParse = JsonParse.getInstance();
		if (isShowSuggestMsg)
			qryref.get().showSuggestMsg();
		// A null result while the activity is alive means no reply: the Qry hears false and an
		// error dialog may show. If the activity is finishing, neither branch runs.
		if (result == null && !act.isFinishing()) {
			qryref.get().isSucceed(false);
			result = new Jresp(500, "请您检查网络是否正常链接!");
			result.successisOK(act, isShowErrAlert);
		} else if (!act.isFinishing()) {
			// On a non-200 status, isSucceed and showResult are not called, so the Qry gets no
			// callback beyond showSuggestMsg.
			if (result.successisOK(act, isShowErrAlert)) {
				qryref.get().isSucceed(true);
				Commonality commonality = (Commonality) jsonParse
						.toJsonParse(result, httpQry.id);
				qry.showResult(httpQry.id, commonality);
			}
		}
	}
}
