package de.zallalin.startportal.appl.taf.codes;

import de.zallalin.startportal.appl.taf.codes.cntrl.GlobalState;
import de.zallalin.startportal.appl.taf.codes.util.JTextFieldC;
import de.zallalin.startportal.appl.taf.codes.util.TableSelectEvent;
import de.zallalin.startportal.appl.taf.codes.util.TafTableModel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Abstraction for a field, group of fields or a tab.
 */
public class Unit
{
	/* CVS */
	static final String ident =
		"@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/Unit.java $ $Revision: 1.1 $ $Date: 2011/11/02 14:17:59MEZ $ Copyright (c) 2001 Example Corp";

	GlobalVars global;

	//~ Instance fields ----------------------------------------------------------------------------

	/*
	 * fields that get disabled/enabled for a unit
	 * must be set in constructor
	 */
	List fieldsToEnable,
		/*
		 * fields that get reset upon creation of a new loc code
		 */
		fieldsToClear,
		/*
		 * fields that get disabled/enabled if necessary
		 * and used for check()
		 */
		fieldsAll;

	/*
	 * enabling mode:
	 * 1: enable/disable
	 * 2: clear
	 */
	public static final int MD_EN = 1, MD_CL = 2, MD_EN_CL = 3;

	//~ Constructors -------------------------------------------------------------------------------

	/**
	 * Creates a new Unit object.
	 *
	 * @param global  global vars
	 */
	public Unit(GlobalVars global)
	{
		this.global = global;
	} // end constructor

	/**
	 * set fields that may be enabled/disabled.
	 *
	 * @param en  fields that enable or disable
	 * @param mode  enabling mode
	 * @param global  global vars
	 * @throws IllegalArgumentException if a JTextFieldC is given and global is null
	 */
	public Unit(Object[] en, int mode, GlobalVars global)
	{
		this(global);
		int i;
		fieldsAll = new ArrayList();
		// mode is a bit mask: MD_EN_CL (3) sets both bits and fills both lists; with mode 0 only
		// fieldsAll is filled and setEnabled and clearAll do nothing.
		if((mode&MD_EN)!=0)
			fieldsToEnable = new ArrayList();
		if((mode&MD_CL)!=0)
			fieldsToClear = new ArrayList();
		for(i = 0; i < en.length; i++)
		{
			Object o = en[i];
			// Null entries are skipped, so they never reach any of the lists.
			if(o==null)
				continue;
			fieldsAll.add(o);
			if((mode&MD_EN)!=0)
				fieldsToEnable.add(o);
			if((mode&MD_CL)!=0)
				fieldsToClear.add(o);
			if(o instanceof JTextFieldC)
			{
				// register() reads global.tableOv, so a JTextFieldC needs a GlobalVars; other
				// field types are accepted with global null.
				if(global==null)
					throw new IllegalArgumentException(
					"GlobalVars (global) may not be null. Use constructur with global as parameter.");
				JTextFieldC c = (JTextFieldC)o;
				// Passing no table makes register() fall back to global.tableOv.
				register(c, c.getColumnName(), null);
			}
		} // end for
	} // end constructor

	/**
	 * set fields that may be enabled/disabled.
	 *
	 * @param en  fields to enable / disable
	 * @param mode  enabling mode
	 */
	public Unit(Object[] en, int mode)
	{
		this(en, mode, null);
	} // end constructor

	//~ Methods ------------------------------------------------------------------------------------

	/**
	 * enable or disable all fields.
	 *
	 * @param en  true: enable, false: disable
	 */
	public void setEnabled(boolean en)
	{
		if((fieldsToEnable == null))
			return;
		Iterator it = fieldsToEnable.iterator();
		while(it.hasNext())
		{
			Object o = it.next();
			if(o == null)
				continue;
			if(o instanceof JComponent)
			{
				((JComponent)o).setEnabled(en);
			}
			// A JTextField is also a JComponent, so it is enabled above and recoloured here; only
			// nested Units recurse.
			if(o instanceof JTextField)
			{
				Color c = en ? global.colorEn : global.colorDis;
				((JTextField)o).setBackground(c);
			}
			else if(o instanceof Unit)
				((Unit)o).setEnabled(en);
		} // end while
	} // end method setEnabled

	/**
	 * disables everything.
	 */
	public void disableAll()
	{
		boolean en = false;
		if((fieldsAll != null))
		{
			Iterator it = fieldsAll.iterator();
			while(it.hasNext())
			{
				Object o = it.next();
				if(o == null)
					continue;
				if(o instanceof JComponent)
					((JComponent)o).setEnabled(en);
				if(o instanceof JTextField)
				{
					Color c = en ? global.colorEn : global.colorDis;
					((JTextField)o).setBackground(c);
				}
				else if(o instanceof Unit)
					((Unit)o).disableAll();
			} // end while
		}
	} // end method disableAll

	/**
	 * Go to initial state, i. e. start of loc code. <br>
	 * Note the difference to disableAll(): gotoInitialState() does what it
	 * says, disableAll() does maybe not everything that is to do when
	 * going to initial state.
	 */
	public void gotoInitialState()
	{
		if(fieldsAll == null)
			return;
		Iterator it = fieldsAll.iterator();
		while(it.hasNext())
		{
			Object o = it.next();
			if(o == null)
				continue;
			// Only nested Units react; plain components in this unit are left unchanged.
			if(o instanceof Unit)
				((Unit)o).gotoInitialState();
		}
	} // end method gotoInitialState

	void clearAll()
	{
		/*
		 * delete all fields at  start of new entry (lc code)
		 */
		if(fieldsToClear == null)
			return;
		Iterator it = fieldsToClear.iterator();
		while(it.hasNext())
		{
			Object o = it.next();
			if(o == null)
				continue;
			if(o instanceof JTextField)
				((JTextField)o).setText("");
			else if(o instanceof JToggleButton)
				((JToggleButton)o).setSelected(false);
			else if(o instanceof Unit)
				((Unit)o).clearAll();
			else
				dbgOut("clearAll: unknown: " + o.getClass().getName());
		} // end while
	} // end method clearAll

	void register(JComponent field, String name, JTable table)
	{
		register(field, name, table, null);
	} // end method register

	/**
	 * Register a JTextField with a listener for 
	 * a field that corresponds to a table column.
	 *
	 * @param field  the field
	 * @param table  the table
	 * @param name  the name of the corresponding table column
	 * @param code  the field that receives the description, may be null
	 */
	void register(JComponent field, String name, JTable table, JTextField code)
	{
		if(table == null)
			table = global.tableOv;
		// Only JTextFields get listeners; any other component is ignored.
		if(field instanceof JTextField)
		{
			JTextField f = (JTextField)field;
			// The field itself is passed as the code field, and code, when given, as the
			// description field.
			DocumentListener dl = new TextChangeListener(name, table, f, code);
			f.getDocument().addDocumentListener(dl);
			// Each registered field adds a separate listener to the table selection, and each one
			// copies the value of its own column.
			table.getSelectionModel()
				 .addListSelectionListener(new TableListener(name, field, table, null));
		} // end if

	} // end method register

	/**
	 * set a ListSelectionListener for a table
	 * that is inserted into application.
	 */
	public void addTableListener(JTable table, CodesApplet app)
	{
		table.getSelectionModel()
			 .addListSelectionListener(new TableListener(null, null, table, app));
	} // end method addTableListener

	// table selection event
	// is overwritten if used
	void handleTableSelectEvent(TableSelectEvent evt)
	{
		return;
	}

	// lc code change event by a JTextField of column lcCode
	// is overwritten if used
	void handleLcCodeChangeEvent(String newLcCode)
	{
		return;
	}

	// this is fired from class TextChangeListener
	void fireLcCodeChangeEvent(String newLcCode)
	{
		// Every entry of global.unitEn.fieldsAll must be a Unit, or the cast throws
		// ClassCastException.
		List l = global.unitEn.fieldsAll;
		for(int i = 0; i < l.size(); i++)
		{
			((Unit)l.get(i)).handleLcCodeChangeEvent(newLcCode);
		}
	} // end method fireLcCodeChangeEvent

	/**
	 * do sanity check and fill vector of errors.
	 *
	 * @return null
	 */
	public List check()
	{
		return null;
	}

	public void clearTable(JComponent table)
	{
	}

	// return String contained in JTextField c in row row
	String getText(JTextFieldC c, TafTableModel model, int row)
	{
		Object o = model.getValue(row, c.getColumnName());
		return (o != null) ? o.toString() : "";
	}

	/**
	 * @param model TafTableModel
	 * @param row row index
	 * @param columnName column name
	 * @return String
	 */
	String getText(TafTableModel model, int row, String columnName)
	{
		Object o = model.getValue(row, columnName);
		return (o != null) ? o.toString() : "";
	}

	// lc code of selected loc code
	String getLcCode()
	{
		// With no selected row, getSelectedRow() returns -1 and that row index goes to the model.
		return getText((TafTableModel)global.tableOv.getModel(), global.tableOv.getSelectedRow(),
			"lcCode");
	}

	// just print stack trace
	protected static void handleException(Throwable ex)
	{
		ex.printStackTrace();
	}

	//~ Methods (inner) ----------------------------------------------------------------------------

	private static void dbgOut(String s)
	{
		System.out.println("Unit: " + s);
	}

	/**
	 * If something changes in JTables:
	 * copy value of selected row and column name into field.
	 */
	class TableListener implements ListSelectionListener
	{
		int column = -1;
		String name;
		JComponent field;
		JTable table;
		CodesApplet app;

		TableListener(String name, JComponent field, JTable table, CodesApplet app)
		{
			this.name = name;
			this.field = field;
			this.table = table;
			this.app = app;
		}

		public void valueChanged(ListSelectionEvent e)
		{
			// Only the final event of a selection gesture is handled, so rows passed over while
			// dragging do not each copy values or fire events.
			if(e.getValueIsAdjusting())
				return;

			// Set before the -1 check and not reset on that early return, so a selection cleared
			// to no row leaves isUpdating true until a later selection completes.
			global.isUpdating = true;
			TafTableModel tm = (TafTableModel)table.getModel();
			if(table.getSelectedRow() == -1)
			{
				dbgOut("valueChanged: row = -1. Table structure change or a new table?");
				return;
			}
			if(app != null)
				handleApp(tm);
			else
				handleTextField(tm);

			global.isUpdating = false;
		} // end method valueChanged

		void handleTextField(TafTableModel tm)
		{
			// get column number
			if(column == -1)
				column = tm.findColumn(name);
			Object value = tm.getValueAt(table.getSelectedRow(), column);
			String text = (value == null) ? "" : value.toString();
			setText(text);
		}

		void setText(Object value)
		{
			if(field instanceof JTextField)
				((JTextField)field).setText(value.toString());
		}

		void handleApp(TafTableModel tm)
		{
			// The selected row is checked before this is called, so row is never -1 here.
			global.unitEn.setEnabled(true);
			global.globalState.setState(GlobalState.ST_LINE_MARKED);
			int row = table.getSelectedRow();
			String lcCode = getText(tm, row, "lcCode");
			List l = global.unitEn.fieldsAll;
			TableSelectEvent tse = new TableSelectEvent(tm, row, lcCode);
			// Every Unit in global.unitEn.fieldsAll gets the same event object.
			for(int i = 0; i < l.size(); i++)
			{
				((Unit)l.get(i)).handleTableSelectEvent(tse);
			}
		}
	} // end inner class

	/**
	 * react on text change of text field; code field and description
	 * field must be instances of JTextFieldC!
	 */
	class TextChangeListener implements DocumentListener
	{
		String name;
		JTable table;
		JTextField field;
		/*
		 * descField gets description from como
		 * if field changes
		 */
		JTextField descField;

		TextChangeListener(String name, JTable table)
		{
			this.name = name;
			this.table = table;
		}

		TextChangeListener(String name, JTable table, JTextField code, JTextField desc)
		{
			this(name, table);
			descField = desc;
			field = code;
		}

		public void insertUpdate(DocumentEvent e)
		{
			// A text change while the table lacks focus is treated as a user edit and moves the
			// global state to ST_EDITING.
			if(!table.hasFocus())
				global.globalState.setState(GlobalState.ST_EDITING);
			try {
				String code = field.getText();
				// The description is looked up even during a table-driven update, so descField
				// always tracks the code shown in field.
				if (descField != null)
					descField.setText(global.como.getDescription(code));
				// While isUpdating is true the text change came from a table selection, so the
				// value is not written back into the table and no lc code event is fired.
				if (! global.isUpdating) {
					if(descField != null) {
						// descField and field are cast to JTextFieldC here, so both must be
						// JTextFieldC or the ClassCastException goes to handleException.
						setValueInTable(code, descField.getText(), ((JTextFieldC)descField).getColumnName());
					}
					else
						setValueInTable(code);
					if(((JTextFieldC)field).getColumnName().equals("lcCode"))
						fireLcCodeChangeEvent(code);
				} // end if
			}
			catch(Exception ex)
			{
				handleException(ex);
			}
		} // end method insertUpdate

		public void removeUpdate(DocumentEvent e)
		{
			// Removing text is handled like inserting it, so deleting characters also rewrites the
			// table and may fire an lc code change.
			insertUpdate(e);
		}

		public void changedUpdate(DocumentEvent e)
		{
			dbgOut("changedUpdate");
		}

		void setValueInTable(String code, String desc, String descName)
		{
			TafTableModel tm = (TafTableModel)table.getModel();
			int i = table.getSelectedRow();
			tm.setValue(code, i, name);
			tm.setValue(desc, i, descName);
		}

		void setValueInTable(String code)
		{
			((TafTableModel)table.getModel()).setValue(code, table.getSelectedRow(), name);
		}
	} // end inner class

	class ToggleChangeListener implements ChangeListener
	{
		Object[] fields;
		boolean wasSelected = false;
		String name;
		String value;
		JTable table;

		ToggleChangeListener(Object[] fields)
		{
			this.fields = fields;
		}

		ToggleChangeListener(Object[] fields, String name, String value, JTable table)
		{
			this.fields = fields;
			this.name = name;
			this.value = value;
			this.table = table;
		}


		public void stateChanged(ChangeEvent e)
		{
			JToggleButton button = (JToggleButton)e.getSource();
			boolean selected = button.isSelected();
			// Repeated change events with an unchanged selected state are ignored; a button
			// starting selected runs doChange on its first deselect only.
			if(wasSelected == selected)
				return;
			doChange(selected);
			wasSelected = selected;
		} // end method stateChanged

		public void doChange(boolean selected)
		{
			if(!global.isUpdating)
				global.globalState.setState(GlobalState.ST_EDITING);
			for(int i = 0; i < fields.length; i++)
			{
				Object o = fields[i];
				if(o instanceof JComponent)
					((JComponent)o).setEnabled(selected);
				else if(o instanceof Unit)
				{
					((Unit)o).setEnabled(selected);
					((Unit)o).clearAll();
				}
				// JTextField is also a JComponent, so a text field gets both setEnabled above and
				// the background colour here.
				if(o instanceof JTextField)
				{
					Color c = selected ? global.colorEn : global.colorDis;
					((JTextField)o).setBackground(c);
				}
				else if(o instanceof JTable && !selected)
				{
					clearTable((JComponent)o);
				}
			} // end for

			// name is null when the short constructor was used, and then nothing is written to the
			// table.
			if((name != null) && !global.isUpdating)
				setValue(table.getSelectedRow(), name, selected);
		} // end method doChange

		public void setValue(int row, String name, boolean value)
		{
			TafTableModel tm = (TafTableModel)table.getModel();
			// only do anything if string "value" (member of this class)
			// is not null
			if(this.value != null)
			{
				tm.setValue(this.value, row, name);
			}
		}
	} // end inner class
} // end class Unit
