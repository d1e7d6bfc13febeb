/*
 * Shared constants for the package: buffer sizes, single-character key markers, a display colour,
 * and relative resource paths and file extensions.
 */
package tnt;

import java.awt.Color;

public final class Constants {

    public static final int BUFF_SMALL = 256;
    public static final int BUFF_LARGE = 2048;
    
    /**
     * KeyButtonListModel compares KeyButton.key against SPACE to find the space key.
     */
    public static final char SPACE = 'S';
    public static final char NEXT = 'N';
    
    public static final Color COLOR = Color.BLACK;
    public static final String ICON_PATH = "tnt/images/TnT.png";
    public static final String CPY_RT_YEAR = "2006";
    
    public static final String CORPORA_DIR = "corpora/";
    public static final String IMAGES_DIR = "keyboards/";
    public static final String HELP_DIR = "help/";
    public static final String TNT_EXT = ".tnt";
    public static final String VERSION = "1.1a";
    public static final String WORDFREQ_FILE = "corpora/d1-wordfreq.txt";
}
