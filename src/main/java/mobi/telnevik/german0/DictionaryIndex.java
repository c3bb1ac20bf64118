package mobi.telnevik.german0;

/**
 * Class used to handle ordering of the languages in header lists: -1 comes
 * first, then the other languages ordered by their names, and 0 comes last.
 */
public final class DictionaryIndex implements Comparable
{
  int index = 0;

  DictionaryIndex( int index )
  {
    this.index = index;
  }

  /**
   * Equal codes compare as 0 first. For example, compareIndex(0, -1) is 1, so 0 sorts after -1;
   * two other codes compare by language name.
   */
  public static int compareIndex( int my, int other )
  {
    if ( my == other )
      return 0;

    if ( my == -1 )
      return -1;
    else
    if ( my == 0 )
      return 1;
    else
    if ( other == -1 )
      return 1;
    else
    if ( other == 0 )
      return -1;
    else
      return GDActivity.languageCodeToName( my ).
        compareTo( GDActivity.languageCodeToName( other ) );
  }

  @Override
  public final int compareTo( Object o )
  {
    DictionaryIndex lhs        = (DictionaryIndex) o;
    return compareIndex( this.index, lhs.index );
  }

  @Override
  public final boolean equals( Object o )
  {
    return (o instanceof DictionaryIndex) && (
        ( (DictionaryIndex) o ).index == index ) ;
  }
}
