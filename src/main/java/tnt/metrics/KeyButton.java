/*
 * Models one keyboard key as a rectangle that carries the key identifier, the characters it enters
 * and which thumb presses it. Its center and its smaller side give the distance and target width
 * used in Fitts's law timing. It writes itself either as a tab-separated export row or through
 * custom Java serialization that stores each field explicitly.
 */
package tnt.metrics;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Defines a keyboard key.<p>This class is responsible for storing keyboard
 * key layout information.</p>
 */
public class KeyButton extends Rectangle2D.Double implements Serializable {

    public char key;
    public String chars;
    public int thumb;
    public static final int LEFT_THUMB = 0;
    public static final int RIGHT_THUMB = 1;
    public static final int BOTH_THUMBS = 2;
    private static final long serialVersionUID = 1L;
    
    public KeyButton(char key, String chars, 
            double x, double y, double width, double height, int thumb) {
        super(x, y, width, height);  // Rectangle2D contains our shape
        this.key = key;
        this.chars = chars;
        this.thumb = thumb;
    }
    
    /**
     * Builds a d-by-d square key and assigns it to RIGHT_THUMB by default.
     */
    public KeyButton(char key, String chars, double x, double y, double d) {
        super(x, y, d, d);
        this.key = key;
        this.chars = chars;
        this.thumb = RIGHT_THUMB;
    }
    
    // get target width value for Fitts's law calculations
    public double getTW() {
        // The narrower side is the target width, so a 40 by 30 key yields 30.
        return Math.min(width, height);
    }

    /**
     * Straight-line distance between the two centers, so centers at (0,0) and (3,4) give 5.
     */
    public double distanceTo(KeyButton otherButton) {
        double x = Math.abs(this.getCenterX() - otherButton.getCenterX());
        double y = Math.abs(this.getCenterY() - otherButton.getCenterY());
        return Math.sqrt((x * x) + (y * y));
    }

    public String toString() {
        String thumbStr;
        // Any thumb value outside the three constants prints as "undefined".
        switch (thumb) {
            case LEFT_THUMB:
                thumbStr = "left";
                break;
            case RIGHT_THUMB:
                thumbStr = "right";
                break;
            case BOTH_THUMBS:
                thumbStr = "both";
                break;
            default:
                thumbStr = "undefined";
                break;
        }
        return "ID: " + key
                + " Chars: " + chars
                + " Thumb: " + thumbStr;
    }
    
    /**
     * One tab-separated row holding the key, its chars, center x, center y and target width.
     */
    public String toStringForExport() {
        return "" + key + '\t'
                + chars + '\t'
                + this.getCenterX() + '\t'
                + this.getCenterY() + '\t'
                + this.getTW();
    }
    
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeChar(key);
        out.writeObject(chars);
        out.writeInt(thumb);
        out.writeDouble(x);
        out.writeDouble(y);
        out.writeDouble(height);
        out.writeDouble(width);
    }
    
    /**
     * Must read in exactly the order writeObject writes, including height before width, or the
     * values come back swapped or misread.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        key = in.readChar();
        chars = (String) in.readObject();
        thumb = in.readInt();
        x = in.readDouble();
        y = in.readDouble();
        height = in.readDouble();
        width = in.readDouble();
    }

}
