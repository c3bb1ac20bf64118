package mobi.telnevik.german0;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Popup variant of the main activity. The query comes from the clipboard, a share intent or
 * extras, and the layout can be shrunk into a window.
 */
public class PopupActivity extends TelneVik {

	private String previousQuery = null;
	private int width = LayoutParams.MATCH_PARENT;
	private int height = LayoutParams.MATCH_PARENT;
	private int gravity = Gravity.CENTER;
	private int marginTop = 0;
	private int marginBottom = 0;
	private int marginLeft = 0;
	private int marginRight = 0;

	@SuppressWarnings("deprecation")
	@Override
	protected final void onStartupComplete() {
		// Defaults are reset on every call because this method can run more than once and must not
		// keep the geometry of an earlier call.
		width = LayoutParams.MATCH_PARENT;
		height = LayoutParams.MATCH_PARENT;
		gravity = Gravity.CENTER;
		marginTop = 60;
		marginBottom = 60;
		marginLeft = 0;
		marginRight = 0;
		String newQuery;
		// A long press on the search key looks up whatever text is on the clipboard.
		if (Intent.ACTION_SEARCH_LONG_PRESS.equals(getIntent().getAction())) {
			// Retrieving a word from the clipboard
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

			CharSequence text = clipboard.getText();

			if (text != null) {
				try {
					newQuery = Api.fn74c709b90010f9a7897751ca955ab343(text.toString());
				} catch (Api.ApiException e) {
					Log.d("TelneVik", "Error getting clipboard content: " + e.getMessage());
					newQuery = null;
				}
			} else {
				newQuery = null;
			}

			// When the clipboard is empty, a dialog is shown and the method returns before
			// super.onStartupComplete(), so no layout is built at that point.
			if (newQuery == null || newQuery.length() == 0) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setTitle(R.string.app_name);
				builder.setMessage(R.string.clipboard_is_empty).setCancelable(true)
						.setNegativeButton(android.R.string.ok, new PopupOkListener(this))
						.setOnCancelListener(new PopupCancelListener(this));
				final AlertDialog alert = builder.create();
				alert.show();
				return;
			}
		} else if (Intent.ACTION_SEND.equals(getIntent().getAction())) {
			newQuery = getIntent().getStringExtra(Intent.EXTRA_TEXT);
		} else {
			if (getIntent().getExtras() != null) {
				newQuery = getIntent().getExtras().getString("EXTRA_QUERY");
				Bundle mExtras = getIntent().getExtras();
				width = mExtras.getInt("EXTRA_WIDTH", LayoutParams.MATCH_PARENT);
				height = mExtras.getInt("EXTRA_HEIGHT", LayoutParams.MATCH_PARENT);
				gravity = mExtras.getInt("EXTRA_GRAVITY", Gravity.CENTER);
				// Top and bottom margins default to 0 only when both height and gravity are given;
				// otherwise they default to 60.
				if (mExtras.containsKey("EXTRA_HEIGHT")
						&& mExtras.containsKey("EXTRA_GRAVITY")) {
					marginTop = mExtras.getInt("EXTRA_MARGIN_TOP", 0);
					marginBottom = mExtras.getInt("EXTRA_MARGIN_BOTTOM", 0);
				} else {
					marginTop = mExtras.getInt("EXTRA_MARGIN_TOP", 60);
					marginBottom = mExtras.getInt("EXTRA_MARGIN_BOTTOM", 60);
				}
				marginLeft = mExtras.getInt("EXTRA_MARGIN_LEFT", 0);
				marginRight = mExtras.getInt("EXTRA_MARGIN_RIGHT", 0);
			} else {
				newQuery = null;
			}
		}

		if (newQuery != null) {
			// A query equal to the previous one is not looked up again

			if (previousQuery != null && previousQuery.equals(newQuery))
				newQuery = null;
			else
				previousQuery = newQuery;
		}

		// A repeated query is null by now, so no lookup runs and the restored pair is left as it
		// was.
		restoredWord = newQuery;

		if (restoredWord != null && restoredWord.length() > 0) {
			autoSwapLookup(restoredWord);
			restoredLangFrom = appPrefs.getSourceLanguage();
			restoredLangTo = appPrefs.getTargetLanguage();
		}

		super.onStartupComplete();

		// Size, gravity and padding apply only to the transparent popup; a full-screen one keeps the
		// MATCH_PARENT layout.
		if (!appPrefs.isFullScreenPopup()) {
			FrameLayout mLayout = (FrameLayout) findViewById(R.id.mainLayout);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLayout
					.getLayoutParams();
			params.width = width;
			params.height = height;
			params.gravity = gravity;

			mLayout.setLayoutParams(params);
			getWindow().getDecorView().setPadding(marginLeft, marginTop,
					marginRight, marginBottom);
		}

	}

	/**
	 * On API 23 and above, an ACTION_PROCESS_TEXT intent is rewritten in place as ACTION_SEND, so
	 * onStartupComplete handles selected text through its SEND branch.
	 */
	public void convertProcessTextIntent() {
		Intent intent = getIntent();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& Intent.ACTION_PROCESS_TEXT.equals(intent.getAction())) {
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, intent.getStringExtra(Intent.EXTRA_PROCESS_TEXT));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// A window feature has to be requested before any content is set, so this runs before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// This must run before super.onCreate, so the intent already looks like SEND when the
		// layout is set up.
		convertProcessTextIntent();

		super.onCreate(savedInstanceState);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Moves are ignored. Any other touch outside the main layout's bounds, in window
		// coordinates, closes the popup.
		if (event.getAction() != MotionEvent.ACTION_MOVE) {
			FrameLayout outsideView = (FrameLayout) findViewById(R.id.mainLayout);
			int[] outsideLocation = new int[2];
			// The layout may not exist yet, for example while the empty-clipboard dialog is shown.
			if (outsideView == null) {
				return super.onTouchEvent(event);
			}

			outsideView.getLocationInWindow(outsideLocation);

			float x = event.getX();
			float y = event.getY();

			int leftX = outsideLocation[0];
			int leftY = outsideLocation[1];

			int rightX = leftX + outsideView.getWidth();
			int rightY = leftY + outsideView.getHeight();

			if (x < leftX || x > rightX || y < leftY || y > rightY) {
				finish();
			}

			return super.onTouchEvent(event);
		} else {
			return super.onTouchEvent(event);
		}

	}

	@Override
	protected final void onHideKeyboard() {
		// This replaces the inherited behaviour entirely; only the article view's focus is
		// dropped.
		articleView.setFocusable(false);
	}

	@Override
	protected final void onLicenseAccepted() {
		// The theme is chosen from night mode and full-screen, which gives four combinations.
		if (appPrefs.isNightMode()) {
			if (appPrefs.isFullScreenPopup()) // non-transparent
				setTheme(R.style.Theme_Inverse);
			else
				// transparent
				setTheme(R.style.ThemeTransparent_Inverse);
		} else {
			if (appPrefs.isFullScreenPopup()) // non-transparent
				setTheme(R.style.Theme);
			else
				// transparent
				setTheme(R.style.ThemeTransparent);
		}

	}

	@Override
	protected final boolean isMenuPopupEnabled() {
		// The word input overlay of the menu is shown only when the popup is full-screen.
		return appPrefs.isFullScreenPopup();
	}
}
