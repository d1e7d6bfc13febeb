/*
 * Holds one corpus entry (a word, its frequency and its keystroke string) and gives tab-separated,
 * array and sorted views of it.
 */
package tnt.metrics;

public class WordFreqKs implements Comparable<WordFreqKs>
{
	public String word;
	public int freq;
	public String ks;

	public WordFreqKs (String word, int freq, String ks)
	{
		this.word = word;
		this.freq = freq;
		this.ks = ks;
	}

	public String toString ()
	{
		return word + '\t' + freq + '\t' + ks;
	}

  public String[] toStringArray ()
  {
    return new String[]{word, ""+freq, ks};
  }

  public static String[] getFieldOrder ()
  {
    // Names follow the element order of toStringArray.
    return new String[]{"Word", "Frequency", "Keystroke"};
  }

	public int compareTo (WordFreqKs word)
	{
		int x;

		x = ks.compareTo(word.ks);
		if (x == 0)
			x = word.freq - freq;
		if (x == 0)
			x = this.word.compareTo(word.word);

		return x;
	}

}
