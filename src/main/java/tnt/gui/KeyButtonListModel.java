/*
 * List model of KeyButton entries that converts to and from KeyButton arrays and folds the entries
 * into a ModelDefinition. saveToModelDefinition reads the list through getKeyButtonArray. It sets
 * the space key policy from the thumb of a SPACE key and builds the left, right and both-thumb key
 * strings from the other keys.
 */
package tnt.gui;

import javax.swing.DefaultListModel;

import tnt.Constants;
import tnt.metrics.KeyButton;
import tnt.metrics.ModelDefinition;

public class KeyButtonListModel extends DefaultListModel {

    public KeyButton[] getKeyButtonArray() {
        Object[] oArray = toArray();
        KeyButton[] kbArray = new KeyButton[oArray.length];
        
        for(int i = 0; i < oArray.length; i++) {
            // Elements that are not KeyButtons become null entries, which keeps positions aligned
            // with the list.
            kbArray[i] = oArray[i] instanceof KeyButton ? (KeyButton) oArray[i] : null;
        }
        return kbArray;
    }
    
    public void loadFromArray(KeyButton[] array) {
        // New elements are appended after any existing ones without clearing them, so loading the
        // same array twice duplicates entries.
        for(KeyButton b : array) {
            addElement(b);
        }
    }
    
    public ModelDefinition saveToModelDefinition(ModelDefinition md) {
        // A null argument gets a fresh ModelDefinition; otherwise the given object is changed in
        // place and returned.
        if(md == null)
            md = new ModelDefinition();
            
        StringBuilder lswitch = new StringBuilder();
        StringBuilder rswitch = new StringBuilder();
        StringBuilder bswitch = new StringBuilder();
        
        KeyButton[] keys = getKeyButtonArray();
        
        // thumb values: 0 = left, 1 = right, 2 = both
        for(KeyButton key : keys) {
            //spaceKeyPolicy
            if(key.key == Constants.SPACE) {
                // If there are several SPACE keys, the last one's thumb decides; any thumb value
                // other than left or right selects alternating space.
                switch(key.thumb) {
                    case KeyButton.LEFT_THUMB :
                        md.spaceKeyPolicy = ModelDefinition.LEFT_SPACE;
                        break;
                    case KeyButton.RIGHT_THUMB :
                        md.spaceKeyPolicy = ModelDefinition.RIGHT_SPACE;
                        break;
                    default :
                        md.spaceKeyPolicy = ModelDefinition.ALTERNATE_SPACE;
                }
            } else {
                // A both-thumbs key goes into all three strings. For example, A(left) then B(both)
                // give left "AB", right "B" and both "B"; keys with any other thumb value are
                // skipped.
                if(key.thumb == KeyButton.BOTH_THUMBS) {
                    lswitch.append(key.key);
                    rswitch.append(key.key);
                    bswitch.append(key.key);
                } else if(key.thumb == KeyButton.LEFT_THUMB){
                    lswitch.append(key.key);
                } else if(key.thumb == KeyButton.RIGHT_THUMB){
                    rswitch.append(key.key);
                }                
            }
        }
        // The three key strings are always overwritten, but spaceKeyPolicy keeps its previous
        // value when the list has no SPACE key.
        md.leftThumbKeys = lswitch.toString();
        md.rightThumbKeys = rswitch.toString();
        md.bothThumbsKeys = bswitch.toString();
        
        md.keyButtons = keys;
        return md;
    }     
}
