/*
 * Runs the TnKSPC command-line program on small mapping and word-frequency files written to a
 * temporary folder, and checks the text it prints or the FormatException it throws. Printed output
 * is captured by swapping System.out for the length of one main call.
 */
package tnt.metrics;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tnt.FormatException;

class TnKSPCTest {

    @TempDir
    File dir;

    /**
     * The path is returned as a string so it can be passed straight to main as an argument.
     */
    static String write(File dir, String name, String text) throws Exception {
        File f = new File(dir, name);
        Files.writeString(f.toPath(), text);
        return f.getPath();
    }

    /**
     * Lets main methods that throw checked exceptions be passed as method references.
     */
    interface Program {
        void main(String[] args) throws Exception;
    }

    /** What a command-line program prints for the arguments. */
    static String printed(Program program, String... args) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            program.main(args);
        } finally {
            // Restoring in finally keeps later output on the console even when main throws.
            System.setOut(out);
        }
        return buffer.toString();
    }

    static String run(String... args) throws Exception {
        return printed(TnKSPC::main, args);
    }

    String mapping() throws Exception {
        // The second line gives each letter of the first line its key, as on a phone keypad.
        return write(dir, "mapping.txt",
                "abcdefghijklmnopqrstuvwxyz\n22233344455566677778889999\n");
    }

    @Test
    void computesKspcAmbiguousSetsAndKeystrokes() throws Exception {
        String wordfreq = write(dir, "wordfreq.txt", "good 10\nthe 20\ngone 5\nhome 8\n");

        String out = run(mapping(), wordfreq, "-a", "-k", "-s", "-e");

        // good, home and gone share 4663: one, two and three presses of NEXT after the first
        assertTrue(out.contains("good home gone \n"), out);
        // good has the highest frequency of the three, so it alone needs no NEXT press.
        assertTrue(out.contains("good\t10\t4663S\n"), out);
        assertTrue(out.contains("home\t8\t4663NS\n"), out);
        assertTrue(out.contains("gone\t5\t4663NNS\n"), out);
        // Three of the four words share a key sequence: 3 / 4 = 75.0%.
        assertTrue(out.contains("Ambiguous words: 3 (75.0%)"), out);
        // keystrokes without / with the final SPACE, over letters without / with a space
        assertTrue(out.contains("KSPC26 = " + (170.0 / 152) + "\n"), out);
        assertTrue(out.contains("KSPC27 = " + (213.0 / 195) + "\n"), out);
        // eight distinct keys
        assertTrue(out.contains("KCME = " + 27.0 / ((213.0 / 195) * 8) + "\n"), out);
    }

    @Test
    void printsUsageWithoutArguments() throws Exception {
        assertTrue(run().startsWith("Usage: java TnKSPC mapping wordfreq"));
    }

    @Test
    void reportsMalformedWordFrequencyLine() throws Exception {
        String wordfreq = write(dir, "bad.txt", "good 10\nthe often\n");

        FormatException e = assertThrows(FormatException.class, () -> run(mapping(), wordfreq));
        // The bad count sits on the second line, so the message must point there.
        assertTrue(e.getMessage().contains("line2"), e.getMessage());
    }

    @Test
    void refusesMappingWhoseLinesDiffer() throws Exception {
        // Three letters but two keys, so the two lines differ in length.
        String mapping = write(dir, "short.txt", "abc\n22\n");
        String wordfreq = write(dir, "wordfreq.txt", "cab 1\n");

        assertThrows(FormatException.class, () -> run(mapping, wordfreq));
    }
}
