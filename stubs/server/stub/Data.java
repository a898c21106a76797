// Stand-in for the product's server, used by tests and the start command: reads its seed data file.
package stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data file: "[section]" starts a table whose first line names the columns; each later line is a
 * row. Columns are split by "|" and trimmed, "\n" in a value is a line break, "#" starts a comment line.
 */
final class Data {
	private Data() {
	}

	/** Section name -> its rows (column name -> value), in file order. */
	static Map<String, List<Map<String, String>>> read(InputStream in) throws IOException {
		Map<String, List<Map<String, String>>> sections = new LinkedHashMap<>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		List<Map<String, String>> rows = null;
		String[] columns = null;
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("[") && line.endsWith("]")) {
				rows = new ArrayList<>();
				sections.put(line.substring(1, line.length() - 1), rows);
				columns = null;
			} else if (columns == null) {
				columns = split(line);
			} else {
				String[] values = split(line);
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 0; i < columns.length; i++) {
					row.put(columns[i], i < values.length ? values[i].replace("\\n", "\n") : "");
				}
				rows.add(row);
			}
		}
		return sections;
	}

	private static String[] split(String line) {
		String[] parts = line.split("\\|", -1);
		for (int i = 0; i < parts.length; i++) {
			parts[i] = parts[i].trim();
		}
		return parts;
	}
}
