package tnt.metrics;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

import tnt.FormatException;

/** Holds input parameters for model calculations.<p>Since several different
 * metrics can be applied to a keyboard, definitions for new demand value
 * calculations are easier to manage if all attribute values are set in one
 * class.</p>
 * 
 */
public class ModelDefinition {
    /**
     * "Word-frequency-keystroke file (wordfreqks)"
     */
    public WordFreqKs[] wordFreqKs = new WordFreqKs[0];
    /**
     * "Word-frequency-keystroke file (wordfreqks)"
     */
    public String wordFreqKsFile = "";
    /**
     * "Keyboard definition file (KbDef)"
     */
    public KeyButton[] keyButtons = new KeyButton[0];
    /**
     * "Keyboard definition file (KbDef)"
     */
    public String kbDefinitionFile = "";
    /**
     * "Left thumb letter assignments (lthmbkeys)"
     */
    public String leftThumbKeys = "";
    /**
     * "Right thumb letter assignments (rthmbkeys)"
     */
    public String rightThumbKeys = "";
    /**
     * Letters assigned to both the left and the right thumb.
     */
    public String bothThumbsKeys = "";
    /**
     * "Prefer left thumb (leftoption)"
     */
    public boolean leftOption = false;
    /**
     * "Left thumb intercept (llin[0])"
     */
    public double leftIntercept = 0;
    /**
     * "Left thumb slope (llin[1])"
     */
    public double leftSlope = 0;
    /**
     * "Right thumb intercept (rlin[0])"
     */
    public double rightIntercept = 0;
    /**
     * "Right thumb slope (rlin[1])"
     */
    public double rightSlope = 0;
    /**
     * "Minimum inter-key stroke time (tMIN)"
     */
    public double tMin = 0;
    /**
     * "Space Key policy (spacekeypolicy)"
     */
    public String spaceKeyPolicy = ModelDefinition.ALTERNATE_SPACE;
    /**
     * "Eye movement time (t sub E)"<p>Also known as "tE"</p>
     */
    public double tE = 0;
    /**
     * "Perceptual Processor Cycle Time (t sub P)"<p>Also known as "tP"</p>
     */
    public double tP = 0;
    /**
     * "Motor Processor Cycle Time (t sub M)"<p>Also known as "tM"</p>
     */
    public double tM = 0;
    /**
     * "Cognitive Processor Cycle Time (t sub C)"<p>Also known as "tC"</p>
     */
    public double tC = 0;
    /**
     * "Seconds to determine if two words are the same (tS)"
     */
    public double tS = 0;
    // constants
    /**
     * Always the left thumb.
     */
    public static final String LEFT_SPACE = "Left";
    /**
     * Always the right thumb.
     */
    public static final String RIGHT_SPACE = "Right";
    /**
     * Alternate between left and right thumbs.
     */
    public static final String ALTERNATE_SPACE = "Alternate";

    /**
     * Load data from model definition text file.
     * @param modelDefFileName file name of model definition file
     * @throws tnt.FormatException
     * @throws java.io.FileNotFoundException
     * @throws java.io.IOException
     */
    public void loadFromFile(String modelDefFileName) 
            throws FormatException, FileNotFoundException, IOException {
        // open model definitions file
        LineNumberReader br = new LineNumberReader(new FileReader(modelDefFileName));
        // each while loop skips comment lines; the reader counts lines for the error message
        try {
            //word-frequency-keystroke file
            String line;
            while ((line = br.readLine()).charAt(0) == '#') {
            }
            wordFreqKsFile = line;
            //keyboard definition file
            while ((line = br.readLine()).charAt(0) == '#') {
            }
            kbDefinitionFile = line;
            //left thumb letters
            while ((line = br.readLine()).length() > 0 && line.charAt(0) == '#') {
            }
            leftThumbKeys = line.trim();
            //right thumb letters
            while ((line = br.readLine()).length() > 0 && line.charAt(0) == '#') {
            }
            rightThumbKeys = line.trim();
            //prefer left thumb?
            while ((line = br.readLine()).charAt(0) == '#') {
            }
            //both thumbs
            for (int i = 0; i < leftThumbKeys.length(); i++) {
                char c = leftThumbKeys.charAt(i);
                if (rightThumbKeys.indexOf(c) >= 0) {
                    bothThumbsKeys += c;
                }
            }
            leftOption = Boolean.parseBoolean(line);
            //llin[0]
            while ((line = br.readLine()).charAt(0) == '#') {
            }
            leftIntercept = Double.parseDouble(line);
            //llin[1]
            while ((line = br.readLine()).charAt(0) == '#') {
            }
            leftSlope = Double.parseDouble(line);
            //rlin[0]
            while ((line = br.readLine()).charAt(0) == '#') {
            }
            rightIntercept = Double.parseDouble(line);
            //rlin[1]
            while ((line = br.readLine()).charAt(0) == '#') {
            }
            rightSlope = Double.parseDouble(line);
            //tMIN
            while ((line = br.readLine()).charAt(0) == '#') {
            }
            tMin = Double.parseDouble(line);
            //spaceKeyPolicy
            while ((line = br.readLine()).charAt(0) == '#') {
            }
            spaceKeyPolicy = line;
            //tE
            while ((line = br.readLine()).charAt(0) == '#') {
            }
            tE = Double.parseDouble(line);
            //tP
            while ((line = br.readLine()).charAt(0) == '#') {
            }
            tP = Double.parseDouble(line);
            //tM
            while ((line = br.readLine()).charAt(0) == '#') {
            }
            tM = Double.parseDouble(line);
            //tC
            while ((line = br.readLine()).charAt(0) == '#') {
            }
            tC = Double.parseDouble(line);
            //tS
            while ((line = br.readLine()).charAt(0) == '#') {
            }
            tS = Double.parseDouble(line);
        } catch (Exception e) {
            throw new FormatException("Format Error: "
                    + modelDefFileName
                    + "contains an error on line"
                    + br.getLineNumber()
                    + "!");
        } finally {
            br.close();
        }
        // load wordfreqks file if necessary
        if (wordFreqKsFile != null && wordFreqKs.length == 0) {
            loadWordFreqKsFile();
        }
        // load keyDefinitions if necessary
        if (kbDefinitionFile != null && keyButtons.length == 0) {
            loadKbDefFile();
        }
    }

    public String toString() {
        StringBuilder sb = new StringBuilder(1024);
        //word-frequency-keystroke file
        sb.append("# word-frequency-keystroke file\n");
        sb.append(wordFreqKsFile + "\n");
        //keyboard definition file
        sb.append("# keyboard definition file\n");
        sb.append(kbDefinitionFile + "\n");
        //left thumb letters
        sb.append("# left thumb letter assignments (leave blank if none)\n");
        sb.append(leftThumbKeys + "\n");
        //right thumb letters
        sb.append("# right thumb letter assignments (leave blank if none)\n");
        sb.append(rightThumbKeys + "\n");
        //prefer left thumb?
        sb.append("# prefer left thumb (when both are equally applicable)\n");
        sb.append(leftOption + "\n");
        //Fitts' law coefficients
        sb.append("# Fitts' law coefficients...\n");
        sb.append("# left thumb intercept\n");
        sb.append(leftIntercept + "\n");
        sb.append("# left thumb slope\n");
        sb.append(leftSlope + "\n");
        sb.append("# right thumb intercept\n");
        sb.append(rightIntercept + "\n");
        sb.append("# right thumb slope\n");
        sb.append(rightSlope + "\n");
        //tMIN
        sb.append(
                "# tMIN (minimum inter-key stroke time using opposite thumbs)\n");
        sb.append(tMin + "\n");
        //spaceKeyPolicy
        sb.append("# Space key policy...\n");
        sb.append("#\t'Alternate' = alternate thumb for space at end of word\n");
        sb.append("#\t'Left' = always left thumb\n");
        sb.append("#\t'Right' = always right thumb\n");
        sb.append(spaceKeyPolicy + "\n");
        //tE
        sb.append("# Values for perceptual, cognitive and motor processes...\n");
        sb.append("# Eye movement time (t sub E) in seconds\n");
        sb.append(tE + "\n");
        //tP
        sb.append("# Perceptual processor cycle time (t sub P) in seconds\n");
        sb.append(tP + "\n");
        //tM
        sb.append("# Motor processor cycle time (t sub M) in seconds\n");
        sb.append(tM + "\n");
        //tC
        sb.append("# Cognitive processor cycle time (t sub C) in seconds\n");
        sb.append(tC + "\n");
        //tS
        sb.append(
                "# Time in seconds to determine if two words are the same\n");
        sb.append(tS + "\n");
        //end of file
        sb.append("# *** end ***\n");
        return sb.toString();
    }

    private void loadWordFreqKsFile()
            throws FormatException, FileNotFoundException, IOException {
        int lineNum = 0;
        String word, ks, line;
        int freq;
        Vector<WordFreqKs> vWordFreqKs = new Vector<WordFreqKs>();
        BufferedReader br = new BufferedReader(new FileReader(wordFreqKsFile));
        while ((line = br.readLine()) != null) {
            lineNum++;
            StringTokenizer st = new StringTokenizer(line);
            try {
                word = st.nextToken();
                freq = Integer.parseInt(st.nextToken());
                ks = st.nextToken();
            } catch (Exception e) {
                br.close();
                throw new FormatException("Format Error: "
                        + wordFreqKsFile
                        + "contains an error on line"
                        + lineNum
                        + "!");
            }
            vWordFreqKs.add(new WordFreqKs(word, freq, ks));
        }
        br.close();
        // copy to class data
        wordFreqKs = vWordFreqKs.toArray(wordFreqKs);
        // sort using default comparator
        Arrays.sort(wordFreqKs, null);
    }

    private void loadKbDefFile()
            throws FormatException, FileNotFoundException, IOException {
        int lineNum = 0;
        String line, char_id, char_val;
        double x, y, w;
        BufferedReader br = new BufferedReader(new FileReader(kbDefinitionFile));
        Vector<KeyButton> v = new Vector<KeyButton>();
        while ((line = br.readLine()) != null) {
            lineNum++;
            StringTokenizer st = new StringTokenizer(line);
            try {
                char_id = st.nextToken();
                char_val = st.nextToken();
                x = Double.parseDouble(st.nextToken());
                y = Double.parseDouble(st.nextToken());
                w = Double.parseDouble(st.nextToken());
            } catch (RuntimeException e) {
                br.close();
                throw new FormatException("Format Error: "
                        + kbDefinitionFile
                        + "contains an error on line"
                        + lineNum
                        + "!");
            }
            v.add(new KeyButton(char_id.charAt(0), char_val, x, y, w));
            keyButtons = v.toArray(keyButtons);
        }
        br.close();
    }
}
