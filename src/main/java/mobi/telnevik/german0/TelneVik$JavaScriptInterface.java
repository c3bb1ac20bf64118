package mobi.telnevik.german0;

/**
 * Its methods are called from page JavaScript, not on the UI thread. Each one posts its work to
 * handler2, which was created with the activity on the UI thread.
 */
class TelneVik$JavaScriptInterface {
    final TelneVik activity;

    TelneVik$JavaScriptInterface(TelneVik activity) {
        this.activity = activity;
    }

    /**
     * Called from the article page's JavaScript; the work is posted to the UI thread.
     */
    public void handleWordClick(String word) {
        activity.handler2.post(new WordLookupTask(this, word));
    }

    public void setHasAudio()
    {
      if( activity.playAudioButton != null )
      {
	activity.handler2.post(new AudioIconActivateTask(this));
      }
    }

    public void showTableOfContents(String refs) {
        activity.handler2.post(new JsWordTask(this, refs));
    }

}
