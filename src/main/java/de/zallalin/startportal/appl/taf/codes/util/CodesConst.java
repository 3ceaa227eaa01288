package de.zallalin.startportal.appl.taf.codes.util;

/**
 * Constants for the TAF code tables.
 *
 */

public class CodesConst {

  final static String ident = "@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/util/CodesConst.java $ $Revision: 1.1 $ $Date: 2011/11/02 14:18:05MEZ $ Copyright (c) 2001 Nordlicht";

/* Types for fields.
 */
  /** Money type
  */
  public static final String TYPE_MONEY = "Money";
  /** VAT type
  */
  public static final String TYPE_VAT = "Vat";
  /** Percent type
  */
  public static final String TYPE_PERCENT = "Percent";
  /** Types for &lt;TafInterval&gt; column
  */
  public static final String TYPE_INTERVAL = "INTERVAL";
  /** Integer type
  */
  public static final String TYPE_INTEGER = "INTEGER";
  /** Types for cells containing variant information
  */
  public static final String TYPE_VARIANT = "Variant Id";
  /** Fees are referenced as neither commission nor flat fee variants.
  */
  public static final String REFVAR_NONE = "N";
  /** Fees are referenced as commission and flat fee variants.
  */
  public static final String REFVAR_BOTH = "B";
  /** Fees are referenced as commission variants only.
  */
  public static final String REFVAR_COMM = "C";
  /** Fees are referenced as flat fee variants only.
  */
  public static final String REFVAR_FF = "F";

/* Column keys of the location codes.
 */
  public static final String LC_CODE = "lcCode";
  public static final String LC_NAME = "lcName";

/* Column keys of the TAF fees.
 */
  public static final String TAF_CODE = "tafCode";
  public static final String TAF_NAME = "tafName";
  public static final String VARI_CODE = "variCode";
  public static final String TAF_AMOUNT = "tafAmount";
  public static final String TAF_MIN = "tafMin";
  public static final String TAF_MAX = "tafMax";
  public static final String TAF_PER = "tafPer";
  public static final String TAF_PER_MIN = "tafPerMin";
  public static final String TAF_PER_MAX = "tafPerMax";
  public static final String TAF_INTERVAL = "tafInterval";

  public static final String REFUND_CODE = "refundCode";
  public static final String REFUND_NAME = "refundName";
  public static final String REFUND_PER = "refundPer";
  public static final String REFUND_VAT = "refundVat";

  public static final String FF_REFUND_CODE = "flatfeeRefundCode";
  public static final String FF_REFUND_NAME = "flatfeeRefundName";
  public static final String FF_REFUND_PER = "flatfeeRefundPer";
  public static final String FF_REFUND_VAT = "flatfeeRefundVat";

  public static final String IT_PRICE_FROM = "priceFrom";
  public static final String IT_PRICE_TO = "priceTo";
  public static final String IT_FEE_VALUE = "feeValue";

  /* ID columns
  */
  public static final String VAT_ID = "vatID";
  public static final String REFUND_ID = "refundID";
  public static final String TAF_ABS_PER_ID = "tafAbsPerID";
  public static final String ID = "id";
  public static final String GROUP_ID = "groupId";

  /* Columns of IT tables
  */
  public static final String IT_ABS_ID = "amoAbsId";
  public static final String IT_ID = "amoId";

  /** Information regarding columns in the fees table.
  */
  protected static TableInfo feeInfo;

  /**
  Create the Info for the <b>fees window</b>.
  */
  public static TableInfo getTableInfo() {

    // Built once on first use and shared afterwards; the check is not synchronized.
    if (feeInfo != null)
      return feeInfo;

    feeInfo = new TableInfo();
    TableInfo info = feeInfo;

    /* Size 0 removes the column from the view.  */
    info.addEntry(GROUP_ID, "GROUP ID", 0);    // 0 Will remove the entry from the List.
    info.addEntry(LC_CODE, "LC Code", 60);
    info.addEntry(LC_NAME, "LC Name", 100);
    info.addEntry(TAF_CODE, "TAF Code", 60);
    info.addEntry(TAF_NAME, "TAF Name", 100);
    info.addEntry(VARI_CODE, "Variante", 80);
    info.addEntry(TAF_AMOUNT, "TAF Entgelt", 80);
    info.addEntry(TAF_MIN, "Preis Min", 80);
    info.addEntry(TAF_MAX, "Preis Max", 80);
    info.addEntry(TAF_PER, "TAF %", 60);
    info.addEntry(TAF_PER_MIN, "TAF % Min", 80);
    info.addEntry(TAF_PER_MAX, "TAF % Max", 80);
    info.addEntry(TAF_INTERVAL, "TAF Intervall", 60);

    info.addEntry(REFUND_CODE, "Prov Code", 80);
    info.addEntry(REFUND_NAME, "Prov Name", 100);
    info.addEntry(REFUND_PER, "Prov %", 80);
    info.addEntry(REFUND_VAT, "Prov MwSt", 80);

    // The flat fee columns are always part of the model but hidden in the view.
    info.addEntry(FF_REFUND_CODE, "FlatFee Code", 0);
    info.addEntry(FF_REFUND_NAME, "FlatFee Name", 0);
    info.addEntry(FF_REFUND_PER, "FlatFee %", 0);
    info.addEntry(FF_REFUND_VAT, "FlatFee MwSt", 0);

    info.addEntry(REFUND_ID, "REFUND_ID", 0);
    info.addEntry(TAF_ABS_PER_ID, "TAF_ABS_PER_ID", 0);
    info.addEntry(ID, "ID", 0);
    return info;
  }

  /** Information regarding columns in the interval table.
  */
  protected static TableInfo intervalInfo;

  /**
  Create the Info for the <b>Intervalle window</b>.
  */
  public static TableInfo getIntTableInfo() {

    // Built once on first use and then shared, the same way as the fees info.
    if (intervalInfo != null)
      return intervalInfo;

    intervalInfo = new TableInfo();
    TableInfo info = intervalInfo;

    /* Size 0 removes the column from the view.
     */
    info.addEntry(IT_PRICE_FROM, "Preis von", 100);
    info.addEntry(IT_PRICE_TO, "Preis bis", 100);
    info.addEntry(IT_FEE_VALUE, "TAF Entgelt", 100);
    // The ID columns are kept for data handling but hidden in the view.
    info.addEntry(IT_ABS_ID, "IT_ABS_ID", 0);
    info.addEntry(IT_ID, "IT_ID", 0);
    return info;
  }
}
