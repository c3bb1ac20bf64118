package mobi.telnevik.german0;

public interface PositionListener {
    /**
     * Reports the chosen language pair: its source and target language.
     */
    void onPositionChanged(int from, int to);
}
