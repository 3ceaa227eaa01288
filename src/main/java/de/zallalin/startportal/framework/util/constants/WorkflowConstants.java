/*
 * Collects the names used to build and read table browser, form and record list markup: templates
 * with numbered %sN placeholders, element and attribute names, and paging command values. Nested
 * interfaces group these by area. The table, misc and list groups repeat some of the same
 * attribute strings, such as SESSION_ID, RECORDLIST and COLNAMES.
 */
package de.zallalin.startportal.framework.util.constants;

public interface
  WorkflowConstants
{

  static final String
    BROWSERSTATE =    "_STATE";

interface
  TableCommonDesc
  {

  interface
    Templ
    {

      /**
       * In each template %s1 is the enclosed content (title text, header, body, row or column
       * markup), and higher numbers fill attributes in written order; for example, in TABLEBODY
       * %s2 fills TOPROW and %s10 fills SELFIRSTROW. TABLEFOOTER is self-closing, so there %s1 is
       * TOPROW rather than content.
       */
      static final String
        TABLETITLE = "<TextParagraphTitle>%s1</TextParagraphTitle>\n",
        TABLEHEADER = "<TableBrowserHeader defaultRowId=\"%s2\">%s1</TableBrowserHeader>\n",
        TABLEBODY = "<TableBrowserBody TOPROW=\"%s2\" BOTTOMROW=\"%s3\" ROWS=\"%s4\" PAGE=\"%s5\" MAXPAGES=\"%s6\" SORTEDBY=\"%s7\" PAGELEN=\"%s8\" PAGESEEK=\"%s9\" SELFIRSTROW=\"%s10\">%s1</TableBrowserBody>\n",
        TABLEFOOTER = "<TableBrowserFooter TOPROW=\"%s1\" BOTTOMROW=\"%s2\" ROWS=\"%s3\" PAGE=\"%s4\" MAXPAGES=\"%s5\" SORTEDBY=\"%s6\" PAGELEN=\"%s7\" defaultRowId=\"%s8\" PAGESEEK=\"%s9\" CANSEEK=\"%s10\" CANSETLEN=\"%s11\" SHOWPAGEINFO=\"%s12\" />",
        ROW = "<Row ROWID=\"%s2\" STYLE=\"%s3\">\n%s1</Row>\n",
        COLUMN = "<Column width=\"%s2\" dummy=\"%s3\">\n%s1</Column>\n",
                COLUMNHEADER = "<Column width=\"%s2\" SORTEDBY=\"%s3\" SORTED=\"%s4\" SORTABLE=\"%s5\">%s1</Column>\n";

    }

  interface
    Value
    {

      /**
       * Paging command values; each value equals its constant name.
       */
      static final String
        PAGEFIRST = "PAGEFIRST",
        PAGELAST = "PAGELAST",
        PAGEBWD = "PAGEBWD",
        PAGEFWD = "PAGEFWD",
        PAGEITEM = "PAGEITEM",
        PAGESEEK = "PAGESEEK",
        PAGELENGTH = "PAGELENGTH";

    }

  interface
    Attr
    {

      /**
       * Attribute names as written in the templates above. TOPLINE, BOTTOMLINE and MAXLINES hold
       * TOPROW, BOTTOMROW and ROWS, so the constant name and the string differ there. ID, TABLEID,
       * DEFROWID, DUMMY and WIDTH are in mixed or lower case, matching the template attributes
       * defaultRowId, dummy and width.
       */
      static final String
        SESSION_ID =  "SESSION_ID",
        ID = "id",
        TABLEID =   "tableId",
        DEFROWID =  "defaultRowId",
        DUMMY =     "dummy",
        WIDTH =     "width",
        ROWID =     "ROWID",
        COLID =     "COLID",
        ROWNUM =    "ROWNUM",
        SORTABLE =  "SORTABLE",
        PAGESEEK =  "PAGESEEK",
        SORTED =    "SORTED",
        FUNCTION =  "FUNCTION",
        TOPLINE =   "TOPROW",
        BOTTOMLINE = "BOTTOMROW",
        MAXLINES =  "ROWS",
        PAGE =      "PAGE",
        MAXPAGES =  "MAXPAGES",
        PAGELEN =   "PAGELEN",
        SORTEDBY =  "SORTEDBY",
        DETAILS =   "PAGEDETAILS",

        RECORDLIST =  "RECORDLIST",
        COLUMN_NAMES = "COLNAMES",
        CANSETLEN =  "CANSETLEN",
        CANSEEK =    "CANSEEK",
        SHOWPAGEINFO =    "SHOWPAGEINFO",
        SELFIRSTROW = "SELFIRSTROW",
        PAGEMODE = "PAGEMODE";

    }

  interface Elem
  {

    /**
     * Element names that match the tags opened by this group's Templ strings.
     */
    static final String
      ROW = "Row",
      COLUMN = "Column",
      BODY = "TableBrowserBody",
      HEADER = "TableBrowserHeader",
      FOOTER = "TableBrowserFooter",
      TITLE = "TextParagraphTitle";

    }

  }

interface
  MiscDesc
{
  /**
   * Holds the same string as TableCommonDesc.Attr.SESSION_ID.
   */
  static final String
    SESSION_ID =  "SESSION_ID";
}

interface
  FormAreaDesc
  {

  interface
    Templ
    {


      /**
       * In FORMOPTION, %s1 fills the status attribute, %s2 the option value, %s3 the caption and
       * %s4 the error attribute, so the numbers don't follow text order.
       */
      static final String
        ERRORPAGE = "<FormErrorPage>%s1</FormErrorPage>\n",
        ERRORSERVICE = "<FormErrorService>%s1</FormErrorService>\n",
        FORMOPTION = "<FormOption status=\"%s1\" error=\"%s4\">\n<FormOptionValue>%s2</FormOptionValue>\n<FormOptionCaption>%s3</FormOptionCaption>\n</FormOption>\n",
        OUTLIST = "<ListEntry>\n%s1</ListEntry>\n";

    }

  interface
      Value
    {

      /**
       * DEFREPLACE is the only value with a brace and colon; the six others share the -of ending.
       */
      static final String
        DEFREPLACE = "{form:",
        KEYOF =   "key-of",
        VALUEOF = "value-of",
        STATEOF = "state-of",
        ERROROF = "error-of",
        OPTIONSOF = "options-of",
        LISTOF =  "list-of";

    }

    interface
      Attr
    {


      /**
       * Lower-case names of the status and error attributes in the FORMOPTION template.
       */
      static final String
        STATUS =   "status",
        ERROR =    "error";

    }

    interface
      Elem
    {

      /**
       * Element names for the tags in the Templ strings above, including ListEntry from OUTLIST.
       */
      static final String
        FORMOPTION = "FormOption",
        OPTVALUE =   "FormOptionValue",
        OPTCAPTION = "FormOptionCaption",
        ERRORPAGE =   "FormErrorPage",
        ERRORSERVICE = "FormErrorService",
        LISTENTRY =  "ListEntry";

    }

  }

interface
  ListDesc
  {

  /**
   * Same strings as TableCommonDesc.Attr.RECORDLIST and COLUMN_NAMES.
   */
  static final String
    RECORDLIST =  "RECORDLIST",
    COLUMN_NAMES = "COLNAMES";

  interface
    RecordList
    {

      /**
       * Same strings as the paging attributes in TableCommonDesc.Attr, whose TOPLINE, BOTTOMLINE,
       * MAXLINES and DETAILS constants hold TOPROW, BOTTOMROW, ROWS and PAGEDETAILS.
       */
      static final String
        TOPROW =    "TOPROW",
        BOTTOMROW = "BOTTOMROW",
        ROWS =      "ROWS",
        PAGE =      "PAGE",
        PAGELEN =   "PAGELEN",
        MAXPAGES =  "MAXPAGES",
        SORTEDBY =  "SORTEDBY",
        PAGEDETAILS =   "PAGEDETAILS",
        PAGESEEK =  "PAGESEEK";

    }

  }

}
