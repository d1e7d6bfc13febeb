package tnt.metrics;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.StringTokenizer;
import java.util.Vector;

import tnt.Constants;
import tnt.FormatException;

/** TnKSPC calculates keystrokes per character (KSPC) for a keyboard with ambiguous letter-key assignments.
 *
 * <p>This class implements the TnMetric interface, which allows the calculation to report its progress and to be
 * cancelled. Words that share the same key sequence are ambiguous; they are ordered and each word gets one press of
 * NEXT per word ahead of it in its set, followed by a final commit key. KSPC and KCME values are derived from the
 * resulting keystroke strings weighted by word frequency.</p>
 */
public class TnKSPC implements TnMetric {

	/**
	 * Instantiate a new TnKSPC object with state defined by a letter-key alphabet
	 * mapping and a corpus of words and their frequencies.
	 * <p>
	 * Contrary to a typical constructor, calculations are not performed when TnKSPC is instantiated.
	 * Instead, these calculations occur when the <b>process</b> method is invoked.
     *
	 * @param 	mappingFile
     *          Path to a text file following a specific format. The first line
     *          represents the internal alphabet. The alphabet should correspond to the one used by the word frequency
     *          file. The second line should define
     *          the associated key strokes for characters in the internal alphabet with a character to character
     *          mapping.
	 * @param	wordFreqKS
     *          Path to a text file following a specific format. Each line represents a unique word with the
     *          frequency that it occurs in the corpus of interest.
	 * @throws	FormatException
     *          If the files are poorly formatted.
	 * @throws	FileNotFoundException
     *          If either file cannot be found at the path given.
	 * @throws	IOException
     *          For general exceptions that may be thrown accessing or using the files.
	 */
	public TnKSPC(String mappingFile, String wordFreqKS)
			throws FormatException, FileNotFoundException, IOException {
		// read first line of mapping file (characters)
		BufferedReader br = new BufferedReader(new FileReader(mappingFile));
		alpha = br.readLine();
		// read second line of mapping file (keys)
		keys = br.readLine();
		br.close();
		if (alpha == null || keys == null ||
				alpha.length() != keys.length()) {
			throw new FormatException("Format Error: mismatched alpha and keys fields!");
		}
		totalKs26 = 0;
		totalKs27 = 0;
		totalChars26 = 0;
		totalChars27 = 0;
		totalWords = 0;
		kspc26 = 0;
		kspc27 = 0;
		numAmbigWords = 0;
		maxNext = 0;
		Arrays.fill(pressesOfNext, 0);
		// load word-freq file
		loadWordFreqFile(wordFreqKS);
	}


	/**
	 * Instantiate a new TnKSPC object with state defined by a letter-key alphabet
	 * mapping passed in as string values and a corpus of words and their frequencies.
	 *<p>
	 * Contrary to a typical constructor, calculations are not performed when TnKSPC is instantiated.
	 * Instead, these calculations occur when the <b>process</b> method is invoked.
	 *
	 * @param   alpha
	 *          String representing the internal alphabet. The alphabet should correspond to the one used
     *          by the word frequency file.
	 * @param   keys
	 *          String of characters representing the key for each character in the internal
     *          alphabet. MUST have the same length as alpha.
	 * @param   wordFreqKS
	 *          Path to a text file following a specific format. Each line represents a unique word with the
	 *          frequency that it occurs in the corpus of interest.
	 * @throws	FormatException
	 *          If no keys or alphabet provided or if they are not of same length
	 * @throws	FileNotFoundException
	 *          If input file cannot be found at the path given.
	 * @throws	IOException
	 *          For general exceptions that may be thrown accessing or using the files.
	 */
	public TnKSPC(String alpha, String keys, String wordFreqKS)
			throws FormatException, FileNotFoundException, IOException {
		this.alpha = alpha;
		this.keys = keys;
		if (alpha == null || keys == null ||
				alpha.length() != keys.length()) {
			throw new FormatException("Format Error: mismatched alpha and keys fields!");
		}
		totalKs26 = 0;
		totalKs27 = 0;
		totalChars26 = 0;
		totalChars27 = 0;
		totalWords = 0;
		kspc26 = 0;
		kspc27 = 0;
		numAmbigWords = 0;
		maxNext = 0;
		Arrays.fill(pressesOfNext, 0);
		// load word-freq file
		loadWordFreqFile(wordFreqKS);
	}

	/**
	 * Creates sorted array of WordFreqKs objects from word-freq file,
	 * encoding each word into its key sequence.
     *
	 * @param wordFreqFile  Path to a text file following a specific format.
     *                      Each line represents a unique word and its associated frequency.
	 * @throws              tnt.FormatException
	 * @throws              java.io.FileNotFoundException
	 * @throws              java.io.IOException
	 */
	private void loadWordFreqFile(String wordFreqFile)
			throws FormatException, FileNotFoundException, IOException {
		// var for reading from text file
		int lineNum = 0;
		String word;
		int freq;
		String ks;
		String line;
		Vector<WordFreqKs> vWordFreqKs = new Vector<WordFreqKs>();
		// populate vWordFreqKs from word-freq file
		BufferedReader br = new BufferedReader(new FileReader(wordFreqFile));
		while ((line = br.readLine()) != null && !halt) {
			lineNum++;
			StringTokenizer st = new StringTokenizer(line);
			try {
				word = st.nextToken();
				freq = Integer.parseInt(st.nextToken());
				ks = encodeWord(word);
			} catch (Exception e) {
				br.close();
				throw new FormatException("Format Error: "
						+ wordFreqFile
						+ "contains an error on line"
						+ lineNum
						+ "!");
			}
			vWordFreqKs.add(new WordFreqKs(word, freq, ks));
		}
		br.close();
		if (halt) {
			return;
		}
		totalWords = lineNum;
		wordfreqks = new WordFreqKs[vWordFreqKs.size()];
		wordfreqks = vWordFreqKs.toArray(wordfreqks);
		// sort using default comparator
		Arrays.sort(wordfreqks, null);
	}

	/**
	 * Encodes word characters to their key representation for this KS metric
     *
	 * @param   word Unique word that this KS string represents.
     *
	 * @return  Key string representation of the word
	 */
	private String encodeWord(String word) {
		word = word.toLowerCase();
		String ks = "";
		for (int i = 0; i < word.length(); i++) {
			ks = ks + keys.charAt( alpha.indexOf( word.charAt(i) ) );
		}
		return ks;
	}

	/**
	 * Extract sets of ambiguous words. Words sharing a key sequence are disambiguated and
     * collected into the ambigWords Vector; unambiguous words get a commit key appended.
	 */
	private void processAmbiguousWords() {
		// generate ambiguous word sets
		for (int i = 0; i < wordfreqks.length && !halt; ) {
			// extract ambiguous word set from WordFreqKs array
			int start = i;  // pointer to start of word set
			String ks = wordfreqks[i++].ks;
			while (i < wordfreqks.length &&
					wordfreqks[i].ks.compareTo(ks) == 0) {
				i++;  // pointer to end of word set
			}
			int wordSetLen = i - start;  // length of word set
			if (wordSetLen > 1) {
				// we have ambiguous words to disambiguate
				numAmbigWords += wordSetLen;
				// copy of the ambiguous word set
				WordFreqKs[] wfks2 = new WordFreqKs[wordSetLen];
				System.arraycopy(wordfreqks, start, wfks2, 0, wordSetLen);
				// disambiguate word set
				disambiguateWords(wfks2);
				// join ambiguous words into a String
				formatAmbiguousWords(wfks2);
			} else {  // append commit indicator to regular word
				wordfreqks[start].ks += Constants.SPACE;
			}
			progress = (float) i / totalWords * 0.5f;
		}
	}

	/**
	 * Disambiguate words.<p> Each word in the set gets one NEXT key per word
     * ahead of it in the set, followed by a commit key, and the next press counts are updated.
	 *
	 * @param	wfks a set of ambiguous words to disambiguate
	 */
	private void disambiguateWords(WordFreqKs[] wfks) {
		// ensure that array pressesOfNext is large enough
		if (wfks.length > pressesOfNext.length - 1) {
			int[] temp = new int[wfks.length + 10];
			System.arraycopy(pressesOfNext, 0, temp, 0, pressesOfNext.length);
			Arrays.fill(temp, pressesOfNext.length, temp.length, 0);
			pressesOfNext = temp;
		}
		// disambiguate words
		for (int i = 0; i < wfks.length; i++) {
			for (int j = 0; j < i; j++) {
				// append next keys to disambiguate word
				wfks[i].ks += Constants.NEXT;
			}
			// update next press counts array
			pressesOfNext[i]++;
			if (i > maxNext) {
				maxNext = i;
			}
			// append final accept key
			wfks[i].ks += Constants.SPACE;
		}
	}

	/**
	 * Concatenates a set of words into a space-delimited string and adds it to the ambiguous word sets.
     *
	 * @param	wfks Set of ambiguous words
	 */
	private void formatAmbiguousWords(WordFreqKs[] wfks) {
		String word = "";
		for (WordFreqKs wfk : wfks) {
			word += wfk.word + " ";
		}
		ambigWords.add(word);
	}

	/** 
	 * Calculate KSPC values for entire word list.
	 */
	private void calculateKSPC() {
		for (int i = 0; i < wordfreqks.length; i++) {
			WordFreqKs wfk = wordfreqks[i];
			// find total # keystrokes
			totalKs27 += wfk.ks.length() * wfk.freq;
			totalKs26 += (wfk.ks.length() - 1) * wfk.freq;
			// find total # chars entered
			totalChars26 += wfk.word.length() * wfk.freq;
			totalChars27 += (wfk.word.length() + 1) * wfk.freq;
			progress = 0.5f + (float) i / totalWords * 0.5f;
			if( halt ){
                return;
            }
		}
		// calculate final KSPC values
		kspc26 = (double) totalKs26 / totalChars26;
		kspc27 = (double) totalKs27 / totalChars27;
	}

	/**
	 * Calculate KCME value based on KSPC.
	 */
	private void calculateKCME() {
		HashSet uniqueKeys = new HashSet();
		for( char c : keys.toCharArray() ){
            uniqueKeys.add( c );
        }
		kcme = 27.0 / (kspc27 * uniqueKeys.size());
	}

	/** Process a KSPC calculation.
	 * <p>Which KSPC, KCME is returned depends on the getter that is called after process is ended.</p>
	 */
	public void process() {
		if( halt ){
            return;
        }
		processAmbiguousWords();
		if( halt ){
            return;
        }
		calculateKSPC();
		calculateKCME();
		progress = 1.0f;
	}

    /** Returns progress value.
     *
     * @return	float value between 0 and 1 indicating the progress of a calculation.
     */
    public float getProgress() {
		return progress;
	}

    /**
     * Set flag to cancel calculations that may be running.
     */
    public void cancel() {
		halt = true;
	}

	/**
     * Flag indicating if calculation has been cancelled.
     *
     * @return	true if the calculation has been cancelled.
     */
	public boolean cancelled() {
		return halt;
	}

	/** Accessor for KSPC 26 char metric.
     *
     * @return KSPC 26 char value.
     */
    public double getKSPC26() {
		return kspc26;
	}

    /** Accessor for KSPC 27. Space counted as a 27th character for all corpus words
     *
     * @return KSPC 27 value.
     */
    public double getKSPC27() {
		return kspc27;
	}
    /** Accessor for KCME metric.
     *
     * @return KCME value.
     */
    public double getKCME() {
		return kcme;
	}

    /** Accessor for maximum number of Next key presses required to disambiguate any word in the corpus.
     *
     * @return Largest number of Next key presses.
     */
    public int getMaxNext() {
		return maxNext;
	}

	/** Accessor for total number of ambiguous words.
     *
     * @return the int value of ambiguous words.
     */
    public int getNumAmbigWords() {
		return numAmbigWords;
	}

	/** Accessor for total characters in corpus.
     *
     * @return The number of 26 char class char in corpus.
     */
    public int getTotalChars26() {
		return totalChars26;
	}

    /** Accessor for number of 27 char class characters in corpus.
     * Space is counted as a 27th character.
     *
     * @return The number of available 27 char class char in corpus.
     */
    public int getTotalChars27() {
		return totalChars27;
	}


    /**
	 * Fetch the total number of keystrokes for the 26 char corpus
	 *
	 * @return	Keystrokes for 26 char class characters in the Corpus.
	 */
	public int getTotalKs26() {
		return totalKs26;
	}

    /**
     * Fetch the total number of keystrokes for the cumulative 27 char class
     * Both spaces and 26 char class chars are keystrokes counted in calculation.
     *
     * @return Number of keys pressed for the corpus including disambiguation.
     */
    public int getTotalKs27() {
		return totalKs27;
	}

    /**
	 * Fetch the size of the corpus
     *
	 * @return	Unique words in corpus, not weighted by frequency.
	 */
	public int getTotalWords() {
		return totalWords;
	}

    /**
     * Aggregate array of the Next presses required to disambiguate ambiguous words
     * If required, array is expanded to incorporate more next presses. This must occur right before individual
     * words are disambiguated.
     *
     * @return  Fetch the aggregate array of ordinal next presses.
     */
    public int[] getPressesOfNext() {
		return pressesOfNext;
	}

    /**
	 * Fetch the ambiguous words
     *
	 * @return	An array of ambiguous word sets, generated during disambiguation.
	 */
	public String[] getAmbigWords() {
		return ambigWords.toArray(new String[ambigWords.size()]);
	}

    /**
	 * Fetch the corpus words with their keystroke string representation
     *
	 * @return	WordFreqKs array of words, frequencies and keystroke strings.
	 */
	public WordFreqKs[] getWordFreqKs() {
		return wordfreqks;
	}

    /**
     *
     * @return  String with KSPC 26 and 27 values
     */
    public String kspcText() {
		return "KSPC26 = " + kspc26 + "\n" +
				"KSPC27 = " + kspc27;
	}

    /**
     *
     * @return  String with KCME value
     */
    public String kcmeText() {
		return "KCME = " + kcme;
	}

    /**
	 * Display summary of key press and corpus data
	 *
	 * @return	String summary of corpus and word set testing
	 */
	public String summaryDataText() {
		StringBuilder sb = new StringBuilder(500);
		double d;
		d = 100.0 * numAmbigWords / totalWords;
		sb.append("Number of words: " + totalWords + "\n");
		sb.append("Ambiguous words: " + numAmbigWords + " ("
				+ String.format("%4.1f", d) + "%)\n");
		sb.append("Ambiguous words requiring...\n");
		int wordsRequiringNext = 0;
		for (int i = 0; i <= maxNext; i++) {
			sb.append("\t" + i + " presses of NEXT: " + pressesOfNext[i] + "\n");
			if (i > 0) {
				wordsRequiringNext += pressesOfNext[i];
			}
		}
		d = 100.0 * wordsRequiringNext / totalWords;
		sb.append("Words requiring at least one press of NEXT: "
				+ wordsRequiringNext
				+ " (" + String.format("%4.1f", d) + "%)"
				+ "\n");
		return sb.toString();
	}

	/** Print sets of ambiguous words.
	 */
	public void printAmbiguousWordSets() {
		for (String as : ambigWords) {
			System.out.println(as);
		}
		System.out.println();
	}

	/**
	 * Print words with keystroke values to the console.
	 */
	public void printKeystrokeData() {
		for (WordFreqKs wfk : wordfreqks) {
			System.out.println(wfk);
		}
		System.out.println();
	}

	/**
	 *
	 * @param 	args Options can be rearranged, but mapping and wordfreq paths must be the first two arguments.
	 * @throws 	FormatException Nested exception from constructor if a file is malformed.
	 * @throws 	FileNotFoundException Nested exception from constructor if file cannot be found.
	 * @throws 	IOException Nested exception from constructor for general file I/O.
	 */
	public static void main(String[] args)
			throws FormatException, FileNotFoundException, IOException {
		if (args.length < 2) {
			// print usage
			System.out.println("Usage: java TnKSPC mapping wordfreq"
					+ " [-e] [-s] [-a] [-k]\n\n"
					+ "where:\n"
					+ "\tmapping  = file containing letter-key mapping\n"
					+ "\twordfreq = file containing word and frequency values\n"
					+ "\t-e = outputs KCME value\n"
					+ "\t-s = outputs summary data\n"
					+ "\t-a = outputs ambiguous word sets\n"
					+ "\t-k = outputs word-freq-keystroke data\n\n"
					+ "Default output is KSPC26 and KSPC27 values only.\n\n"
					+ "See JavaDoc for more information.");
		} else {
			// main metric object
			TnKSPC kspc = new TnKSPC(args[0], args[1]);
			// process word corpus
			kspc.process();
			// process optional arguments
			for (String arg : args) {
				if (arg.equals("-e")) {
					System.out.println(kspc.kcmeText() + "\n");
				}
				if (arg.equals("-s")) {
					System.out.println(kspc.summaryDataText() + "\n");
				}
				if (arg.equals("-a")) {
					kspc.printAmbiguousWordSets();
				}
				if (arg.equals("-k")) {
					kspc.printKeystrokeData();
				}
			}
			// KSPC output
			System.out.println(kspc.kspcText());
			System.out.println();
		}
	}

	// vector to hold ambiguousWords
	private Vector<String> ambigWords = new Vector<String>();

	//array that keeps tally of NEXT presses required to disambiguate words
	private int[] pressesOfNext = new int[20];

	// internal alphabet
	private String alpha;

	// keys
	private String keys;

	// keystrokes for 26 char class chars
	private int totalKs26;

	// cumulative keystrokes including commit (space) key
	private int totalKs27;

	// characters entered for 26 char class characters in corpus
	private int totalChars26;

	// characters entered for all character classes in corpus
	private int totalChars27;

	// cumulative size of corpus
	private int totalWords;

	// ambiguous words
	private int numAmbigWords;

	// largest number of key presses required to disambiguate a word
	private int maxNext;

	// KSPC for 26 char class
	private double kspc26;

	// 27 char class KSPC
	// Space is counted as a 27th character.
	private double kspc27;

	//KCME value
	private double kcme;

	//current progress
	private volatile float progress;

	// cancellation flag
	private volatile boolean halt = false;

	// words with frequencies and keystroke strings
	private WordFreqKs[] wordfreqks;
}
