package de.zallalin.startportal.appl.taf.prev.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PrevHelper {

	static final String ident = "@(#)$RCSfile: "
			+ "src/de/zallalin/startportal/appl/taf/prev/util/PrevHelper.java $ "
			+ "$Revision: 1.1 $ " + "$Date: 2011/11/02 14:18:30MEZ $"
			+ " Copyright (c) " + "2001 Acme";

	public static List findComponent(Class clazz, Container cont) {
		List compList = new ArrayList();
		Component[] comp = cont.getComponents();
		for (int i = 0; i < comp.length; i++) {
			if (comp[i] != null) {
				// Exact class match only; subclasses are not found here, unlike
				// findComponentAssign.
				if (clazz.equals(comp[i].getClass())) {
					compList.add(comp[i]);
				}
			}
			// Recurses into every child container regardless of whether the child itself matched.
			if (comp[i] instanceof Container) {
				compList.addAll(findComponent(clazz, (Container) comp[i]));
			}
		}
		return compList;
	}

	public static void makeTransparent(Container cont) {
		List panelList = findComponentAssign(JPanel.class, cont);
		panelList.addAll(findComponentAssign(JRadioButton.class, cont));
		Iterator iter = panelList.iterator();
		JComponent jcomp;
		while (iter.hasNext()) {
			jcomp = (JComponent) iter.next();
			jcomp.setOpaque(false);
		}
	}

	public static List findComponentAssign(Class clazz, Container cont) {
		List compList = new ArrayList();
		Component[] comp = cont.getComponents();
		for (int i = 0; i < comp.length; i++) {
			if (comp[i] != null) {
				// Matches the class and all its subclasses, e.g. a JPanel subclass counts as a
				// JPanel.
				if (clazz.isAssignableFrom(comp[i].getClass())) {
					compList.add(comp[i]);
				}
			}
			if (comp[i] instanceof Container) {
				compList.addAll(findComponentAssign(clazz, (Container) comp[i]));
			}
		}
		return compList;
	}

	/**
	 * Clones a Java data structure using Java Serializing. Transient fields are
	 * not copied. Returns null if cloning fails.
	 */
	public static Object doClone(Object data) {
		ByteArrayInputStream bais = null;
		ObjectInputStream ois = null;
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;
		try {
			Object clone = null;
			baos = new ByteArrayOutputStream(1024);
			oos = new ObjectOutputStream(baos);
			oos.writeObject(data);
			oos.flush();
			bais = new ByteArrayInputStream(baos.toByteArray());
			ois = new ObjectInputStream(bais);
			clone = ois.readObject();
			ois.close();
			oos.close();
			ois = null;
			oos = null;
			return clone;
		} catch (Exception ex) {
			dbgOut("clone: Error: Cloning has failed. " + data);
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns a List of the trimmed Strings of a comma separated string, e.g.
	 * <code>A, B,C</code>
	 */
	public static List getListFromString(String itemList) {
		List itemsList;
		if (itemList == null || itemList.length() == 0)
			throw new IllegalArgumentException(
					"itemList must not be null or empty: " + itemList);

		itemsList = new ArrayList();
		// Empty entries are dropped by StringTokenizer, so "A,,B" yields [A, B].
		StringTokenizer strTokenizer = new StringTokenizer(itemList, ",");
		while (strTokenizer.hasMoreTokens()) {
			itemsList.add(strTokenizer.nextToken().trim());
		}
		return itemsList;

	}

	/**
	 * Returns the Strings enclosed in double quotes within the given data.
	 */
	public static List getListFromString2(char[] data) {
		int firstMatch = -1;
		int secondMatch = 0;
		List strList = new ArrayList(data.length / 5);
		char match = '"';
		String str;
		for (int x = 0; x < data.length; x++) {
			if (data[x] == match) {
				// Alternates between opening and closing quotes; escaped quotes are not
				// recognised, and a trailing unmatched quote is ignored. Example: "\"a\" x \"bc\""
				// gives [a, bc].
				if (secondMatch > firstMatch) { // beginning of a string
					firstMatch = x;
				} else { // end of the string reached
					secondMatch = x;
					str = new String(data, firstMatch + 1,
							secondMatch - firstMatch - 1);
					strList.add(str);
				}
			}
		}
		return strList;
	}

	/**
	 * Checks if the int value is in an array of ints.
	 */
	public static boolean isIn(int[] arr, int value) {
		for (int x = 0; x < arr.length; x++) {
			if (arr[x] == value) {
				return true;
			}
		}
		return false;
	}

	public static byte[] toByteArray(List byteList) {
		byte[] byteData = new byte[byteList.size()];
		for (int x = 0; x < byteList.size(); x++) {
			// Every element must be a Byte; anything else throws ClassCastException.
			byteData[x] = ((Byte) byteList.get(x)).byteValue();
		}
		return byteData;
	}

	public static String toString(int[] intArray) {
		StringBuffer buff = new StringBuffer();
		for (int x = 0; null != intArray && x < intArray.length; x++) {
			if (x != 0) {
				buff.append(", ");
			}
			buff.append(String.valueOf(intArray[x]));
		}
		return buff.toString();
	}

	public static List toList(int[] intArray) {
		List list = new ArrayList(null != intArray ? intArray.length : 0);
		for (int x = 0; null != intArray && x < intArray.length; x++) {
			list.add(new Integer(intArray[x]));
		}
		return list;
	}

	/**
	 * Joins a List to a String.
	 */
	public static String join(List list, String delimiter) {
		StringBuffer buff = new StringBuffer();
		for (int x = 0; null != list && x < list.size(); x++) {
			if (x != 0) {
				buff.append(delimiter);
			}
			buff.append(String.valueOf(list.get(x)));
		}
		return buff.toString();
	}

	/**
	 * Join an Int-Array to a String.
	 */
	public static String join(int[] intArray, String delimiter) {
		StringBuffer buff = new StringBuffer();
		for (int x = 0; null != intArray && x < intArray.length; x++) {
			if (x != 0) {
				buff.append(delimiter);
			}
			buff.append(String.valueOf(intArray[x]));
		}
		return buff.toString();
	}

	/**
	 * Strips leading '0' characters, e.g. "0930" becomes "930". For an all-zero string the last
	 * character is kept, so "000" becomes "0". Null and empty input are returned unchanged.
	 */
	public static String removeLeadingZeros(String time) {
		String modified = null;
		int position = 0;
		if (time != null && time.length() != 0) {
			char[] timeChar = time.toCharArray();
			// Search for the first occurance of something different to zero
			// starting from the left side.
			for (int x = 0, n = timeChar.length; x < n; x++) {
				position = x;
				if (timeChar[x] != '0') {
					break;
				}
			}
			modified = time.substring(position);
		} else {
			return time;
		}
		return modified;
	}

	/**
	 * Extracts a long value from a object. Recognized input formats are String
	 * and Number.
	 */
	public static long getAsLong(Object data) {
		// Null, other types and unparsable strings all yield 0.
		long l = 0;
		try {
			if (data == null) {
				return l;
			} else if (data instanceof Number) {
				return ((Number) data).longValue();
			} else if (data instanceof String) {
				return Long.parseLong((String) data);
			}
		} catch (Exception ex) {
			dbgOut("getAsLong: Unexp.:" + ex);
			ex.printStackTrace();
		}
		return l;
	}

	/**
	 * Reads count bytes from InputStream input and returns as a byte[].
	 */
	public static byte[] readByteArray(InputStream input, int count)
			throws IOException {
		int nRead = 0;
		int pos = 0;
		byte[] buff = new byte[count];
		// The first read fills as much as is available; the loop then tops up until count bytes
		// are read or the stream ends.
		pos += Math.max(0, input.read(buff)); // proposed read
		while ((nRead = input.read(buff, pos, count - pos)) != -1 && pos < count) {
			// wait for all bytes
			dbgOut("readByteArray: read2: " + nRead + " pos: " + pos);
			pos += nRead;
		}
		// copy to exactly sized byte[]
		byte[] sizedBuff = new byte[pos];
		System.arraycopy(buff, 0, sizedBuff, 0, pos);
		return sizedBuff;
	}

	/**
	 * Reads the Comma Separated Value file and returns a String array.
	 */
	public static String[] readCsvData(InputStream isrc) throws IOException {
		BufferedReader dataReader = null;
		String line = null;
		String[] csvData = null;
		dataReader = new BufferedReader(new InputStreamReader(isrc));
		List lines = new ArrayList();
		while ((line = dataReader.readLine()) != null) {
			lines.add(line);
		}
		csvData = new String[lines.size()];
		csvData = (String[]) lines.toArray(csvData);
		return csvData;
	}

	/**
	 * Plays a beep
	 */
	public static void beep() {
		Toolkit tk = Toolkit.getDefaultToolkit();
		tk.beep();
	}

	/**
	 * Zentriert die Komponte auf dem Bildschirm
	 */

	public static void center(Component comp) {
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenSize = tk.getScreenSize();
		comp.setLocation((screenSize.width - comp.getSize().width) / 2,
				(screenSize.height - comp.getSize().height) / 2);
	}

	/**
	 * Returns the first line of the exception's message, shortened to its last
	 * 64 characters, or null if there is no message.
	 */
	public static String getSmallMsg(Exception e) {
		int nMax = 64;
		int pos = 0;
		String str = e.getMessage();
		if (str == null) {
			return null;
		}
		pos = str.indexOf("\n");
		if (pos != -1) {
			str = str.substring(0, pos);
		}
		if (str != null && str.length() > nMax) {
			str = str.substring(str.length() - nMax);
		}
		return str;
	}

	/**
	 * Loads a UTF-8 text, first as a resource, then from the file system.
	 * Returns null on failure.
	 */
	public static String load(String fileName) {
		int err = 0;
		dbgOut("load: loading " + fileName);
		char[] data = null;
		InputStream is;
		Reader in = null;
		// try first by loading as a Resource File
		try {
			in = null;
			is = null;

			is = PrevHelper.class.getClassLoader()
					.getResourceAsStream(fileName);
			in = new InputStreamReader(is, "UTF-8");
			// available() is only an estimate of the resource's size; a longer text is handled by
			// the loop below.
			err = is.available();
		} catch (Exception ex) {
			dbgOut("loading " + fileName
					+ " from resource failed. Retrying with file loader");
			// try loading from the file loader
			try {
				File f = new File(fileName);
				in = new BufferedReader(new InputStreamReader(
						new FileInputStream(f), "UTF-8"));
				err = (int) f.length();
			} catch (Exception x) {
				x.printStackTrace();
			}
		}
		try {
			dbgOut("load: file length: " + err);
			data = new char[err];

			// A single probe read after the buffer tells whether the whole text fit; if not, the
			// remainder is gathered in 8192-char blocks.
			int read = in.read(data); // read first couple of chars
			if ((err = in.read()) == -1) {
				in.close();
				return new String(data, 0, Math.max(read, 0)); // read enough for the whole file
			} else {
				dbgOut("load: looping to get all bytes");
				StringBuffer buff = new StringBuffer(8192);
				// keep what has been read so far
				buff.append(data, 0, read);
				buff.append((char) err);
				data = new char[8192];
				while ((err = in.read(data)) != -1) {
					buff.append(data, 0, err);
				}
				data = buff.toString().toCharArray();
			}
			in.close();
			return new String(data);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static String readCharArray(InputStream isrc, int length)
			throws IOException {
		InputStreamReader input = new InputStreamReader(isrc);
		int nRead = 0;
		int pos = 0;
		char[] buff = new char[length];
		// Same read-until-full pattern as readByteArray, but decoding uses the platform default
		// charset.
		pos += Math.max(0, input.read(buff, 0, buff.length)); // proposed read
		while ((nRead = input.read(buff, pos, length - pos)) != -1
				&& pos < length) {
			// wait for all bytes
			dbgOut("readCharArray: read2: " + nRead + " pos: " + pos);
			pos += nRead;
		}
		// copy to exactly sized char[]
		char[] sizedBuff = new char[pos];
		System.arraycopy(buff, 0, sizedBuff, 0, pos);
		return new String(sizedBuff);
	}

	/**
	 * This method replaces every occurrence of a specified substring by another
	 * one in a String, like a text editor.
	 *
	 * @param src original String
	 * @param substring which contents has to be replaced
	 * @param replacement with the replacement as substring
	 * @return String replaces substring by replacement
	 */
	public static String replace(String src, String substring, String replacement) {
		// An empty substring would never advance the search, so callers must pass a non-empty one.
		int pos = src.indexOf(substring);
		if (pos == -1) {
			return src;
		}
		int start = 0;
		int subLength = substring.length();
		StringBuffer buff = new StringBuffer();
		while (pos != -1) {
			buff.append(src.substring(start, pos));
			buff.append(replacement);
			start = pos + subLength;
			// Searches the next occurence of substring.
			pos = src.indexOf(substring, start);
		}
		buff.append(src.substring(start));
		return buff.toString();
	}

	/**
	 * Ausgabe-Hilfsmethode.
	 */
	private static void dbgOut(String text) {
		System.out.println("PrevHelper: " + text);
	}

}
