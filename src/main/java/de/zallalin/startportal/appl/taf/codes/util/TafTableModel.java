package de.zallalin.startportal.appl.taf.codes.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableModel;

public class TafTableModel extends DefaultTableModel implements Serializable {
	static final String ident = "@(#)$RCSfile: src/de/zallalin/"
			+ "startportal/appl/taf/codes/util/TafTableModel.java $ "
			+ "$Revision: 1.1 $ $Date: 2011/11/02 14:18:12MEZ $ Copyright (c) " + "2001 Acme";

	public static final boolean WITH_BACKUP = true;

	DefaultTableModel backupTable;
	HashMap columnClasses;

	boolean isEditable = true;

	// ------------------------------------------------------------------------

	public TafTableModel() {
	}

	public TafTableModel(Object[][] data, Object[] columnNames) {
		super(data, columnNames);
	}

	/**
	 * Use this Constructor if you want a backup of the table.
	 * 
	 * @param backup if set to true a backup will be done during creation.
	 */
	public TafTableModel(Object[][] data, Object[] columnNames, boolean backup) {
		super(data, columnNames);
		if (backup) {
			dbgOut("TafTableModel: columnIdentifiers: "
					+ Arrays.asList(columnNames));
			// Snapshots the rows by deep copy, so later edits to this model do not reach the
			// backup that rollback() restores.
			backupTable = new DefaultTableModel((Vector) CodesHelper
					.doClone(super.getDataVector()),
					convertToVector(columnNames));
		}
	}

	/**
	 * Copy constructor.
	 */
	public TafTableModel(TafTableModel tableModel) {
		// Deep-copies the source rows so the two models share no row Vectors; the column-class
		// map, however, is shared by reference, so setColumnClass on either model affects both.
		super(((Vector) CodesHelper.doClone(tableModel.getDataVector())),
				tableModel.getColumnNamesVector());
		columnClasses = tableModel.getColumnClasses();
	}

	// ------------------------------------------------------------------------

	public void setEditable(boolean editable) {
		isEditable = editable;
	}

	/**
	 * Returns whether the cells are editable; the same for every cell.
	 */
	public boolean isCellEditable(int row, int column) {
		return isEditable;
	}

	// ------------------------------------------------------------------------

	/**
	 * If you need to change the Class of a displayed column call this method.
	 */
	public void setColumnClass(int columnIndex, Class clazz) {
		if (columnClasses == null) {
			columnClasses = new HashMap();
		}
		// Overrides are keyed by index, so they stay with the position, not the column, when
		// columns are added or removed.
		columnClasses.put(new Integer(columnIndex), clazz);
	}

	/**
	 * If you need to change the Class of a displayed column call this method.
	 */
	public void setColumnClass(String columnName, Class clazz) {
		// Throws IllegalArgumentException through findColumn if the name is null or unknown.
		setColumnClass(findColumn(columnName), clazz);
	}

	/**
	 * Returns the class for the given <code>columnIndex</code>
	 */
	public Class getColumnClass(int index) {
		// Without any override every column falls back to DefaultTableModel, which reports Object
		// for all columns.
		if (columnClasses == null) {
			return super.getColumnClass(index);
		} else {
			// get class from hashMap.
			Class clazz = (Class) columnClasses.get(new Integer(index));
			if (clazz == null) {
				return super.getColumnClass(index);
			} else {
				return clazz;
			}
		}
	}

	protected HashMap getColumnClasses() {
		return columnClasses;
	}

	/**
	 * Here we extract the columnNames from the TableModel.
	 */
	public List getColumnNames() {
		List columnId = new ArrayList();
		for (int column = 0; column < getColumnCount(); column++) {
			columnId.add(getColumnName(column));
		}
		return columnId;
	}

	/**
	 * Returns the column names as a Vector.
	 */
	public Vector getColumnNamesVector() {
		List columnId = getColumnNames();
		return new Vector(columnId);
	}

	/**
	 * Set's a value in the table
	 */
	public void setValueAt(Object value, int row, int column) {
		super.setValueAt(value, row, column);
	}

	/**
	 * Wrapper to setValueAt that addresses the column by its name. Does
	 * nothing if row is -1.
	 */
	public void setValue(Object value, int row, String columnName) {
		// The name is resolved before the row check, so an unknown name throws even when row is
		// -1.
		int column = findColumn(columnName);
		if (row != -1) {
			setValueAt(value, row, column);
		}
	}

	/**
	 * Get the value of the named column in the given row.
	 */
	public Object getValue(int row, String columnName) {
		int column = findColumn(columnName);
		try {
			return getValueAt(row, column);
		} catch (RuntimeException re) {
			dbgOut("getValue: Exception: row: " + row + " col: " + column
					+ " columnName: " + columnName);
			// Rethrows the original exception after logging, so callers still see the out-of-range
			// failure.
			throw re;
		}
	}

	/**
	 * Duplicates the given row in the given table. The model's listeners are
	 * blocked meanwhile.
	 */
	public void dupRow(int row, JTable t) {
		// Listeners are swapped on the JTable's model, while the row is added to this model; the
		// two must be the same object for the add to stay silent.
		TafTableModel tafModel = (TafTableModel) t.getModel();
		// Temporarily remove listener
		// from the model, to avoid event firing
		EventListenerList listenerList = tafModel.removeListeners();
		// Now we're ready to duplicate the row
		dupRow(row);
		// Reinstall the listeners
		tafModel.restoreListenerList(listenerList);
	}

	/**
	 * Creates a deep clone of the given row and adds it to the tableModel.
	 */
	public void dupRow(int row) {
		// Deep clone so the new row does not share mutable cell objects with the original row.
		Vector v = (Vector) CodesHelper.doClone((Vector) getDataVector()
				.elementAt(row));
		addRow(v);
	}

	/**
	 * Like super's method but additionally checks if columnName is null and if
	 * no such column exists.
	 */
	public int findColumn(String columnName) {

		if (columnName == null)
			throw new IllegalArgumentException(
					"Column name may not be null");

		int column = super.findColumn(columnName);
		if (column == -1) {
			throw new IllegalArgumentException("Name '" + columnName
					+ "' not in table");

		}
		return column;
	}

	/**
	 * Backup the table
	 */
	public void backup() {
		// Replaces any earlier snapshot; only the most recent backup can be rolled back to.
		backupTable = new DefaultTableModel((Vector) CodesHelper
				.doClone(super.getDataVector()), columnIdentifiers);
		dbgOut("backup: done");
	}

	/**
	 * Rollback to the last successfull backup.
	 */
	public void rollback() {
		if (backupTable != null) {
			// Hands the backup's row Vector to this model directly, which is why a fresh backup
			// must follow; otherwise later edits would change the snapshot itself.
			setDataVector(backupTable.getDataVector(), columnIdentifiers);
			dbgOut("Rollback done. Doing new backup.");
			backup(); // So multiple rollbacks are possible.
		} else
			dbgOut("rollback: no changes yet");
	}

	/**
	 * Debug method.
	 */
	public String toStringTable() {
		StringBuffer buff = new StringBuffer();
		for (int column = 0; column < getColumnCount(); column++) {
			buff.append("\n");
			buff.append(getColumnName(column));
			buff.append("\n");
			for (int row = 0; row < getRowCount(); row++) {
				buff.append(String.valueOf(getValueAt(row, column)));
				buff.append("\n");
			}
		}
		return buff.toString();
	}

	/**
	 * Removes the listeners from the table Model and returns the former
	 * listener list.
	 */
	public EventListenerList removeListeners() {
		// Swapping in an empty list silences all listeners, including the JTable, until
		// restoreListenerList is called; rows added meanwhile fire no events, so views must be
		// refreshed afterwards.
		EventListenerList currentlistenerList = listenerList;
		listenerList = new EventListenerList();
		return currentlistenerList;
	}

	/**
	 * Restores the listener list, after it has been temporarily removed from
	 * the table model.
	 */
	public void restoreListenerList(EventListenerList listenerList) {
		this.listenerList = listenerList;
	}

	/**
	 * Ausgabe-Hilfsmethode.
	 */
	private static void dbgOut(String text) {
		System.out.println("TafTableModel: " + text);
	}

}
