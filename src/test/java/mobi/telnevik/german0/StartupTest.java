/*
 * Drives the app from its launch to its first dialogs, under Robolectric. The cases are unmounted
 * storage, an empty folder, unindexed dictionaries, an indexed sample, an installed free edition,
 * key files and an unbindable licensing service. Each test prepares storage with
 * Launcher.mountStorage, launches, and polls with await until shows() finds the expected title or
 * message. click() and dialog() always act on ShadowDialog's latest dialog. A test therefore calls
 * ShadowDialog.reset() before it starts again, so that dialogs from the earlier start can't
 * satisfy a check.
 */
package mobi.telnevik.german0;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import mobi.telnevik.host.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Startup from the launcher, the licence check and installing a key file. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	/**
	 * Key file text for both kinds of test. The refusal test writes it into the app folder and
	 * expects a fatal error, and the install tests expect InstallLicenseFile to copy it byte for
	 * byte.
	 */
	private static final String FORGED_KEY = "package: mobi.telnevik.german0\nsigner: 0123456789abcdef0123456789abcdef01234567\nsignature: AAAA\n";

	@Test
	public void storageUnmountedShowsTheStorageError() throws Exception {
		// With false the folder holds nothing to index, so startup falls through to the storage
		// check; the other tests pass true when they need the indexing screen.
		Launcher.mountStorage(false);
		// Set after mounting so the app reads the unmounted state when it launches.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Activity main = Launcher.launch();
		await(() -> shows(main.getString(R.string.storage_not_available)));
		assertEquals(main.getString(R.string.fatal_error), shadowOf(dialog()).getTitle());
		// The negative button of the fatal error both finishes the activity and kills the process;
		// wasKilled checks this process's own pid.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void emptyFolderWelcomesWithGetDictionariesSettingsAndClose() throws Exception {
		Launcher.mountStorage(false);
		Activity main = Launcher.launch();
		await(() -> shows(main.getString(R.string.welcome)));
		assertEquals(main.getString(R.string.get_dictionaries), dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals(main.getString(R.string.settings), dialog().getButton(DialogInterface.BUTTON_NEUTRAL).getText());
		assertEquals(main.getString(R.string.close), dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		// Get dictionaries leaves the app through an ACTION_VIEW intent for the page URL;
		// getNextStartedActivity pops that intent.
		click(DialogInterface.BUTTON_POSITIVE);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(Uri.parse(main.getString(R.string.get_dictionaries_url)), page.getData());

		// Settings open from the welcome of a new start; when they close, startup goes on with a rescan.
		Activity again = Launcher.launch();
		// Strings come from the shared resources, so the first activity's getString still matches
		// the texts of the new start.
		await(() -> shows(main.getString(R.string.welcome)));
		click(DialogInterface.BUTTON_NEUTRAL);
		await(() -> Launcher.foreground() instanceof TelneVikPreferencesActivity);
		// Reset just before settings close, so the first dialog shown afterwards must be the
		// rescan's ProgressDialog, with the welcome coming after it.
		ShadowDialog.reset();
		Launcher.foreground().finish();
		await(() -> shows(main.getString(R.string.welcome)));
		assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof ProgressDialog);
		// The new start's activity lives on under the welcome until Close is pressed.
		assertFalse(again.isFinishing());
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void indexedSampleOpensTheMainScreenUnderTheLicenceDialog() throws Exception {
		TelneVik main = startIndexed();
		assertNotNull(main.findViewById(R.id.word));
		assertLicenceDialog(main);

		// A new start needs no welcome; the check runs again, and retry runs it once more.
		Launcher.restartProcess();
		// Drops the first process's dialogs so dialog() sees only the second start's licence
		// dialog.
		ShadowDialog.reset();
		TelneVik second = (TelneVik) Launcher.launch();
		await(() -> shows(licenceMessage(second)));
		assertNotNull(second.findViewById(R.id.word));
		AlertDialog first = assertLicenceDialog(second);
		// Retry reruns the check, and settle(100) lets it answer; the answer is a new dialog
		// instance with the same text, so assertNotSame tells it apart from the first.
		click(DialogInterface.BUTTON_POSITIVE);
		Launcher.settle(100);
		assertNotSame(first, assertLicenceDialog(second));
		assertFalse(second.isFinishing());
		// Quit is the neutral button and finishes the screen, unlike Retry.
		click(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(second.isFinishing());
	}

	@Test
	public void licenceDialogHoldsContinueBackAndBackLeaves() throws Exception {
		TelneVik main = startIndexed();
		assertLicenceDialog(main);
		// The negative button starts disabled, so a fresh licence dialog can't be dismissed with
		// it.
		assertFalse(dialog().getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled());
		// cancel() stands for Back; idling the main looper runs the cancel listener, which
		// finishes the activity.
		dialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());

		Launcher.restartProcess();
		ShadowDialog.reset();
		TelneVik second = (TelneVik) Launcher.launch();
		await(() -> shows(licenceMessage(second)));
		assertFalse(dialog().getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled());
		// Advancing the main looper's clock by ten seconds is what enables the negative button; no
		// user action takes part.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(dialog().getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled());
	}

	@Test
	public void unindexedDictionariesGoToIndexingAndBackLeaves() throws Exception {
		Launcher.mountStorage(true);
		Activity main = Launcher.launch();
		await(() -> Launcher.foreground() instanceof IndexingActivity);
		// Back on the indexing screen ends the whole start, so the launched main activity finishes
		// too.
		Launcher.foreground().onBackPressed();
		Launcher.settle(100);
		assertTrue(main.isFinishing());
	}

	@Test
	public void freeEditionIsOfferedForUninstallFirstOnceAProcess() throws Exception {
		Launcher.mountStorage(false);
		// A package with this name on the shadow package manager is all the app needs to see the
		// free edition as installed.
		PackageInfo free = new PackageInfo();
		free.packageName = "mobi.telnevik.german0.free";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(free);
		Activity main = Launcher.launch();
		await(() -> shows(main.getString(R.string.uninstall_free_version)));
		click(DialogInterface.BUTTON_POSITIVE);
		Intent uninstall = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		// The delete intent names the free package in a package: URI; the welcome follows once the
		// offer is handled.
		assertEquals(Uri.parse("package:mobi.telnevik.german0.free"), uninstall.getData());
		await(() -> shows(main.getString(R.string.welcome)));

		// A second launch in the same process must show the welcome alone: the size of 1 proves
		// the uninstall offer is not repeated.
		ShadowDialog.reset();
		Launcher.launch();
		await(() -> shows(main.getString(R.string.welcome)));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void forgedKeyFileIsRefused() throws Exception {
		File appDir = Launcher.mountStorage(true);
		// The key goes straight into the app folder, where startSkipped's start finds it during
		// the licence step.
		Files.write(new File(appDir, "telnevik-key.txt").toPath(), FORGED_KEY.getBytes("UTF-8"));
		TelneVik main = startSkipped();
		await(() -> shows(main.getString(R.string.fatal_error)));
		// A refused key ends in a non-empty fatal error; licenseDialog staying null and
		// licenseDenied staying false show it never went through the licence check.
		assertTrue(shadowOf(dialog()).getMessage().length() > 0);
		assertNull(main.licenseDialog);
		assertFalse(GDActivity.licenseDenied);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void noLicensingServiceEndsInTheLicenceDialogWithItsCode() throws Exception {
		Launcher.mountStorage(true);
		// With the licensing action unbindable, the licence dialog reports code 200 rather than
		// the 300 of a failed response.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.licensing.ILicensingService");
		TelneVik main = startSkipped();
		await(() -> shows(main.getString(R.string.license_problem, 200)));
		assertFalse(GDActivity.licenseDenied);
	}

	@Test
	public void installLicenseFileCopiesItIntoTheConfigFolder() throws Exception {
		File appDir = Launcher.mountStorage(false);
		File key = keyFile();
		// InstallLicenseFile opens on a file URI and first asks for confirmation, naming the
		// file's path.
		Activity install = Launcher.start(InstallLicenseFile.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(key)));
		assertEquals(install.getString(R.string.install_license_file, key.getPath()), shadowOf(dialog()).getMessage());
		click(DialogInterface.BUTTON_POSITIVE);
		// OK copies the file into .config under the app folder, unchanged.
		assertArrayEquals(FORGED_KEY.getBytes("UTF-8"), Files.readAllBytes(new File(appDir, ".config/telnevik-key.txt").toPath()));
		assertEquals(install.getString(R.string.license_file_installed), shadowOf(dialog()).getMessage());
		assertFalse(install.isFinishing());
		// The second OK, on the confirmation message, is what finishes the activity.
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(install.isFinishing());
	}

	@Test
	public void installLicenseFileNoCancelAndError() throws Exception {
		Launcher.mountStorage(false);
		File key = keyFile();
		Activity install = Launcher.start(InstallLicenseFile.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(key)));
		// No finishes at once, and the cancel below does the same; idling the looper lets the
		// cancel listener run.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(install.isFinishing());

		install = Launcher.start(InstallLicenseFile.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(key)));
		dialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(install.isFinishing());

		// A file that is gone shows the error, and nothing lands in the config folder.
		key.delete();
		install = Launcher.start(InstallLicenseFile.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(key)));
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(install.getString(R.string.fatal_error), shadowOf(dialog()).getTitle());
		assertTrue(shadowOf(dialog()).getMessage().toString().contains(key.getPath()));
		// The failed copy must leave no key in GDActivity.configDir.
		assertFalse(new File(GDActivity.configDir, "telnevik-key.txt").exists());
	}

	/** First start with the sample: index it, then Continue in the welcome dialog. */
	private static TelneVik startIndexed() throws Exception {
		// Mounts with the sample, so the first launch goes to IndexingActivity.
		Launcher.mountStorage(true);
		TelneVik main = (TelneVik) Launcher.launch();
		await(() -> Launcher.foreground() instanceof IndexingActivity);
		Launcher.foreground().findViewById(R.id.proceed).performClick();
		// The OK button appears only when indexing has finished, so waiting for it to be visible
		// waits for the whole index.
		await(() -> Launcher.foreground() instanceof IndexingProgressActivity
				&& Launcher.foreground().findViewById(R.id.ok).getVisibility() == View.VISIBLE);
		Launcher.foreground().findViewById(R.id.ok).performClick();
		await(() -> shows(main.getString(R.string.welcome)));
		assertEquals(main.getString(R.string.continue_), dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());
		click(DialogInterface.BUTTON_POSITIVE);
		// Returns only once the licence dialog is up, so callers can check it at once.
		await(() -> shows(licenceMessage(main)));
		return main;
	}

	/** First start with the sample: skip indexing, then Continue in the welcome dialog. */
	private static TelneVik startSkipped() {
		// Mounts nothing itself: the caller must call mountStorage(true) first and add any key
		// file before calling.
		TelneVik main = (TelneVik) Launcher.launch();
		await(() -> Launcher.foreground() instanceof IndexingActivity);
		Launcher.foreground().findViewById(R.id.skip).performClick();
		await(() -> shows(main.getString(R.string.welcome)));
		click(DialogInterface.BUTTON_POSITIVE);
		return main;
	}

	/**
	 * The Download folder is created under external storage first, since Files.write fails when
	 * the parent directory is missing.
	 */
	private static File keyFile() throws Exception {
		File key = new File(Environment.getExternalStorageDirectory(), "Download/telnevik-key.txt");
		key.getParentFile().mkdirs();
		Files.write(key.toPath(), FORGED_KEY.getBytes("UTF-8"));
		return key;
	}

	/** Lets the app and its threads run until the condition holds, for at most about ten seconds. */
	private static void await(BooleanSupplier condition) {
		// The condition is tested once more after the loop, so a timeout fails here and not in a
		// later step.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Launcher.settle(50);
		assertTrue(condition.getAsBoolean());
	}

	/** Whether the latest dialog is up with this title or message. */
	private static boolean shows(String text) {
		// String.valueOf turns a missing title or message into "null", so a dialog without one
		// never matches real text.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof AlertDialog && dialog.isShowing() && (text.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))
				|| text.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage())));
	}

	/**
	 * Asserts a dialog is showing before casting, so a test fails here rather than with a null
	 * pointer.
	 */
	private static AlertDialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog != null && dialog.isShowing());
		return (AlertDialog) dialog;
	}

	/** Clicks a button of the open dialog and lets its listener run. */
	private static void click(int which) {
		// Idling afterwards runs whatever the button's listener posted, such as dismissing or
		// showing the next dialog.
		dialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The licence dialog's text: the placeholder public key makes every response fail with code 300. */
	private static String licenceMessage(GDActivity activity) {
		return activity.getString(R.string.license_problem, 300);
	}

	/**
	 * Returns the checked dialog so a caller can compare it with the one shown after Retry.
	 */
	private static AlertDialog assertLicenceDialog(GDActivity activity) {
		AlertDialog dialog = dialog();
		assertEquals(licenceMessage(activity), shadowOf(dialog).getMessage());
		assertEquals(activity.getString(R.string.retry), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals(activity.getString(R.string.quit), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
		return dialog;
	}
}
