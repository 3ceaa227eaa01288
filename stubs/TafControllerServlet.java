/*
 * STAND-IN for the TafControllerServlet, the server side of CodesCom. That server is not part of
 * this code and cannot be had, so this small replacement does its work for the program: it listens
 * on http://localhost:7001/sites/tafcom, reads each request as a serialized Map with "command",
 * answers a serialized HashMap with "return code" "ok" or "fail" and keeps the fee tables in
 * memory only. It is written from CodesCom, DataTrans, CodesMapping and the label interfaces.
 *
 * Start (after mvn package): java -cp target/classes stubs/TafControllerServlet.java [4711=1,2,9 ...]
 * An argument <fee group id>=<variant group ids> sets the variant groups a fee group prefers;
 * a fee group without one prefers none, which means all groups.
 */

import de.zallalin.startportal.appl.taf.util.services.FeeGroupBlockedException;
import de.zallalin.startportal.appl.taf.util.services.dbaccess.FeeAbsAttr;
import de.zallalin.startportal.appl.taf.util.services.dbaccess.FeeAttr;
import de.zallalin.startportal.appl.taf.util.services.dbaccess.FeeGroupAttr;
import de.zallalin.startportal.framework.util.constants.WorkflowConstants.TableCommonDesc.Attr;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class TafControllerServlet implements HttpHandler
{
  /** Stored fee columns in the order of CodesMapping.getFeeColList(); the service code is the second. */
  static final List FEE_COLS = Arrays.asList(new String[] {
    FeeAttr.strFEE_ID, FeeAttr.strSERVICE_CODE, FeeAttr.strFEE_GROUP_ID, FeeAttr.strVARIANT_ID,
    FeeAttr.strSERVICE_CODE_FEE, FeeAttr.strREFUND_VAR, FeeAttr.strSERVICE_CODE_COMM_REF,
    FeeAttr.strVAT_ID_COMM_REF, FeeAttr.strPERCENT_COMM_REF, FeeAttr.strSERVICE_CODE_FFEE,
    FeeAttr.strVAT_ID_FFEE_REF, FeeAttr.strPERCENT_FFEE_REF, FeeAttr.strFEE_ABS_PERC_VAR,
    FeeAttr.strFEE_PERC_VALUE, FeeAttr.strFEE_PERC_MIN_PRICE, FeeAttr.strFEE_PERC_MAX_PRICE,
    FeeAttr.strINTERVALS });

  /** Stored fee records by fee id, each a list in the order of FEE_COLS. */
  Map records = new LinkedHashMap();
  /** Per fee group id: time stamp and admin of the last write. */
  Map timeStamps = new HashMap();
  Map lastAdmins = new HashMap();
  /** Per fee group id: the preferred variant group ids. */
  Map variantGroups = new HashMap();

  int nextFeeId = 1;
  int nextFeeAbsId = 1;
  long lastStamp;

  public static void main(String[] args) throws IOException
  {
    TafControllerServlet servlet = new TafControllerServlet();
    for (int i = 0; i < args.length; i++) {
      int pos = args[i].indexOf('=');
      List groups = new ArrayList();
      StringTokenizer st = new StringTokenizer(args[i].substring(pos + 1), ",");
      while (st.hasMoreTokens()) groups.add(st.nextToken().trim());
      servlet.variantGroups.put(Integer.valueOf(args[i].substring(0, pos)), groups);
    }
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 7001), 0);
    server.createContext("/sites/tafcom", servlet);
    server.start();
    dbgOut("listening on http://localhost:7001/sites/tafcom");
  }

  public void handle(HttpExchange exchange) throws IOException
  {
    HashMap answer = new HashMap();
    try {
      Map params = (Map) new ObjectInputStream(exchange.getRequestBody()).readObject();
      String command = (String) params.get("command");
      dbgOut("command: " + command + " tafExtra: " + params.get("tafExtra") + " doTest: " + params.get("doTest"));
      answer(command, params, answer);
      answer.put("return code", "ok");
    }
    catch (FeeGroupBlockedException e) {
      dbgOut("blocked: group: " + e.getGroupName() + " admin: " + e.getAdminName());
      answer.put("return code", "fail");
      answer.put("error", "fee group " + e.getGroupName() + " was changed by admin " + e.getAdminName());
      answer.put("exception", e);
    }
    catch (Exception e) {
      dbgOut("failed: " + e);
      answer.put("return code", "fail");
      answer.put("error", e.toString());
    }
    exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
    exchange.sendResponseHeaders(200, 0);
    ObjectOutputStream out = new ObjectOutputStream(exchange.getResponseBody());
    out.writeObject(answer);
    out.close();
  }

  void answer(String command, Map params, Map answer) throws Exception
  {
    if ("wake up - dummy".equals(command)) {
      return;
    }
    if ("get user variant groups".equals(command)) {
      List groups = (List) variantGroups.get(params.get("userId"));
      answer.put(Attr.RECORDLIST, groups == null ? new ArrayList() : new ArrayList(groups));
      return;
    }
    if ("get fee table".equals(command)) {
      ArrayList list = new ArrayList();
      for (Iterator it = records.values().iterator(); it.hasNext();) {
        List record = (List) it.next();
        if (params.get("groupId").equals(record.get(FEE_COLS.indexOf(FeeAttr.strFEE_GROUP_ID)))) {
          list.add(record);
        }
      }
      answer.put(Attr.COLUMN_NAMES, new ArrayList(FEE_COLS));
      answer.put(Attr.RECORDLIST, list);
      return;
    }
    boolean create = "create fee table".equals(command);
    boolean delete = "delete fee table".equals(command);
    if (!create && !delete && !"update fee table".equals(command)) {
      throw new IllegalArgumentException("unknown command: " + command);
    }
    write((Map) params.get("data"), create, delete, answer);
  }

  /**
   * Creates, updates or deletes the one row of <code>data</code> (a TableWrapper map), unless the
   * fee group was written since by another admin.
   */
  void write(Map data, boolean create, boolean delete, Map answer) throws FeeGroupBlockedException
  {
    List names = (List) data.get(Attr.COLUMN_NAMES);
    List values = (List) ((List) data.get(Attr.RECORDLIST)).get(0);
    Map row = new HashMap();
    for (int i = 0; i < names.size(); i++) {
      row.put(names.get(i), values.get(i));
    }
    String admin = String.valueOf(row.get(FeeGroupAttr.strADMIN_ID));
    dbgOut("write: SESSION_ID: " + row.get(Attr.SESSION_ID) + " int_ADMIN_ID: " + admin);

    Object groupId = row.get(FeeAttr.strFEE_GROUP_ID);
    String lastAdmin = (String) lastAdmins.get(groupId);
    if (lastAdmin != null && !lastAdmin.equals(admin)
        && !timeStamps.get(groupId).equals(row.get(FeeGroupAttr.strSTRING_LAST_MODIFIED))) {
      throw new FeeGroupBlockedException(String.valueOf(groupId), lastAdmin);
    }

    Object feeId = row.get(FeeAttr.strFEE_ID);
    if (create) {
      feeId = Integer.valueOf(nextFeeId++);
      answer.put("feeId", feeId);
    }
    else if (!records.containsKey(feeId)) {
      throw new IllegalArgumentException("no fee with int_FEE_ID " + feeId);
    }

    if (delete) {
      records.remove(feeId);
    }
    else {
      List record = new ArrayList();
      for (int i = 0; i < FEE_COLS.size(); i++) {
        record.add(row.get(FEE_COLS.get(i)));
      }
      record.set(0, feeId);
      Map intervals = (Map) row.get(FeeAttr.strINTERVALS);
      if (intervals != null) {
        record.set(FEE_COLS.indexOf(FeeAttr.strINTERVALS), storeIntervals(intervals, feeId));
      }
      records.put(feeId, record);
    }

    lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
    String stamp = new Timestamp(lastStamp).toString();
    timeStamps.put(groupId, stamp);
    lastAdmins.put(groupId, admin);
    answer.put("groupIdTimeStamp", stamp);
  }

  /**
   * The interval records as a database stores them: with their own id and the fee id first.
   */
  Map storeIntervals(Map intervals, Object feeId)
  {
    ArrayList names = new ArrayList();
    names.add(FeeAbsAttr.strFEE_ABS_ID);
    names.add(FeeAbsAttr.strFEE_ID);
    names.addAll((List) intervals.get(Attr.COLUMN_NAMES));

    ArrayList list = new ArrayList();
    List received = (List) intervals.get(Attr.RECORDLIST);
    for (int i = 0; i < received.size(); i++) {
      ArrayList record = new ArrayList();
      record.add(Integer.valueOf(nextFeeAbsId++));
      record.add(feeId);
      record.addAll((List) received.get(i));
      list.add(record);
    }

    HashMap stored = new HashMap();
    stored.put(Attr.COLUMN_NAMES, names);
    stored.put(Attr.RECORDLIST, list);
    return stored;
  }

  static void dbgOut(String s)
  {
    System.out.println("TafControllerServlet: " + s);
  }
}
