package mobi.telnevik.german0;

import android.content.Intent;
import android.view.View;

final class StartIndexingClickListener implements View.OnClickListener {
	final IndexingActivity activity;

	StartIndexingClickListener(IndexingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// An empty selection still starts the service, with an empty list.
		BlobEntryList chosen = new BlobEntryList();
		// selected[i] corresponds to entry i of GDActivity.unindexedDictionaries.
		for (int i = 0; i < this.activity.selected.length; i++) {
			if (this.activity.selected[i] == true) {
				chosen.addEntry(GDActivity.unindexedDictionaries.getEntry(i));
			}
		}
		Intent serviceIntent = new Intent(this.activity, IndexingService.class);
		serviceIntent.putExtra("dictionaries", chosen.toByteArray());
		GDActivity.needsScan = true;
		// Answered for this run, as skip does; the unchecked ones are offered on the next start.
		GDActivity.indexingDone = true;
		GDActivity.logDebug("Starting service");
		this.activity.startService(serviceIntent);
		this.activity.startActivity(new Intent(this.activity,
				IndexingProgressActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
		this.activity.finish();
	}
}
