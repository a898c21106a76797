// Stand-in for the product's server, used by tests and the start command: reads multipart/form-data bodies.
package stub;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A multipart/form-data body: its text parts and its file parts, by part name. */
final class Multipart {
	/** One uploaded file. */
	static final class Part {
		final String fileName;
		final byte[] data;

		Part(String fileName, byte[] data) {
			this.fileName = fileName;
			this.data = data;
		}
	}

	private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

	final Map<String, String> fields = new LinkedHashMap<>();
	final Map<String, Part> files = new LinkedHashMap<>();

	/** Splits body at "--boundary" lines; each part is headers, a blank line, then its content. */
	static Multipart parse(byte[] body, String boundary) {
		Multipart form = new Multipart();
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the delimiter
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
			if (headersEnd < 0 || next < 0 || headersEnd > next) {
				break;
			}
			String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
			byte[] content = new byte[next - headersEnd - 4];
			System.arraycopy(body, headersEnd + 4, content, 0, content.length);
			Matcher name = NAME.matcher(headers);
			Matcher fileName = FILE_NAME.matcher(headers);
			if (name.find()) {
				if (fileName.find()) {
					form.files.put(name.group(1), new Part(fileName.group(1), content));
				} else {
					form.fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
				}
			}
			at = next + 2;
		}
		return form;
	}

	private static int indexOf(byte[] data, byte[] target, int from) {
		outer: for (int i = from; i <= data.length - target.length; i++) {
			for (int j = 0; j < target.length; j++) {
				if (data[i + j] != target[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
