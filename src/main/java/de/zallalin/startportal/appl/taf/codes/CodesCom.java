package de.zallalin.startportal.appl.taf.codes;

import de.zallalin.startportal.appl.taf.util.services.FeeGroupBlockedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
  * Hilfsklasse zur Kommunikation mit dem TafControllerServlet.<br>
  *
  * Die Klassenhierarchie ist so aufgesetzt, das es nicht notwendig ist, den
  * Applet-Kontext zur Verf&uuml;gung zu stellen. Nur die Code-Base<br>
  * wird benutzt ( f&uuml;r dialogbasierte Applets ).<br>
  *
**/
public class CodesCom {
  /**
   * Version marker string for the file; the shown code does not read it.
   */
  static final String ident =
    "@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/CodesCom.java $ " +
    "$Revision: 1.1 $" +
    " $Date: 2011/11/02 14:17:56MEZ $" +
    " Copyright (c) 2001 Start";

  /** Zugriffs-URL auf das TafControllerServlet. */
  final static String SERVER_URL =
   "http://localhost:7001/sites/tafcom";

  /** Klassen, die eine Antwort des Servlets enthalten darf (auch als Arrays). */
  static final Pattern ANSWER_CLASSES = Pattern.compile(
    "(\\[+L)?(java\\.(lang|util|math|sql)|de\\.zallalin\\.startportal(\\.\\w+)*)\\.[\\w$]+;?|\\[+[ZBCSIJFD]");

  /** Code-Base des Applets ( null bei dialogbasiertem Start ). */
  URL codeBase;

  /** Session ID. */
  String sessionId;

  /** Taf Extra Bereich (beliebige Strings von JS-Script). */
  String tafExtra;

  /**
    * Konstruktor.
    * @param codeBase Zugriffsadresse fuer das TafControllerServlet.
  **/
  public CodesCom(URL codeBase, String sessionId, String tafExtra) {
    this.codeBase = codeBase;
    this.sessionId = sessionId;
    this.tafExtra = tafExtra;
  }

  /**
    * <p>Um die Klassen fuer das serialisieren & deserialisieren zu
    *    generieren, wird hier diese Methode genutzt, um die Zeit
    *    bis zum ersten "erweckten" der Klassen nicht in den
    *    Einstiegsmasken zu verschwenden.</p>
  **/
  void wakeupClassGen() {
    // Sends one dummy request so that the serialization classes are loaded before the first real
    // request. Every failure is caught here, so this method never throws; a blocked fee group is
    // dropped silently and other errors are only printed.
    try {
      Map tmp = new HashMap();
      // This map stays empty; sendHttpX adds its extra keys to the outer request map, not to this
      // one.
      this.sendData(tmp, "wake up - dummy");
    }
    catch(FeeGroupBlockedException fe) {
      // ignore exception here
    }
    catch(ClassNotFoundException cnfe) {
      cnfe.printStackTrace();
    }
    catch(IOException ioe) {
      ioe.printStackTrace();
    }
  }

  /**
    * Liefert eine Liste an Variantengruppen fuer den Benutzer.
  **/
  Map readUserGroupVariants(Map dataMap, int feeGroupId) throws Exception {
    // The group id is sent to the servlet under the key "userId". The map is filled in place and
    // returned so the caller can chain on it.
    this.receiveUserVariantGroups(dataMap, "get user variant groups", feeGroupId);
    return dataMap;
  }

  /**
    * Liefert eine Liste an Tarifen zur uebergebenen Gruppen ID.
  **/
  Map readFeeList(Map dataMap, int feeGroupId) throws Exception {
    // Fills COLNAMES and RECORDLIST into the passed map in place and returns the same map.
    this.receiveFeeData(dataMap, "get fee table", feeGroupId);
    return dataMap;
  }

  /**
    * Update in der Tarifdatenliste.
  **/
  Map updateFeeList(Map dataMap) throws Exception {
    // Values the servlet returns, such as a new fee id, are written back into dataMap by sendData.
    this.sendData(dataMap, "update fee table");
    return dataMap;
  }

  /**
    * Erzeugt bzw. Anfuegen eines neuen Tarifs fuer eine Ovid<br>
  **/
  Map createFeeList(Map dataMap) throws Exception {
    this.sendData(dataMap, "create fee table");
    return dataMap;
  }

  /**
    * Loescht einen Tarif<br>
  **/
  Map deleteFeeList(Map dataMap) throws Exception {
    this.sendData(dataMap, "delete fee table");
    return dataMap;
  }

  /**
    * Actualisiert den eigentlichen Inhalt der Map.<br>
    * internal function: sendData / receiveData
    * @param dataMap Map, in die sich die u. g. 'uebergebenen' Daten befinden,
    *                 Wird hier uebergeben, damit Rueckgabewerte bei<br>
    *                 create an die View gehen.<br>
    * @param command Befehl fuer den Message-Injector im Servlet.
    * @throws MalformedURLException, IOException, ClassNotFoundException, FeeGroupBlockedException
  **/
  void sendData(Map dataMap, String command)
       throws MalformedURLException, IOException, ClassNotFoundException,
              FeeGroupBlockedException {

	// Request envelope: the servlet reads the command and the payload map. Its answer is a map
	// that holds a "return code".
	Map params = new HashMap();
	params.put("command", command);
	params.put("data", dataMap);

    Map ansMap =
      sendHttpX(SERVER_URL, params);

	// A null answer is only logged. The caller gets dataMap unchanged and no exception.
	if (ansMap != null) {
      String retcode = (String)ansMap.get("return code");

      dbgOut("sendHttp3: return code: " + retcode);
      // Any other return code, including a missing one, is ignored without an error.
      if("ok".equals(retcode)) {
    	dbgOut("sendHttp3: ok");

        Object fee_id = ansMap.get("feeId");
  	    if (fee_id != null) {
  		  dbgOut("sendHttp3: fee id: " + fee_id);
	      // Stored under the TAF_FEE column key, which CodesMapping maps to the view field "id",
	      // so a newly created fee gets its id.
	      dataMap.put("int_FEE_ID", fee_id);
  	    }

        Object groupIdTimeStamp = ansMap.get("groupIdTimeStamp");
  	    if (groupIdTimeStamp != null) {
  		  dbgOut("sendHttp3: groupIdTimeStamp: " + groupIdTimeStamp);
	      dataMap.put("groupIdTimeStamp", groupIdTimeStamp);
  	    }

  	  }
	  else if ("fail".equals(retcode)) {
        dbgOut("sendHttp3: failed.");
        String err = (String) ansMap.get("error");
        dbgOut("sendHttp3: error: " + err);
        // The "exception" entry must be an Exception or absent; any other type makes this cast
        // fail.
        Exception e = (Exception) ansMap.get("exception");
        // A blocked fee group is rethrown unchanged so callers can tell it apart. Every other
        // failure becomes an IOException carrying the servlet's error text.
        if (e != null && e instanceof FeeGroupBlockedException) {
          throw (FeeGroupBlockedException) e;
        }
    	throw new IOException("Data access failed: " + err);
      }
	}
	else {
      dbgOut("sendHttp3: result was null from servlet");
	}
  }

  /**
    * Empfaengt die eigentlichen Daten von der Servlet-Seite.<br>
    * @param dataMap Map, in die sich die u. g. 'uebergebenen' Daten befinden<br>
    * @param command Befehl fuer den Message-Injector im Servlet
    * @param feeGroupId Gruppen-Id, bezogen auf ein Ovid
    * @throws MalformedURLException, IOException, ClassNotFoundException
  **/
  void receiveFeeData(Map dataMap, String command, int feeGroupId)
       throws MalformedURLException, IOException, ClassNotFoundException {

	Map params = new HashMap();
	params.put("command", command);
	params.put("groupId", new Integer(feeGroupId));

    Map ansMap =
      sendHttpX(SERVER_URL, params);

    if (ansMap != null) {
      String retcode = (String)ansMap.get("return code");

      dbgOut("receiveData: return code: " + retcode);
      if("ok".equals(retcode)) {
	    // Both entries must be ArrayLists or absent. A missing entry stores null and replaces the
	    // previous value.
	    dataMap.put("COLNAMES", (ArrayList)ansMap.get("COLNAMES"));
	    dataMap.put("RECORDLIST", (ArrayList)ansMap.get("RECORDLIST"));
      }
	  else if ("fail".equals(retcode)) {
        dbgOut("receiveData: failed.");
        String err = (String) ansMap.get("error");
        dbgOut("receiveData: error: " + err);
    	// Unlike sendData, the "exception" entry is not inspected here, so every failure arrives
    	// as a plain IOException.
    	throw new IOException("Data access failed: " + err);
      }
	}
	else {
      dbgOut("receiveData: result was null from servlet");
	}
  }


  /**
    * Empfaengt die eigentlichen Daten von der Servlet-Seite.<br>
    * @param dataMap Map, in die sich die u. g. 'uebergebenen' Daten befinden<br>
    * @param command Befehl fuer den Message-Injector im Servlet
    * @param userId integer Wert der User Id
    * @throws MalformedURLException, IOException, ClassNotFoundException
  **/
  void receiveUserVariantGroups(Map dataMap, String command, int userId)
       throws MalformedURLException, IOException, ClassNotFoundException {

	Map params = new HashMap();
	params.put("command", command);
	params.put("userId", new Integer(userId));

    Map ansMap =
      sendHttpX(SERVER_URL, params);

    if (ansMap != null) {
      String retcode = (String)ansMap.get("return code");

      dbgOut("receiveVariantGroups: return code: " + retcode);
      if("ok".equals(retcode)) {
        ArrayList al = (ArrayList)ansMap.get("RECORDLIST");
        dbgOut("receiveVariantGroups: variantGroups: " + al);
	    dataMap.put("RECORDLIST", al);
      }
	  else if ("fail".equals(retcode)) {
        dbgOut("receiveVariantGroups: failed.");
        String err = (String) ansMap.get("error");
        dbgOut("receiveVariantGroups: error: " + err);
    	throw new IOException("Data access failed: " + err);
      }
	}
	else {
      dbgOut("receiveVariantGroups: result was null from servlet");
	}
  }

  /**
    * Wrapper, die sich um alle Besonderheiten bei Dialog und nicht-Dialog
    * basierten Applets kuemmert.<br>
    *
    * @param url Zeichenfolge mit der URL.
    * @param o Miteszendes Object.
    *
    * @return Abgreufenes Object vom Server.
    *
    * @throws IOException Kommunikationsfehler.
   **/
  Map sendHttpX(String url, Map o)
       throws MalformedURLException, IOException,
              ClassNotFoundException {

    // The url argument only takes effect when there is no code base; see open().
    URLConnection conn = open(url);
    conn.setDoInput(true);
    conn.setDoOutput(true);
    // Each request carries new data, so no cached answer may be reused.
    conn.setUseCaches (false);
    conn.setDefaultUseCaches (false);
    conn.setRequestProperty("Content-Type", "application/octet-stream");

    // The request body must be written and closed before getInputStream(), which sends it and
    // waits for the answer.
    ObjectOutputStream oo = new ObjectOutputStream(conn.getOutputStream());

	// Ohne Code-Base (dialogbasierter Start) wird Test-Modus gesetzt
    if (codeBase == null) {
      // This adds a key to the caller's map. Only a start without a code base, such as the dialog
      // or standalone start, requests test mode.
      o.put("doTest", "doTest");
    }

	// Taf Extra Daten in Map stopfen
    o.put("tafExtra", tafExtra);

    // The whole object graph is serialized, so every value in the map, including nested data maps,
    // must be Serializable.
    oo.writeObject( o );

    oo.flush();
    oo.close();

    ObjectInputStream oi = new ObjectInputStream(conn.getInputStream()) {
      // Nur die Typen der Servlet-Antworten werden gelesen: Maps, Listen, Texte, Zahlen,
      // Zeitstempel und die Ausnahmen des Servlets.
      protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        // Only names matching ANSWER_CLASSES are resolved, so nothing else is instantiated.
        // Accepted: "java.util.HashMap", "java.sql.Timestamp", "[Ljava.lang.String;", "[I" and
        // classes under de.zallalin.startportal. Rejected: "java.util.concurrent.X", because only
        // one segment may follow java.lang, util, math or sql.
        if (!ANSWER_CLASSES.matcher(desc.getName()).matches()) {
          throw new InvalidClassException(desc.getName(), "not allowed in an answer");
        }
        return super.resolveClass(desc);
      }
      protected Class resolveProxyClass(String[] interfaces) throws IOException {
        // Dynamic proxies are always rejected.
        throw new InvalidClassException("proxy", "not allowed in an answer");
      }
    };
    // The top-level object must be a HashMap; any other Map type fails this cast.
    Map answer = (HashMap)oi.readObject();
    oi.close();
    return answer;
  }


  /**
    * Ermittelt eine gueltige Verbindung zum Servlet unter 'urlStr'.<br>
    *
    * @param urlStr Zeichenfolge mit der URL.
    *
    * @throws IOException IOError
    *
    * @return Verbindung zur URL.
   **/
  URLConnection open(String urlStr)
       throws MalformedURLException, IOException {

    URL url = null;

    dbgOut("open: codebase: " + codeBase);

    // 1. Applet in dialogbasiertem Frame
    if (codeBase == null) {
      // This code will be executed in case of a dialog based applet
      try {
        // Without a code base, the JDK HTTP handler is loaded by name. If it cannot be loaded, the
        // URL falls back to the default handler for its protocol.
        URLStreamHandler  handler =
                    (URLStreamHandler)Class.forName("sun.net.www.protocol.http.Handler").newInstance();
        url = new URL(null, urlStr, handler);
      }
      catch (Exception e) {
        handleException(e);
        url = new URL(urlStr);
      }
    }

    // 2. Applet im WWW Browser
    else {
      url = new URL(codeBase, "/sites/tafcom");
    }

    dbgOut("open: url: " + url);

    return url.openConnection();
  }

  /**
    * Liest die Antwort der Connection als Text
   **/
  void readAnswer(HttpURLConnection conn)
       throws IOException {

    // Reads the whole response as text in the platform charset; the result is only printed.
    StringBuffer sb = new StringBuffer();

    BufferedReader in = new BufferedReader
             (new InputStreamReader(conn.getInputStream()));
    int ci = in.read();
    while (ci != -1) {
      sb.append((char) ci);
      ci = in.read();
    }

    String answer = sb.toString();

    dbgOut("answer: " + answer);
  }

  /**
    * Behandlung von Ausnahmen.
   **/
  protected  static void handleException(Throwable t) {
    t.printStackTrace();
  }

  /**
    * Behandlung der Debug Ausgabe.
   **/
  static private void dbgOut(String dbg) {
    System.out.println("CodesCom: " +  dbg);
  }

}
