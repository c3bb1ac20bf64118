package mobi.telnevik.german0;

public final class LookupLanguages {
  // An utility class for holding to be looked up words and their language.
  String word;
  /**
   * fromLang and toLang are the language indexes passed to GDActivity.findMatchingKeys.
   */
  int fromLang;
  int toLang;
}
