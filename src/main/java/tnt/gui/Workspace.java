package tnt.gui;

import java.awt.Color;
import java.io.Serializable;

import tnt.Constants;
import tnt.metrics.KeyButton;

// represents all of the data that can be saved into a workspace file
public class Workspace implements Serializable {

	public String imageFileName = "";

	public Color color = Constants.COLOR;

	public KeyButton[] keys = null;
	public String mapping = "";
	public String wordfreqFile = Constants.WORDFREQ_FILE;

	public int leftSlope;
	public int leftIntercept;
	public int rightSlope;
	public int rightIntercept;
	public int tMin; // minimum time required for a click
	public boolean leftOption; // negative region option

	public int selectedMHPCategory; // index of selected profile

	// custom profiles
	public int cust1_tE;
	public int cust1_tP;
	public int cust1_tM;
	public int cust1_tC;
	public int cust1_tS;

	private static final long serialVersionUID = 1L;

	public Workspace() {
		leftOption = false;

		leftSlope = 64;
		leftIntercept = 176;

		rightSlope = 64;
		rightIntercept = 176;

		tMin = 88;

		selectedMHPCategory = 0;

		cust1_tE = 0;
		cust1_tP = 0;
		cust1_tM = 0;
		cust1_tC = 0;
		cust1_tS = 0;
	}

}
