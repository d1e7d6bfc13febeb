package tnt.metrics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tnt.FormatException;

class TnWPMTest {

    @TempDir
    File dir;

    String write(String name, String text) throws Exception {
        return TnKSPCTest.write(dir, name, text);
    }

    static String run(String... args) throws Exception {
        return TnKSPCTest.printed(TnWPM::main, args);
    }

    /** A model definition as ModelDefinition.toString writes it. */
    String model(String leftThumbKeys, String rightThumbKeys, String spaceKeyPolicy) throws Exception {
        ModelDefinition md = new ModelDefinition();
        md.wordFreqKsFile = write("wordfreqks.txt", "a\t1\t2S\n");
        // keys 2 and SPACE, 10 wide, 50 apart
        md.kbDefinitionFile = write("keyboard.txt", "2\ta\t0.0\t0.0\t10.0\nS\tS\t30.0\t40.0\t10.0\n");
        md.leftThumbKeys = leftThumbKeys;
        md.rightThumbKeys = rightThumbKeys;
        md.tMin = 0.088;
        md.leftIntercept = 100;
        md.leftSlope = 100;
        md.rightIntercept = 100;
        md.rightSlope = 100;
        md.spaceKeyPolicy = spaceKeyPolicy;
        return write("model.txt", md.toString());
    }

    @Test
    void predictsWordsPerMinuteFromFittsLaw() throws Exception {
        String out = run(model("", "2S", "Right"), "-b");

        // SPACE to 2 and 2 to SPACE with the right thumb: two Fitts' law movements
        // of (100 + 100 log2(50 / 10 + 1)) ms for two characters
        double tChar = (100 + 100 * Math.log(6) / Math.log(2)) / 1000.0;
        String wpm = out.substring(out.indexOf("wpm = ") + 6).trim();
        assertEquals(12 / tChar, Double.parseDouble(wpm), 1e-9);
        assertTrue(out.contains("Number of unique words = 1\n"), out);
    }

    @Test
    void debugShowsTheTimeOfEachKeystroke() throws Exception {
        String out = run(model("2", "S", "Right"), "-d");

        // left thumb on 2, then the right thumb back to SPACE: tMIN after the previous key
        assertTrue(out.contains("*** a ***\n1 : 2 : RL       : 0.088 -> tMin\n"
                + "2 : S : LR <0> : 0.088 -> max(0.088+0.088, 0.000+0.100+)\n"), out);
    }

    @Test
    void thumbUsageFollowsSharedKeysUpToTheLastLetter() throws Exception {
        // 3 is shared by both thumbs; "add" ends on it after a repeat
        String model = model("2S3", "3", "Right");
        write("keyboard.txt", "2\ta\t0.0\t0.0\t10.0\n3\td\t20.0\t0.0\t10.0\nS\tS\t30.0\t40.0\t10.0\n");
        write("wordfreqks.txt", "add\t1\t233S\n");

        // left on 2, switch to the right for 3, stay there for the repeat: the word ends right
        assertTrue(run(model, "-t").contains("(w/o SPACE)... (n = 1)\nL = 0 ( 0.00%), R = 1 (100.00%)"));
    }

    @Test
    void printsUsageWithoutArguments() throws Exception {
        assertTrue(run().startsWith("Usage: java TnWPM model.txt"));
    }

    @Test
    void reportsMalformedModelFile() throws Exception {
        String model = Files.readString(new File(model("", "2S", "Right")).toPath());
        String broken = write("broken.txt", model.replace("100.0", "fast"));

        assertThrows(FormatException.class, () -> run(broken));
    }
}
