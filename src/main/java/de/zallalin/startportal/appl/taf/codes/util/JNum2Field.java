package de.zallalin.startportal.appl.taf.codes.util;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.CharacterIterator;

/**
 * Text field for amounts with at most one comma; on focus loss the text is padded or cut to two
 * decimals.
 */
public class JNum2Field extends JNumField {
	static final String ident = "@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/util/JNum2Field.java $ $Revision: 1.1 $ $Date: 2011/11/02 14:18:09MEZ $ Copyright (c) 2001 Nordlicht";
 
	Color origColor;
	Color errColor = Color.red;
	String origTooltip = "not initialized";
	String errTooltip = "Beispiel: 29,00";
	
	public JNum2Field() {
		addFocusListener(new ValFocusListener());
		setHorizontalAlignment(TRAILING);
	}

	public void setText(String s) {
		super.setText(s);
	}
	protected void setState(CharacterIterator ci) {
		// The tooltip and background are captured on the first call, so the values restored later
		// are the ones before any error state.
		if("not initialized".equals(origTooltip)) origTooltip = getToolTipText();
		if(origColor == null) origColor = getBackground();
		
		if(validateInp(ci)) {
			setBackground(origColor);
			setToolTipText(origTooltip);
		}
		else {
			setBackground(errColor);
			setToolTipText(errTooltip);
		}
	}
	/**
	 * Always true, so the key listener never blocks digits by length here.
	 */
	protected boolean checkLen(String s) {
		return true;
	}
	
	/**
	 * Check parsed string against pattern of supported input
	 * @param ci
	 * @return
	 */
	protected boolean check(CharacterIterator ci) {
		return checkForMoney(ci);
	}
	/**
	 * Validate the input against the state of the field; currently every input is accepted.
	 * @param ci
	 * @return
	 */
	protected boolean validateInp(CharacterIterator ci) {
		return true;
	}
	
	/**
	 * Validate characters ( w/o regard to the state of the field - which might be incomplete )
	 * @param ci
	 * @return
	 */
	protected boolean checkForMoney(CharacterIterator ci) {
		// Accepts partial input such as "12," because it runs while typing; the two-decimal rule
		// is not enforced here.
		boolean valid = true;
		char c = ci.first();
		int countSpecial = 0;
		
		while(c != CharacterIterator.DONE) {
			
			if( ! Character.isDigit(c) && c != ',') {
				valid = false;
				break;
			}

			if(c == ',') countSpecial++;
			if(countSpecial > 1) {
				valid = false;
				break;				
			}

			c = ci.next();
		}
		return valid;
	}

	/**
	 * Validate that a comma is followed by exactly two digits.
	 * An empty input is accepted.
	 * @param ci
	 * @return
	 */
	protected boolean validateForMoney(CharacterIterator ci) {
		boolean valid;
		char c;
		c = ci.first();
		
		char lastSpecial = 0;
		char cent1 = 0, cent2 = 0;
		
		while(c != CharacterIterator.DONE) {
			
			// After the comma, only digits are allowed and at most two of them; a third one fails.
			if(lastSpecial != 0) {
				if( ! Character.isDigit(c)) return false;

				if(cent2 != 0) return false;
				
				if(cent1 != 0) cent2 = c;
				else cent1 = c;
			}
			if(c == ',') lastSpecial = c;
			c = ci.next();
		}
		
		// An empty input gives valid false, so the cent check below is skipped and true is
		// returned.
		valid = ci.getEndIndex() == 0 ? false : true;
		
		if( valid && cent2 == 0) return false;
		
		return true;
	}
	
	
	
	
	/**
	 * Field input is completed: fill in missing characters , if possible.
	 *
	 */
	public void complete() {
		String s = getText();
		String news = null;
		
		if(s != null && s.length() > 0 ) {
			s = s.trim();
			int len = s.length();
			int idx = s.indexOf(',');
			// A leading comma gets a zero before it, e.g. ",5" becomes "0,5" and then "0,50".
			if(idx == 0) {	// fill '0' before ',' 
				s = "0" + s; 
				idx = s.indexOf(',');;
				len = s.length();
				news = s;
			}
			if(idx == -1) {
				news = s + ",00";
			}
			else if(idx == (len-1)) {
				news = s + "00";
			}
			else if(idx == (len-2)) {
				news = s + "0";
			}
			else if(idx < (len-3)) {
				news = s.substring(0, idx+3);
			}
			if(news != null) {
				setText(news);
			}
		}
		
	}

	private static void dbgOut(String s) {
		System.out.println("JNum2Field: " + s);
	}
	//-----------------------------------
	//
	// Inner classes
	//
	//----------------------------------
	class ValFocusListener implements FocusListener {

		/* (non-Javadoc)
		 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
		 */
		public void focusGained(FocusEvent fe) {
		}

		/* (non-Javadoc)
		 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
		 */
		public void focusLost(FocusEvent fe) {
		    // Completion runs on every focus loss, so the stored text is always padded to two
		    // decimals.
		    complete();
			}
		
	}
}
