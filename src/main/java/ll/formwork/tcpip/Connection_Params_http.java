/*
 * Sends GET requests or multipart POSTs with HttpURLConnection and wraps the outcome in a Jresp
 * instead of throwing. Every call goes through open, which sets 15-second connect and read
 * timeouts, and then through response, which reads the body and always disconnects. An IOException
 * anywhere becomes a Jresp whose status is Static.NETWORK_ERR.
 */
package ll.formwork.tcpip;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import ll.formwork.util.Static;

/**
 * HTTP 请求: 状态码放在 Jresp.response, 返回内容放在 Jresp.message; 失败时也返回 Jresp
 */
public class Connection_Params_http {
	private static final String BOUNDARY = "----zhuanjie-form-boundary";
	private static final int TIMEOUT = 15000;

	/**
	 * GET, params 按 UTF-8 编码后用 & 接在地址后面 (可为 null)
	 */
	public static Jresp get(String url, Map<String, String> params) {
		StringBuilder full = new StringBuilder(url);
		if (params != null) {
			try {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// The first pair gets ? unless the address already holds one. Example: "a/b"
					// with {k: "v w"} becomes "a/b?k=v+w". A null value is sent as the text null.
					full.append(full.indexOf("?") < 0 ? '?' : '&')
							.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				}
			} catch (IOException e) {
				return new Jresp(Static.NETWORK_ERR, e.toString());
			}
		}
		try {
			HttpURLConnection conn = open(full.toString());
			conn.setRequestMethod("GET");
			return response(conn);
		} catch (IOException e) {
			return new Jresp(Static.NETWORK_ERR, "请求失败: " + e.getMessage());
		}
	}

	/**
	 * multipart 表单: params 为文字字段, fileUrl 的文件放在名为 attachmentFile 的字段里 (fileUrl 可为 null)
	 */
	public static Jresp post(String fileUrl, String attachmentFile, String url,
			Map<String, String> params) {
		// A null fileUrl sends the text fields only.
		File[] files = fileUrl == null ? new File[0] : new File[] { new File(fileUrl) };
		return postImage(url, params, files, attachmentFile);
	}

	/**
	 * multipart 表单, 多个文件都放在名为 fileKey 的字段里
	 */
	public static Jresp postImage(String url, Map<String, String> params, File[] files,
			String fileKey) {
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// This boundary must match the one written between the parts below.
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Each text field becomes one part: a boundary line, a Content-Disposition
					// naming the key, a blank line, then the value and CRLF.
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
							+ entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (File file : files) {
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
							+ fileKey + "\"; filename=\"" + file.getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					try {
						// The file is closed even if copying fails.
						copy(in, out);
					} finally {
						in.close();
					}
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			// The boundary followed by -- closes the body; closing the stream sends it before the
			// status is read.
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			return response(conn);
		} catch (IOException e) {
			return new Jresp(Static.NETWORK_ERR, "请求失败: " + e.getMessage());
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static Jresp response(HttpURLConnection conn) throws IOException {
		try {
			int status = conn.getResponseCode();
			// Codes of 400 and above carry their body in the error stream, which may be null,
			// leaving the body empty.
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				copy(in, body);
				in.close();
			}
			String text = body.toString("UTF-8");
			// Example: a 404 with an empty body gives the message "请求失败: 404", while a 200 keeps
			// even an empty body as it is.
			return new Jresp(status, status == 200 || text.length() > 0 ? text : "请求失败: " + status);
		} finally {
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		// read returns -1 at the end of the stream, which ends the copy.
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
	}
}
