/*
 * Writes one HTML article for a lookup into a pipe, then closes both the stream and the pipe. The
 * bytes from Api.fn4853600c288e2074d1c3185d44af6146 for the provider's style sheet are written
 * first. Next comes each matching dictionary's article, in the order findMatchingKeys returns the
 * keys, and then the bytes from Api.fn969da93c1cfb744fcbfa61ac6e826f68. When no dictionary gives
 * any bytes, a not-found notice is written in place of articles, followed by linked spelling
 * suggestions if any come back. An Api.ApiException replaces the closing bytes with an error
 * message followed by closing body and html tags.
 */
package mobi.telnevik.german0;

import android.os.ParcelFileDescriptor;

import com.google.protobuf.micro.ByteStringMicro;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

final class ArticleStreamWriter implements Runnable {

  final ResourceProvider provider;

  private ParcelFileDescriptor pipe;
  private LookupLanguages lookup;

  ArticleStreamWriter(ResourceProvider provider, ParcelFileDescriptor pipe,
      LookupLanguages lookup) {
    this.provider = provider;
    this.pipe = pipe;
    this.lookup = lookup;
  }

  /**
   * The & is replaced first, so the entities made for < and > are not escaped again. For example,
   * "a<b&c" becomes "a&lt;b&amp;c". Quotes are left unchanged.
   */
  private static String escapeHtml(String in) {
    return in.replace("&", "&amp;")
        .replace("<", "&lt;")
        .replace(">", "&gt;");
  }

  @Override
  public final void run() {
    GDActivity.logDebug("Streaming article");
    FileOutputStream stream = new FileOutputStream(pipe.getFileDescriptor());
    try {
      try {
        stream.write(Api.fn4853600c288e2074d1c3185d44af6146(provider.buildStyleSheet()));
        GDActivity.logDebug("Beginning written");
        ArrayList dicts = GDActivity.findMatchingKeys(lookup.fromLang, lookup.toLang);
        boolean anyResults = false;

        LookupRequest inRequest = new LookupRequest();
        inRequest.setWord(lookup.word);

        for (int i = 0; i < dicts.size(); ++i) {
          inRequest.addDictionary(ByteStringMicro.copyFrom((byte[]) dicts.get(i)));
        }
        inRequest.setMode(4);

        // The headword list returned for the serialized request gets the looked-up word at its
        // front. It becomes the only entry if the list is empty. That one list is then sent as the
        // request to every dictionary.
        WordList headwords = WordList.parseFrom(
            Api.fna83c668843c454594369ce14903e439c(inRequest.toByteArray()));

        if (headwords.getWordCount() == 0)
        {
          // Word missing, insert ourselves

          headwords.addWord(lookup.word);
        }
        else
          headwords.getWordList().add(0, lookup.word);

        byte[] request = headwords.toByteArray();

        for (int i = 0; i < dicts.size(); ++i)
        {
          byte[] article = Api.fnfd0631bf0774c6f8337959828f837ef2(request, (byte[]) dicts.get(i));
          // An empty array means that dictionary has no article. anyResults records that at least
          // one dictionary wrote something.
          if (article.length > 0) {
            GDActivity.logDebug("Writing article entry");
            anyResults = true;
            stream.write(article);
          }
        }

        if (!anyResults) {
          // The format string takes two arguments: the escaped word and the escaped name of the
          // language pair.
          stream.write(String.format("<div class='gdnotfound'>" +
            provider.getContext().getString(R.string.no_results_for_in) +
            "</div>", escapeHtml(this.lookup.word),
              escapeHtml(GDActivity.languagePairName(this.lookup.fromLang,
                  this.lookup.toLang,
                  this.provider.getContext()))).getBytes());

          // Prepare spelling suggestions

          inRequest.setMode(4);

          request = inRequest.toByteArray();
          headwords = WordList.parseFrom(Api.fn0862cf4ca73b6e33347d9124d554ebcb(request));

          if (headwords.getWordCount() > 0) {
            stream.write(("<div class='gdspellsuggestion'>" +
              provider.getContext().getString(R.string.spelling_suggestions) +
              " ").getBytes());
            // Words are separated by ", " with nothing after the last one. For example, three
            // suggestions give "a, b, c".
            for (int i = 0; i < headwords.getWordCount(); i++) {
              String word = headwords.getWord(i);
              // The word is URL-encoded for the gdlookup link and HTML-escaped for the visible
              // link text.
              stream.write((
                "<a href='gdlookup://localhost/?word=" +
                  URLEncoder.encode(word, "utf-8") + "'>" + escapeHtml(word) +
                  "</a>").getBytes());
              if (i != headwords.getWordCount() - 1) {
                stream.write(", ".getBytes());
              }
            }
            stream.write("</div>".getBytes());
          }
        }
        GDActivity.logDebug("Finishing article");
        stream.write(Api.fn969da93c1cfb744fcbfa61ac6e826f68());
      }
      catch (Api.ApiException e) {
        // Output written before the exception stays in the pipe, and the error text is appended
        // after it.
        GDActivity.logDebug("Api exception: " + e.getMessage());

        // One known message is shown with the bare error format
        stream.write((String.format(
                provider.getContext().getString(
                  e.getMessage().hashCode() == 1501781778 ?
                    R.string.article_retrieval_error_bare :
                    R.string.article_retrieval_error),
            escapeHtml(e.getMessage())) + "</body></html>").getBytes());

      }
    }
    catch (IOException e) {

    }
    // Each close has its own try, so a failing stream close still lets the pipe close. Both closes
    // run even after a write error.
    try {
      stream.close();
      GDActivity.logDebug("Stream closed");

    } catch (IOException e) {

    }

    try {
      pipe.close();
      GDActivity.logDebug("Fd closed");
    } catch (IOException e) {
    }
  }
}
