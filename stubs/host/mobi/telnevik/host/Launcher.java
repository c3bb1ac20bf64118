/*
 * The start: a plain stand-in for the device and its launcher, run under Robolectric (the host).
 * It mounts the emulated external storage, puts the sample dictionary from stubs/sample into its
 * "TelneVik Deu" folder, starts TelneVik from its launcher intent, lets the main looper and the
 * app's threads run, brings up each activity and service that the app starts (handing results back
 * and stopping services as a device does) and prints what the screen shows. Tests use the same
 * device through its static methods.
 */
package mobi.telnevik.host;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import mobi.telnevik.german0.TelneVik;
import mobi.telnevik.licensing.RefusingLicensingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
	/** The activities that the device shows, the foreground one last. */
	public static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** The app's services that run. */
	public static final List<ServiceController<? extends Service>> services = new ArrayList<>();
	/** An activity started with FLAG_ACTIVITY_FORWARD_RESULT gives its result for its starter's request. */
	static final Map<Activity, Intent> forwarded = new IdentityHashMap<>();

	@Test
	public void start() throws IOException {
		mountStorage(true);
		launch();
		settle(3000);
		System.out.println(screen());
	}

	/** Mounts the external storage and returns the app's folder on it, holding the sample dictionary when asked. */
	public static File mountStorage(boolean withSample) throws IOException {
		restartProcess();
		Application app = RuntimeEnvironment.getApplication();
		// The installed package's signing certificate, which the host gives every installed app.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("308201a0a003020102") };
		RefusingLicensingService.register(app);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File appDir = new File(Environment.getExternalStorageDirectory(), "TelneVik Deu");
		appDir.mkdirs();
		if (withSample)
			copyTree(Paths.get(System.getProperty("sample.dir", "stubs/sample")), appDir.toPath());
		return appDir;
	}

	/** Gives the app's classes their first static state back, as a new process of the app has it. */
	public static void restartProcess() throws IOException {
		stack.clear();
		services.clear();
		forwarded.clear();
		Path root;
		try {
			root = Paths.get(ClassLoader.getSystemResource("mobi/telnevik/german0/TelneVik.class").toURI()).getParent().getParent().getParent().getParent();
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
		List<Class<?>> classes = new ArrayList<>();
		try (Stream<Path> paths = Files.walk(root.resolve("mobi/telnevik/german0"))) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				String name = root.relativize(p).toString();
				if (!name.endsWith(".class") || name.contains("/R$") || name.endsWith("/R.class"))
					continue;
				Class<?> type = Class.forName(name.replace('/', '.').replace(".class", ""), false, Launcher.class.getClassLoader());
				// Unlike a new process, which loads every class afresh, only classes that declare
				// a __staticInitializer__ method are reset here; enums, all other classes and
				// fields whose names start with __ keep their current values.
				if (type.isEnum() || Arrays.stream(type.getDeclaredMethods()).noneMatch(m -> m.getName().equals("__staticInitializer__")))
					continue;
				for (Field field : type.getDeclaredFields())
					if (Modifier.isStatic(field.getModifiers()) && !field.isSynthetic() && !field.getName().startsWith("__")) {
						field.setAccessible(true);
						field.set(null, field.getType() == boolean.class ? Boolean.FALSE
								: field.getType().isPrimitive() ? Array.get(Array.newInstance(field.getType(), 1), 0) : null);
					}
				classes.add(type);
			}
		} catch (ReflectiveOperationException e) {
			throw new IOException(e);
		}
		for (Class<?> type : classes)
			Shadow.directInitialize(type);
	}

	public static void copyTree(Path from, Path to) throws IOException {
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(target);
				else
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/** Starts the app as the launcher does. */
	public static Activity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(TelneVik.class, intent);
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		stack.add(controller);
		return controller.get();
	}

	public static Activity foreground() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Lets the main looper and the app's threads run for about the given time, the clock moving with it. */
	public static void settle(long millis) {
		// A device runs its looper without pause; here time moves in 20 ms steps, each with a real
		// 20 ms sleep for the app's threads, so settle(3000) makes 150 steps.
		for (long t = 0; t < millis; t += 20) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			follow();
		}
	}

	/** Lets the device run until the condition holds, for at most about 30 s; fails with the screen when it does not. */
	public static void until(BooleanSupplier condition) {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
			settle(100);
		assertTrue(screen(), condition.getAsBoolean());
	}

	/** Brings up an activity that the foreground one started, and hands a finished one's result back. */
	@SuppressWarnings("unchecked")
	static void follow() {
		runServices();
		Activity top = foreground();
		if (top == null)
			return;
		Intent next = shadowOf(top).getNextStartedActivity();
		// Only activities of the app's own package are brought up; an intent for another app's
		// activity is taken from the queue and dropped, where a device would open that app.
		if (next != null && next.getComponent() != null
				&& next.getComponent().getPackageName().equals(top.getPackageName())) {
			Intent request = (next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0 && top.isFinishing()
					? forwarded.getOrDefault(top, top.getIntent()) : null;
			if (request != null)
				stack.remove(stack.size() - 1);
			try {
				Activity started = start((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
				if (request != null)
					forwarded.put(started, request);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		} else if (top.isFinishing() && stack.size() > 1) {
			stack.remove(stack.size() - 1);
			Activity below = foreground();
			shadowOf(below).receiveResult(forwarded.getOrDefault(top, top.getIntent()), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
			stack.get(stack.size() - 1).resume();
		}
	}

	/** Starts the services that the app asks for and stops those that it or they stop, as a device does. */
	@SuppressWarnings("unchecked")
	static void runServices() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
			// Started-service intents without a component or for another package are dropped,
			// where a device would start those services.
			if (intent.getComponent() == null
					|| !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName()))
				continue;
			ServiceController<? extends Service> running = service(intent);
			if (running == null)
				try {
					running = Robolectric.buildService((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent).create();
					services.add(running);
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			// Every start passes flags 0 and start id 1, while a device gives each start of a
			// service a new, rising start id.
			running.withIntent(intent).startCommand(0, 1);
		}
		for (Intent intent; (intent = app.getNextStoppedService()) != null; )
			if (service(intent) != null)
				services.remove(service(intent).destroy());
		for (ServiceController<? extends Service> running : new ArrayList<>(services))
			if (shadowOf(running.get()).isStoppedBySelf())
				services.remove(running.destroy());
	}

	static ServiceController<? extends Service> service(Intent intent) {
		for (ServiceController<? extends Service> running : services)
			if (intent.getComponent() != null && running.get().getClass().getName().equals(intent.getComponent().getClassName()))
				return running;
		return null;
	}

	/** What the screen shows: the foreground activity, an open dialog, the visible texts and the page. */
	public static String screen() {
		StringBuilder out = new StringBuilder();
		Activity top = foreground();
		out.append("activity: ").append(top == null ? "none" : top.getClass().getSimpleName()
				+ (top.isFinishing() ? " (finishing)" : "")).append('\n');
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("dialog:\n");
			if (dialog instanceof AlertDialog) {
				CharSequence title = shadowOf((AlertDialog) dialog).getTitle();
				CharSequence message = shadowOf((AlertDialog) dialog).getMessage();
				if (title != null && title.length() > 0)
					out.append("  title: ").append(title).append('\n');
				if (message != null && message.length() > 0)
					out.append("  message: ").append(message).append('\n');
			}
			texts(dialog.getWindow().getDecorView(), "  ", out);
		}
		if (top != null && top.getWindow() != null)
			texts(top.getWindow().getDecorView(), "", out);
		return out.toString();
	}

	static void texts(View view, String indent, StringBuilder out) {
		if (!view.isShown())
			return;
		if (view instanceof WebView && ((WebView) view).getUrl() != null)
			out.append(indent).append("page: ").append(((WebView) view).getUrl()).append('\n');
		else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(indent).append(view instanceof Button ? "button: " : "text: ")
					.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), indent, out);
	}
}
