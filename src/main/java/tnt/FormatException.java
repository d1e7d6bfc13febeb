/*
 * Checked exception that carries only a message and adds nothing to Exception.
 */
package tnt;

public class FormatException extends Exception {
    
    public FormatException (String message) {
        super(message);
    }
}
