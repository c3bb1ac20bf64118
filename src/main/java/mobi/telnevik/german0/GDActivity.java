/*
 * Base class shared by the app's activities: it starts the dictionary engine, scans storage for
 * dictionaries, checks the license and keeps user preferences. Startup runs through startScan.
 * initStorage calls loadDictionaries until it succeeds, and that call creates the storage folders
 * and mount roots. findDictionaries then hands the scan roots to Api and loads the dictionary
 * index. Finally showWelcomeDialog either launches indexing, shows the welcome dialog or calls
 * onStartupComplete. Static fields guarded by lock hold the state shared by every activity in the
 * process, and preferences are stored as one Base64-encoded AppPreferences message that
 * savePreferences writes back after each change.
 */
package mobi.telnevik.german0;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.vending.licensing.ResponseData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.telnevik.german0.licensing.AppSignature;
import mobi.telnevik.german0.licensing.Base64Codec;
import mobi.telnevik.german0.licensing.LicenseChecker;
import mobi.telnevik.german0.licensing.LicenseChecker2;
import mobi.telnevik.german0.licensing.LicenseException;
import mobi.telnevik.german0.licensing.LicenseVerifier;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public abstract class GDActivity extends Activity
{
	/**
	 * Process-wide preferences message, filled by loadPreferences and persisted by
	 * savePreferences; it is null until loadPreferences has run.
	 */
	protected static AppPreferences appPrefs;

	private LicenseChecker licenseChecker = null;
	/**
	 * Set by onLicenseAccepted; once it is true, runLicenseCheck only dismisses the progress
	 * dialog and returns.
	 */
	static boolean licenseDenied = false;
	/**
	 * Cached result of AppSignature.collect, filled on first use by getAppSignatures and shared by
	 * every instance.
	 */
	private static AppSignature[] appSignatures = null;

	/**
	 * Guards the static dictionary state below; findDictionaries, loadDictionaries,
	 * findMatchingKeys, isPairAvailable and parts of startScan and showWelcomeDialog hold it.
	 */
	protected static Object lock = new Object();

	/**
	 * Becomes true only at the end of a successful loadDictionaries, so a failed attempt is
	 * retried on the next call.
	 */
	private static boolean initialized = false;

	/**
	 * True until findDictionaries completes; resetStartup sets it again so that the next startScan
	 * rescans.
	 */
	protected static boolean needsScan = true;
	/**
	 * When false and unindexed dictionaries exist, showWelcomeDialog opens IndexingActivity;
	 * resetStartup clears it.
	 */
	protected static boolean indexingDone = false;

	/**
	 * TelneVik folders found on FAT-family mounts by loadDictionaries, used both as extra scan
	 * roots and as places to look for a key file.
	 */
	protected static ArrayList mountRoots = new ArrayList();

	/**
	 * Index records keyed by a ByteBuffer wrapping each dictionary key, so lookups compare the key
	 * bytes by content.
	 */
	protected static TreeMap dictionaryById;

	protected static EntryList activeDictionaries;

	/**
	 * Default icon per format number, including null results, so an asset that is missing or fails
	 * to load is not opened again.
	 */
	protected static TreeMap defaultIcons;

	/**
	 * Scaled icons keyed by RecordMessage identity rather than equality; findDictionaries drops
	 * the map so reloaded records get fresh icons.
	 */
	protected static IdentityHashMap bitmapCache;

	/**
	 * Dictionaries found but not yet indexed. startScan nulls it before a scan and
	 * showWelcomeDialog reads its count, so a scan must have filled it by then.
	 */
	protected static BlobEntryList unindexedDictionaries;

	public static File configDir;

	protected static File storageDir;

	/**
	 * Posts license results back to this activity's thread.
	 */
	Handler handler = new Handler();
	ProgressDialog progressDialog = null;
	AlertDialog licenseDialog = null;

	/**
	 * Running scan, if any; onScanFinished clears it, and startScan does not start a second scan
	 * while it is set.
	 */
	ScanProgress scanTask;

	/**
	 * Maps each source language to the set of target languages that have dictionaries; built by
	 * loadLanguagePairs.
	 */
	protected static TreeMap languagePairs;

	boolean licenseStarted = false;
	/**
	 * onResume restarts startup when this is true and then clears it.
	 */
	boolean settingsOpened = false;

	Runnable dismissProgressTask;
	Runnable startupTask;

	public GDActivity()
	{
		super();

		dismissProgressTask = new ButtonEnabler(this);

		startupTask = new EnableButtonRunnable(this);
	}

	/**
	 * Returns defaultValue for null or for text that Long.parseLong rejects, such as "abc" or
	 * "12.5".
	 */
	private static long parseLongOrDefault(String value, long defaultValue)
	{
		if (value != null)
		{
			try
			{
				defaultValue = Long.parseLong(value);
			}
			catch (NumberFormatException e)
			{
			}
		}
		return defaultValue;
	}

	/**
	 * Returns the key file in dir only when it exists, is a regular file and is readable;
	 * otherwise it returns null so the caller can try the next folder.
	 */
	private static File findKeyFile(File dir)
	{
		File keyFile = new File(dir, "telnevik-key.txt");
		if ((!keyFile.exists()) || (!keyFile.canRead()) || (!keyFile.isFile()))
			keyFile = null;
		return keyFile;
	}

	/**
	 * Zero maps to the unknown-language string and any negative value, such as the -1 wildcard, to
	 * the any-language string; positive codes are turned into two letters.
	 */
	public static String languageName(int language, Context context)
	{
		String str;
		if (language == 0)
			str = context.getString(R.string.lang_unknown);
		else if (language < 0)
			str = context.getString(R.string.lang_any);
		else
			str = languageCodeToName(language);
		return str;
	}

	/**
	 * Groups digits in threes from the right: for 1234567 the loop inserts a space at index 4 and
	 * then at index 1, giving "1 234 567". Numbers of three digits or fewer come back unchanged.
	 */
	public static String formatNumber(long number)
	{
		StringBuffer buffer = new StringBuffer(Long.toString(number));
		for (int i = buffer.length() - 3; i > 0; i -= 3)
			buffer.insert(i, ' ');
		return buffer.toString();
	}

	/**
	 * Starts from the record's count and limit, then lets each detail value that is present
	 * override its own field independently; findMatchingKeys resolves the same pair inline.
	 */
	public static Point buildFilter(RecordMessage record, Entry entry)
	{
		Point filter = new Point();
		filter.setX(record.getCount());
		filter.setY(record.getLimit());
		if (entry.hasDetails())
		{
			Point details = entry.getDetails();
			if (details.hasX())
				filter.setX(details.getX());
			if (details.hasY())
				filter.setY(details.getY());
		}
		return filter;
	}

	/**
	 * Keeps at most 16 recent pairs, newest first. An existing pair moves to the front and is
	 * saved only if it was not already first; a new pair is inserted at the front after the list
	 * is trimmed from the end.
	 */
	public static void addRecentLanguagePair(int source, int target, Context context)
	{
		if (appPrefs != null)
		{
			List pairs = appPrefs.getRecentLanguagePairs();
			for (int i = 0; i < pairs.size(); i++)
			{
				RecentLanguagePair pair = (RecentLanguagePair)pairs.get(i);
				if ((pair.getX() == source) && (pair.getY() == target))
				{
					if (i != 0)
					{
						pairs.remove(i);
						pairs.add(0, pair);
						savePreferences(context);
					}
					return;
				}
			}
			// Trimming to 15 before the insert keeps the list at 16 entries at most.
			while (pairs.size() >= 16)
				pairs.remove(pairs.size() - 1);
			RecentLanguagePair pair = new RecentLanguagePair();
			pair.setX(source);
			pair.setY(target);
			// When the list is empty, the pair is added through appPrefs rather than into the list
			// it returned.
			if (pairs.isEmpty())
				appPrefs.addRecentLanguagePair(pair);
			else
				pairs.add(0, pair);
			savePreferences(context);
		}
	}

	/**
	 * findDictionaries returns at once when needsScan is already false, so this only loads state
	 * in that case.
	 */
	public static void initialize(Context context) throws IOException, IllegalAccessException, InvocationTargetException, ErrorCodeException
	{
		loadDictionaries(context);
		findDictionaries();
	}

	/**
	 * Called back when the scan fails; scanTask must still be set at this point.
	 */
	static void onScanFailed(GDActivity activity, Exception e)
	{
		activity.scanTask.dismiss();
		activity.showFatalError(e.getMessage());
	}

	/**
	 * Missing, non-directory or unreadable folders are ignored silently. The path is compared in
	 * canonical form, so a symbolic link to an existing root does not add it again.
	 */
	private static void addRootIfNew(TextPairList roots, File dir, String name) throws IOException
	{
		if ((dir.exists()) && (dir.isDirectory()) && (dir.canRead()))
		{
			String path = dir.getCanonicalPath();
			String pathDir = path + File.separator;
			boolean overlaps = false;
			Iterator iterator = roots.getEntries().iterator();
			while (iterator.hasNext())
			{
				TextPair root = (TextPair)iterator.next();
				// A root that lies inside an existing root, or contains one, is dropped, so no
				// tree is scanned twice. The separator keeps a sibling such as /a/sdcard2 apart
				// from /a/sdcard.
				String rootPath = root.getWord() + File.separator;
				if ((pathDir.startsWith(rootPath)) || (rootPath.startsWith(pathDir)))
				{
					overlaps = true;
					break;
				}
			}
			if (!overlaps)
			{
				TextPair root = new TextPair();
				root.setWord(path);
				root.setDefinition(name);
				roots.addEntry(root);
			}
		}
	}


	/**
	 * Static, so the prompt to remove the free edition appears at most once per process, even when
	 * startScan runs again.
	 */
	private static boolean freeVersionChecked = false;

	private void startScan(boolean restart)
	{
		if (!freeVersionChecked)
		{
			freeVersionChecked = true;
			try
			{
				// Offer to remove the free edition when it is installed as well
				getPackageManager().getApplicationInfo("mobi.telnevik.german0.free", 0);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.app_name);
				builder.setMessage(R.string.uninstall_free_version)
					.setCancelable(true)
					.setPositiveButton(android.R.string.ok, new UninstallFreeOnClickListener(this))
					.setNegativeButton(R.string.skip, new ActionOnClickListener(this))
					.setOnCancelListener(new FinishOnCancelListener(this));
				AlertDialog alert = builder.create();
				alert.show();
				return;
			}
			catch (PackageManager.NameNotFoundException e)
			{
			}
		}

		// initStorage shows the fatal error itself and returns false when setup fails.
		if (initStorage())
		{
			synchronized (lock)
			{
				// An indexing run still in progress takes priority. Its progress activity returns
				// with request code 0, which onActivityResult turns into another startScan.
				if ((IndexingService.getInstance() != null) && (!IndexingService.isFinished()))
				{
					startActivityForResult(new Intent(this, IndexingProgressActivity.class), 0);
					return;
				}

				// The scan itself runs in ScanProgress, which later calls onScanFinished or
				// onScanFailed; showWelcomeDialog is reached directly only when no scan is needed.
				if (needsScan)
				{
					unindexedDictionaries = null;
					if (scanTask != null)
					{
						Log.d("TelneVik", "Scanning is in progress already");
					}
					else
					{
						scanTask = new ScanProgress(this, restart);
					}
					return;
				}
			}
			showWelcomeDialog();
		}
	}

	/**
	 * Hook called at the end of showWelcomeDialog when no welcome dialog is shown; subclasses
	 * override it to continue startup.
	 */
	protected void onStartupComplete()
	{

	}

	public static boolean isInitialized()
	{
		return initialized;
	}

	public static boolean isPairAvailable(int source, int target)
	{
		synchronized (lock)
		{
			// languagePairs must already be loaded. A pair counts only when the target is listed
			// under the source's group.
			TreeSet targets = (TreeSet)languagePairs.get(new DictionaryIndex(source));
			if (targets != null)
			{
				if (targets.contains(new DictionaryIndex(target)))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Stores the pair when dictionaries exist for it, and otherwise falls back to -1 for both, the
	 * wildcard that findMatchingKeys accepts. It saves and returns true only when either stored
	 * language changed: asking for an unavailable pair while -1/-1 is already stored returns false
	 * without saving.
	 */
	protected boolean updateLanguagePair(int source, int target)
	{
		int oldSource = appPrefs.getSourceLanguage();
		int oldTarget = appPrefs.getTargetLanguage();
		if (isPairAvailable(source, target))
		{
			appPrefs.setSourceLanguage(source);
			appPrefs.setTargetLanguage(target);
		}
		else
		{
			appPrefs.setSourceLanguage(-1);
			appPrefs.setTargetLanguage(-1);
		}
		int k;
		if ((oldSource == appPrefs.getSourceLanguage()) && (oldTarget == appPrefs.getTargetLanguage()))
			k = 0;
		else
			k = 1;
		if (k > 0)
			savePreferences(this);
		return k > 0;
	}

	static boolean verifyLicense(GDActivity activity, LicenseChecker2 checker, String signedData, String signature) throws ActivityException
	{
		return activity.checkLicense(checker, signedData, signature);
	}

	/**
	 * Verifies the signed response and reads its extra field as URL query parameters. Codes 0 and
	 * 2 are accepted only inside the validity window; any other code throws with 400 plus the
	 * code, so code 1 gives 401, and a verification failure throws with 300 plus the reason's
	 * ordinal.
	 */
	private boolean checkLicense(LicenseChecker2 checker, String signedData, String signature) throws ActivityException
	{
		try
		{
			ResponseData responseData = checker.verify(signedData, signature);
			Map values = new HashMap();
			try
			{
				// The leading "?" turns the extra field into a query string that URLEncodedUtils
				// can split; a malformed one leaves values empty, which falls back to the default
				// window.
				List pairs = URLEncodedUtils.parse(new URI("?" + responseData.extra), "UTF-8");
				Iterator iterator = pairs.iterator();
				while (iterator.hasNext())
				{
					NameValuePair pair = (NameValuePair)iterator.next();
					values.put(pair.getName(), pair.getValue());
				}
			}
			catch (URISyntaxException e)
			{
			}
			if ((responseData.responseCode == 0) || (responseData.responseCode == 2))
			{
				// "VT" holds the time until which the response stays valid
				long validUntil = parseLongOrDefault((String)values.get("VT"), 60000L + responseData.timestamp);
				// Without a parsable VT the limit is the timestamp plus 60000 ms, so a stored
				// response older than one minute fails; a timestamp later than now fails as well.
				long now = System.currentTimeMillis();
				return (now >= responseData.timestamp) && (now <= validUntil);
			}
			throw new ActivityException(this, 400 + responseData.responseCode);
		}
		catch (LicenseException e)
		{
			throw new ActivityException(this, 300 + e.reason.ordinal());
		}
	}

	public static boolean isPairAvailable(IntPair pair)
	{
		return isPairAvailable(pair.first, pair.second);
	}

	/**
	 * The low byte minus 32 gives the first character and the next byte gives the second: 0x6E65
	 * has low byte 0x65 ('e'), which becomes 'E', and next byte 0x6E ('n'), giving "En". Higher
	 * bits are ignored.
	 */
	static String languageCodeToName(int language)
	{
		return new StringBuffer().append(Character.toChars((language & 0xFF) - 32)).append(Character.toChars(language >> 8 & 0xFF)).toString();
	}

	public static String languagePairName(int source, int target, Context context)
	{
		return languageName(source, context) + "-" + languageName(target, context);
	}

	/**
	 * Runs its body once per process under lock: preferences first, then the native library, then
	 * the storage check and folders. initialized is set last, so any exception leaves it false and
	 * the next call starts over.
	 */
	public static void loadDictionaries(Context context) throws IOException, IllegalAccessException, InvocationTargetException, ErrorCodeException
	{
		synchronized (lock)
		{
			if (!initialized)
			{
				Log.d("TelneVik", "Initializing");
				loadPreferences(context);

				System.loadLibrary("telnevik");
				// ErrorCodeException carries a string resource that initStorage shows as a fatal
				// error.
				if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
					throw new ErrorCodeException(R.string.storage_not_available);
				Log.d("TelneVik Deu", "Accessing storage");

				File externalStorage = Environment.getExternalStorageDirectory();
				File appDir = new File(externalStorage, "TelneVik Deu");
				configDir = new File(appDir, ".config");
				File indexDir = new File(GDActivity.configDir, "index");
				storageDir = appDir;

				ensureDirectory(configDir);
				ensureDirectory(storageDir);
				ensureDirectory(indexDir);
				try
				{
					// Cleared first so that a retry after a failed attempt does not add roots
					// twice; a failure inside this block is only logged and does not stop
					// initialization.
					mountRoots.clear();
					ArrayList mountPoints = findMountPoints();
					Iterator iterator = mountPoints.iterator();
					while (true)
					{
						if (!iterator.hasNext())
							break;
						File mountPoint = (File)iterator.next();
						String mountPath = mountPoint.getPath();
						File root = new File(mountPath, "TelneVik");
						// Each vfat or exfat mount gets a TelneVik folder, created if missing.
						// The folder is skipped when it equals storageDir, so the main root is not
						// listed twice.
						if ((!root.equals(storageDir)) && ((root.exists()) && (root.isDirectory()) || (root.mkdir())))
							mountRoots.add(root);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				Log.d("TelneVik", "Api init");
				Object applicationInfo = null;
				try
				{
					// Fetched through reflection; when the method does not exist, the value stays
					// null and is still passed on.
					applicationInfo = Context.class.getMethod("getApplicationInfo", new Class[0]).invoke(context, new Object[0]);
				}
				catch (NoSuchMethodException e)
				{
				}
				// initialized becomes true only after this call returns without throwing.
				Api.fn000841b9a8228c28c3797e07726ea382(ApplicationInfo.class, applicationInfo, configDir.getCanonicalPath());
				initialized = true;
			}
		}
	}

	/**
	 * Creates dir and its parents when missing; an existing path is accepted even when it is not a
	 * directory.
	 */
	private static void ensureDirectory(File dir) throws ErrorCodeException
	{
		if (!dir.exists() && !dir.mkdirs())
			throw new ErrorCodeException(R.string.cant_mkdir);
	}

	public static void logDebug(String message)
	{
		Log.d("TelneVik", message);
	}

	/**
	 * Collects keys of active dictionaries whose resolved source and target fit the request. A -1
	 * on either side, in the request or in the dictionary, matches anything: asking for source 5
	 * accepts dictionaries with source 5 or -1, while asking for -1 accepts all. Entries without
	 * an index record are skipped.
	 */
	public static ArrayList findMatchingKeys(int source, int target)
	{
		ArrayList keys = new ArrayList();
		synchronized (lock)
		{
			Iterator iterator = GDActivity.activeDictionaries.getItems().iterator();
			while (true)
			{
				if (!iterator.hasNext())
				{
					break;
				}
				Entry entry = (Entry)iterator.next();
				byte[] key = entry.getName().toByteArray();
				RecordMessage record = (RecordMessage)dictionaryById.get(ByteBuffer.wrap(key));
				if (record != null)
				{
					int i = record.getCount();
					int j = record.getLimit();
					if (entry.hasDetails())
					{
						Point details = entry.getDetails();
						if (details.hasX())
							i = details.getX();
						if (details.hasY())
							j = details.getY();
					}
					boolean sourceMatches;
					if (source == -1)
						sourceMatches = true;
					else
						sourceMatches = (i == -1) || (source == i);
					boolean targetMatches;
					if (target == -1)
						targetMatches = true;
					else
						targetMatches = (j == -1) || (target == j);
					if ((sourceMatches) && (targetMatches))
						keys.add(key);
				}
			}
		}
		return keys;
	}

	protected static void savePreferences(Context context)
	{
		if (appPrefs != null)
		{
			// The whole AppPreferences message is stored Base64-encoded under one key, and commit writes it synchronously.
			SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			String str = Base64Util.encode(appPrefs.toByteArray());
			editor.putString("preferences", str);
			editor.commit();
		}
	}

	protected static SharedPreferences getDefaultPrefs(Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Returns the cached icon for a format or loads its asset. Formats 1 and 6 share one image,
	 * and unknown formats yield null.
	 */
	private Bitmap loadDefaultIcon(int format)
	{
		Bitmap icon = null;
		if (defaultIcons == null)
			defaultIcons = new TreeMap();
		Integer key = new Integer(format);
		if (defaultIcons.containsKey(key))
			icon = (Bitmap)defaultIcons.get(key);
		else
		{
			String fileName = null;
			switch (format)
			{
			case 1:
			case 6:
				fileName = "dsl.png";
				break;
			case 2:
				fileName = "stardict.png";
				break;
			case 3:
				fileName = "bgl.png";
				break;
			case 4:
				fileName = "dictd.png";
				break;
			case 5:
				fileName = "lsa.png";
				break;
			case 8:
				fileName = "hunspell.png";
				break;
			default:
				break;
			}
			if (fileName != null)
				try
				{
					InputStream stream = getAssets().open("default_dict_icons/" + fileName);
					icon = BitmapFactory.decodeStream(stream);
					stream.close();
				}
				catch (IOException e)
				{
					Log.d("TelneVik", "Failed to load default icon: " + e.getMessage());
				}
			defaultIcons.put(key, icon);
		}
		return icon;
	}

	/**
	 * Rebuilds the key-to-record map and the active dictionary list from Api results, then the
	 * language pairs; findDictionaries calls it under lock after the scan.
	 */
	protected static void loadDictionaryIndex()
	{
		dictionaryById = new TreeMap();
		Iterator iterator = BlobEntryList.parseFrom(Api.fn492b8d33c1ced92423b345682294c43b()).getEntries().iterator();
		while (iterator.hasNext())
		{
			BlobEntry dictionary = (BlobEntry)iterator.next();
			dictionaryById.put(ByteBuffer.wrap(dictionary.getKey().toByteArray()), dictionary.getValue());
		}
		activeDictionaries = EntryList.parseFrom(Api.fn051d020d5770148cbaa6eaaf4312c5ca());
		loadLanguagePairs();
	}

	/**
	 * Each group gives a source language id and its target ids; a repeated group id replaces the
	 * earlier set, because TreeMap.put overwrites.
	 */
	protected static void loadLanguagePairs()
	{
		GroupList groupList = (GroupList)new GroupList().mergeFrom(Api.fnd2f4ca6e7625f27d31fd7d110ca2b764());
		languagePairs = new TreeMap();
		Iterator iterator = groupList.getGroups().iterator();
		while (true)
		{
			if (!iterator.hasNext())
				return;
			Group group = (Group)iterator.next();
			TreeSet targets = new TreeSet();
			languagePairs.put(new DictionaryIndex(group.getId()), targets);
			Iterator valueIterator = group.getValues().iterator();
			while (valueIterator.hasNext())
			{
				Integer value = (Integer)valueIterator.next();
				targets.add(new DictionaryIndex(value.intValue()));
			}
		}
	}

	/**
	 * Missing and unreadable stored preferences both start from a fresh AppPreferences, so corrupt
	 * data resets the settings instead of failing startup.
	 */
	private static void loadPreferences(Context context)
	{
		String stored = context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("preferences", null);
		if (stored == null)
		{
			appPrefs = new AppPreferences();
		}
		else
		{
			try
			{
				byte[] bytes = Base64Util.decode(stored);
				appPrefs = (AppPreferences)new AppPreferences().mergeFrom(bytes);
			}
			catch (Exception e)
			{
				appPrefs = new AppPreferences();
			}
		}
	}

	static void acceptLicense(GDActivity activity)
	{
		activity.onLicenseAccepted();
	}

	/**
	 * Makes the next startScan rescan and check for unindexed dictionaries again.
	 */
	protected static void resetStartup()
	{
		needsScan = true;
		indexingDone = false;
	}

	/**
	 * Clearing scanTask lets a later startScan create a new scan.
	 */
	static void onScanFinished(GDActivity activity)
	{
		activity.scanTask.dismiss();
		activity.scanTask = null;
		activity.showWelcomeDialog();
	}

	protected static AppPreferences getAppPrefs()
	{
		return appPrefs;
	}

	public static void killProcess()
	{
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	static void rescanDictionaries() throws IOException
	{
		findDictionaries();
	}

	/**
	 * Reads /proc/mounts line by line and returns readable FAT-family mount directories. Paths
	 * containing /asec and relative paths are skipped, and an unreadable /mnt/media_rw/NAME mount
	 * is replaced by /storage/NAME when that folder is readable. A read error ends the loop and
	 * returns what was found so far.
	 */
	private static ArrayList<File> findMountPoints()
	{
		ArrayList<File> mountPoints = new ArrayList<File>();
		try
		{
			BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"));
			// Group 1 is the mount path, the second field of a /proc/mounts line. Only FAT-family file systems are taken.
			Pattern pattern = Pattern.compile("\\s*\\S+\\s+(\\S+)\\s+(vfat|exfat|texfat)\\s+.*", Pattern.CASE_INSENSITIVE);
			while (true)
			{
				String line = reader.readLine();
				if (line == null)
					break;
				Matcher matcher = pattern.matcher(line);
				if (!matcher.matches())
					continue;
				String path = matcher.group(1);
				if (path.contains("/asec"))
					continue;
				File dir = new File(path);
				if (!dir.isAbsolute())
					continue;
				if ((dir.exists()) && (dir.isDirectory()) && (dir.canRead()))
				{
					logDebug("Found additional mount point: " + path);
					mountPoints.add(dir);
					continue;
				}
				// An unreadable raw media mount may be reachable under /storage
				Matcher mediaMatcher = Pattern.compile("/mnt/media_rw/(\\S+)", Pattern.CASE_INSENSITIVE).matcher(dir.getPath());
				if (mediaMatcher.matches())
				{
					String storagePath = "/storage/" + mediaMatcher.group(1);
					File storageMount = new File(storagePath);
					if ((storageMount.exists()) && (storageMount.isDirectory()) && (storageMount.canRead()))
					{
						logDebug("Found additional mount point: " + storagePath);
						mountPoints.add(new File(storagePath));
					}
				}
			}
			reader.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return mountPoints;
	}

	/**
	 * Runs at most once per needsScan cycle, under lock. The cached maps are nulled first; the
	 * root list is then built with the main folder first, followed by the optional folders and the
	 * mount roots, and handed to Api before the unindexed list and the index are read back.
	 * needsScan is cleared only at the end, so an exception leaves it set for a retry.
	 */
	private static void findDictionaries() throws IOException
	{
		synchronized (lock)
		{
			if (!needsScan)
				return;
			dictionaryById = null;
			activeDictionaries = null;
			bitmapCache = null;
			languagePairs = null;
			Log.d("TelneVik", "Api findDictionaries");
			TextPairList roots = new TextPairList();
			TextPair mainRoot = new TextPair();
			mainRoot.setWord(storageDir.getCanonicalPath());
			mainRoot.setDefinition("SDCARD_MAIN_DICTS");
			// The main root is always added first, so addRootIfNew later drops any root that lies
			// inside it or contains it.
			roots.addEntry(mainRoot);
			if (appPrefs.getUseOtherProgramsDicts())
			{
				File colorDictDir = new File(Environment.getExternalStorageDirectory(), "dictdata");
				if ((colorDictDir.exists()) && (colorDictDir.isDirectory()))
				{
					TextPair colorDictRoot = new TextPair();
					colorDictRoot.setWord(colorDictDir.getCanonicalPath());
					colorDictRoot.setDefinition("SDCARD_COLORDICT_DICTS");
					roots.addEntry(colorDictRoot);
				}
				File wordoholicDir = new File(Environment.getExternalStorageDirectory(), "wordoholic-dictionary/import");
				if ((wordoholicDir.exists()) && (wordoholicDir.isDirectory()))
				{
					TextPair wordoholicRoot = new TextPair();
					wordoholicRoot.setWord(wordoholicDir.getCanonicalPath());
					wordoholicRoot.setDefinition("SDCARD_WH_DICTIONARY_DICTS");
					roots.addEntry(wordoholicRoot);
				}
			}
			if ((appPrefs.getUseAdditionalDictDir()) && (appPrefs.getAdditionalDictDir().length() > 0))
				addRootIfNew(roots, new File(appPrefs.getAdditionalDictDir()), "ADDITIONAL_USER_DICTIONARY_ROOT");
			if (appPrefs.getUseOtherProgramsDicts())
			{
				File lingvoDir = new File(Environment.getExternalStorageDirectory(), "ABBYY/Lingvo");
				if ((lingvoDir.exists()) && (lingvoDir.isDirectory()))
					addRootIfNew(roots, lingvoDir, "SDCARD_ABBYY_LINGVO_DICTS");
			}
			try
			{
				Iterator iterator = mountRoots.iterator();
				while (true)
				{
					if (!iterator.hasNext())
						break;
					File mountRoot = (File)iterator.next();
					// The root name is "VOLD_" followed by the root's path.
					addRootIfNew(roots, mountRoot, "VOLD_" + mountRoot);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			Api.fn03e29784307cf1f850532f008a41b749(roots.toByteArray());

			unindexedDictionaries = BlobEntryList.parseFrom(Api.fn17b9cafd12365a87a47aa363a9613427());
			Api.fn2a4963796066b72b6aa79f9a3ef316cc();
			Api.fnbaaa6a7a742c66f64d81858a87dbc8b7();
			loadDictionaryIndex();
			needsScan = false;
		}
	}

	/**
	 * Continues startup after a scan. Unindexed dictionaries send the user to IndexingActivity
	 * first. Otherwise the language pair is checked, a default history folder is stored, and the
	 * welcome dialog is shown on the first start or when no dictionaries exist; in every other
	 * case onStartupComplete runs.
	 */
	private void showWelcomeDialog()
	{
		boolean noIndex = false;
		synchronized (lock)
		{
			if ((!indexingDone) && (unindexedDictionaries.getEntryCount() > 0))
			{
				startActivityForResult(new Intent(this, IndexingActivity.class), 0);
				return;
			}

			try
			{
				Api.fnc8b0aa3dd7cdccbd6f1fc1a74baedaf0();
			}
			catch (Api.ApiException e)
			{

			}

			// noIndex means nothing was found at all, indexed or not, and it changes the dialog's
			// buttons below.
			if ((dictionaryById.isEmpty()) && (unindexedDictionaries.getEntryCount() == 0))
				noIndex = true;
		}

		if (appPrefs == null)
			loadPreferences(this);
		updateLanguagePair(appPrefs.getSourceLanguage(), appPrefs.getTargetLanguage());

		// The default history folder is the external storage root, written to the default
		// preferences that saveWordHistoryToFile reads.
		if (appPrefs.getWordHistoryDir().length() == 0)
		{
			PreferenceManager.getDefaultSharedPreferences(getBaseContext())
				.edit()
				.putString("wordHistoryDir", Environment.getExternalStorageDirectory().getPath()).commit();
		}

		// hadFirstStart is written before the dialog, so the dialog appears once on a normal
		// install but again on every start while no dictionaries are found.
		if ((noIndex) || (!PreferenceManager.getDefaultSharedPreferences(getBaseContext()).contains("hadFirstStart")))
		{
			PreferenceManager.getDefaultSharedPreferences(getBaseContext())
				.edit()
				.putBoolean("hadFirstStart", true).commit();

			GetDictionariesClickListener getDictionaries = new GetDictionariesClickListener(this);
			View view = getLayoutInflater().inflate(R.layout.dialog_message, null);
			TextView message = (TextView)view.findViewById(R.id.dialogMessageTextView);
			message.setMovementMethod(LinkMovementMethod.getInstance());
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.welcome);
			builder.setView(view);
			builder.setCancelable(false);
			// With no dictionaries, the positive button fetches dictionaries and cancelling shuts
			// down; otherwise "continue" is the positive button.
			if (noIndex)
			{
				builder.setPositiveButton(R.string.get_dictionaries, getDictionaries)
					.setNegativeButton(R.string.close, new ClosePromptListener(this))
					.setNeutralButton(R.string.settings, new NeutralButtonOnClickListener(this))
					.setOnCancelListener(new ShutdownOnCancelListener(this));
			}
			else
			{
				builder.setNeutralButton(R.string.get_dictionaries, getDictionaries)
					.setPositiveButton(R.string.continue_, new RetryListener(this))
					.setNegativeButton(R.string.settings, new NeutralButtonOnClickListener(this))
					.setOnCancelListener(new ActionOnCancelListener(this));
			}
			AlertDialog alert = builder.create();
			alert.show();
		}
		else
		{
			onStartupComplete();
		}
	}

	/**
	 * Returns the cached icon for this exact record object or decodes a new one. For example, at
	 * density 1.0 a 32x16 icon has aspect 2, so its width is sqrt(2352), truncated to 48, and its
	 * height sqrt(588), truncated to 24. Null results are cached too.
	 */
	protected final Bitmap getIcon(RecordMessage recordMsg)
	{
		Bitmap icon;
		if (bitmapCache != null)
		{
			icon = (Bitmap)bitmapCache.get(recordMsg);
			if (icon != null)
				return icon;
		}
		else
		{
			bitmapCache = new IdentityHashMap();
		}

		icon = decodeIcon(recordMsg);

		if ((icon != null) && (icon.getHeight() > 0) && (icon.getWidth() > 0))
		{
			// Scale to an area of 1176 pixels times the display density, keeping the aspect ratio
			final float density = getResources().getDisplayMetrics().density;

			double targetPixels = 1176.0F * density;
			double aspect = (double)icon.getWidth() / icon.getHeight();
			int targetWidth = (int)Math.sqrt(targetPixels * aspect);
			int targetHeight = (int)Math.sqrt(targetPixels / aspect);
			icon = Bitmap.createScaledBitmap(icon, targetWidth, targetHeight, false);
		}
		bitmapCache.put(recordMsg, icon);
		return icon;
	}

	/**
	 * Decodes the icon bytes stored in the record's key, choosing the path by the record's offset
	 * value: 1, 2, 5 and 6 take the raw path and all other values use BitmapFactory. Any null
	 * result falls back to loadDefaultIcon for that same value.
	 */
	private Bitmap decodeIcon(RecordMessage recordMsg)
	{
		Bitmap icon = null;

		if (recordMsg.hasKey())
		{
			boolean rawIcon = false;
			switch (recordMsg.getOffset())
			{
			case 1:
			case 2:
			case 5:
			case 6:
				rawIcon = true;
				break;
			}

			byte image[] = recordMsg.getKey().toByteArray();

			if (!rawIcon)
			{
				icon = BitmapFactory.decodeByteArray(image, 0, image.length);
			}
			else
			{
				// Format of raw icons is: four bytes signature, then four
				// bytes width, then four bytes height (negative when the rows
				// are stored top-down), followed by width*height*4 bytes of
				// data in BGRA format.

				int signature = (image.length >= 4
								 ? ByteBuffer.wrap(image).order(ByteOrder.LITTLE_ENDIAN).getInt(0)
								 : 0);

				// A header with the expected signature needs at least 12 bytes; anything else goes
				// to BitmapFactory below.
				if ((signature == 1280245792) && (image.length >= 12))
				{
					int width = ByteBuffer.wrap(image).order(ByteOrder.LITTLE_ENDIAN).getInt(4);
					int height = ByteBuffer.wrap(image).order(ByteOrder.LITTLE_ENDIAN).getInt(8);
					boolean topDown;
					if (height < 0)
					{
						topDown = true;
						height = -height;
					}
					else
					{
						topDown = false;
					}

					// The product is computed in long so that large dimensions cannot overflow
					// past the check; a 2x2 icon needs 16 data bytes, 28 bytes in all.
					if ((width <= 0) || (height <= 0) || ((long)width * height * 4 > image.length - 12))
						return loadDefaultIcon(recordMsg.getOffset());

					icon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

					for (int y = 0; y < icon.getHeight(); y++)
					{
						for (int x = 0; x < icon.getWidth(); x++)
						{
							// Pixel data starts after the 12-byte header at four bytes per pixel:
							// in an icon 2 pixels wide, pixel (1,0) starts at byte 16, in blue,
							// green, red, alpha order.
							int pos = (y * icon.getWidth() + x) * 4 + 12;
							int color = Color.argb(image[pos + 3] & 0xFF,
												   image[pos + 2] & 0xFF,
												   image[pos + 1] & 0xFF,
												   image[pos] & 0xFF);
							Log.d("TelneVik",   Integer.toString(image[pos] & 0xFF)
										  +","+ Integer.toString(image[pos + 1] & 0xFF)
										  +","+ Integer.toString(image[pos + 2] & 0xFF)
										  +","+ Integer.toString(image[pos + 3] & 0xFF) );
							// Bottom-up data is flipped by writing source row y to row height-1-y.
							if (topDown)
							{
								icon.setPixel(x, y, color);
							}
							else
							{
								icon.setPixel(x, icon.getHeight() - 1 - y, color);
							}
						}
					}
				}
				else
				{
					// Without the signature, fall back to Android's decoder

					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					icon = BitmapFactory.decodeByteArray( image, 0, image.length, options) ;

					// Light grey pixels of 14x21 icons become transparent

					if( icon != null && icon.getWidth() == 14 && icon.getHeight() == 21 )
					{
						Bitmap trans = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(),
														   Bitmap.Config.ARGB_8888);
						// Only exactly opaque 192,192,192 is replaced; every other pixel is copied
						// unchanged.
						int color = Color.argb(255, 192, 192, 192);
						for (int y = 0; y < icon.getHeight(); y++)
						{
							for (int x = 0; x < icon.getWidth(); x++)
							{
								int pixel = icon.getPixel(x, y);

								if (pixel == color)
								{
									trans.setPixel(x, y, Color.TRANSPARENT);
								}
								else
								{
									trans.setPixel(x, y, pixel);
								}
							}
						}

						icon = trans;
					}
				}
			}
		}

		if (icon == null)
		{
			/* Load default icon instead */

			icon = loadDefaultIcon(recordMsg.getOffset());
		}

		return icon;
	}

	/**
	 * Drops the checker and the progress dialog, then posts a PendingLicenseTask with the code to
	 * this activity's thread unless the activity is finishing.
	 */
	public final void postPendingLicense(int code)
	{
		licenseChecker = null;
		dismissProgress();
		if (!isFinishing())
			handler.post(new PendingLicenseTask(this, code));
	}

	protected final void showError(Exception e)
	{
		showFatalError(e.getMessage());
	}

	/**
	 * The dialog has only an OK button and cannot be cancelled; its button listener and its
	 * dismiss listener both refer to this activity.
	 */
	protected final void showFatalError(String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.fatal_error);
		builder.setMessage(message)
			.setCancelable(false)
			.setNegativeButton(android.R.string.ok, new ShutdownOnClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.setOnDismissListener(new DismissListener(this));
		dialog.show();
	}


	/**
	 * Keeps word history newest first, capped at the preference's maximum; a repeated entry moves
	 * to the front and is saved only if it was not already first.
	 */
	protected final void addWordHistory(String word, int source, int target)
	{
		List history = appPrefs.getWordHistoryList();
		for (int i = 0; i < history.size(); i++)
		{
			IndexRecord record = (IndexRecord)history.get(i);
			// An entry matches only when word, source and target language are all equal. A match
			// moves to the front rather than being added again.
			if ((!record.getWord().equals(word)) || (record.getNumber() != source) || (record.getFlag() != target))
				continue;
			if (i != 0)
			{
				history.remove(i);
				history.add(0, record);
				savePreferences(this);
			}
			return;
		}
		// Trims from the oldest end so that the new word fits within the maximum.
		while (history.size() >= appPrefs.getMaxWordHistorySize())
			history.remove(history.size() - 1);

		IndexRecord record = new IndexRecord();
		record.setWord(word);
		record.setNumber(source);
		record.setFlag(target);
		if (history.isEmpty())
			appPrefs.addWordHistory(record);
		else
			history.add(0, record);
		savePreferences(this);
	}

	final String languageLabel(int language)
	{
		return languageName(language, this);
	}

	/**
	 * Tries license sources in order and stops at the first that settles the check: a key file in
	 * the config folder, the storage folder or a mount root; then a stored response that is still
	 * valid; then an online check. A shown licenseDialog or a running licenseChecker makes repeat
	 * calls return early.
	 */
	protected final void runLicenseCheck()
	{
		if (licenseDialog != null)
			return;
		if (licenseDenied)
		{
			dismissProgress();
			return;
		}
		if (!initStorage())
		{
			return;
		}

		File keyFile = findKeyFile(configDir);
		if (keyFile == null)
		{
			keyFile = findKeyFile(storageDir);
			if (keyFile == null)
			{
				Iterator iterator = mountRoots.iterator();
				while (true)
				{
					if (!iterator.hasNext())
						break;
					File mountRoot = (File)iterator.next();
					keyFile = findKeyFile(mountRoot);
					if (keyFile != null)
						break;
				}
			}
		}
		if (keyFile != null)
		{
			Base64Codec verification = new Base64Codec();
			try
			{
				// The key file is verified against the app's signatures and a decoded public key;
				// on failure verification.message gives the reason shown to the user.
				if (!LicenseVerifier.verifyKeyFile(this, getAppSignatures(), Base64Util.decode("PLACEHOLDER_KEY_FILE_PUBLIC_KEY_BASE64"), keyFile, verification))
				{
					showFatalError(String.format(getString(R.string.key_file_problem), keyFile.getCanonicalPath(), verification.message));
					return;
				}
				onLicenseAccepted();
				return;
			}
			catch (Exception e)
			{
				showError(e);
				return;
			}
		}
		if (licenseChecker != null)
			return;
		AppSignature latestSignature;
		LicenseChecker2 checker;
		LicenseChecker2 olderChecker;
		boolean storedLicenseExpired;
		try
		{
			latestSignature = getLatestSignature();
			AppSignature[] signatures = getAppSignatures();
			int[] hashes = new int[signatures.length];
			for (int i = 0; i < hashes.length; i++)
				hashes[i] = signatures[i].getHash();
			// The stored response is verified against every collected signature hash, while
			// olderChecker, which goes to the callback, uses only the latest signature's hash.
			checker = new LicenseChecker2( hashes, getPackageName(), "PLACEHOLDER_LICENSING_PUBLIC_KEY_BASE64");
			olderChecker = new LicenseChecker2( new int[] { latestSignature.getHash() }, getPackageName(), "PLACEHOLDER_LICENSING_PUBLIC_KEY_BASE64" );
			storedLicenseExpired = false;
		}
		catch (Exception e)
		{
			// A setup failure is reported as code 100 through postPendingLicense.
			postPendingLicense(100);
			return;
		}
		try
		{
			// Empty defaults mean no stored response. A failed verification throws and leaves
			// storedLicenseExpired false, while a verified response outside its window sets it to
			// true.
			if (checkLicense(checker, PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("lvlSignedData", ""), PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("lvlSignature", "")))
			{
				onLicenseAccepted();
				return;
			}
			storedLicenseExpired = true;
		}
		catch (ActivityException e)
		{
		}
		// LicenseCallback receives the older checker and whether a stored response had expired.
		licenseChecker = new LicenseChecker(this, latestSignature.getHash());
		licenseChecker.checkAccess(new LicenseCallback(this, olderChecker, storedLicenseExpired));
	}

	private void dismissProgress()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Marks licensing as settled through licenseDenied, passes the latest signature hash to Api
	 * while ignoring any error, and closes the progress dialog.
	 */
	private void onLicenseAccepted()
	{
		licenseDenied = true;
		licenseChecker = null;
		try
		{
			Api.fne0c38e9e180ae8b67da93c26941dec1b(getLatestSignature().getHash());
		}
		catch (Exception e)
		{

		}
		dismissProgress();
	}

	/**
	 * Wraps loadDictionaries: an ErrorCodeException shows its string resource, any other exception
	 * shows its message, and both cases return false.
	 */
	protected final boolean initStorage()
	{
		try
		{
			loadDictionaries(this);
		}
		catch (ErrorCodeException e)
		{
			showFatalError(getString(e.getCode()));
			return false;
		}
		catch (Exception e)
		{
			showFatalError(e.getMessage());
			return false;
		}
		return true;
	}

	protected final void startScanNormal()
	{
		startScan(false);
	}

	/**
	 * Clears the scan flags and starts a rescan, passing restart as true to ScanProgress.
	 */
	protected final void restartAfterSettings()
	{
		resetStartup();
		startScan(true);
	}

	protected final void savePrefsNow()
	{
		savePreferences(this);
	}

	protected final void clearWordHistory()
	{
		if ((appPrefs != null) && (appPrefs.getWordHistoryCount() > 0))
		{
			appPrefs.clearWordHistory();
			savePreferences(this);
		}
	}

	/**
	 * Writes the history words, one per line, to a fixed file name in the wordHistoryDir setting,
	 * replacing any existing file. Returns the message to show: "Empty path" when the setting is
	 * blank, and an empty string when appPrefs is null.
	 */
	protected final String saveWordHistoryToFile()
	{
		String str = "";
		if (appPrefs != null)
		{
			String wordHistoryDir;
			wordHistoryDir = PreferenceManager.getDefaultSharedPreferences(this).getString("wordHistoryDir", "");
			if (wordHistoryDir.length() == 0)
				return "Empty path";

			File file = new File(wordHistoryDir, "TelneVik-Deu-history.txt");
			try
			{
				FileWriter writer = new FileWriter(file);
				try
				{
					List history = appPrefs.getWordHistoryList();
					int i = history.size();
					// Oldest entries are written first
					while (i != 0)
						writer.write(((IndexRecord)history.get(--i)).getWord() + "\n");
				}
				finally
				{
					writer.close();
				}
				str = getString(R.string.save_word_history_message) + " " + file.getPath();
			}
			catch (Exception e)
			{
				str = getString(R.string.failed_to_save_word_history_message) + " " + file.getPath();
			}
		}
		return str;
	}

	protected final SharedPreferences getBasePrefs()
	{
		return PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	}

	/**
	 * Collected once per process; later calls return the same array.
	 */
	public final AppSignature[] getAppSignatures() throws NoSuchAlgorithmException
	{
		if (appSignatures == null)
			appSignatures = AppSignature.collect(this);
		return appSignatures;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 0 comes from both indexing activities; success resumes startup, and any
		// other result closes this activity.
		if (requestCode == 0)
		{
			if (resultCode == RESULT_OK)
				startScan(false);
			else
				finish();
		}
		else
			super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Copies changed scan settings from the default preferences into appPrefs, then passes a
	 * changed middleMatchDeepness to Api. Either change, or returning from settings, restarts
	 * startup with a rescan.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		boolean changed = false;
		if (appPrefs != null)
		{
			boolean newOtherDictionaries = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("useOtherProgramsDicts", appPrefs.getUseOtherProgramsDicts());
			boolean newAdditional = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("useAdditionalDictDir", appPrefs.getUseAdditionalDictDir());
			String newAdditionalDictDir = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("additionalDictDir", appPrefs.getAdditionalDictDir());
			if ((appPrefs.getUseOtherProgramsDicts() != newOtherDictionaries) || (appPrefs.getUseAdditionalDictDir() != newAdditional) || (!appPrefs.getAdditionalDictDir().equals(newAdditionalDictDir)))
			{
				appPrefs.setUseOtherProgramsDicts(newOtherDictionaries);
				appPrefs.setUseAdditionalDictDir(newAdditional);
				appPrefs.setAdditionalDictDir(newAdditionalDictDir);
				savePreferences(this);
				changed = true;
			}
		}

		if (isInitialized())
		{
			try
			{
				VersionMessage version = VersionMessage.parseFrom(Api.fna8885b102fb6460d1af98aec0fffadd4());
				// Parse errors, such as a non-numeric setting, are caught below and shown as an
				// error.
				int newDepth = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("middleMatchDeepness", Integer.toString(version.getLevel())));
				if (version.getLevel() != newDepth)
				{
					version.setLevel(newDepth);
					Api.fnc31c4ebbdbc997635fe3604d0d2d0a5e(version.toByteArray());
					changed = true;
				}
			}
			catch (Exception e)
			{
				showError(e);
			}
		}
		// Settings opened from the welcome dialog go on with startup when they close, changed or not.
		if ((changed) || (settingsOpened))
			restartAfterSettings();
		settingsOpened = false;
	}

	/**
	 * On screens larger than LARGE, the size bits are lowered to LARGE only while the menu opens,
	 * and the original layout is restored afterwards.
	 */
	@Override
	public void openOptionsMenu()
	{
		Configuration config = getResources().getConfiguration();
		if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE)
		{
			int originalScreenLayout = config.screenLayout;
			config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
			super.openOptionsMenu();
			config.screenLayout = originalScreenLayout;
		}
		else
		{
			super.openOptionsMenu();
		}
	}

	/**
	 * Returns the last element of the collected array; an empty array makes the index -1 and
	 * throws.
	 */
	public final AppSignature getLatestSignature() throws NoSuchAlgorithmException
	{
		AppSignature[] signatures = getAppSignatures();
		return signatures[(-1 + signatures.length)];
	}
}
