/*
 * Describes one request for the async tasks. Each constructor fills only the fields for its shape
 * and leaves the rest null. LLAsyTask reads params for GET and fileUrl, attachmentFile and
 * paramstr otherwise, while LLAsyImageTask reads paramsImage and files.
 */
package ll.formwork.tcpip;

import java.io.File;
import java.util.Map;

/**
 * 网络请求的常用参数
 */
public class HttpQry {
	/**
	 * Both tasks pass this to JsonParse with the reply and echo it to Qry.showResult, so callers
	 * can tell replies apart.
	 */
	public int id;
	public String url;

	public String method;
	public Map<String, String> params;
	public Map<String, String> paramstr;
	public String fileUrl;
	public String attachmentFile;

	public HttpQry(String method, int id, String url,
			Map<String, String> params) {
		this.method = method;
		this.id = id;
		this.url = url;
		this.params = params;
	}

	public HttpQry(String method, int id, String url,
			Map<String, String> paramsImage, File[] files) {
		this.method = method;
		this.id = id;
		this.url = url;
		this.paramsImage = paramsImage;
		this.files = files;
	}
	
	
	public HttpQry(String method, int id, String url,
			String fileUrl, String attachmentFile,Map<String, String> paramstr) {
		this.method = method;
		this.id = id;
		this.url = url;
		this.paramstr = paramstr;
		this.fileUrl = fileUrl;
		this.attachmentFile = attachmentFile;
	}

	public Map<String, String> paramsImage;
	public File[] files;

	public HttpQry(String method, int id, String url) {
		this.method = method;
		this.id = id;
		this.url = url;
	}

}
