/*
 * Comparator that orders values by their runtime type, or by a set Comparator, and sorts a Vector
 * in place. sort copies the elements into an array, sorts the array with this comparator and
 * refills the same vector, so anyone holding the vector sees the new order.
 */
package de.zallalin.startportal.appl.taf.codes.util;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class Sorter implements Comparator {
	static final String ident = "@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/util/Sorter.java $ $Revision: 1.1 $ $Date: 2011/11/02 14:18:10MEZ $ Copyright (c) 2001 Nordlicht";
 
	protected boolean descending = false;
	Comparator co;
	
	public void setDescending(boolean b) {
		descending = b;
		}
	public void setComparator(Comparator comp) {
		co = comp;
	}
	
	public void sort(Vector v) {
		Object[] oa = new Object[v.size()];
		v.copyInto( oa );
		Arrays.sort(oa, this);
		v.clear();

		List sortedList = Arrays.asList(oa);
		v.addAll(sortedList);
		}
	
	public int compare(Object o1, Object o2) {
		int res = 0;
		// A set comparator takes over every comparison; otherwise the type of o1 picks the branch
		// and o2 is cast to that same type. An object of no listed type compares as 0 and so keeps
		// its relative place.
		if(co != null) {
			res = co.compare(o1,o2);
			}
		else if(o1 instanceof String) {
			res =((String)o1).compareTo((String)o2) ;
			}
		else if(o1 instanceof Integer) {
			res = ((Integer) o1).compareTo((Integer)o2);
			}
		else if(o1 instanceof Float) {
			float d = ((Float) o1).floatValue() - ((Float)o2).floatValue(); 
			res = d > 0 ? 1 :  (d<0 ? -1 : 0);
			}
		else if(o1 instanceof Long) {
			long d = ((Long) o1).compareTo((Long)o2);
			res = d > 0 ? 1 :  (d<0 ? -1 : 0);
			}
		else if(o1 instanceof Date) {
			long l = ((Date)o1).getTime() - ((Date)o2).getTime();
			res = l > 0 ? 1 : (l < 0 ? -1 : 0);
			}
		else if(o1 instanceof Comparator) {
			Comparator co = (Comparator) o1;
			res = co.compare(o1, o2);
			}
		else if(o1 instanceof Comparable) {
			res = ((Comparable) o1).compareTo(o2);
			}
		else {
			dbgOut("compare: unknown class to sort: "+o1.getClass().getName());
			}
					
		// The sign flip applies to every branch, including a set comparator.
		if(descending) res = -res;
		
		return res;
		}

	protected static void dbgOut(String msg){
		System.out.println("Sorter: "+msg);
	}
}
