/*
 * Runs dictionary searches on a background thread, one request at a time. search stores the newest
 * request and wakes the thread, and a request not yet taken is replaced, so only the latest one
 * runs. Each result is parsed into a SearchResponse and posted to the dictionary's handler inside
 * a SearchResultTask.
 */
package mobi.telnevik.german0;

import com.google.protobuf.micro.InvalidProtocolBufferMicroException;

final class WordSearchThread extends Thread {
	final TelneVik dictionary;
	private Object lock = new Object();
	private SearchRequest query;
	/**
	 * Wake-up flag for the wait loop. requestStop also sets it, so a waiting thread leaves wait
	 * and then sees stopped.
	 */
	private boolean hasQuery = false;
	private boolean stopped = false;

	WordSearchThread(TelneVik dictionary) {
		this.dictionary = dictionary;
	}

	WordSearchThread(TelneVik dictionary, byte unused) {
		this(dictionary);
	}

	final void requestStop() {
		synchronized (lock) {
			stopped = true;
			hasQuery = true;
			if (GDActivity.isInitialized()) {
				Api.fna6c7038120320339a00a4d0372247caf();
			}
			lock.notify();
		}
	}

	final void search(SearchRequest query) {
		synchronized (lock) {
			this.query = query;
			hasQuery = true;
			Api.fna6c7038120320339a00a4d0372247caf();
			lock.notify();
		}
	}

	public final void run() {
		GDActivity.logDebug("WordSearch thread starting");
		try {
			while (true) {
				SearchRequest request = null;
				synchronized (lock) {
					// Waiting in a loop guards against wake-ups that bring no new request.
					while (hasQuery == false) {
						lock.wait();
					}
					// stopped is checked before the request is taken, so a stop ends the thread
					// even when a query is pending.
					if (stopped) {
						break;
					}
					request = query;
					query = null;
					hasQuery = false;
					Api.fn11e62280bc36bab9207f091943fb2d49();
				}
				GDActivity.logDebug("Searching through "
						+ Integer.toString(request.getDictionaryCount())
						+ " dicts");
				try {
					byte[] data = Api.fnfaa1d01704334a939079de3e399f296d(request
							.toByteArray());
					SearchResponse response = (SearchResponse) new SearchResponse()
							.mergeFrom(data);
					// results are handed over on the UI thread
					dictionary.handler.post(new SearchResultTask(this,
								request, response));
				} catch (Api.ApiException e) {
					// Failures are only logged and posted nowhere, and the loop goes on to the
					// next request.
					GDActivity.logDebug("Api exception: " + e.getMessage());
				} catch (InvalidProtocolBufferMicroException e) {
					GDActivity.logDebug("Protobuf exception: "
							+ e.getMessage());
				}
			}
		} catch (InterruptedException e) {
		}
	}
}
