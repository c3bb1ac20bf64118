/*
 * Maps a protobuf-micro message with fields numbered 1 to 22: fields 3 and 4 are repeated
 * messages, and every other field is a scalar paired with a has-flag. mergeFrom reads tags and
 * passes each value through the public setter or adder, so parsed fields count as present exactly
 * like fields set in code. getSerializedSize and writeTo walk the same fields in the same order
 * under the same flags, and the total is kept in sizeCache for getCachedSize. Setters return this,
 * so calls chain; nothing here synchronizes, so threads must not share an instance without outside
 * locking.
 */
package mobi.telnevik.german0;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The app's own settings, kept Base64-encoded in SharedPreferences: the language pair, recent pairs,
 * word history and display options. A field is written only once a setter or parsing marks it
 * present; an absent one reads as its default.
 */
public final class AppPreferences extends MessageMicro {
    /**
     * A has-flag is set only by its setter, including a setter called from mergeFrom, and only
     * clearPreferredScale turns one off; writeTo and getSerializedSize skip a field whose flag is
     * false, so a value equal to its default is still written once it has been set, while an unset
     * field costs no bytes.
     */
    private boolean hasSourceLanguage;
    private int sourceLanguage;
    private boolean hasTargetLanguage;
    private int targetLanguage;
    /**
     * Raw lists of RecentLanguagePair and IndexRecord messages; writeTo casts every element, so
     * any other object put in through a live getter fails with ClassCastException when the message
     * is written.
     */
    private List recentLanguagePairs;
    private List wordHistory;
    private boolean hasMaxWordHistorySize;
    private int maxWordHistorySize;
    private boolean hasMaxMatches;
    private int maxMatches;
    private boolean hasDisplayStyle;
    private int displayStyle;
    private boolean hasUseOtherProgramsDicts;
    private boolean useOtherProgramsDicts;
    private boolean hasUseAdditionalDictDir;
    private boolean useAdditionalDictDir;
    private boolean hasAdditionalDictDir;
    private String additionalDictDir;
    private boolean hasWordHistoryDir;
    private String wordHistoryDir;
    private boolean hasCurrentScale;
    private float currentScale;
    private boolean hasPreferredScale;
    private float preferredScale;
    private boolean hasCondensedDisplay;
    private boolean condensedDisplay;
    private boolean hasZoomControlsEnabled;
    private boolean zoomControlsEnabled;
    private boolean hasHighlightStressed;
    private boolean highlightStressed;
    private boolean hasAutoSwapEnabled;
    private boolean autoSwapEnabled;
    private boolean hasFullScreenPopup;
    private boolean fullScreenPopup;
    private boolean hasWordInputOnTop;
    private boolean wordInputOnTop;
    private boolean hasNightMode;
    private boolean nightMode;
    private boolean hasToolbarShown;
    private boolean toolbarShown;
    private boolean hasRecentPairsMode;
    private boolean recentPairsMode;
    /**
     * Byte count from the last getSerializedSize call, -1 until the first one; setters do not
     * reset it, so after a change the cached value stays the old size until getSerializedSize runs
     * again.
     */
    private int sizeCache;

    public AppPreferences() {
        super();
        // -1 means any language.
        sourceLanguage = -1;
        targetLanguage = -1;
        // Immutable; the adders put an ArrayList in their place before the first add.
        recentLanguagePairs = Collections.emptyList();
        wordHistory = Collections.emptyList();
        // These defaults are what an absent field reads as, and writeTo never writes an unset
        // field, so changing a default here also changes how stored settings that never set the
        // field are read back.
        maxWordHistorySize = 100;
        maxMatches = 50;
        displayStyle = 0;
        useOtherProgramsDicts = false;
        useAdditionalDictDir = false;
        additionalDictDir = "";
        wordHistoryDir = "";
        // Scales start at 0; hasCurrentScale and hasPreferredScale let callers tell a stored 0
        // from no value.
        currentScale = 0;
        preferredScale = 0;
        condensedDisplay = false;
        // zoomControlsEnabled and toolbarShown are the only booleans whose default is true.
        zoomControlsEnabled = true;
        highlightStressed = false;
        autoSwapEnabled = false;
        fullScreenPopup = false;
        wordInputOnTop = false;
        nightMode = false;
        toolbarShown = true;
        recentPairsMode = false;
        sizeCache = -1;
    }

    @Override
    public final int getCachedSize() {
        // Lazy: while sizeCache is still -1 this runs getSerializedSize, which stores the total
        // before it is returned.
        if (sizeCache < 0)
            getSerializedSize();
        return sizeCache;
    }

    /**
     * Reads fields until tag 0, the end of input, and merges them into this object: a scalar
     * overwrites the current value and sets its flag, while each repeated element is appended, so
     * merging into a non-empty object adds to the lists rather than replacing them. A tag is the
     * field number shifted left by three, or-ed with the wire type: 26 is field 3 with type 2
     * (length-prefixed), and 101 is field 12 with type 5 (fixed 32-bit float).
     */
    @Override
    public final MessageMicro mergeFrom(CodedInputStreamMicro input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                default:
                    // Unknown fields are skipped, so input written with extra fields still parses;
                    // skipField returning false ends the merge early and keeps everything read up
                    // to that point.
                    if (!input.skipField(tag))
                        return this;
                    break;
                case 0:
                    return this;
                case 8:
                    setSourceLanguage(input.readInt32());
                    break;
                case 16:
                    setTargetLanguage(input.readInt32());
                    break;
                case 26:
                    // A fresh message per occurrence; readMessage fills it from its
                    // length-prefixed bytes, and the adder appends it after any pairs already
                    // held.
                    RecentLanguagePair pair = new RecentLanguagePair();
                    input.readMessage(pair);
                    addRecentLanguagePair(pair);
                    break;
                case 34:
                    IndexRecord record = new IndexRecord();
                    input.readMessage(record);
                    addWordHistory(record);
                    break;
                case 40:
                    setMaxWordHistorySize(input.readInt32());
                    break;
                case 48:
                    setMaxMatches(input.readInt32());
                    break;
                case 56:
                    setDisplayStyle(input.readInt32());
                    break;
                case 64:
                    setUseOtherProgramsDicts(input.readBool());
                    break;
                case 72:
                    setUseAdditionalDictDir(input.readBool());
                    break;
                case 82:
                    setAdditionalDictDir(input.readString());
                    break;
                case 90:
                    setWordHistoryDir(input.readString());
                    break;
                case 101:
                    setCurrentScale(input.readFloat());
                    break;
                case 109:
                    setPreferredScale(input.readFloat());
                    break;
                case 112:
                    setCondensedDisplay(input.readBool());
                    break;
                case 120:
                    setZoomControlsEnabled(input.readBool());
                    break;
                // From field 16 on, tags start at 128 (16 << 3 with wire type 0), which takes two
                // bytes as a varint.
                case 128:
                    setHighlightStressed(input.readBool());
                    break;
                case 136:
                    setAutoSwapEnabled(input.readBool());
                    break;
                case 144:
                    setFullScreenPopup(input.readBool());
                    break;
                case 152:
                    setWordInputOnTop(input.readBool());
                    break;
                case 160:
                    setNightMode(input.readBool());
                    break;
                case 168:
                    setToolbarShown(input.readBool());
                    break;
                case 176:
                    setRecentPairsMode(input.readBool());
                    break;
            }
        }
    }

    /**
     * Emits only flagged fields, in ascending field number, plus every list element; an empty list
     * writes nothing. Any field added here must be added to getSerializedSize under the same
     * condition, or the reported size stops matching the bytes written.
     */
    @Override
    public final void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (hasSourceLanguage)
            output.writeInt32(1, sourceLanguage);
        if (hasTargetLanguage)
            output.writeInt32(2, targetLanguage);
        // The for header does the writing in its update clause; the loop body is empty.
        for (Iterator iterator = recentLanguagePairs.iterator(); iterator.hasNext(); output.writeMessage(3, (RecentLanguagePair) iterator.next()));
        for (Iterator iterator = wordHistory.iterator(); iterator.hasNext(); output.writeMessage(4, (IndexRecord) iterator.next()));
        if (hasMaxWordHistorySize)
            output.writeInt32(5, maxWordHistorySize);
        if (hasMaxMatches)
            output.writeInt32(6, maxMatches);
        if (hasDisplayStyle)
            output.writeInt32(7, displayStyle);
        if (hasUseOtherProgramsDicts)
            output.writeBool(8, useOtherProgramsDicts);
        if (hasUseAdditionalDictDir)
            output.writeBool(9, useAdditionalDictDir);
        if (hasAdditionalDictDir)
            output.writeString(10, additionalDictDir);
        if (hasWordHistoryDir)
            output.writeString(11, wordHistoryDir);
        if (hasCurrentScale)
            output.writeFloat(12, currentScale);
        if (hasPreferredScale)
            output.writeFloat(13, preferredScale);
        if (hasCondensedDisplay)
            output.writeBool(14, condensedDisplay);
        if (hasZoomControlsEnabled)
            output.writeBool(15, zoomControlsEnabled);
        if (hasHighlightStressed)
            output.writeBool(16, highlightStressed);
        if (hasAutoSwapEnabled)
            output.writeBool(17, autoSwapEnabled);
        if (hasFullScreenPopup)
            output.writeBool(18, fullScreenPopup);
        if (hasWordInputOnTop)
            output.writeBool(19, wordInputOnTop);
        if (hasNightMode)
            output.writeBool(20, nightMode);
        if (hasToolbarShown)
            output.writeBool(21, toolbarShown);
        if (hasRecentPairsMode)
            output.writeBool(22, recentPairsMode);
    }

    /**
     * Adds the tag and encoded value of every field writeTo would emit, then caches the sum.
     * Example: after setSourceLanguage(-1), field 1 costs 11 bytes, one tag byte plus ten for the
     * sign-extended negative varint, while the same -1 left unset costs nothing;
     * setNightMode(true) adds 3, two tag bytes and one value byte.
     */
    @Override
    public final int getSerializedSize() {
        int size = 0;
        if (hasSourceLanguage)
            size += CodedOutputStreamMicro.computeInt32Size(1, sourceLanguage);
        if (hasTargetLanguage)
            size += CodedOutputStreamMicro.computeInt32Size(2, targetLanguage);
        // Each message adds its tag, its length prefix and its own serialized size.
        for (Iterator iterator = recentLanguagePairs.iterator(); iterator.hasNext(); size += CodedOutputStreamMicro.computeMessageSize(3, (RecentLanguagePair) iterator.next()));
        for (Iterator iterator = wordHistory.iterator(); iterator.hasNext(); size += CodedOutputStreamMicro.computeMessageSize(4, (IndexRecord) iterator.next()));
        if (hasMaxWordHistorySize)
            size += CodedOutputStreamMicro.computeInt32Size(5, maxWordHistorySize);
        if (hasMaxMatches)
            size += CodedOutputStreamMicro.computeInt32Size(6, maxMatches);
        if (hasDisplayStyle)
            size += CodedOutputStreamMicro.computeInt32Size(7, displayStyle);
        if (hasUseOtherProgramsDicts)
            size += CodedOutputStreamMicro.computeBoolSize(8, useOtherProgramsDicts);
        if (hasUseAdditionalDictDir)
            size += CodedOutputStreamMicro.computeBoolSize(9, useAdditionalDictDir);
        if (hasAdditionalDictDir)
            size += CodedOutputStreamMicro.computeStringSize(10, additionalDictDir);
        if (hasWordHistoryDir)
            size += CodedOutputStreamMicro.computeStringSize(11, wordHistoryDir);
        if (hasCurrentScale)
            size += CodedOutputStreamMicro.computeFloatSize(12, currentScale);
        if (hasPreferredScale)
            size += CodedOutputStreamMicro.computeFloatSize(13, preferredScale);
        if (hasCondensedDisplay)
            size += CodedOutputStreamMicro.computeBoolSize(14, condensedDisplay);
        if (hasZoomControlsEnabled)
            size += CodedOutputStreamMicro.computeBoolSize(15, zoomControlsEnabled);
        if (hasHighlightStressed)
            size += CodedOutputStreamMicro.computeBoolSize(16, highlightStressed);
        if (hasAutoSwapEnabled)
            size += CodedOutputStreamMicro.computeBoolSize(17, autoSwapEnabled);
        if (hasFullScreenPopup)
            size += CodedOutputStreamMicro.computeBoolSize(18, fullScreenPopup);
        if (hasWordInputOnTop)
            size += CodedOutputStreamMicro.computeBoolSize(19, wordInputOnTop);
        if (hasNightMode)
            size += CodedOutputStreamMicro.computeBoolSize(20, nightMode);
        if (hasToolbarShown)
            size += CodedOutputStreamMicro.computeBoolSize(21, toolbarShown);
        if (hasRecentPairsMode)
            size += CodedOutputStreamMicro.computeBoolSize(22, recentPairsMode);
        sizeCache = size;
        return size;
    }

    public final int getSourceLanguage() {
        return sourceLanguage;
    }

    /**
     * Marks the field present even for -1, the default, so it is then written; no range is
     * checked.
     */
    public final AppPreferences setSourceLanguage(int value) {
        hasSourceLanguage = true;
        sourceLanguage = value;
        return this;
    }

    public final int getTargetLanguage() {
        return targetLanguage;
    }

    public final AppPreferences setTargetLanguage(int value) {
        hasTargetLanguage = true;
        targetLanguage = value;
        return this;
    }

    /**
     * Live list, newest first; immutable while empty, so the first pair goes through
     * addRecentLanguagePair.
     */
    public final List getRecentLanguagePairs() {
        return recentLanguagePairs;
    }

    /**
     * Appends at the end, and a null pair throws before anything changes. The isEmpty test swaps
     * in a new ArrayList whenever the list is empty, even an ArrayList emptied through the getter,
     * so a reference taken from getRecentLanguagePairs before then no longer sees later adds.
     */
    public final AppPreferences addRecentLanguagePair(RecentLanguagePair pair) {
        if (pair == null)
            throw new NullPointerException();
        if (recentLanguagePairs.isEmpty())
            recentLanguagePairs = new ArrayList();
        recentLanguagePairs.add(pair);
        return this;
    }

    /**
     * Live list, newest first; immutable while empty, so the first entry goes through
     * addWordHistory.
     */
    public final List getWordHistoryList() {
        return wordHistory;
    }

    /**
     * An index outside 0 to getWordHistoryCount() - 1 throws IndexOutOfBoundsException from the
     * list.
     */
    public final IndexRecord getWordHistory(int i) {
        return (IndexRecord) wordHistory.get(i);
    }

    public final int getWordHistoryCount() {
        return wordHistory.size();
    }

    /**
     * Same rules as addRecentLanguagePair: appends, refuses null, and replaces an empty list with
     * a new ArrayList first. Nothing here compares the count with maxWordHistorySize.
     */
    public final AppPreferences addWordHistory(IndexRecord record) {
        if (record == null)
            throw new NullPointerException();
        if (wordHistory.isEmpty())
            wordHistory = new ArrayList();
        wordHistory.add(record);
        return this;
    }

    /**
     * Swaps in the shared empty list instead of clearing in place, so a list obtained earlier from
     * getWordHistoryList keeps its entries; the next addWordHistory starts a new ArrayList, and
     * until then field 4 is not written.
     */
    public final AppPreferences clearWordHistory() {
        wordHistory = Collections.emptyList();
        return this;
    }

    public final int getMaxWordHistorySize() {
        return maxWordHistorySize;
    }

    public final AppPreferences setMaxWordHistorySize(int value) {
        hasMaxWordHistorySize = true;
        maxWordHistorySize = value;
        return this;
    }

    public final int getMaxMatches() {
        return maxMatches;
    }

    public final AppPreferences setMaxMatches(int value) {
        hasMaxMatches = true;
        maxMatches = value;
        return this;
    }

    public final int getDisplayStyle() {
        return displayStyle;
    }

    public final AppPreferences setDisplayStyle(int value) {
        hasDisplayStyle = true;
        displayStyle = value;
        return this;
    }

    public final boolean getUseOtherProgramsDicts() {
        return useOtherProgramsDicts;
    }

    public final AppPreferences setUseOtherProgramsDicts(boolean value) {
        hasUseOtherProgramsDicts = true;
        useOtherProgramsDicts = value;
        return this;
    }

    public final boolean getUseAdditionalDictDir() {
        return useAdditionalDictDir;
    }

    public final AppPreferences setUseAdditionalDictDir(boolean value) {
        hasUseAdditionalDictDir = true;
        useAdditionalDictDir = value;
        return this;
    }

    public final String getAdditionalDictDir() {
        return additionalDictDir;
    }

    /**
     * The value is stored as given and the field counts as set from then on, so writeTo includes
     * field 10 whatever the string holds.
     */
    public final AppPreferences setAdditionalDictDir(String value) {
        hasAdditionalDictDir = true;
        additionalDictDir = value;
        return this;
    }

    public final String getWordHistoryDir() {
        return wordHistoryDir;
    }

    public final AppPreferences setWordHistoryDir(String value) {
        hasWordHistoryDir = true;
        wordHistoryDir = value;
        return this;
    }

    public final float getCurrentScale() {
        return currentScale;
    }

    public final AppPreferences setCurrentScale(float value) {
        hasCurrentScale = true;
        currentScale = value;
        return this;
    }

    /**
     * True once a scale was set or parsed, even 0; no method clears it, so it stays true for this
     * object.
     */
    public final boolean hasCurrentScale() {
        return hasCurrentScale;
    }

    public final float getPreferredScale() {
        return preferredScale;
    }

    public final AppPreferences setPreferredScale(float value) {
        hasPreferredScale = true;
        preferredScale = value;
        return this;
    }

    public final boolean hasPreferredScale() {
        return hasPreferredScale;
    }

    /**
     * Both resets are needed: the flag keeps field 13 out of the output, and the value makes
     * getPreferredScale return 0 again.
     */
    public final AppPreferences clearPreferredScale() {
        hasPreferredScale = false;
        preferredScale = 0;
        return this;
    }

    public final boolean isCondensedDisplay() {
        return condensedDisplay;
    }

    public final AppPreferences setCondensedDisplay(boolean value) {
        hasCondensedDisplay = true;
        condensedDisplay = value;
        return this;
    }

    public final boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public final AppPreferences setZoomControlsEnabled(boolean value) {
        hasZoomControlsEnabled = true;
        zoomControlsEnabled = value;
        return this;
    }

    /**
     * Reports the flag, not the value: false means no value was stored and the default true is in
     * effect.
     */
    public final boolean isZoomControlsSet() {
        return hasZoomControlsEnabled;
    }

    public final boolean isHighlightStressed() {
        return highlightStressed;
    }

    public final AppPreferences setHighlightStressed(boolean value) {
        hasHighlightStressed = true;
        highlightStressed = value;
        return this;
    }

    public final boolean isAutoSwapEnabled() {
        return autoSwapEnabled;
    }

    public final AppPreferences setAutoSwapEnabled(boolean value) {
        hasAutoSwapEnabled = true;
        autoSwapEnabled = value;
        return this;
    }

    public final boolean isFullScreenPopup() {
        return fullScreenPopup;
    }

    public final AppPreferences setFullScreenPopup(boolean value) {
        hasFullScreenPopup = true;
        fullScreenPopup = value;
        return this;
    }

    /**
     * The flag, not the value, so a caller can tell a stored false from the default false;
     * isWordInputOnTopSet works the same way.
     */
    public final boolean isFullScreenPopupSet() {
        return hasFullScreenPopup;
    }

    public final boolean isWordInputOnTop() {
        return wordInputOnTop;
    }

    public final AppPreferences setWordInputOnTop(boolean value) {
        hasWordInputOnTop = true;
        wordInputOnTop = value;
        return this;
    }

    public final boolean isWordInputOnTopSet() {
        return hasWordInputOnTop;
    }

    public final boolean isNightMode() {
        return nightMode;
    }

    public final AppPreferences setNightMode(boolean value) {
        hasNightMode = true;
        nightMode = value;
        return this;
    }

    public final boolean isToolbarShown() {
        return toolbarShown;
    }

    public final AppPreferences setToolbarShown(boolean value) {
        hasToolbarShown = true;
        toolbarShown = value;
        return this;
    }

    public final boolean isRecentPairsMode() {
        return recentPairsMode;
    }

    public final AppPreferences setRecentPairsMode(boolean value) {
        hasRecentPairsMode = true;
        recentPairsMode = value;
        return this;
    }
}
