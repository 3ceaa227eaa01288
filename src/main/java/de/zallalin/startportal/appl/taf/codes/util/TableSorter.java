/*
 * Sorts the rows of a DefaultTableModel by one column, either when called directly or when a table
 * header is clicked. Each row is a Vector. compare picks the element at col from both rows and
 * hands it to Sorter.compare, which applies the type rules and the descending flag. sort
 * rearranges the model's data vector in place, then notifies the table and the single sort
 * listener. sortNoEvent does the same reordering with a given comparator and fires neither.
 */
package de.zallalin.startportal.appl.taf.codes.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Sorting a table.
 * The table model must support implicit interaction with the vector of values used
 * in its implementation.
 * For example a table modell which realizes persistency and array values.  
 *
 */
public class TableSorter extends Sorter {
	static final String ident = "@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/util/TableSorter.java $ $Revision: 1.1 $ $Date: 2011/11/02 14:18:11MEZ $ Copyright (c) 2001 Nordlicht";
 
	/**
	 * Column index used by compare; both sort methods set it before sorting starts.
	 */
	int col;
	ActionListener sortListener = null;
	
	public TableSorter(JTable table) {
		if( table != null)
		    addTableHeaderListener(table);
		}
	
	public int compare(Object o1, Object o2) {
		Vector v1 = (Vector) o1;
		Vector v2 = (Vector) o2;
		
		Object s1 = v1.elementAt(col);
		Object s2 = v2.elementAt(col);

		// A null cell returns before the descending flip, so null cells sort to the front in both
		// directions.
		if(s1 == null) return -1;
		if(s2 == null) return 1;
		
		return super.compare(s1, s2);
	}

	protected static void dbgOut(String msg){
		System.out.println("Sorter: "+msg);
	}

	/**
	 * Add listener that sorts table elements on table header mouse clicks.
	 */
	public void addTableHeaderListener(final JTable tableView) {
		tableView.setColumnSelectionAllowed(false);
		MouseAdapter listMouseListener = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			TableColumnModel colModel = tableView.getColumnModel();
			int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
			int modelIndex = tableView.convertColumnIndexToModel(columnModelIndex);
			
			// A single click on a column sorts ascending, or descending with Shift held; models
			// other than DefaultTableModel are left as they are.
			if(e.getClickCount() == 1 && modelIndex != -1) {
				boolean ascending = (e.getModifiers() & InputEvent.SHIFT_MASK) == 0;
				dbgOut("Sorting (" + (ascending?"ascending":"descending") + ")...");
				TableModel model = tableView.getModel();
				if(model instanceof DefaultTableModel) {
					DefaultTableModel dm = (DefaultTableModel) model;
					sort(dm, modelIndex, ascending);
					}
				}
			}
		};
		JTableHeader th = tableView.getTableHeader();
		th.addMouseListener(listMouseListener);
	
	}

	/**
	 * sort table. If appropriate, explicit persistance must be provided.
	 */
	public void sort(DefaultTableModel tableModel, int col, boolean ascending) {

		this.col = col;
		setDescending(! ascending);  
		sort(tableModel.getDataVector());
		tableModel.fireTableDataChanged();
		fireSortEvent();
	}

	public void sortNoEvent(DefaultTableModel tableModel, int col, boolean ascending, Comparator comp) {

		this.col = col;
		setDescending( ! ascending);
		// The comparator stays set after this call, so later sort calls use it too.
		setComparator(comp);  
		sort(tableModel.getDataVector());
	}
	
	public void addSorterListener(ActionListener sl) {
		// Only one listener is kept; a new one replaces the previous one.
		this.sortListener = sl;
		}
	
	void fireSortEvent() {
		if(sortListener != null) {
			ActionEvent ae = new ActionEvent(this, 0, "sorted", 0);
			sortListener.actionPerformed(ae);
			}
		}
	
}
