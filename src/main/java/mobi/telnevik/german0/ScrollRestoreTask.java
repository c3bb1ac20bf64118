/*
 * Runnable that ArticleWebViewClient posts 300 ms after a page load to scroll the article back to
 * the saved vertical position, with x at 0.
 */
package mobi.telnevik.german0;

final class ScrollRestoreTask implements Runnable {
  final ArticleWebViewClient client;

  ScrollRestoreTask(ArticleWebViewClient c) {
    client = c;
  }
  public void run() {
    // Zeroing restoredScrollPosition stops onPageFinished from scheduling another restore.
    client.dictionary.articleView.scrollTo(0, client.dictionary.restoredScrollPosition);
    client.dictionary.restoredScrollPosition = 0;
  }
}
