/*
 * Drives the article WebView for the TelneVik activity. Page start and finish callbacks update the
 * progress bar, the audio button, focus and a one-time scroll restore. shouldOverrideUrlLoading
 * routes clicked links: gdlookup and bword links load a word in the dictionary, and audio links
 * under the app's content provider are read through ResourceProvider and played with a
 * MediaPlayer. http, https, ftp and mailto links go to another app through an ACTION_VIEW intent,
 * and any other link gets the default WebViewClient handling. All state these callbacks touch
 * lives in the shared TelneVik instance.
 */
package mobi.telnevik.german0;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.FileDescriptor;
import java.io.IOException;
import java.net.IDN;

/** This handles opening internal links, such as links
 *  used in the implementation of 'lookup word'.
 *  Other commands are passed to the implementation of
 *  Android WebViewClient-- {@link android.webkit.WebViewClient}.
 */
final class ArticleWebViewClient extends WebViewClient {
  /**
   * The activity whose progress bar, article view, handler and scroll fields these callbacks read
   * and write; ScrollRestoreTask reaches it through this field.
   */
  final TelneVik dictionary;

  ArticleWebViewClient(TelneVik d) {
    dictionary = d;
  }

  /**
   * Marks the article loaded, hides the progress bar and turns history mode on before the view
   * becomes focusable.
   */
  public final void onPageFinished(WebView view, String url) {
    dictionary.articleLoaded = true;
    dictionary.articleProgressBar.setVisibility(View.INVISIBLE);
    dictionary.historyMode = true;
    dictionary.articleView.setFocusable(true);
    dictionary.articleView.sendViewSizeZoom();
    super.onPageFinished(view, url);
    // While restoredScrollPosition is non-zero, articleLoading flips on each finished load, and only
    // every second load schedules the scroll restore.
    if (dictionary.restoredScrollPosition != 0) {
      if (dictionary.articleLoading) {
        // Scrolls 300 ms after the load; ScrollRestoreTask then zeroes restoredScrollPosition so it
        // restores only once.
        dictionary.handler.postDelayed(new ScrollRestoreTask(this), 300);
        dictionary.articleLoading = false;
      } else {
        dictionary.articleLoading = true;
      }
    }
  }

  /**
   * Every new page puts the audio button back into its inactive state; AudioIconActivateTask is
   * what sets it active again.
   */
  public final void onPageStarted(WebView view, String url, Bitmap icon) {
    dictionary.applyScale();
    dictionary.articleProgressBar.setVisibility(View.VISIBLE);
    dictionary.updateWordFromUrl(url);
    if (dictionary.playAudioButton != null) {
      dictionary.playAudioButton.setActivated(false);
      // Below API 14 only the activated flag is cleared and the icon is left unchanged; otherwise
      // the disabled icon is chosen to match night mode.
      if (TelneVik.sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        if (GDActivity.appPrefs.isNightMode()) {
          dictionary.playAudioButton.setImageResource(R.drawable.play_audio_new_disabled_dark);
        } else {
          dictionary.playAudioButton.setImageResource(R.drawable.play_audio_new_disabled);
        }
      }
    }
    super.onPageStarted(view, url, icon);
  }

  /**
   * Keeps the article view's own scale value in step with WebView zoom changes.
   */
  public final void onScaleChanged(WebView view, float oldScale, float newScale) {
    dictionary.articleView.setScale(newScale);
    super.onScaleChanged(view, oldScale, newScale);
  }

  /**
   * Returning true means the link was handled here and the WebView does not navigate; each super
   * call keeps the default behaviour.
   */
  public final boolean shouldOverrideUrlLoading(WebView view, final String url) {
    GDActivity.logDebug("Clicked " + url);
    Uri u = Uri.parse(url);
    String scheme = u.getScheme();
    if (scheme.equals("gdlookup")) {
      String word = u.getQueryParameter("word");
      if (word != null) {
        GDActivity.logDebug("Clicked on word " + word);
        dictionary.loadWordUrl(word);
        return true;
      } else {
        return super.shouldOverrideUrlLoading(view, url);
      }
    } else if (scheme.equals("bword")) {
      String host = u.getHost();
      // Punycode host names are converted to unicode.
      if (host.startsWith("xn--")) {
        host = IDN.toUnicode(host);
      }
      GDActivity.logDebug("Bword: " + host);
      dictionary.loadWordUrl(host);
      return true;
    } else if (url.startsWith("content://mobi.telnevik.german0")) {

      // Audio resources are played right away.
      String path[] = u.getPathSegments().toArray(new String[0]);
      // A link counts as audio only if its first path segment is "audio" and at least one more
      // segment follows, e.g. /audio/x.mp3 gives ["audio", "x.mp3"]; other provider links fall
      // through to the default handling at the end.
      if (path.length > 1 && path[0].equals("audio")) {
        GDActivity.logDebug("Playing audio link ");
        // The current page URL is passed along with the link; a null result means the resource
        // could not be read.
        byte[] data = ResourceProvider.readResource(u, dictionary, view.getUrl());
        if (data != null) {
          // The bytes are wrapped in an AssetFileDescriptor that MediaPlayer can read; a null
          // descriptor is only logged.
          AssetFileDescriptor descriptor = TempFileDescriptors.createDescriptor(dictionary, data);
          if (descriptor != null) {
            MediaPlayer player = new MediaPlayer();
            try {
              final FileDescriptor fd = descriptor.getFileDescriptor();
              // Offset and declared length limit playback to the descriptor's range.
              player.setDataSource(fd, descriptor.getStartOffset(), descriptor.getDeclaredLength());
              // The completion listener releases the player when playback ends; if setup fails the
              // catch releases it, so each player is released on one of the two paths.
              player.setOnCompletionListener(new PlayerCompletionListener(this));
              // prepare is synchronous and returns only once the data is ready to play.
              player.prepare();
              player.start();
            } catch (Exception e) {
              GDActivity.logDebug("Failed to create player: " + e.getMessage());
              player.release();
            } finally {
              try {
                // MediaPlayer does not need the descriptor to stay open after setDataSource
                // returns, so it is closed here whether or not playback started.
                descriptor.close();
              } catch (IOException e) {}
            }
          } else {
            GDActivity.logDebug("Failed to create a temporary file");
          }
        } else {
          GDActivity.logDebug("Failed to load resource");
        }
        // Audio links return true even when reading or playing failed, so the WebView never
        // navigates to them.
        return true;
      }
    } else if (scheme.equals("http") || scheme.equals("https") || scheme.equals("ftp") ||
               scheme.equals("mailto")
               ) {
      // Web, ftp and mail links are handed to whichever app handles ACTION_VIEW for that URI.
      Intent intent = new Intent(Intent.ACTION_VIEW, u);
      dictionary.startActivity(intent);
      return true;
    }
    return super.shouldOverrideUrlLoading(view, url);
  }
}
