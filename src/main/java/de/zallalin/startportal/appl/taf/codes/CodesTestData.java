/*
 * Supplies fixed test data for the TAF codes screen: mappings from screen columns to dataset
 * fields, lists of fee and interval columns, and a set of semicolon-separated records.
 * readTestData passes its fixed CSV rows to convertCSVData. That method returns a map with the
 * header names under "COLNAMES" and one value list per later row under "RECORDLIST". All members
 * are static and share no mutable state, so they can be called in any order.
 */
package de.zallalin.startportal.appl.taf.codes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class CodesTestData {


    static final String ident = "@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/CodesTestData.java $ $Revision: 1.2 $ $Date: 2012/02/29 14:00:48MEZ $ Copyright (c) 2001 Acme";

    // *****************************************************************************************************
    // test data for TAF Codes screen
    // *****************************************************************************************************    
    // column name, dataset column name, data type

    static String[][] getColumnMapping() {
        dbgOut("getColumnMapping (TEST column mapping)");

        // Each row starts with the screen column name and the dataset field name. Only some rows
        // carry a third type entry such as "Money", "Vat" or "INTERVAL", so code reading index 2
        // must check the row length first.
        return new String[][] { { "ServiceCode", "lcCode" }, { "VariantID", "variCode", "Variant Id" },
                { "GroupId", "groupId" }, { "ServiceCodeFee", "tafCode" },
                { "TafAmount", "tafAmount", "Money" }, { "TafMin", "tafMin", "Money" },
                { "TafMax", "tafMax", "Money" }, { "RefundVar", "refundID" },
                { "ServiceCodeCommRef", "refundCode" }, { "VATIDCommRef", "refundVat", "Vat" },
                { "PercentCommRef", "refundPer", "Money" },
                { "ServiceCodeFlatFeeRef", "flatfeeRefundCode" },
                { "VATIDFlatFeeRef", "flatfeeRefundVat", "Vat" },
                { "PercentFlatFeeRef", "flatfeeRefundPer", "Money" },
                { "FeeAbsPercID", "tafAbsPerID" }, { "FeePercMinPrice", "tafPerMin", "Money" },
                { "FeePercMaxPrice", "tafPerMax", "Money" }, { "FeePercValue", "tafPer", "Money" },
                { "Interval", "tafInterval", "INTERVAL" }, { "id", "id" },
                { "RANGE_FROM", "priceFrom", "Money" }, { "RANGE_TO", "priceTo", "Money" },
                { "FEE_ABS_VALUE", "feeValue", "Money" } };

    }

    // alternative interval column name mapping
    static String[][] getIntColumnMapping() {

        // Holds the same three interval rows that close getColumnMapping, with identical names and
        // types.
        return new String[][] { { "RANGE_FROM", "priceFrom", "Money" },
                { "RANGE_TO", "priceTo", "Money" }, { "FEE_ABS_VALUE", "feeValue", "Money" }

        };

    }

    static String[] getFeeColList() {

        // fee values col, interval col
        return new String[] { "ServiceCode", "FeePercValue", "RefundVar", "FeeAbsPercID",
                "Interval" };

    }

    /**
     * These names match the first element of each getIntColumnMapping row.
     */
    static String[] getIntervalColList() {
        // interval values col names
        return new String[] { "RANGE_FROM", "RANGE_TO", "FEE_ABS_VALUE" };
    }

    public static Map readTestData() {

        dbgOut("readTestData");

        // generate test data
        String[] strTestData = { "id;ServiceCode;VariantID;Interval;GroupId;" +
                "ServiceCodeFee;RefundVar;ServiceCodeCommRef;VATIDCommRef;PercentCommRef;" +
                "ServiceCodeFlatFeeRef;VATIDFlatFeeRef;PercentFlatFeeRef;FeeAbsPercID;" +
                "FeePercValue;FeePercMinPrice;FeePercMaxPrice;TafAmount;TafMin;TafMax",
                "3;0057;;;2;9940;;6992;;7654;6992;;;A;;;;3300;100;300",
                "4;9902;0000;;2;9940;;6992;M;1434;6992;O;245;P;2900;200;400;;;",
                "1;9902;1900;;2;5848;;6992;M;1434;6992;O;245;P;2900;200;400;;;",
                "2;8962;0000;;2;5848;;6992;O;4324;6992;O;653;P;2900;200;345;;;",
                "5;9941;A900;;2;5848;;6992;M;1434;6992;O;245;P;2900;200;400;;;",
                "6;9941;K200;;2;5848;;6992;M;1434;6992;O;245;P;2900;200;400;;;",
                "7;9941;P3LH;;2;5848;;6992;M;1434;6992;O;245;P;2900;200;400;;;",
                "8;9922;C100;;2;5849;;6993;M;1434;6992;O;245;P;2930;300;500;;;",
                "11;9992;;;2;5848;;6992;M;1434;6992;O;245;P;2900;200;400;;;",
                "12;9925;;;2;5848;;6992;M;1434;6992;O;245;P;2900;200;400;;;",
                "13;9907;;;2;5848;;6992;M;1434;6992;O;245;P;2900;200;400;;;",
                "14;9941;K900;;2;5848;;6992;M;1434;6992;O;245;P;2900;200;456;;;" };

        // The first string is the header with 20 column names, and each later string is one
        // record. Adjacent semicolons mark empty fields, which come back as null values.
        Map map = convertCSVData(strTestData);

        return map;
    }

    // convert test data in csv format to format of db data set
    static Map convertCSVData(String[] strTestData) {

        dbgOut("readTestData");

        String[] data = strTestData;

        Map map = new HashMap();
        List list = new ArrayList();

        for (int i = 0; i < data.length; i++) {

            String str = data[i];
            // A StringBuffer is needed because "null" fillers are inserted during the scan, which
            // lengthens the buffer the loop index walks.
            StringBuffer sb = new StringBuffer(str);

            char prevchar = 0;
            char curchar = 0;

            // check for null entries within record
            for (int j = 0; j < sb.length(); j++) {
                prevchar = curchar;
                curchar = sb.charAt(j);

                // StringTokenizer drops empty tokens, so each empty field between two semicolons
                // gets a "null" filler; without it, later values would shift into the wrong
                // columns. For "3;0057;;;2" the scan inserts twice, giving "3;0057;null;null;2".
                if (curchar == ';' && prevchar == curchar) {
                    sb.insert(j, "null");
                }
                // end of record
                if (j + 1 == sb.length() && curchar == ';') {
                    // A trailing semicolon means the last field is empty, so "null" is appended.
                    // sb.length() is re-read on each pass, so this check sees the length after any
                    // insertion.
                    sb.append("null");
                }

            }

            StringTokenizer st = new StringTokenizer(sb.toString(), ";");

            List rec = new ArrayList();

            int c = 0;
            // read csv values
            while (st.hasMoreTokens()) {
                String token = st.nextToken();

                // The filler becomes a real null element, and a field whose text is literally null
                // becomes null as well.
                if (token.equals("null")) {
                    token = null;
                }

                rec.add(token);
                c++;

            }

            // each record holds one csv string, first record holds col names
            if (i == 0) {

                // Row 0 is the header, so its tokens become the column names instead of a record.
                map.put("COLNAMES", rec);
            } else {

                list.add(rec);
            }

        }

        // Records keep their input order, and each value sits at the same index as its name in the
        // COLNAMES list.
        map.put("RECORDLIST", list);

        return map;
    }

    /**
     * Prints the stack trace of the given throwable to standard error and does not rethrow it.
     */
    protected static void handleException(Throwable th) {
        th.printStackTrace();

    }

    /**
     * Prefixes every message with the class name and writes it to standard output.
     */
    private static void dbgOut(String s) {

        System.out.println("CodesTestData: " + s);
    }

}
