package tnt.metrics;

import java.io.FileNotFoundException;
import java.io.IOException;

import tnt.Constants;
import tnt.FormatException;

/**
 * Implements the TnMetric interface to compute words per minute.
 */
public class TnWPM implements TnMetric
{
	private ModelDefinition model;

	private double M, AplusI, E, C; 	//terms in tCorpus equation

	private boolean leftOption;
	private boolean debugOption;

  /**
   * Creates an instance with a model definition loaded from a model definition
   * file.
   */
  public TnWPM (String modelFile) throws FormatException,
  		FileNotFoundException, IOException
	{
    model = new ModelDefinition();
    model.loadFromFile (modelFile);

		leftOption = model.leftOption;
  }


  /**
   * Creates an instance with a model definition.
   */
  public TnWPM (ModelDefinition model)
  {
    this.model = model;
    leftOption = this.model.leftOption;
  }


  private void gatherPreliminaryData ()
  {
		String ks;
		char firstChar,lastChar;
		char prevChar,thisChar;
  	int frequency;
  	boolean expectLeftThumb;
  	float i;

		// Count how often each thumb is used on the first and last letters of
		//  words in the corpus.

  	i = 0;
  	for (WordFreqKs word : model.wordFreqKs)
		{
  		ks = word.ks;
			firstChar = ks.charAt (0);
			lastChar = ks.charAt (ks.length() - 2);
			frequency = word.freq;

			totalFreq = totalFreq + frequency;

			if (model.bothThumbsKeys.indexOf (firstChar) >= 0)
			{
				// A first key shared by both thumbs is not counted
			}
			else
			{
				if (model.leftThumbKeys.indexOf(firstChar) >= 0)
					firstL = firstL + frequency;
				if (model.rightThumbKeys.indexOf(firstChar) >= 0)
					firstR = firstR + frequency;
			}

			if (model.bothThumbsKeys.indexOf(lastChar) >= 0)
			{
				if (model.bothThumbsKeys.indexOf(firstChar) >= 0)
					expectLeftThumb = leftOption;
			  else
			    expectLeftThumb = model.leftThumbKeys.indexOf(firstChar) >= 0;

				prevChar = firstChar;
				for (int idx = 1; idx < ks.length() - 1; idx = idx + 1)
				{
					thisChar = ks.charAt (idx);
					if (thisChar != prevChar)
					{
				    if (model.bothThumbsKeys.indexOf(thisChar) >= 0)
				      expectLeftThumb = !expectLeftThumb;
				    else
				      expectLeftThumb = model.leftThumbKeys.indexOf(thisChar) >= 0;
					}
					prevChar = thisChar;
				}

				if (expectLeftThumb == true)
					lastL = lastL + frequency;
				else
					lastR = lastR + frequency;

			}
			else
			{
				if (model.leftThumbKeys.indexOf(lastChar) >= 0)
					lastL = lastL + frequency;
				if (model.rightThumbKeys.indexOf(lastChar) >= 0)
					lastR = lastR + frequency;
			}
			progress = (i / model.wordFreqKs.length) * 0.5f;
			i++;
			if (halt)
				return;
		}

    leftRatio = (double)lastL / (double)totalFreq;
    rightRatio = (double)lastR / (double)totalFreq;
	}


	private void processWord (String word, int freq, String ks)
	{
		String t1,t2; 				//thumb used for previous, this key
		double dist;
		double width;
		String char1, char2;
		int n;
		double fittsTime;

		ks = Constants.SPACE + ks;  //add starting SPACE key to the string
		fittsTime = 0;
		double t[] = new double[ks.length()];
		t1 = ".";
		t2 = ".";

		// Set thumb for first SPACE key in ks string
		if (model.spaceKeyPolicy.equals(ModelDefinition.ALTERNATE_SPACE))
		{
			if (leftOption == true)
				t2 = "L";
			else
				t2 = "R";
		}

		if (model.spaceKeyPolicy.equals(ModelDefinition.LEFT_SPACE))
			t2 = "L";

		if (model.spaceKeyPolicy.equals(ModelDefinition.RIGHT_SPACE))
			t2 = "R";


		if (debugOption)
			debugOutput.append ("*** " + word + " ***\n");


		// Process the word
		for (n = 1; n < ks.length(); n = n + 1)
		{
			char1 = ks.substring (n - 1, n);
			char2 = ks.substring (n, n + 1);
			t1 = new String (t2); //Copy previous t2 value into t1 string

	  	if (model.bothThumbsKeys.indexOf (char2) >= 0)
	  	{
	  		if (char1.equals(char2))  //if same as preceding letter, don't switch
	  				t2 = new String (t1);
	  		else
	  			if (t1.equals("L"))
	  				t2 = "R";
	  			else
	  				t2 = "L";
			}
			else
			{
				if (model.leftThumbKeys.indexOf (char2) >= 0 )
					t2 = "L";
				else
					if (model.rightThumbKeys.indexOf (char2) >= 0)
						t2 = "R";
					else
					{
						// Key is unassigned!
						t2 = ".";

						if (unassignedKey.indexOf (char2) < 0)
							unassignedKey = unassignedKey + char2;
					}
			}

			if (n == ks.length() - 1)
			{
				// Set assigned thumb for SPACE keystroke
				if (model.spaceKeyPolicy.equals(ModelDefinition.ALTERNATE_SPACE))
					if (t1.equals("L"))
						t2 = "R";
					else
						t2 = "L";

				if (model.spaceKeyPolicy.equals(ModelDefinition.LEFT_SPACE))
					t2 = "L";

				if (model.spaceKeyPolicy.equals(ModelDefinition.RIGHT_SPACE))
					t2 = "R";
			}

			dist = getDistance (model.keyButtons, kCount, char1, char2);
			width = getWidth (model.keyButtons, kCount, char2);

			// Update thumb usage stats...
			if (t2.equals("L"))
				countL = countL + freq;
			if (t2.equals("R"))
				countR = countR + freq;
			if (t1.equals("L") && t2.equals("L"))
				countLL = countLL + freq;
			if (t1.equals("R") && t2.equals("R"))
				countRR = countRR + freq;
			if (t1.equals("L") && t2.equals("R"))
				countLR = countLR + freq;
			if (t1.equals("R") && t2.equals("L"))
				countRL = countRL + freq;

			FittsData data = new FittsData
					(n, ks, t, char1, char2, t1, t2, rightRatio, leftRatio, dist,
					width);

			if (n == 1)
			{
				fittsTime = fittsFirst(data);
			}
			else
			{
				{
	        // Fitts' Law/Speed-Accuracy Tradeoff Model
   		     if (t1.equals(t2))
						fittsTime = fittsSameThumb(data);
   		     else
    		    fittsTime = fittsOppositeThumb(data);
				}
			}

			//////////////////////
			// CALCULATE t[n]
			//////////////////////

			if (n == 1)
				t[n] = M + AplusI + Math.max (fittsTime, AplusI);
			else
				if ((n > 1) && (n < word.length()))
					t[n] = Math.max (fittsTime, AplusI);
				else
					if (n == word.length())
						t[n] = fittsTime + E + C;
					else
						if ((n > word.length()) && (n < ks.length() - 1))
							t[n] = fittsTime + C;
						else
							if (n == ks.length() - 1)
								t[n] = fittsTime + C;
		}

		if (debugOption)
		{
			StringBuffer stringBuf = new StringBuffer ("t[] = ");
			for (n = 0; n < t.length - 1; n++)
				stringBuf.append (String.format("%5.3f", t[n]) + ", ");
			stringBuf.append (String.format("%5.3f", t[t.length-1]));
			debugOutput.append (stringBuf + "\n");
		}


		// Check for quickest/slowest words to enter
		if (t[ks.length() - 1] > slowestTime)
		{
			slowestWord = word;
			slowestTime = t[ks.length() - 1];
		}

		if (t[ks.length() - 1] < quickestTime)
		{
			quickestWord = word;
			quickestTime = t[ks.length() - 1];
		}


		tCorpus = tCorpus + freq * t[ks.length() - 1];
		nCorpus = nCorpus + freq * (word.length() + 1);
		nKeystrokes = nKeystrokes + freq * (ks.length() - 1);
	}


	private double fittsFirst (FittsData data)
	{
		double t;
		StringBuffer buf = new StringBuffer();

		if (debugOption)
			buf.append ("1 : " + data.char2 + " : " + data.thumb1 +
					data.thumb2 + "       : ");

		t = 0;
		{
			if (data.thumb2.equals("L"))
			{
	      // Fitts' Law/Speed-Accuracy Tradeoff Model
				if (model.spaceKeyPolicy.equals(ModelDefinition.ALTERNATE_SPACE))
				{
					t = data.rightRatio * fitts (data.dist, data.width,
							model.leftIntercept, model.leftSlope) +
							data.leftRatio * model.tMin;

					if (debugOption)
						buf.append (String.format("%5.3f",t) + " -> " +
								data.rightRatio + "*tFitts + " + data.leftRatio +
								"*tMin");
				}
				else
					if (model.spaceKeyPolicy.equals(ModelDefinition.LEFT_SPACE))
					{
						t = fitts (data.dist, data.width, model.leftIntercept,
								model.leftSlope);
						if (debugOption)
							buf.append (String.format("%5.3f",t) + " -> tFitts");
					}
					else
						if (model.spaceKeyPolicy.equals(ModelDefinition.RIGHT_SPACE))
						{
							t = model.tMin;
							if (debugOption)
								buf.append (String.format("%5.3f",t) + " -> tMin");
						}
			}
			else
			{
				if (model.spaceKeyPolicy.equals(ModelDefinition.ALTERNATE_SPACE))
				{
					t = data.leftRatio * fitts (data.dist, data.width,
							model.rightIntercept, model.rightSlope) +
							data.rightRatio * model.tMin;
					if (debugOption)
						buf.append (String.format("%5.3f",t) + " -> " +
								data.leftRatio + "*tFitts + " + data.rightRatio +
								"*tMin");
				}
				else
					if (model.spaceKeyPolicy.equals(ModelDefinition.RIGHT_SPACE))
					{
						t = fitts (data.dist, data.width, model.rightIntercept,
								model.rightSlope);
						if (debugOption)
							buf.append (String.format("%5.3f",t) + " -> tFitts");
					}
					else
						if (model.spaceKeyPolicy.equals(ModelDefinition.LEFT_SPACE))
						{
							t = model.tMin;
							if (debugOption)
								buf.append (String.format("%5.3f",t) + " -> tMin");
						}

			}
		}

		if (debugOption)
			debugOutput.append (buf + "\n");

		return t;
	}


	private double fittsSameThumb (FittsData data)
	{
		double t;
		StringBuffer buf = new StringBuffer();

		t = 0;
		if (debugOption)
			buf.append (data.idx + " : " + data.char2 + " : " + data.thumb1 +
					data.thumb2 + "       : ");

		if (data.thumb1.equals("L"))
		{
			t = fitts (data.dist, data.width, model.leftIntercept,
					model.leftSlope);
			if (debugOption)
				buf.append (String.format("%5.3f",t) + " -> tFitts");
		}
		else
		{
			t = fitts (data.dist, data.width, model.rightIntercept,
					model.rightSlope);
			if (debugOption)
				buf.append (String.format("%5.3f",t) + " -> tFitts");
		}

		t = data.t[data.idx - 1] + t;

		if (debugOption)
			debugOutput.append (buf + "\n");

		return t;
	}


	private double fittsOppositeThumb (FittsData data)
	{
		double t;
		double fittsTime;
		int i;
		StringBuffer buf = new StringBuffer();

		t = 0;
		i = 0;


		if (debugOption)
			buf.append (data.idx + " : " + data.char2 + " : " + data.thumb1 +
					data.thumb2);

		if (data.thumb2.equals("R"))
		{
      // Fitts' Law/Speed-Accuracy Tradeoff Model

			for (i = data.idx - 1; i > 0; i--)
				if (model.rightThumbKeys.indexOf (data.ks.substring(i, i+1)) >= 0)
					break;

			data.dist = getDistance(model.keyButtons, kCount,
					data.ks.substring(i, i+1), data.char2);
			fittsTime = fitts (data.dist, data.width, model.rightIntercept,
					model.rightSlope);
			t = Math.max (data.t[data.idx - 1] + model.tMin,
					data.t[i] + fittsTime);

			if (debugOption)
				buf.append
				(" <" + i + "> " + ": " +
						String.format("%5.3f",t - data.t[data.idx - 1]) +
				    " -> max(" + String.format("%5.3f",data.t[data.idx - 1]) +
				    "+" + String.format("%5.3f",model.tMin) + ", " +
				    String.format("%5.3f",data.t[i]) +
				    "+" + String.format("%5.3f",fittsTime) + "+" + ")");
		}
		else
		{
			for (i = data.idx - 1; i > 0; i--)
				if (model.leftThumbKeys.indexOf(data.ks.substring(i, i+1)) >= 0)
					break;

			data.dist = getDistance (model.keyButtons, kCount,
					data.ks.substring(i, i+1), data.char2);
			fittsTime = fitts (data.dist, data.width, model.leftIntercept,
					model.leftSlope);
			t = Math.max (data.t[data.idx - 1] + model.tMin,
					data.t[i] + fittsTime);

			if (debugOption)
				buf.append
				(" <" + i + "> " + ": " +
						String.format("%5.3f",t - data.t[data.idx - 1]) +
			      " -> max(" +
					  String.format("%5.3f",data.t[data.idx - 1]) +
					  "+" + String.format("%5.3f",model.tMin) + ", " +
					  String.format("%5.3f",data.t[i]) + "+" +
					  String.format("%5.3f",fittsTime) + "+" + ")" );
		}

		if (debugOption)
			debugOutput.append (buf + "\n");

		return t;
	}


	private double fitts (double d, double w, double intercept, double slope)
	{
		return (intercept + slope * (Math.log( d / w + 1) / Math.log (2))) / 1000.0;
	}



	private double getDistance (KeyButton keyButtons[], int kCount,
			String keyChar1, String keyChar2)
	{
		int buttonIdx1, buttonIdx2;
		int n;
		char ch1, ch2;

		buttonIdx1 = 0;
		buttonIdx2 = 0;
		ch1 = keyChar1.charAt(0);
		ch2 = keyChar2.charAt(0);

		for (n = 0; n < kCount; n = n + 1)
		{
			if (keyButtons[n]. key == ch1)
				buttonIdx1 = n;
			if (keyButtons[n].key == ch2)
				buttonIdx2 = n;
		}

		return keyButtons[buttonIdx1].distanceTo(keyButtons[buttonIdx2]);

	}



	private static double getWidth (KeyButton keyButtons[], int kCount,
			String keyChar)
	{
		int buttonIdx;
		int n;
		char ch;

		buttonIdx = 0;
		ch = keyChar.charAt(0);

		for (n = 0; n < kCount; n = n + 1)
		{
			if (keyButtons[n]. key == ch)
			{
				buttonIdx = n;
				break;
			}
		}

		return keyButtons[buttonIdx].getTW();
	}


	public void process ()
	{
		process (false);
	}


	/**
   * Processes the model definition data to determine words per minute for
   * the given input device.
   *
   * <p>Processing can be stopped while it is running by another thread by
   * calling the cancel method.
   *
   * @param debugOption if set to true, causes information about each processed
   * word to be collected and made available through debugDataText. If set to
   * false, no such output is produced. Setting it to false speeds up
   * processing.
   *
   * @see #cancel
   */
	public void process (boolean debugOption)
	{
		this.debugOption = debugOption;

		if (debugOption)
			debugOutput = new StringBuffer (Constants.BUFF_LARGE);

	  M  = model.tC;
		AplusI = model.tC + model.tM;
		E = model.tE;
		C = model.tP + 2.0 * model.tC + model.tS + model.tM;

		wordCount = model.wordFreqKs.length;
		kCount = model.keyButtons.length;

		if (halt)
			return;

		gatherPreliminaryData();

		int i = 0;
		for (WordFreqKs word : model.wordFreqKs)
		{
			processWord(word.word, word.freq, word.ks);
			progress = 0.5f + ((float)i / model.wordFreqKs.length) * 0.5f;
			i++;
			if (halt)
				return;
		}

		// Adjust thumb usage table for the transitions between words
		if (model.spaceKeyPolicy.equals(ModelDefinition.ALTERNATE_SPACE))
		{
			countLL = countLL + Math.round (totalFreq *
					((double)lastR / (double)totalFreq) * ((double)firstL / (double)totalFreq));
			countLR = countLR + Math.round (totalFreq *
					((double)lastR / (double)totalFreq) * ((double)firstR / (double)totalFreq));
			countRR = countRR + Math.round (totalFreq *
					((double)lastL / (double)totalFreq) * ((double)firstR / (double)totalFreq));
			countRL = countRL + Math.round (totalFreq *
					((double)lastL / (double)totalFreq) * ((double)firstL / (double)totalFreq));
		}


		///////////////////////
		// Words per minute
		///////////////////////

		tChar = (tCorpus / (double)nCorpus);
		wpm = (1 / tChar) * 12;

		progress = 1.0f;
	}


  /**
   * Returns a value between 0 and 1 indicating the progress of processing the
   * data as a percentage. A value of 0 means no processing has yet occurred.
   * A value of 1 means processing has completed successfully. A value of less
   * than 0 (typically -1) means that processing has not started.
   */
  public float getProgress ()
  {
  	return progress;
  }


  /**
   * Attempts to halt processing as soon as possible.
   */
  public void cancel ()
  {
    halt = true;
  }


  /**
   * Returns true if the current processing has been cancelled.
   */
  public boolean cancelled ()
  {
    return halt;
  }


  /**
   * Returns the results of processing of the model data as a one-line text
   * output showing the words-per-minute value. The format "wpm = VALUE" is
   * used, where VALUE is the calculated wpm.
   */
  public String wpmText ()
	{
		return "wpm = " + wpm;
	}


  /**
   * Returns the results of processing of the model data as a multi-line text
   * output showing the words-per-minute value and intermediate calculated
   * values.
   */
  public String breakdownText ()
	{
		return "Number of unique words = " + wordCount +
			    "\nTotal of frequencies = " + totalFreq +
					"\nQuickest to enter = " + quickestWord + " (" +
					String.format("%5.3f", quickestTime) + " seconds)" +
					"\nSlowest to enter = " + slowestWord + " (" +
					String.format("%5.3f", slowestTime) + " seconds)" +
					"\ntCorpus = " + tCorpus +
					"\nnCorpus = " + nCorpus +
					"\ntChar = " + tChar;
	}


  /**
   * Returns results of processing of the model data as a multi-line text
   * output showing debug information about each processed word. Debug output
   * will only be produced if process was called with the debugOption parameter
   * set to true.
   */
  public String debugDataText()
	{
		return debugOutput.toString();
	}


  /**
   * Returns the model definition as a multi-line string.
   */
  public String modelDataText ()
	{
		return "MODEL PARAMETERS" +
			    "\nCorpus: " + model.wordFreqKsFile +
					"\nKeyboard: " + model.kbDefinitionFile +
					"\nLeft thumb letter assignments: " + model.leftThumbKeys +
					"\nRight thumb letter assignments: " + model.rightThumbKeys +
					"\nBoth thumbs letter assignments: " + model.bothThumbsKeys +
					"\nLeft thumb ratio of keystroks endings (w/o SPACE): " +
					  leftRatio + 
					"\nRight thumb ratio of keystroks endings (w/o SPACE): " +
					  rightRatio +
					"\nFitts' law coefficients..." +
					"\nLeft thumb intercept: " + model.leftIntercept +
					"\nLeft thumb slope: " + model.leftSlope +
					"\nRight thumb intercept: " + model.rightIntercept +
					"\nRight thumb slope: " + model.rightSlope +
					"\ntMIN: " + model.tMin +
					"\nSpace key policy: " + model.spaceKeyPolicy +
					"\nValues for perceptual, cognitive and motor processes..." +
					"\nEye movement time: " + model.tE +
					"\nPerceptual processor cycle time: " + model.tP +
					"\nMotor processor cycle time: " + model.tM +
					"\nCognitive processor cycle time: " + model.tC +
					"\nTime to determine if same word: " + model.tS + "\n";
	}


  /**
   * Returns the results of processing of the model data as a multi-line text
   * output showing the left-hand and right-hand thumb usage statistics.
   */
  public String thumbUsageText ()
	{
		return  "All... (n = " + nKeystrokes + ")" +
						"\nL = " + countL + " (" +
			  String.format("%5.2f",((double)countL/nKeystrokes)*100.0) +
			      "%), R = " + countR + " (" +
			  String.format("%5.2f",((double)countR/nKeystrokes)*100.0)+
			      "%)," +
						"\nLL = " + countLL + " (" +
			  String.format("%5.2f",((double)countLL/nKeystrokes)*100.0)+
			      "%), LR = "	+ countLR + " (" +
				String.format("%5.2f",((double)countLR/nKeystrokes)*100.0)+
			      "%)," +
						"\nRR = " + countRR + " (" +
			  String.format("%5.2f",((double)countRR/nKeystrokes)*100.0)+
			      "%), RL = "	+ countRL + " (" +
			  String.format("%5.2f",((double)countRL/nKeystrokes)*100.0)+
			      "%)" +
						"\n\nKeystroke beginnings... (n = " + totalFreq + ")" +
			      "\nL = " + firstL + " (" +
			  String.format("%5.2f",((double)firstL/totalFreq)*100.0)+
			      "%), R = " + firstR + " (" +
				String.format("%5.2f",((double)firstR/totalFreq)*100.0) + "%)" +
						"\n\nKeystroks endings (w/o SPACE)... (n = " + totalFreq
				      + ")" +
						"\nL = " + lastL + " (" +
			  String.format("%5.2f",leftRatio*100.0) + "%), R = " +
				lastR + " (" +
				String.format("%5.2f",rightRatio*100.0) + "%)";
	}

  /**
   * Returns the keys met in processing that are not assigned to either
   * thumb.
   */
  public String getUnassignedKeys()
  {
  	return unassignedKey;
  }


	public static void main (String args[])
 		throws FormatException,FileNotFoundException,IOException
	{

		// Check command-line arguments for correctness
		if ((args.length < 1) || (args[0].equals("?")))
		{
			System.out.println
				("Usage: java TnWPM model.txt" +
				 " [-b] [-d] [-m] [-t]" +
				 "\n\n" +
				 "where model.txt = a model definition file" +
				 "\n      -b = breakdown of prediction" +
				 "\n      -d = debug information" +
				 "\n\n      -m = model components and parameters" +
				 "\n\n      -t = thumb usage statistics" +
				 "\n\n   Default output is WPM prediction only.\n\n");
			return;
		}

		boolean breakdown = false;
		boolean debug = false;
		boolean modelStats = false;
		boolean thumbStats = false;

		TnWPM wpm = new TnWPM (args[0]);

		// Read all command-line arguments for options
		for (String arg : args)
		{
			if (arg.equals ("-b"))
				breakdown = true;
	 		if (arg.equals ("-d"))
	 			debug = true;
			if (arg.equals ("-m"))
				modelStats = true;
			if (arg.equals ("-t"))
				thumbStats = true;
		}

		wpm.process(debug);

		// Display results
		if (breakdown)
			System.out.println (wpm.breakdownText() + "\n");
		if (debug)
			System.out.println (wpm.debugDataText() + "\n");
		if (modelStats)
			System.out.println (wpm.modelDataText() + "\n");
		if (thumbStats)
			System.out.println (wpm.thumbUsageText() + "\n");
		System.out.println (wpm.wpmText());

		System.out.println();

	}

	private int wordCount = 0;
	private int totalFreq = 0;
	private int kCount = 0;
	private long nCorpus = 0;
	private long nKeystrokes = 0;			//total number keystrokes entered for corpus
	private double tCorpus = 0;
	private double tChar;
	private double wpm;
	private StringBuffer debugOutput;

	private volatile float progress = -1;
	private volatile boolean halt = false;

	private long countL,countR,countLL,countRR,countLR,countRL;
	private long firstL,firstR,lastL,lastR;
	private String quickestWord = "";
	private double quickestTime = Double.MAX_VALUE;
	private String slowestWord = "";
	private double slowestTime = 0;

	private double leftRatio, rightRatio;
	private String unassignedKey = "";
}
