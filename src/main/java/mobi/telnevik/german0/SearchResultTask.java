package mobi.telnevik.german0;

/**
 * Carries one search's request and response onto the UI thread, where showSearchResult runs.
 */
final class SearchResultTask implements Runnable {
	final WordSearchThread owner;
	private SearchRequest myQuery;
	private SearchResponse response;

	SearchResultTask(WordSearchThread owner, SearchRequest myQuery,
			SearchResponse response) {
		this.owner = owner;
		this.myQuery = myQuery;
		this.response = response;
	}

	public final void run() {
		owner.dictionary.showSearchResult(myQuery, response);
	}
}
