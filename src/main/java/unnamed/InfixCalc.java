package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

////////////////////////////////////////////////////////////////////////////////////
//Inixcalc is a scientific calculator which calculates complex infix
//expressions with parentheses.
//
//Short description of the source code:
//This file handles the menu structure of the display.
//The evaluation of an expression is based on the calc class.
//The calc class calls the tokenize function to break the expression in
//tokens (=operators and operands).
//Then it calls the function to evaluate between the paranteheses and at
//the end it evaluates the formula.
//For evaluation between parentheses and for the formula it calls the
//evaluate function, which calls many times the lr_value function to
//find left and right operand and one_op functions to find one operand.

public class InfixCalc extends MIDlet implements CommandListener {

	//Menues
	private Form mMainForm;
	private Form secondScreen;

	private Display myDisplay;

	//Command
	private Command Menu = new Command("Menu", Command.SCREEN, 1);
	private Command Eval = new Command("Eval", Command.SCREEN, 1);
	private Command Back = new Command("Back", Command.BACK, 1);
	private Command Select = new Command("Select", Command.OK, 1);
	private Command cmdQuit = new Command("Exit", Command.EXIT, 1);
	private Command cmdChangeMode = new Command("Mode", Command.SCREEN, 1);

	private TextField str; //for input of formula
	StringItem strItem; //for output of result

	List aList;
	List bList;
	List cList;
	
	/**
	 * Base holds 2, 8, 10 or 16 as picked in the second options list, and compute receives it as
	 * its base argument.
	 */
	int Base = 10;
	/**
	 * 0 means degrees, 1 radians and 2 grads; the value doubles as the index into aDegree, so
	 * bList can be preselected with it directly.
	 */
	int deg_rad_grad = 0;
	/**
	 * Tells the Back handler which options list to read; only initOptions1 and initOptions2 set
	 * it, so after the help screen it still names the last options list, and Back rereads that
	 * list's unchanged selection.
	 */
	String currentScreen;
	
	//menu arrays
	String[] aMain = {
		"Options1", "Options2", "Help", "List", "Exit"
	};
	static String[] items = {"Item 1", "Item 2", "Item 3"};
	/**
	 * Entry order must match the index-to-value mapping in commandAction: index 0 is degrees, 1
	 * radians, 2 grads.
	 */
	String[] aDegree = {
			"deg (360°)","rad (2pi)","grad (400°)"
	};
	/**
	 * Entry order must match both the Back handler and the switch in initOptions2: index 0 is base
	 * 2, 1 is 8, 2 is 10, 3 is 16.
	 */
	String[] NumberSystem = {
			"bin (Base 2)", "octal(Base 8)","decimal(10)","hex(Base 16)"
	};
	
	public static int MAX_INPUT = 200;

	public InfixCalc() {

		myDisplay = Display.getDisplay(this);
		mMainForm = new Form("InfixCalc");

		str = new TextField("Enter Formula", "", MAX_INPUT, TextField.ANY);
		mMainForm.append(str);

		strItem = new StringItem("", "");
		mMainForm.append(strItem);

		mMainForm.addCommand(Menu);
		mMainForm.addCommand(Eval);
		mMainForm.setCommandListener(this);

		secondScreen = new Form("Help Screen");
		secondScreen.setCommandListener(this);
		secondScreen.addCommand(Back);
		secondScreen.append("Enter a formula like:\n" +
				"pi*(1.3pow2)\n2pow5 = 32\n" +
				"2log8 = 3 (Base 2)\n8bin3 = 56");
		secondScreen.append("\nOperators by precedence:\n" +
				" (, ), pi, e, -, rand, sqrt, " +
				"sin, cos, tan, asin, acos, atan, " +
				"exp, !, bin, log, pow, * / + -" +
				"\n\n bin is n!/(k!*(n-k)!) "+
				"\n exp is e^x");
	}
	
	public void startApp() throws MIDletStateChangeException {
		myDisplay.setCurrent(mMainForm);
	}


	public void pauseApp() {
	}


	public void destroyApp(boolean destroy) throws MIDletStateChangeException {
		notifyDestroyed();
	}


	/**
	 * One listener serves the main form, the menu list, both option lists and the help screen;
	 * commands are told apart by identity.
	 */
	public void commandAction(Command c, Displayable s) {

		if(c == Menu){
			initMain();
		}
		else if(c==Eval){
			 // A new calc is built for each evaluation, so its token array starts empty every
			 // time.
			 calc aCalc = new calc();
			 strItem.setText(
					 aCalc.compute(str.getString(), false, Base,deg_rad_grad));
		}
		else if ( c == Back ) {
			// An option only takes effect when the user leaves its list with Back; selecting an
			// item alone changes nothing.
			myDisplay.setCurrent(mMainForm);

			if ("aOpt1".equals(currentScreen)) {
				if ( bList.getSelectedIndex() == 0 ) 
					deg_rad_grad = 0;
				else if ( bList.getSelectedIndex() == 1 )
					deg_rad_grad = 1;
				else if ( bList.getSelectedIndex() == 2 )
					deg_rad_grad = 2;
			}
			
			if ("aOpt2".equals(currentScreen)) {	
				if ( cList.getSelectedIndex() == 0 )
					Base = 2;
				else if ( cList.getSelectedIndex() == 1 )
					Base = 8;
				else if ( cList.getSelectedIndex() == 2 )
					Base = 10;
				else if ( cList.getSelectedIndex() == 3 )
					Base = 16;
				
			}
			
		}
		// List.SELECT_COMMAND only arrives from IMPLICIT lists, and only aList is IMPLICIT, so
		// aList is the one read here.
		if (c == List.SELECT_COMMAND) {

			if( aList.getSelectedIndex() == 0 ) {
				initOptions1();
			}
			else if ( aList.getSelectedIndex() == 1 ) {
				initOptions2();
			}
			else if ( aList.getSelectedIndex() == 2 ) {
				myDisplay.setCurrent(secondScreen);
			}
			else if ( aList.getSelectedIndex() == 3 ) {
				myDisplay.setCurrent(new SampleList(this, Choice.IMPLICIT));
			}
			else if ( aList.getSelectedIndex() == 4 ) {
				exitMIDlet();
			}			

		}

	}


	void exitMIDlet(){
		try {
			destroyApp(false);
		}
		catch (Exception e){
			System.out.println(
				"Unable to exit application\n" + e);}
	}

	Display getMainDisplay(){
		return myDisplay;
	}


	void initMain(){

		// The menu list is rebuilt on every Menu press, so it always opens with the first entry
		// selected.
		aList = new List("Menu", Choice.IMPLICIT, aMain, null);
		aList.setCommandListener(this);
		aList.addCommand(Back);

		myDisplay.setCurrent(aList);


	}

	
	
	void initOptions1(){
		
		currentScreen = "aOpt1";

		bList = new List("sin,cos,... use", Choice.EXCLUSIVE,aDegree,null );
		// The current unit is preselected, so leaving with Back without a change keeps the old
		// setting.
		bList.setSelectedIndex(deg_rad_grad,true);

		bList.addCommand(Back);
		bList.setCommandListener(this);
		
		
		myDisplay.setCurrent(bList);

	}

	void initOptions2(){
		
		currentScreen = "aOpt2";

		cList = new List("which number system?",Choice.EXCLUSIVE,NumberSystem,null);
		// A Base outside 2, 8, 10 and 16 falls through to index 0, the binary entry.
		int i=0;
		switch (Base) {
		case 2 : 
		    i = 0;
		    break;
		case 8 : 
			i = 1;
		    break;
		case 10 : 
			i = 2;
		    break;
		case 16 : 
			i = 3;
		    break;
		default:
		}
		
		cList.setSelectedIndex(i, true);

		cList.addCommand(Back);
		cList.setCommandListener(this);
		
		myDisplay.setCurrent(cList);
		

	}

	static class SampleList extends List implements CommandListener {

		private final InfixCalc owner;
		private int mode;
		
		SampleList(InfixCalc owner, int mode) {
			// Pass the title, style, and items to parent class

			super("", mode, InfixCalc.items, null);
			// Set the commands for this Screen, and set the
			// owning MIDlet as the CommandListener.
			this.owner = owner;
			addCommand(owner.cmdQuit);
			addCommand(owner.Select);
			addCommand(owner.cmdChangeMode);
			setCommandListener(this);

			// Update the title with the current type of List
			switch (mode) {
				case Choice.EXCLUSIVE:
					setTitle("Exclusive");
					break;
				case Choice.MULTIPLE:
					setTitle("Multiple");
					break;
				case Choice.IMPLICIT:
					setTitle("Implicit");
					break;
			}
			this.mode = mode;
		}


		public void commandAction(Command c, Displayable d) {
			if (c == owner.cmdQuit) {
				// Exit application

				owner.exitMIDlet();
			} else if (c == owner.Select) {
				// Show which element(s) are currently selected,
				// sending ’false’ to indicate explicit selection

				showSelection(false);
			} else if (c == List.SELECT_COMMAND) {
				// Show which element(s) are currently selected,
				// sending ’true’ to indicate implicit selection

				showSelection(true);
			} else if (c == owner.cmdChangeMode) {
				// If the list currently in implicit mode,
				// switch it to exclusive mode. If it’s in exclusive
				// mode, switch it to multiple choice mode.
				// If it’s in multiple choice mode, switch it to
				// implicit mode.

				if (this.mode == Choice.IMPLICIT) {
					// The cycle is IMPLICIT, then EXCLUSIVE, then MULTIPLE, then back to IMPLICIT;
					// a List's type is fixed at construction, so a new SampleList is shown instead
					// of changing this one.
					this.mode = Choice.EXCLUSIVE;
				} else if (this.mode == Choice.EXCLUSIVE) {
					this.mode = Choice.MULTIPLE;
				} else {   // was Choice.MULTIPLE
					this.mode = Choice.IMPLICIT;
				}

				// Display a new SampleList with the new mode.

				owner.getMainDisplay().setCurrent(
						new SampleList(owner, mode));
			}
		}


		private void showSelection(boolean implicit) {

			Alert alert = new Alert(implicit
					? "Implicit Selection" : "Explicit Selection");

			// Create a String that indicates which item(s)
			// are currently selected

			StringBuffer buf = new StringBuffer();

			if (mode == Choice.MULTIPLE) {

				// If the current mode is MULTIPLE, we call
				// getSelectedFlags() to retrieve the selection status
				// for all of the items in the list. Then, we step through
				// this array and collect the labels of all selected items.

				boolean[] selected = new boolean[size()];

				// The array must have at least size() entries; here it has exactly that many.
				getSelectedFlags(selected);
				for (int i = 0; i < selected.length; i++) {
					if (selected[i]) {
						if (buf.length() == 0) {
							buf.append("You selected: ");
						} else {
							buf.append(", ");
						}
						buf.append(getString(i));
					}
				}

				// If the length of this buffer is still 0, we
				// know nothing is selected.

				if (buf.length() == 0) {
					buf.append("No items are selected.");
				}
			} else {
				// If the current mode is not MULTIPLE (meaning, it
				// is either IMPLICIT or EXCLUSIVE), we simply display
				// the label of the currently selected item.

				buf.append("You selected ");
				buf.append(getString(getSelectedIndex()));
			}

			// Set the text of the Alert, don’t set an Image,
			// keep it until it is dismissed, and then
			// return to the SampleList.

			alert.setString(buf.toString());
			alert.setTimeout(Alert.FOREVER);
			owner.getMainDisplay().setCurrent(
					alert, owner.getMainDisplay().getCurrent());

		}
	}
	
}
