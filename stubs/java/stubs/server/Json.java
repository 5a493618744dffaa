// Stand-in for the app's servers: the small JSON reader and writer of the server stand-in
// (StubServer), on plain JDK types (Map, List, String, Long, Double, Boolean, null).
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
	private final String s;
	private int p;

	private Json(String s) {
		this.s = s;
	}

	static Object parse(String text) {
		Json j = new Json(text);
		Object v = j.value();
		if (j.ws() < text.length()) {
			throw new IllegalArgumentException("JSON: text after the value at " + j.p);
		}
		return v;
	}

	private int ws() {
		while (p < s.length() && Character.isWhitespace(s.charAt(p))) {
			p++;
		}
		return p;
	}

	private char next() {
		ws();
		if (p >= s.length()) {
			throw new IllegalArgumentException("JSON: unexpected end");
		}
		return s.charAt(p++);
	}

	private Object value() {
		char c = next();
		if (c == '{') {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			if (ws() < s.length() && s.charAt(p) == '}') {
				p++;
				return map;
			}
			do {
				if (next() != '"') {
					throw new IllegalArgumentException("JSON: key expected at " + p);
				}
				String key = string();
				if (next() != ':') {
					throw new IllegalArgumentException("JSON: ':' expected at " + p);
				}
				map.put(key, value());
				c = next();
			} while (c == ',');
			return end(c, '}', map);
		}
		if (c == '[') {
			List<Object> list = new ArrayList<Object>();
			if (ws() < s.length() && s.charAt(p) == ']') {
				p++;
				return list;
			}
			do {
				list.add(value());
				c = next();
			} while (c == ',');
			return end(c, ']', list);
		}
		if (c == '"') {
			return string();
		}
		p--;
		for (String word : new String[] {"true", "false", "null"}) {
			if (s.startsWith(word, p)) {
				p += word.length();
				return word.equals("null") ? null : Boolean.valueOf(word);
			}
		}
		int start = p;
		while (p < s.length() && "+-.eE0123456789".indexOf(s.charAt(p)) >= 0) {
			p++;
		}
		String n = s.substring(start, p);
		if (n.isEmpty()) {
			throw new IllegalArgumentException("JSON: value expected at " + p);
		}
		// Only an optionally signed run of digits becomes a Long, so "-12" gives Long -12, while
		// "1.5", "1e3" and "+5" give Double; the scan above is looser than JSON and leaves
		// Double.valueOf to accept or reject the rest.
		return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : Double.valueOf(n);
	}

	private Object end(char c, char expected, Object value) {
		if (c != expected) {
			throw new IllegalArgumentException("JSON: '" + expected + "' expected at " + p);
		}
		return value;
	}

	private String string() {
		StringBuilder b = new StringBuilder();
		while (true) {
			char c = s.charAt(p++);
			if (c == '"') {
				return b.toString();
			}
			if (c != '\\') {
				b.append(c);
				continue;
			}
			c = s.charAt(p++);
			switch (c) {
			case 'u':
				b.append((char) Integer.parseInt(s.substring(p, p + 4), 16));
				p += 4;
				break;
			case 'n': b.append('\n'); break;
			case 't': b.append('\t'); break;
			case 'r': b.append('\r'); break;
			case 'b': b.append('\b'); break;
			case 'f': b.append('\f'); break;
			// Any other escaped character is kept as itself, so \/ and \" work, and, unlike JSON,
			// so does an escape such as \q.
			default: b.append(c);
			}
		}
	}

	/**
	 * Writes pure ASCII (other characters as \\u escapes), so the text reads the same in any
	 * charset a client decodes it with.
	 */
	static String write(Object o) {
		StringBuilder b = new StringBuilder();
		write(o, b);
		return b.toString();
	}

	private static void write(Object o, StringBuilder b) {
		if (o instanceof Map) {
			b.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				b.append(sep);
				write(String.valueOf(e.getKey()), b);
				b.append(':');
				write(e.getValue(), b);
				sep = ",";
			}
			b.append('}');
		} else if (o instanceof List) {
			b.append('[');
			String sep = "";
			for (Object v : (List<?>) o) {
				b.append(sep);
				write(v, b);
				sep = ",";
			}
			b.append(']');
		} else if (o instanceof String) {
			b.append('"');
			for (char c : ((String) o).toCharArray()) {
				if (c == '"' || c == '\\') {
					b.append('\\').append(c);
				} else if (c < 0x20 || c > 0x7e) {
					b.append(String.format("\\u%04x", (int) c));
				} else {
					b.append(c);
				}
			}
			b.append('"');
		} else {
			b.append(o);
		}
	}
}
