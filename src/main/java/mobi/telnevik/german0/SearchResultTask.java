package mobi.telnevik.german0;

/**
 * Carries one search's request and response onto the UI thread, where showSearchResult runs.
 */
final class SearchResultTask implements Runnable {
	final WordSearchThread owner;
	private SearchRequest request;
	private SearchResponse response;

	SearchResultTask(WordSearchThread owner, SearchRequest request,
			SearchResponse response) {
		this.owner = owner;
		this.request = request;
		this.response = response;
	}

	public final void run() {
		owner.dictionary.showSearchResult(request, response);
	}
}
