// Stand-in for the native dictionary engine ("telnevik"): a Robolectric shadow of Api's native methods.
package mobi.telnevik.engine;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.channels.Pipe;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import mobi.telnevik.german0.Api;
import mobi.telnevik.german0.BlobEntry;
import mobi.telnevik.german0.BlobEntryList;
import mobi.telnevik.german0.Entry;
import mobi.telnevik.german0.EntryList;
import mobi.telnevik.german0.Group;
import mobi.telnevik.german0.GroupList;
import mobi.telnevik.german0.IdName;
import mobi.telnevik.german0.IdNameList;
import mobi.telnevik.german0.LookupRequest;
import mobi.telnevik.german0.Point;
import mobi.telnevik.german0.Progress;
import mobi.telnevik.german0.RecordMessage;
import mobi.telnevik.german0.SearchRequest;
import mobi.telnevik.german0.SearchResponse;
import mobi.telnevik.german0.StyleSheetList;
import mobi.telnevik.german0.TextPair;
import mobi.telnevik.german0.TextPairList;
import mobi.telnevik.german0.VersionMessage;
import mobi.telnevik.german0.WordList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * A plain stand-in for the app's native dictionary engine (the "telnevik" library), run as a
 * Robolectric shadow of Api's native methods. It reads DSL dictionaries (*.dsl) under the roots
 * it is given, keeps one headword index per dictionary in configDir/index, the active order in
 * configDir/order and the VersionMessage in configDir/version, and computes every answer from
 * those files and the request, in the app's own messages.
 */
@Implements(Api.class)
public class ShadowApi {
	/** Language codes (two lowercase letters, first | second << 8) and the header names they match. */
	private static final String[][] LANGUAGES = {
		{ "de", "German" }, { "en", "English" }, { "fr", "French" }, { "es", "Spanish" },
		{ "it", "Italian" }, { "pt", "Portuguese" }, { "nl", "Dutch" }, { "ru", "Russian" },
		{ "pl", "Polish" }, { "cs", "Czech" }, { "sv", "Swedish" }, { "da", "Danish" },
		{ "no", "Norwegian" }, { "fi", "Finnish" }, { "el", "Greek" }, { "tr", "Turkish" },
		{ "uk", "Ukrainian" }, { "la", "Latin" }, { "zh", "Chinese" }, { "ja", "Japanese" } };

	private static final String SCRIPT = "<script type='text/javascript'>\n"
		+ "var gdCurrent=0;\n"
		+ "function gdArticles(){return document.getElementsByClassName('gdarticle');}\n"
		+ "function gdGoToArticle(i){var a=gdArticles();if(i>=0&&i<a.length){gdCurrent=i;a[i].scrollIntoView();}}\n"
		+ "function gdJumpToArticle(id){var a=gdArticles();for(var i=0;i<a.length;i++)"
		+ "if(a[i].id=='gdfrom-'+id)gdGoToArticle(i);}\n"
		+ "function gdNextArticle(){gdGoToArticle(gdCurrent+1);}\n"
		+ "function gdPreviousArticle(){gdGoToArticle(gdCurrent-1);}\n"
		+ "function gdShowToc(){var a=gdArticles(),s='showTableOfContents://'+gdCurrent;"
		+ "for(var i=0;i<a.length;i++)s+=' '+a[i].id.substring(7);alert(s);}\n"
		+ "function gdPlayAudio(){var a=gdArticles(),l=a.length>gdCurrent?"
		+ "a[gdCurrent].getElementsByClassName('gdaudiolink'):[];"
		+ "if(l.length==0)l=document.getElementsByClassName('gdaudiolink');if(l.length>0)window.location.href=l[0].href;}\n"
		+ "</script>";

	private static final String FOOTER = "<script type='text/javascript'>\n"
		+ "if(document.getElementsByClassName('gdaudiolink').length>0){alert('setHasAudio://');"
		+ "if(window.Prefs&&Prefs.playOnStart())gdPlayAudio();}\n"
		+ "document.addEventListener('click',function(e){if(e.target.closest('a'))return;"
		+ "var r=document.caretRangeFromPoint&&document.caretRangeFromPoint(e.clientX,e.clientY);"
		+ "if(!r||r.startContainer.nodeType!=3)return;var t=r.startContainer.data,b=r.startOffset,"
		+ "n=b,w=/[^\\s.,;:!?()\\[\\]\"\u2014]/;while(b>0&&w.test(t.charAt(b-1)))b--;"
		+ "while(n<t.length&&w.test(t.charAt(n)))n++;if(n>b)alert('handleWordClick://'+t.substring(b,n));});\n"
		+ "</script></body></html>";

	/** Headwords compared case-insensitively first, so "Haus" and "haus" sit side by side. */
	private static final Comparator<String> ORDER = new Comparator<String>() {
		public int compare(String a, String b) {
			int c = DslDictionary.lower(a).compareTo(DslDictionary.lower(b));
			return c != 0 ? c : a.compareTo(b);
		}
	};

	static volatile boolean indexCancelled;
	private static volatile boolean searchCancelled;
	private static File configDir;
	/** Dictionaries found under the roots, by id hex, in path order. */
	private static Map<String, DslDictionary> found = new LinkedHashMap<String, DslDictionary>();
	/** Dictionaries whose index is loaded, by id hex. */
	private static Map<String, DslDictionary> open = new LinkedHashMap<String, DslDictionary>();
	private static EntryList order = new EntryList();

	@Resetter
	public static synchronized void reset() {
		indexCancelled = false;
		searchCancelled = false;
		configDir = null;
		found = new LinkedHashMap<String, DslDictionary>();
		open = new LinkedHashMap<String, DslDictionary>();
		order = new EntryList();
	}

	/** Init: cbInstVar is the config dir's path (GDActivity.loadDictionaries). */
	@Implementation
	protected static synchronized void fn000841b9a8228c28c3797e07726ea382(Class<?> cbClass, Object cbObject,
			String cbInstVar) {
		configDir = new File(cbInstVar);
		order = new EntryList();
		File saved = new File(configDir, "order");
		if (saved.isFile())
			try {
				order = (EntryList) new EntryList().mergeFrom(Files.readAllBytes(saved.toPath()));
			} catch (Exception e) {
				order = new EntryList();
			}
	}

	/** Takes the roots (TextPair word = path) and finds the *.dsl files under them. */
	@Implementation
	protected static synchronized void fn03e29784307cf1f850532f008a41b749(byte[] bytes) throws Api.ApiException {
		TextPairList roots = parse(new TextPairList(), bytes);
		final TreeMap<String, DslDictionary> byPath = new TreeMap<String, DslDictionary>();
		for (Object root : roots.getEntries()) {
			File dir = new File(((TextPair) root).getWord());
			if (!dir.isDirectory())
				continue;
			try {
				Files.walkFileTree(dir.toPath(), new SimpleFileVisitor<Path>() {
					public FileVisitResult preVisitDirectory(Path d, BasicFileAttributes a) {
						String n = d.getFileName() == null ? "" : d.getFileName().toString();
						return n.startsWith(".") || n.endsWith(".files") ? FileVisitResult.SKIP_SUBTREE
								: FileVisitResult.CONTINUE;
					}

					public FileVisitResult visitFile(Path p, BasicFileAttributes a) {
						if (a.isRegularFile() && p.getFileName().toString().toLowerCase().endsWith(".dsl"))
							try {
								DslDictionary d = new DslDictionary(p.toFile());
								byPath.put(d.file.getPath(), d);
							} catch (IOException e) {
								// unreadable: not a dictionary
							}
						return FileVisitResult.CONTINUE;
					}

					public FileVisitResult visitFileFailed(Path p, IOException e) {
						return FileVisitResult.CONTINUE;
					}
				});
			} catch (IOException e) {
				throw new Api.ApiException(e.getMessage());
			}
		}
		found = new LinkedHashMap<String, DslDictionary>();
		for (DslDictionary d : byPath.values())
			found.put(d.hex, d);
	}

	/** The found dictionaries whose index is missing or older than the file. */
	@Implementation
	protected static synchronized byte[] fn17b9cafd12365a87a47aa363a9613427() {
		BlobEntryList list = new BlobEntryList();
		for (DslDictionary d : found.values())
			if (d.isStale(indexDir()))
				list.addEntry(blob(d, false));
		return list.toByteArray();
	}

	/** Opens the found dictionaries that have an up-to-date index. */
	@Implementation
	protected static synchronized void fn2a4963796066b72b6aa79f9a3ef316cc() {
		Map<String, DslDictionary> opened = new LinkedHashMap<String, DslDictionary>();
		for (DslDictionary d : found.values())
			if (!d.isStale(indexDir()))
				try {
					d.load(indexDir());
					opened.put(d.hex, d);
				} catch (IOException e) {
					// a broken index counts as none
				}
		open = opened;
	}

	/** Rebuilds the active order: the kept entries of open dictionaries, then the newly opened ones. */
	@Implementation
	protected static synchronized void fnbaaa6a7a742c66f64d81858a87dbc8b7() throws Api.ApiException {
		EntryList rebuilt = new EntryList();
		Set<String> listed = new TreeSet<String>();
		for (Object item : order.getItems()) {
			String hex = DslDictionary.toHex(((Entry) item).getName().toByteArray());
			if (open.containsKey(hex) && listed.add(hex))
				rebuilt.addItem((Entry) item);
		}
		for (DslDictionary d : open.values())
			if (listed.add(d.hex))
				rebuilt.addItem(new Entry().setName(ByteStringMicro.copyFrom(d.id)));
		saveOrder(rebuilt);
	}

	/** The open dictionaries with their counts. */
	@Implementation
	protected static synchronized byte[] fn492b8d33c1ced92423b345682294c43b() {
		BlobEntryList list = new BlobEntryList();
		for (DslDictionary d : open.values())
			list.addEntry(blob(d, true));
		return list.toByteArray();
	}

	/** The active order (EntryList), with language overrides. */
	@Implementation
	protected static synchronized byte[] fn051d020d5770148cbaa6eaaf4312c5ca() {
		return order.toByteArray();
	}

	/** Saves a new active order with its overrides (manage dictionaries). */
	@Implementation
	protected static synchronized void fn0adae7a3827d754e77d3837f4c8ce2d6(byte[] bytes) throws Api.ApiException {
		saveOrder(parse(new EntryList(), bytes));
	}

	/** Each source language of the active dictionaries with its target languages. */
	@Implementation
	protected static synchronized byte[] fnd2f4ca6e7625f27d31fd7d110ca2b764() {
		TreeMap<Integer, TreeSet<Integer>> pairs = new TreeMap<Integer, TreeSet<Integer>>();
		for (Object item : order.getItems()) {
			int[] pair = languages((Entry) item);
			if (pair == null)
				continue;
			if (!pairs.containsKey(pair[0]))
				pairs.put(pair[0], new TreeSet<Integer>());
			pairs.get(pair[0]).add(pair[1]);
		}
		GroupList groups = new GroupList();
		for (Map.Entry<Integer, TreeSet<Integer>> e : pairs.entrySet()) {
			Group group = new Group().setId(e.getKey());
			for (Integer target : e.getValue())
				group.addValue(target);
			groups.addGroup(group);
		}
		return groups.toByteArray();
	}

	/** Every language of the name table (id = code, name = description). */
	@Implementation
	protected static byte[] fn986e5491e6e8d5272761ced15ecb3e6f() {
		IdNameList list = new IdNameList();
		for (String[] language : LANGUAGES)
			list.addEntry(new IdName().setId(code(language[0])).setName(language[1]));
		return list.toByteArray();
	}

	/** Makes sure the index folder exists. */
	@Implementation
	protected static synchronized void fnc8b0aa3dd7cdccbd6f1fc1a74baedaf0() throws Api.ApiException {
		if (!indexDir().isDirectory() && !indexDir().mkdirs())
			throw new Api.ApiException("Can't create the index folder " + indexDir());
	}

	@Implementation
	protected static void fn2a0ab740663b9350097187f4a5f27576() {
		indexCancelled = false;
	}

	@Implementation
	protected static void fn5f308bfd70f7461004430d503e25542c() {
		indexCancelled = true;
	}

	/** Builds the index of the found dictionary with that id, reporting to prog. */
	@Implementation
	protected static void fn4c82af7f3c88fdc36289e4a16b06b7ed(byte[] data, Progress prog) throws Api.ApiException {
		DslDictionary d;
		synchronized (ShadowApi.class) {
			d = found.get(DslDictionary.toHex(data));
		}
		if (d == null)
			throw new Api.ApiException("No such dictionary");
		try {
			d.build(indexDir(), prog);
		} catch (IOException e) {
			throw new Api.ApiException("Indexing " + d.file + " failed: " + e.getMessage());
		}
	}

	@Implementation
	protected static void fn11e62280bc36bab9207f091943fb2d49() {
		searchCancelled = false;
	}

	@Implementation
	protected static void fna6c7038120320339a00a4d0372247caf() {
		searchCancelled = true;
	}

	/**
	 * Headwords of the listed dictionaries starting with the word (case-insensitive), sorted and
	 * unique, at most maxMatches; a middle-match level of 2 adds headwords with a later word
	 * starting with it, 3 and more headwords containing it anywhere.
	 */
	@Implementation
	protected static byte[] fnfaa1d01704334a939079de3e399f296d(byte[] bytes) throws Api.ApiException {
		SearchRequest request = parse(new SearchRequest(), bytes);
		List<DslDictionary> dicts = dictionaries(request.getDictionaryCount(), request);
		int level = version().getLevel();
		String key = DslDictionary.lower(request.getWord());
		int max = request.getMaxMatches() > 0 ? request.getMaxMatches() : 50;
		SearchResponse response = new SearchResponse();
		TreeSet<String> matches = new TreeSet<String>(ORDER);
		TreeSet<String> middle = new TreeSet<String>(ORDER);
		for (DslDictionary d : dicts) {
			if (key.length() == 0)
				break;
			matches.addAll(d.startingWith(key, max));
			if (level < 2)
				continue;
			for (int i = 0; i < d.index.length; i++) {
				if (i % 1024 == 0 && searchCancelled)
					break;
				String k = d.index[i].key;
				int at = k.indexOf(key, 1);
				if (at > 0 && (level >= 3 || " -'(".indexOf(k.charAt(at - 1)) >= 0))
					middle.add(d.index[i].word);
			}
		}
		if (searchCancelled)
			return response.setCancelled(true).toByteArray();
		middle.removeAll(matches);
		List<String> all = new ArrayList<String>(matches);
		all.addAll(middle);
		for (String word : all.subList(0, Math.min(max, all.size())))
			response.addMatch(word);
		return response.toByteArray();
	}

	/** Other headwords for the word: the same letters in another case. */
	@Implementation
	protected static synchronized byte[] fna83c668843c454594369ce14903e439c(byte[] bytes) throws Api.ApiException {
		LookupRequest request = parse(new LookupRequest(), bytes);
		TreeSet<String> words = new TreeSet<String>(ORDER);
		for (DslDictionary d : dictionaries(request.getDictionaryCount(), request))
			for (DslDictionary.Headword h : d.matching(DslDictionary.lower(request.getWord())))
				if (!h.word.equals(request.getWord()))
					words.add(h.word);
		WordList list = new WordList();
		for (String word : words)
			list.addWord(word);
		return list.toByteArray();
	}

	/** That dictionary's article HTML for the listed headwords; empty when it has none. */
	@Implementation
	protected static synchronized byte[] fnfd0631bf0774c6f8337959828f837ef2(byte[] first, byte[] second)
			throws Api.ApiException {
		WordList words = parse(new WordList(), first);
		DslDictionary d = open.get(DslDictionary.toHex(second));
		if (d == null)
			return new byte[0];
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < words.getWordCount(); i++)
			list.add(words.getWord(i));
		try {
			return d.article(list).getBytes(StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new Api.ApiException("Reading " + d.file + " failed: " + e.getMessage());
		}
	}

	/** Spelling suggestions: at most 10 headwords one edit away (two for words of five letters or more), nearest first. */
	@Implementation
	protected static synchronized byte[] fn0862cf4ca73b6e33347d9124d554ebcb(byte[] bytes) throws Api.ApiException {
		LookupRequest request = parse(new LookupRequest(), bytes);
		String key = DslDictionary.lower(request.getWord());
		int limit = key.length() >= 5 ? 2 : 1;
		TreeMap<String, Integer> best = new TreeMap<String, Integer>(ORDER);
		for (DslDictionary d : dictionaries(request.getDictionaryCount(), request))
			for (DslDictionary.Headword h : d.index) {
				int distance = distance(key, h.key, limit);
				if (distance > 0 && distance <= limit)
					best.put(h.word, distance);
			}
		WordList list = new WordList();
		for (int distance = 1; distance <= limit; distance++)
			for (Map.Entry<String, Integer> e : best.entrySet())
				if (e.getValue() == distance && list.getWordCount() < 10)
					list.addWord(e.getKey());
		return list.toByteArray();
	}

	/** The page header: each style sheet linked, then the page's script. */
	@Implementation
	protected static byte[] fn4853600c288e2074d1c3185d44af6146(byte[] bytes) throws Api.ApiException {
		StyleSheetList sheets = parse(new StyleSheetList(), bytes);
		StringBuilder sb = new StringBuilder("<!DOCTYPE html>\n<html><head>"
			+ "<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>\n");
		for (int i = 0; i < sheets.getCount(); i++) {
			String sheet = sheets.get(i);
			sb.append("<link rel='stylesheet' type='text/css' href='")
				.append(sheet.startsWith("config/") ? "content://mobi.telnevik.german0/asset/" : "file:///android_asset/")
				.append(sheet).append("'>\n");
		}
		return sb.append(SCRIPT).append("</head><body>\n").toString().getBytes(StandardCharsets.UTF_8);
	}

	@Implementation
	protected static byte[] fn969da93c1cfb744fcbfa61ac6e826f68() {
		return FOOTER.getBytes(StandardCharsets.UTF_8);
	}

	/** A file of the dictionary's resource folder. */
	@Implementation
	protected static synchronized byte[] fn3cc78f0f6c93be0abd5f6c27bf2fce26(byte[] bytes, String text)
			throws Api.ApiException {
		DslDictionary d = found.get(DslDictionary.toHex(bytes));
		if (d == null)
			throw new Api.ApiException("No such dictionary");
		byte[] data;
		try {
			data = d.resource(text);
		} catch (IOException e) {
			throw new Api.ApiException(e.getMessage());
		}
		if (data == null)
			throw new Api.NoSuchResourceException("No resource " + text + " in " + d.name);
		return data;
	}

	/** Writes what goes through a fresh pipe without blocking (at most 4096 bytes), returns the count. */
	@Implementation
	protected static int fn812576b643b8a486a9dd9269bfc60752(FileDescriptor fd, byte[] data) throws Api.ApiException {
		int count = Math.min(4096, data.length);
		try {
			new FileOutputStream(fd).write(data, 0, count);
		} catch (IOException e) {
			throw new Api.ApiException(e.getMessage());
		}
		return count;
	}

	/** Turns the two descriptors into a new pipe's read end (in) and write end (out). */
	@Implementation
	protected static void fna302abc14a6935aea6167663669a9c9c(FileDescriptor in, FileDescriptor out)
			throws Api.ApiException {
		try {
			Pipe pipe = Pipe.open();
			Field fdField = FileDescriptor.class.getDeclaredField("fd");
			fdField.setAccessible(true);
			Method unregister = FileDescriptor.class.getDeclaredMethod("unregisterCleanup");
			unregister.setAccessible(true);
			Object[] ends = { pipe.source(), pipe.sink() };
			FileDescriptor[] fds = { in, out };
			for (int i = 0; i < 2; i++) {
				// close what the descriptor held, then hand it the pipe's end
				FileDescriptor old = new FileDescriptor();
				fdField.setInt(old, fdField.getInt(fds[i]));
				unregister.invoke(fds[i]);
				Method fdVal = ends[i].getClass().getMethod("getFDVal");
				fdVal.setAccessible(true);
				fdField.setInt(fds[i], (Integer) fdVal.invoke(ends[i]));
				new FileInputStream(old).close();
			}
		} catch (Exception e) {
			throw new Api.ApiException("Can't create a pipe: " + e);
		}
	}

	/** The word without surrounding blanks and punctuation. */
	@Implementation
	protected static String fn74c709b90010f9a7897751ca955ab343(String text) {
		return text.replaceAll("^[^\\p{L}\\p{N}]+|[^\\p{L}\\p{N}]+$", "");
	}

	/** True when the text is a headword of a to-from dictionary and of no from-to one. */
	@Implementation
	protected static synchronized boolean fn342c479b853f5aa535bf92ff2d17e6ce(String text, int fromLang, int toLang) {
		return isHeadword(text, toLang, fromLang) && !isHeadword(text, fromLang, toLang);
	}

	/** The VersionMessage kept in the config dir (level = middle-match depth). */
	@Implementation
	protected static synchronized byte[] fna8885b102fb6460d1af98aec0fffadd4() {
		return version().toByteArray();
	}

	@Implementation
	protected static synchronized void fnc31c4ebbdbc997635fe3604d0d2d0a5e(byte[] bytes) throws Api.ApiException {
		write("version", parse(new VersionMessage(), bytes).toByteArray());
	}

	@Implementation
	protected static void fne0c38e9e180ae8b67da93c26941dec1b(int mode) {
		// Takes the signature hash; nothing here reads it.
	}

	static int languageCode(String name) {
		String n = DslDictionary.lower(name.trim());
		if (n.matches("[a-z]{2}"))
			return code(n);
		for (String[] language : LANGUAGES)
			if (n.startsWith(DslDictionary.lower(language[1])))
				return code(language[0]);
		return 0;
	}

	private static int code(String letters) {
		return letters.charAt(0) | letters.charAt(1) << 8;
	}

	private static File indexDir() {
		return new File(configDir, "index");
	}

	private static VersionMessage version() {
		File file = new File(configDir, "version");
		VersionMessage version = new VersionMessage();
		try {
			if (file.isFile())
				version.mergeFrom(Files.readAllBytes(file.toPath()));
		} catch (Exception e) {
			version = new VersionMessage();
		}
		return version.setLevel(version.getLevel());
	}

	private static void saveOrder(EntryList list) throws Api.ApiException {
		order = list;
		write("order", list.toByteArray());
	}

	private static void write(String name, byte[] bytes) throws Api.ApiException {
		try {
			Files.write(new File(configDir, name).toPath(), bytes);
		} catch (IOException e) {
			throw new Api.ApiException(e.getMessage());
		}
	}

	private static <T extends MessageMicro> T parse(T message, byte[] bytes) throws Api.ApiException {
		try {
			message.mergeFrom(bytes);
		} catch (RuntimeException e) {
			throw new Api.ApiException("Bad request: " + e.getMessage());
		}
		return message;
	}

	private static BlobEntry blob(DslDictionary d, boolean counts) {
		RecordMessage record = new RecordMessage().setText(d.name).setCount(d.from).setLimit(d.to).setOffset(1);
		if (counts)
			record.setStart(d.index.length).setEnd(d.articles);
		return new BlobEntry().setKey(ByteStringMicro.copyFrom(d.id)).setValue(record);
	}

	/** The open dictionaries among the request's ids (SearchRequest or LookupRequest). */
	private static synchronized List<DslDictionary> dictionaries(int count, MessageMicro request) {
		List<DslDictionary> list = new ArrayList<DslDictionary>();
		for (int i = 0; i < count; i++) {
			ByteStringMicro id = request instanceof SearchRequest ? ((SearchRequest) request).getDictionary(i)
					: ((LookupRequest) request).getDictionary(i);
			DslDictionary d = open.get(DslDictionary.toHex(id.toByteArray()));
			if (d != null && !list.contains(d))
				list.add(d);
		}
		return list;
	}

	/** An active entry's source and target, overrides first; null when it is not open. */
	private static int[] languages(Entry entry) {
		DslDictionary d = open.get(DslDictionary.toHex(entry.getName().toByteArray()));
		if (d == null)
			return null;
		int[] pair = { d.from, d.to };
		if (entry.hasDetails()) {
			Point details = entry.getDetails();
			if (details.hasX())
				pair[0] = details.getX();
			if (details.hasY())
				pair[1] = details.getY();
		}
		return pair;
	}

	/** Whether an active dictionary for source-target (-1 matches any) has the text as a headword. */
	private static boolean isHeadword(String text, int source, int target) {
		for (Object item : order.getItems()) {
			int[] pair = languages((Entry) item);
			if (pair == null || source != -1 && pair[0] != -1 && pair[0] != source
					|| target != -1 && pair[1] != -1 && pair[1] != target)
				continue;
			if (!open.get(DslDictionary.toHex(((Entry) item).getName().toByteArray()))
					.matching(DslDictionary.lower(text.trim())).isEmpty())
				return true;
		}
		return false;
	}

	/** Edit distance between a and b, or limit + 1 once it is sure to exceed limit. */
	private static int distance(String a, String b, int limit) {
		if (Math.abs(a.length() - b.length()) > limit)
			return limit + 1;
		int[] prev = new int[b.length() + 1];
		int[] cur = new int[b.length() + 1];
		for (int j = 0; j <= b.length(); j++)
			prev[j] = j;
		for (int i = 1; i <= a.length(); i++) {
			cur[0] = i;
			int rowMin = i;
			for (int j = 1; j <= b.length(); j++) {
				cur[j] = Math.min(Math.min(cur[j - 1], prev[j]) + 1,
						prev[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
				rowMin = Math.min(rowMin, cur[j]);
			}
			if (rowMin > limit)
				return limit + 1;
			int[] t = prev;
			prev = cur;
			cur = t;
		}
		return prev[b.length()];
	}
}
