/*
 * Maps the flat-fee refund columns to the inherited indexes and tells whether a row is a flat-fee
 * refund.
 */
package de.zallalin.startportal.appl.taf.codes.util;

import java.util.List;

/**
 * Wrapper for <code>flatfeeRefunds</code> in refunds list.
 */
public class FlatFeeWrapper extends RefWrapper
{

  public FlatFeeWrapper(List names, List values)
  {
    records= values;
    // Names that match none of the four columns are ignored, and a later duplicate overwrites the
    // earlier index.
    for(int index= 0; index < names.size(); index++)
    {
      String name= (String)names.get(index);
      if(name.equals("flatfeeRefundCode"))
      {
        indexCode= index;
      }
      else if(name.equals("flatfeeRefundPer"))
      {
        indexPercent= index;
      }
      else if(name.equals("flatfeeRefundVat"))
      {
        indexVat= index;
      }
      else if(name.equals("refundID"))
      {
        indexMode= index;
      }
    }
    // 0 counts as "not found", so a refundID in the first column is refused too.
    if(indexMode == 0)
    {
      throw new IllegalArgumentException("FlatFeeWrapper: Error: refundID not found in " + names);
    }
  }


  boolean isSelected()
  {
    String mode= (String)row.get(indexMode);
    // "F" matches in any case, "B" only in upper case.
    return "F".equalsIgnoreCase(mode) || "B".equals(mode);
  }

}
