/*
 * Restricts a text field to digits: each document change, each piece of input-method text and each
 * setText call goes through the overridable check(CharacterIterator), and a change that fails it
 * is answered with a beep and an undo. Every edit is recorded in an UndoManager so the last one
 * can be reverted after the document listener has returned. A key listener blocks further digit
 * keys once checkLen rejects the current text. The shared keyBlocked flag then makes the following
 * keyTyped or input-method event be consumed too. Subclasses change what is accepted by overriding
 * check and checkLen.
 */
package de.zallalin.startportal.appl.taf.codes.util;

import java.awt.EventQueue;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.AttributedCharacterIterator;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

public class JNumField  extends JTextFieldC {

	static final String ident = "@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/util/JNumField.java $ $Revision: 1.1 $ $Date: 2011/11/02 14:18:09MEZ $ Copyright (c) 2001 Nordlicht";
 
	/**
	 * Holds every undoable edit of the document; NumInputListener.undo reverts the most recent one
	 * when a change fails the check.
	 */
	final UndoManager undo;
	boolean keyBlocked = false;
	
	public JNumField() {
		
		undo = new UndoManager();
		getDocument().addUndoableEditListener(new UndoableEditListener() {
			public void undoableEditHappened(UndoableEditEvent e) {
				undo.addEdit(e.getEdit());
			}
			});
		
		NumInputListener nl = new NumInputListener();
		addInputMethodListener(nl);
		getDocument().addDocumentListener(nl);

		addKeyListener( new InputKeyListener());
	}

	/**
	 * Pass string to document if it consists only of digits.
	 */
	public void setText(String s) {
		// A rejected string leaves the field text unchanged; the debug message names the field by
		// component name, or by column name when none is set.
		if( ! check(s)) {
			String col = getName();
			if(col == null) col = getColumnName();
			dbgOut("setText: is not numeric: #" + s + "#" + 
			    	(col != null ? " in field " + col : ""));
			CodesHelper.beep();
		}
		else {
		    super.setText(s);
		}
	}
	/**
	 * With "123" (length 3) a fourth digit is still accepted; with "1234" keyPressed blocks the
	 * next one.
	 */
	protected boolean checkLen(String s) {
		// A digit is taken while the text has at most three characters; a null text counts as
		// fitting.
		return s == null || s.length() < 4;
	}
	
	protected boolean check(String s) {
		// A null string counts as valid, so setText(null) reaches the superclass.
		if(s == null) return true;
		return check(new StringCharacterIterator(s));
	}
	protected boolean check(CharacterIterator ci) {
		String sold = getText();
		
		return checkForDigits(ci);
	}

	
	
	protected boolean checkForDigits(CharacterIterator ci) {
		boolean valid = true;
		char c = ci.first();
		
		while(c != CharacterIterator.DONE) {
			if( ! Character.isDigit(c)) {
				valid = false;
				break;
			}
			c = ci.next();
		}
		return valid;
	}
	
	private static void dbgOut(String s) {
		System.out.println("JNumField: " + s);
	}
	//-----------------------------------
	//
	// Inner classes
	//
	//----------------------------------
	class NumInputListener implements InputMethodListener, DocumentListener {

		boolean usingInputMethod;
		
		public void changedUpdate(DocumentEvent de) {
			// Changes made during an input-method event are skipped here because
			// inputMethodTextChanged has already checked that text.
			if(usingInputMethod) return;
			
			Document doc = de.getDocument();
			String text = null;
			try {
				text = doc.getText(0,doc.getLength());
			}
			catch(BadLocationException e) {
				dbgOut("Unexp."+e);
			}
			// The whole document text is checked, not only the changed part, and removals take the
			// same path as insertions.
			boolean valid = check(text);
			if( ! valid) {				
				dbgOut("doc changed: "+text);
				
				CodesHelper.beep();
				undo();
			}
			
		}

		public void insertUpdate(DocumentEvent de) {
			changedUpdate(de);
		}

		public void removeUpdate(DocumentEvent de) {
			changedUpdate(de);
		}

		// undo changes on document
		private void undo() {
			// The undo is queued on the event thread because a document may not be modified while
			// it notifies its listeners; canUndo guards the case where nothing is left to undo.
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					if(undo.canUndo()) {
						undo.undo();
					}
				}
				});
			
		}
		
		public void caretPositionChanged(InputMethodEvent ime) {
		}

		public void inputMethodTextChanged(InputMethodEvent ime) {

			usingInputMethod = true;
			// The document changes of this event are checked here; later ones are checked again.
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					usingInputMethod = false;
				}
				});
			// A digit refused in keyPressed can still arrive as input-method text; it is consumed
			// here and the flag cleared.
			if(keyBlocked) {
				keyBlocked = false;
				ime.consume();
			}
			else {

			AttributedCharacterIterator aci = ime.getText();
			// Only the composed text of the event is checked; consuming the event keeps that text
			// out of the document.
			boolean res = check(aci);
			if( ! res) {
				CodesHelper.beep();
				ime.consume();
			}
			}
		}
	}
	
	class TextChangeListener0notused implements UndoableEditListener {
		public void undoableEditHappened(UndoableEditEvent ue) {
			
			dbgOut("undoableEditHappened "+ue);
			final UndoableEdit edit = ue.getEdit();
			String text = getText();
			boolean valid = check(text);

			if( ! valid) {				
				if(edit.canUndo()) {
				dbgOut("TextChangeListener: undo edit ");
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						CodesHelper.beep();
						dbgOut("TextChangeListener: undo now ");
						edit.undo();
					}
					});
				}
			}
		}
	}


	class InputKeyListener extends KeyAdapter {
		public void keyPressed(KeyEvent ke) {
			// block further digits once the text has reached its maximum length
			char c = ke.getKeyChar();
			
			if(Character.isDigit(c)) {
				String s = getText();
				boolean valid = checkLen(s);
				if( ! valid) {
					// Besides consuming the event, the key char and code are blanked, and
					// keyBlocked makes keyTyped drop the typed event that follows.
					ke.setKeyChar('\0');
					ke.setKeyCode(KeyEvent.VK_UNDEFINED);
					ke.consume();
					keyBlocked = true;
				}
			}
			}

		// the text is inserted on key typed, so the typed key of a blocked digit is consumed
		public void keyTyped(KeyEvent ke) {
			if(keyBlocked) {
				keyBlocked = false;
				ke.consume();
			}
		}
		}
	
}
