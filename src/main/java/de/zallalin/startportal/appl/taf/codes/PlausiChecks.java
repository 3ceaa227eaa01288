/*
 * Validates numeric and code entries of a table-based editor: price intervals with from, to and
 * fee columns, refund codes and percentages, amounts, min/max pairs, code lists, and code/variant
 * rows of a TafTableModel. Most checks are static and return a message text from the shared static
 * bundle, or null when the input passes, so setBundle must run before any check that builds a
 * message. The instance side checks a whole interval table: checkIntervall restores cells marked
 * earlier, checkIntervallInternal computes per-row messages, and those are written back as
 * ErrorEntry cells and gathered in errVec. Numbers go through getAsDouble, which throws
 * IllegalArgumentException on text it cannot parse.
 */
package de.zallalin.startportal.appl.taf.codes;

import de.zallalin.startportal.appl.taf.codes.data.VariHandler;
import de.zallalin.startportal.appl.taf.codes.util.Bundle;
import de.zallalin.startportal.appl.taf.codes.util.CntrlHelper;
import de.zallalin.startportal.appl.taf.codes.util.EntryVariant;
import de.zallalin.startportal.appl.taf.codes.util.ErrorEntry;
import de.zallalin.startportal.appl.taf.codes.util.TafTableModel;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.TableModel;

public class PlausiChecks 
{
  
  static final String ident="@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/PlausiChecks.java $ $Revision: 1.1 $ $Date: 2011/11/02 14:17:58MEZ $ Copyright (c) 2001 Acme";
  static Bundle bundle;
  /**
   * Messages gathered by addErr for one validation run; clearErr replaces it with a new empty
   * list.
   */
  List errVec = new ArrayList();

public static void setBundle(Bundle b) 
{
  bundle = b;
}

/**
 * Only reports an error when the interval table is compulsory and is either null or has no rows.
 */
public static String checkInterval(boolean compulsory, TableModel tableModel) 
{
  if (compulsory && (tableModel==null || tableModel.getRowCount()==0) ) return bundle.getText("error.plausi.intervalEmpty");
  else return null; }

/**
 * Checks one interval; the bounds are compared unrounded, so from "5" and to "5" already fail
 * because from must be strictly lower.
 */
public static String checkInterval(String from, String to, String fee, TableModel tableModel) 
{
  if(from==null || from.length()==0) return bundle.getText("error.plausi.priceFromEmpty");
  if(to==null || to.length()==0) return bundle.getText("error.plausi.priceToEmpty");
  if(fee==null || fee.length()==0) return bundle.getText("error.plausi.tafFeeEmpty");
  else if(getAsDouble(from) >= getAsDouble(to)) return bundle.getText("error.plausi.priceToGtFrom", new String[]{to, from});
  else return null;
}

/**
 * Returns one two-element array per checked row: index 0 holds the message for the from cell
 * (column 0), index 1 the message for the to cell (column 1), and null means that cell is fine.
 */
List checkIntervallInternal(TableModel tableModel) 
{
  String from, to, fee;
  double fromVal, toVal;

  List retList = new ArrayList();

  int rows = tableModel.getRowCount();
  double oldToVal=0;
  double oldFromVal=0;
  String[] prev = null;

  for(int row=0; row<rows; ++row) {
    String[] curr = new String[2];

    from = tableModel.getValueAt(row, 0).toString();
    to   = tableModel.getValueAt(row, 1).toString();
    fee  = tableModel.getValueAt(row, 2).toString();

    // Each break stops the whole scan at the first empty cell, so the returned list then has fewer
    // entries than the table has rows.
    if(from.length()==0)        { addErr(bundle.getText("error.plausi.priceToEmpty"      ));break; }
    if(to.length()==0)          { addErr(bundle.getText("error.plausi.priceFromEmpty"    ));break; }
    if(fee.length()==0)         { addErr(bundle.getText("error.plausi.tafFeeEmpty"));break; }

    // Column 0 is the interval's lower bound and column 1 its upper bound.
    fromVal     = getAsDouble(from);
    toVal       = getAsDouble(to);

    // check price
    dbgOut("Precision issue: fromVal: " + fromVal + "=" + round100(fromVal) + " toVal: " + toVal + "=" + round100(toVal));
    // Bounds are compared in whole hundredths, so float noise such as 9.999999 versus 10.0 is
    // judged as 1000 against 1000.
    if(round100(fromVal) >= round100(toVal)) {
      String err = bundle.getText("error.plausi.priceToGtFrom", new String[]{from, to});
      curr[0] = err;
      curr[1] = err;
    }
    // check gap/overlapping intervals
    if(prev!=null) {
      // Adjacent intervals must meet exactly one hundredth apart: with a previous upper bound of
      // 10.00 (1000) the next lower bound must be 10.01 (1001); 10.05 (1005) is a gap and 10.00
      // (1000) an overlap.
      if(round100(oldToVal)+1 < round100(fromVal)) {
        String err = bundle.getText("error.plausi.gapInterval", new String[]{oldToVal+"", fromVal+""});
        // A gap or overlap marks both sides of the seam: the previous row's to cell and this row's
        // from cell get the same message.
        prev[1] = err;
        curr[0] = err;
      }
      if(round100(oldToVal)+1 > round100(fromVal)) {
        String err = bundle.getText("error.plausi.overlapInterval", new String[]{oldToVal+"", fromVal+""});
        prev[1] = err;
        curr[0] = err;
      }
    }
    oldFromVal = fromVal;
    oldToVal = toVal;

    prev = curr;
    retList.add(curr);
  }
  return retList;
}
/**
 * Rounds to the nearest hundredth for non-negative values, e.g. 3.456 gives 345.6 + 0.5 = 346.1,
 * cast to 346; the cast truncates toward zero, so negative values are not rounded symmetrically.
 */
int round100(double val) { return (int)(val*100+0.5); }
void checkIntervall(TableModel tableModel) 
{
  // Earlier markers must be removed first so the cells read below hold their plain values and are
  // not wrapped in a second ErrorEntry.
  resetErrorEntries(tableModel);

  List retList = checkIntervallInternal(tableModel);

  for(int row=0; row<retList.size(); ++row) {
    for(int i=0; i<2; ++i) {
      String result = ((String[])retList.get(row))[i];
      if(result !=null) {
        Object obj = tableModel.getValueAt(row,i);
        // Wraps the original cell value together with its message so the table can show the error
        // while keeping the value for resetErrorEntries.
        tableModel.setValueAt(new ErrorEntry(obj, result), row, i);
        addErr(result);
      }
    }
  }
}

public static String checkRefundCode(boolean isYield, String code, List codes) 
{
  // An empty code is only an error when isYield is set; otherwise a non-empty code must appear in
  // codes.
  if (isYield && code.length() == 0) return bundle.getText("error.plausi.provissionCodeInvalid");
  else if (checkCode(code,codes) != null) return bundle.getText("error.plausi.provissionCodeUndefined", new String[]{code});
  return null; }

public static String checkRefundPer(boolean isYield, String percent) 
{
  String result = null;

  // Order matters: a minus sign is reported first, then a missing value when required, then values
  // above 200.
  if(checkNegative(percent) != null) return checkNegative(percent);
  if(isYield && percent.length() == 0) return bundle.getText("error.plausi.provissionInvalid");
  if( (result = checkPercent(percent,200)) != null) return result;

  return null; }

public static String checkRefundPerWarn(boolean isYield, String percent) 
{
  if(checkNegative(percent) != null) return checkNegative(percent);
  // The 100 limit error from checkPercent is turned into a warning here, so values from 100 to 200
  // can pass checkRefundPer yet still warn.
  if( checkPercent(percent) != null) return bundle.getText("warning.plausi.perLimitHigh", new String[]{percent});

  return null; }

public static String checkFFRefundCode(boolean isYield, String code) 
{
  if (isYield && code.length() == 0) return bundle.getText("error.plausi.provissionFFCodeInvalid");
  else return null; 
}

public static String checkFFRefundPer(boolean isYield, String percent) 
{
  if( checkNegative(percent) != null) return checkNegative(percent);
  if( isYield && percent.length() == 0) return bundle.getText("error.plausi.provissionFFInvalid");
  // Unlike checkRefundPer, the upper limit here is 100 and its error is returned as is.
  return checkPercent(percent); 
}

public static String checkAbsAmount(boolean isYield, String amount) 
{
  if (checkNegative(amount) != null) return checkNegative(amount);

  if (isYield && amount.length() == 0) return bundle.getText("error.plausi.absFeeInvalid");
  else return null; 
}

public static String checkPerAmount(boolean isYield, String amount) 
{
  if (checkNegative(amount) != null) return checkNegative(amount);

  if (isYield && amount.length() == 0) return bundle.getText("error.plausi.perFeeInvalid");
  else return null; }

/**
 * Empty input passes; any value above 200.0 yields a warning with the fixed text "200,00" as its
 * argument.
 */
public static String checkAmo(String amount) 
{
  if( amount==null || amount.length() == 0) return null;
  else if( checkNegative(amount) !=null) return checkNegative(amount);
  else if( getAsDouble(amount) > 200.0 ) return bundle.getText("warning.plausi.feeHigh", new String[]{"200,00"});
  else return null; }

/**
 * The order check only runs when both values are non-empty, and equal values fail, e.g. min "10"
 * and max "10".
 */
public static String checkMinMax(String min, String max) 
{
  String result = null;
  if ((result = checkNegative(min)) != null) return result;
  if ((result = checkNegative(max)) != null) return result;
  else if(min != null && min.length()>0 && max != null && max.length()>0 && getAsDouble(min) >= getAsDouble(max))
    return bundle.getText("error.plausi.maxGtMin", new String[]{max, min});
  return null; 
}

public static String checkPercent(String percent) 
{
  if (percent != null && percent.length()>0 && getAsDouble(percent) > 100.0) return bundle.getText("error.plausi.perLimitHigh", new String[]{percent});
  else return null; }

public static String checkPercent(String percent, int limit) 
{
  if (percent != null && percent.length()>0 && getAsDouble(percent) > limit) return bundle.getText("error.plausi.perLimitHighXXX", new String[]{percent, String.valueOf(limit)});
  else return null; }

/**
 * Any minus sign anywhere in the text counts, so "1-2" is reported as negative as well as "-5".
 */
public static String checkNegative(String number) 
{
  if (number != null && number.indexOf("-") != -1) return bundle.getText("error.plausi.valueNegative", new String[]{number});
  else return null; 
}

/**
 * Reports the first other row with the same code and variant id, numbered from 1; a missing
 * variant is mapped to the string "null" so two rows without a variant count as duplicates.
 */
public static String checkOvTable(TafTableModel model, int row) 
{
  String lcCode = (String) model.getValue(row, "lcCode");

  if(lcCode == null) return bundle.getText("error.plausi.lcInvalid");

  EntryVariant variCode  = (EntryVariant) model.getValue(row, "variCode");
  String lcCodeVariant = variCode == null ? null : variCode.getVariantId();

  if(lcCodeVariant == null) lcCodeVariant = "null";

  for(int i=0; i<model.getRowCount(); ++i) {
    if(row != i) {
      String lcCode2 = (String) model.getValue(i, "lcCode");
      EntryVariant variCode2 = (EntryVariant) model.getValue(i, "variCode");
      String lcCodeVariant2 = variCode2 == null ? null : variCode2.getVariantId();

      if(lcCodeVariant2 == null) lcCodeVariant2 = "null";

      if(lcCode.equals(lcCode2) && lcCodeVariant.equals(lcCodeVariant2)) {
        dbgOut("lc: " + lcCode + " lc2: " + lcCode2 + " vari: " + lcCodeVariant + " vari2: " + lcCodeVariant2);
        return bundle.getText("error.plausi.lcCodeDuplicate", new String[]{String.valueOf(i+1), lcCode2, lcCodeVariant});
      }
    }
  }
  return null;
}

/**
 * Collects one warning per variant group of the row's code that is left incomplete, each followed
 * by a newline, and returns null when no group is reported or the check is disabled.
 */
public static String checkVariant(TafTableModel tableModel, int row, boolean enabled) 
{
  if(!enabled) return null;

  StringBuffer buffer = new StringBuffer();
  String message = null;

  String lcCode = (String) tableModel.getValue(row, "lcCode");

  VariHandler variHandler = VariHandler.getInstance();

  List groupList = variHandler.getGroupIds(lcCode);
  // If any group is the airline group, variant completeness is not checked for this code.
  if (groupList.contains(new Integer(VariHandler.VG_AIRLINE)) ) return null;

  // Variant codes already taken for this lcCode, passed to getVariants for each group below.
  List vari_codes  = CntrlHelper.getUsedVariCodes(tableModel, lcCode, row, true);

  EntryVariant ev = (EntryVariant) tableModel.getValue(row, "variCode");

  for (int i = 0; i < groupList.size(); i++) {
    int groupId = ((Integer) groupList.get(i)).intValue();

    // A group whose selection on this row includes "all others" counts as complete and is skipped.
    if(ev!=null && VariHandler.checkForAllOthers((List) ev.getValue(), groupId) ) {
      dbgOut("checkVariant: 'all others' found: " + variHandler.getGroupName(groupId));
    } else {
      List vari = variHandler.getVariants(groupId, lcCode, vari_codes, true);
      if(vari.size()>0) {
        String groupName = variHandler.getGroupName(groupId);
        message = bundle.getText("warning.plausi.groupIncomplete", new String[]{groupName});
        buffer.append(message).append("\n");
      }
    }
  }

  if(buffer.length()>0) return buffer.toString();
  else return null;
}

/**
 * On a ParseException the stack trace is printed and then IllegalArgumentException is thrown, so
 * callers get an unchecked exception, not a message.
 */
static double getAsDouble(String number) {
  try {
    return CntrlHelper.parseNumber(number);
  }
  catch (ParseException pex) {
    handleException(pex);
  }
  throw new IllegalArgumentException("The value '" + number + "' cannot be parsed to a double value.");
}

/**
 * Returns an error if lcCode matches any entry in codes_taf, i.e. the code must not be one of
 * them.
 */
public static String checkLc(String lcCode, List codes_taf) 
{
  Iterator it = codes_taf.iterator();
  while(it.hasNext()) {
    String taf = (String)it.next();
    if (taf.equals(lcCode) ) return bundle.getText("error.plausi.lcTaf", new String[]{lcCode});
  }
  return null; }

/**
 * Null means allowed: an empty code, or a code found in codes; only a non-empty code absent from
 * the list gets a message.
 */
public static String checkCode(String code, List codes) 
{
  if(code == null || code.length()==0) return null;

  Iterator it = codes.iterator();

  while(it.hasNext()) {
    String local = (String)it.next();
    if (code.equals(local) ) return null;
  }
  return bundle.getText("error.plausi.lcNotAllowed", new String[]{code}); }

public static String checkLcCode(String lcCode) 
{
  if (lcCode == null || lcCode.length() == 0) return bundle.getText("error.plausi.lcEmpty");
  else return null; 
}

public static String checkTafCode(String tafCode, List codes_taf) 
{
  if (tafCode == null || tafCode.length() == 0) return bundle.getText("error.plausi.tafEmpty");
  else if (checkCode(tafCode,codes_taf) != null) return bundle.getText("error.plausi.tafUndefined", new String[]{tafCode});
  else return null; 
}

/**
 * A row whose id is null counts as new; enabling the option on a row that already has an id is an
 * error.
 */
public static String checkAllOthers(TafTableModel tableModel, int row, boolean enabled) 
{
  boolean isNew = tableModel.getValue(row,"id") == null;

  if(enabled) {
    if(!isNew) return bundle.getText("error.plausi.allOthersNotNew");
  }
  return null; 
}

/**
 * allOthers is a bit mask; each bit set on an existing row adds its own message, and both bits
 * together add a further message even for new rows. The result is never null, only possibly empty.
 */
public static Vector checkAllOthers(TafTableModel tableModel, int row, int allOthers) 
{
  Vector validate = new Vector();

  boolean isNew = tableModel.getValue(row,"id") == null;

  // bits of VariHandler.checkForAllOthers: "all others" selected, multiple carriers selected
  boolean checkForOthers   = (allOthers & VariHandler.SCV_ALL_OTHERS) != 0;
  boolean checkMultiCarrer = (allOthers & VariHandler.SCV_MULTIPLE_AIRLINES) != 0;

  if(checkForOthers && !isNew ) validate.add(bundle.getText("error.plausi.allOthersNotNew"));
  if(checkMultiCarrer && !isNew) validate.add(bundle.getText("error.plausi.multipleAirlinesNotNew"));

  if(checkForOthers && checkMultiCarrer ) validate.add(bundle.getText("error.plausi.much-combined"));

  return validate; }

public List checkAll() { return null; }

/**
 * Only columns 0 and 1 are scanned, matching the cells checkIntervall may have wrapped.
 */
static void resetErrorEntries(TableModel tableModel) {

   for(int r=0; r<tableModel.getRowCount(); ++r) {
     for(int i=0; i<2; ++i) {
       Object obj = tableModel.getValueAt(r,i);
       if( obj instanceof ErrorEntry) {
         tableModel.setValueAt( ((ErrorEntry)obj).getValue(), r, i);
       }
    }
  }
}

public void addErr(String error)  {
  if (error != null) {
    // Only a message equal to the last one added is skipped, so repeats separated by other
    // messages are kept, e.g. A, A, B, A gives A, B, A.
    if(errVec.size() == 0 || !error.equals(errVec.get(errVec.size()-1) )) {
      errVec.add(error);
    }
  }
}

/**
 * A null list is ignored; each element goes through the single-message addErr with its null and
 * repeat handling.
 */
protected void addErr(List errors) {
  if (errors == null) return ;
  Iterator it = errors.iterator();
    while(it.hasNext()) addErr((String)it.next() ); 
}

public void clearErr() { errVec = new ArrayList(); }

/**
 * Only prints the stack trace; the caller decides how to continue.
 */
protected static void handleException(Throwable t) { t.printStackTrace(); }

/**
 * Writes debug text to standard output with a class prefix.
 */
private static void dbgOut(String s) { System.out.println("PlausiChecks: "+ s); }

}
