// Stand-in for the native dictionary engine ("telnevik"): a plain DSL dictionary reader and its headword index.
package mobi.telnevik.engine;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.telnevik.german0.Progress;

/**
 * One DSL dictionary file for the engine stand-in: its header, its headword index (built, saved
 * in the index folder and loaded) and its cards rendered as article HTML.
 */
final class DslDictionary {
	private static final Pattern HEADER = Pattern.compile("#(\\w+)\\s+\"?(.*?)\"?\\s*");
	private static final String INDEX_MAGIC = "TVIDX1";

	final File file;
	final byte[] id;
	final String hex;
	String name;
	int from;
	int to;
	int articles;
	/** Loaded index, sorted by key then word; empty until load or build. */
	Headword[] index = new Headword[0];
	private Charset charset = StandardCharsets.UTF_8;

	/** Reads the header lines of the file. */
	DslDictionary(File dsl) throws IOException {
		file = dsl.getCanonicalFile();
		id = md5(file.getPath());
		hex = toHex(id);
		name = file.getName().replaceFirst("(?i)\\.dsl$", "");
		try (Lines in = new Lines(file)) {
			charset = in.charset;
			String line;
			while ((line = in.next()) != null) {
				Matcher m = HEADER.matcher(line);
				if (m.matches()) {
					String key = m.group(1).toUpperCase(Locale.ROOT);
					if (key.equals("NAME"))
						name = m.group(2);
					else if (key.equals("INDEX_LANGUAGE"))
						from = ShadowApi.languageCode(m.group(2));
					else if (key.equals("CONTENTS_LANGUAGE"))
						to = ShadowApi.languageCode(m.group(2));
				} else if (line.trim().length() > 0)
					break;
			}
		}
	}

	File indexFile(File indexDir) {
		return new File(indexDir, hex + ".idx");
	}

	/** True when the index is missing or older than the dictionary file. */
	boolean isStale(File indexDir) {
		File idx = indexFile(indexDir);
		return !idx.isFile() || idx.lastModified() < file.lastModified();
	}

	/**
	 * Reads every card, reporting progress in permille; writes the index only when the run was
	 * neither cancelled nor stopped by the progress callback. Returns whether it was written.
	 */
	boolean build(File indexDir, Progress progress) throws IOException {
		List<Headword> list = new ArrayList<Headword>();
		List<String> group = new ArrayList<String>();
		long size = Math.max(1, file.length());
		long cardStart = 0;
		long cardEnd = 0;
		boolean inBody = false;
		int cards = 0;
		if (!progress.report(0, 1000, false))
			return false;
		try (Lines in = new Lines(file)) {
			String line;
			int count = 0;
			while (true) {
				line = in.next();
				if (ShadowApi.indexCancelled)
					return false;
				if (++count % 256 == 0 && !progress.report((int) (in.start * 1000 / size), 1000, false))
					return false;
				boolean body = line != null && line.length() > 0 && (line.charAt(0) == ' ' || line.charAt(0) == '\t');
				if (line != null && (line.trim().length() == 0 || line.startsWith("{{")))
					continue;
				if (line == null || !body) {
					if (line != null && line.startsWith("#") && cards == 0 && group.isEmpty())
						continue;
					if (inBody) {
						cards++;
						for (String word : group)
							list.add(new Headword(word, cardStart, (int) (cardEnd - cardStart)));
						group.clear();
						inBody = false;
					}
					if (line == null)
						break;
					if (group.isEmpty())
						cardStart = in.start;
					String word = headword(line);
					if (word.length() > 0 && !group.contains(word))
						group.add(word);
				} else if (!group.isEmpty()) {
					inBody = true;
					cardEnd = in.pos;
				}
			}
		}
		Headword[] sorted = list.toArray(new Headword[0]);
		Arrays.sort(sorted);
		StringBuilder sb = new StringBuilder(INDEX_MAGIC).append('\n');
		sb.append(name.replace('\t', ' ')).append('\t').append(from).append('\t').append(to).append('\t')
				.append(cards).append('\n');
		for (Headword h : sorted)
			sb.append(h.word).append('\t').append(h.offset).append('\t').append(h.length).append('\n');
		indexDir.mkdirs();
		File tmp = new File(indexDir, hex + ".tmp");
		Files.write(tmp.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
		Files.move(tmp.toPath(), indexFile(indexDir).toPath(), StandardCopyOption.REPLACE_EXISTING);
		progress.report(1000, 1000, false);
		index = sorted;
		articles = cards;
		return true;
	}

	/** Loads the index written by build. */
	void load(File indexDir) throws IOException {
		List<String> lines = Files.readAllLines(indexFile(indexDir).toPath(), StandardCharsets.UTF_8);
		if (lines.size() < 2 || !lines.get(0).equals(INDEX_MAGIC))
			throw new IOException("Bad index for " + file);
		String[] head = lines.get(1).split("\t");
		name = head[0];
		from = Integer.parseInt(head[1]);
		to = Integer.parseInt(head[2]);
		articles = Integer.parseInt(head[3]);
		Headword[] loaded = new Headword[lines.size() - 2];
		for (int i = 2; i < lines.size(); i++) {
			String[] p = lines.get(i).split("\t");
			loaded[i - 2] = new Headword(p[0], Long.parseLong(p[1]), Integer.parseInt(p[2]));
		}
		index = loaded;
	}

	/** First position whose key is not below the given lower-case key. */
	private int lowerBound(String key) {
		int lo = 0;
		int hi = index.length;
		while (lo < hi) {
			int mid = (lo + hi) >>> 1;
			if (index[mid].key.compareTo(key) < 0)
				lo = mid + 1;
			else
				hi = mid;
		}
		return lo;
	}

	/** Headwords starting with the lower-case prefix, in index order, at most max. */
	List<String> startingWith(String prefix, int max) {
		List<String> out = new ArrayList<String>();
		for (int i = lowerBound(prefix); i < index.length && out.size() < max && index[i].key.startsWith(prefix); i++)
			out.add(index[i].word);
		return out;
	}

	/** Entries whose lower-case key equals the given one. */
	List<Headword> matching(String key) {
		List<Headword> out = new ArrayList<Headword>();
		for (int i = lowerBound(key); i < index.length && index[i].key.equals(key); i++)
			out.add(index[i]);
		return out;
	}

	/** The article HTML of the cards whose headword is one of the words; empty when none. */
	String article(Collection<String> words) throws IOException {
		Map<Long, Headword> cards = new LinkedHashMap<Long, Headword>();
		for (String word : words)
			for (Headword h : matching(lower(word)))
				if (h.word.equals(word) && !cards.containsKey(h.offset))
					cards.put(h.offset, h);
		if (cards.isEmpty())
			return "";
		StringBuilder sb = new StringBuilder("<div class='gdarticle' id='gdfrom-").append(hex)
				.append("'><div class='gddictname'>");
		escape(sb, name);
		sb.append("</div>");
		try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
			for (Headword h : cards.values()) {
				byte[] bytes = new byte[h.length];
				raf.seek(h.offset);
				raf.readFully(bytes);
				sb.append("<div class='gdheadword'>");
				escape(sb, h.word);
				sb.append("</div><div class='gddefinition'>");
				for (String line : new String(bytes, charset).split("\r?\n"))
					if (line.length() > 0 && (line.charAt(0) == ' ' || line.charAt(0) == '\t'))
						sb.append("<div>").append(markup(line.trim(), h.word)).append("</div>");
				sb.append("</div>");
			}
		}
		return sb.append("</div>").toString();
	}

	/** Turns one body line's DSL markup into HTML. */
	private String markup(String s, String word) {
		StringBuilder out = new StringBuilder();
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				escape(out, s.substring(i + 1, i + 2));
				i += 2;
			} else if (s.startsWith("{{", i)) {
				int e = s.indexOf("}}", i + 2);
				i = e < 0 ? s.length() : e + 2;
			} else if (c == '~') {
				escape(out, word);
				i++;
			} else if (s.startsWith("<<", i) && s.indexOf(">>", i + 2) > 0) {
				int e = s.indexOf(">>", i + 2);
				link(out, plain(s.substring(i + 2, e)));
				i = e + 2;
			} else if (c == '[' && s.indexOf(']', i) > 0) {
				int e = s.indexOf(']', i);
				String tag = s.substring(i + 1, e).trim().split("\\s+")[0];
				i = e + 1;
				if (tag.matches("/?[biu]"))
					out.append('<').append(tag).append('>');
				else if (tag.matches("/?'"))
					out.append(tag.length() == 1 ? "<span class='stress'>" : "</span>");
				else if (tag.equals("ref") || tag.equals("s")) {
					int close = s.indexOf("[/" + tag + "]", i);
					int end = close < 0 ? s.length() : close;
					String inner = plain(s.substring(i, end)).trim();
					if (tag.equals("ref"))
						link(out, inner);
					else
						media(out, inner);
					i = close < 0 ? end : close + tag.length() + 3;
				}
			} else {
				escape(out, s.substring(i, i + 1));
				i++;
			}
		}
		return out.toString();
	}

	private static void link(StringBuilder out, String word) {
		out.append("<a href='gdlookup://localhost/?word=").append(encode(word)).append("'>");
		escape(out, word);
		out.append("</a>");
	}

	private void media(StringBuilder out, String res) {
		String ext = res.substring(res.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		String path = hex + "/" + encode(res).replace("+", "%20");
		if (ext.matches("wav|mp3|ogg|oga|spx|flac|m4a"))
			out.append("<a class='gdaudiolink' href='content://mobi.telnevik.german0/audio/").append(path)
					.append("'>&#x1F50A;</a>");
		else if (ext.matches("png|jpe?g|gif|bmp|svg"))
			out.append("<img src='content://mobi.telnevik.german0/resource/").append(path).append("'>");
		else {
			out.append("<a href='content://mobi.telnevik.german0/resource/").append(path).append("'>");
			escape(out, res);
			out.append("</a>");
		}
	}

	/** The bytes of a file in the dictionary's resource folder, or null when there is none. */
	byte[] resource(String res) throws IOException {
		if (res.contains("/") || res.contains("\\") || res.equals("..") || res.equals("."))
			return null;
		File f = new File(file.getPath() + ".files", res);
		return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}

	/** A headword line as it is looked up: without {unsorted parts}, escapes and extra blanks. */
	static String headword(String line) {
		return plain(line.replaceAll("(?<!\\\\)\\{[^}]*\\}", "")).replace('\t', ' ').replaceAll("\\s+", " ").trim();
	}

	/** Text without tags and escapes. */
	private static String plain(String s) {
		return s.replaceAll("(?<!\\\\)\\[[^\\]]*\\]", "").replaceAll("\\\\(.)", "$1");
	}

	static String lower(String s) {
		return s.toLowerCase(Locale.ROOT);
	}

	static void escape(StringBuilder out, String s) {
		out.append(s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;")
				.replace("\"", "&quot;"));
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] md5(String s) {
		try {
			return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes)
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

	/** An index entry: a headword and the byte range of its card. */
	static final class Headword implements Comparable<Headword> {
		final String word;
		final String key;
		final long offset;
		final int length;

		Headword(String word, long offset, int length) {
			this.word = word;
			this.key = lower(word);
			this.offset = offset;
			this.length = length;
		}

		public int compareTo(Headword o) {
			int c = key.compareTo(o.key);
			return c != 0 ? c : word.compareTo(o.word);
		}
	}

	/**
	 * Reads lines of a UTF-8 (BOM optional) or UTF-16 (BOM, or LE without one) file, keeping the
	 * byte position where each line starts and where the next one begins.
	 */
	private static final class Lines implements Closeable {
		final Charset charset;
		private final InputStream in;
		private final int unit;
		private final boolean bigEndian;
		long start;
		long pos;

		Lines(File file) throws IOException {
			in = new BufferedInputStream(new FileInputStream(file));
			in.mark(4);
			int b0 = in.read();
			int b1 = in.read();
			int b2 = in.read();
			in.reset();
			if (b0 == 0xff && b1 == 0xfe || b0 == 0xfe && b1 == 0xff || b1 == 0 && b0 > 0) {
				bigEndian = b0 == 0xfe;
				charset = bigEndian ? StandardCharsets.UTF_16BE : StandardCharsets.UTF_16LE;
				unit = 2;
				pos = b1 == 0 ? 0 : 2;
			} else {
				bigEndian = false;
				charset = StandardCharsets.UTF_8;
				unit = 1;
				pos = b0 == 0xef && b1 == 0xbb && b2 == 0xbf ? 3 : 0;
			}
			in.skip(pos);
		}

		/** The next line without its line break, or null at the end. */
		String next() throws IOException {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			start = pos;
			while (true) {
				int a = in.read();
				int b = unit == 2 && a >= 0 ? in.read() : 0;
				if (a < 0 || b < 0) {
					if (pos == start)
						return null;
					break;
				}
				pos += unit;
				int c = unit == 1 ? a : bigEndian ? a << 8 | b : a | b << 8;
				if (c == '\n')
					break;
				buf.write(a);
				if (unit == 2)
					buf.write(b);
			}
			String line = new String(buf.toByteArray(), charset);
			return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
		}

		public void close() throws IOException {
			in.close();
		}
	}
}
