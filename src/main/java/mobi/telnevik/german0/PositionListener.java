package mobi.telnevik.german0;

public interface PositionListener {
    /**
     * Reports the first visible item index and how many items are visible.
     */
    void onPositionChanged(int firstVisibleItem, int visibleItemCount);
}
