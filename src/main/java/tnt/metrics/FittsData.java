/*
 * Holds one record of timing data with its paired characters, thumbs, left and right ratios,
 * distance and width, and the constructor stores each argument in the public field of the same
 * name.
 */
package tnt.metrics;

/** Helper class (package private). */
class FittsData {

    public int idx;
    public String ks;
    public double[] t;
    public String char1;
    public String char2;
    public String thumb1;
    public String thumb2;
    public double rightRatio;
    public double leftRatio;
    public double dist;
    public double width;
    
    /** Initialize the object. */
    public FittsData(int idx, String ks, double[] t, 
            String char1, String char2, String thumb1, String thumb2, 
            double rightRatio, double leftRatio, double dist, double width) {
    
        this.idx = idx;
        this.ks = ks;
        // Stores the array reference, not a copy, so later changes to the caller's array show
        // through this field.
        this.t = t;
        this.char1 = char1;
        this.char2 = char2;
        this.thumb1 = thumb1;
        this.thumb2 = thumb2;
        this.rightRatio = rightRatio;
        this.leftRatio = leftRatio;
        this.dist = dist;
        this.width = width;
    }
    
}
