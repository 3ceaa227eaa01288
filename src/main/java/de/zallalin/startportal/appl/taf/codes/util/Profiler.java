package de.zallalin.startportal.appl.taf.codes.util;

import java.util.Date;
import java.util.Hashtable;

/**
 * Some simple profiling tool. Each measured named object has its
 * own time counter to be sumed and statistic data.
 * 
 *
 */
public class Profiler {
   /**
    * Shared by all callers and keyed by name; a Hashtable, so single get and put calls are
    * synchronized.
    */
   static  Hashtable timeList = new Hashtable();
  
  long time;
  int count;
  Date timestamp;
  
  /**
   * Constructor
   */
  public Profiler() {
  }
  

  /**
   * Start timing of a particular named object.
   * 
   */
  public static void start(String name) {
  	Date t = new Date();
  	
  	Profiler timer = (Profiler)timeList.get(name);
  	if(timer == null) {
  		timer = new Profiler();
  	}
  	timer.timestamp = t;
  	// The count goes up on each start, so the average in stop uses starts, not stops.
  	timer.count++;
  	timeList.put(name,timer);
  }

  /**
    * Stop timing of a particular named object. 
   * 
   */
  public static String stop(String name) {
  	Date t = new Date();
  	
  	Profiler timer = (Profiler)timeList.get(name);
  	if(timer != null) {
  		Date t0 = timer.timestamp;
  		// Elapsed time since the most recent start for this name; calling stop twice adds the
  		// interval again.
  		long dt = t.getTime() - t0.getTime();
  		timer.time += dt;
  		
  		return (name+" has required "+dt+"[ms]"+
  		      ", calls: "+timer.count+
  		      ", total time: "+timer.time+
  		      " average: "+timer.time/timer.count)
  		;
  	}
  	return "Error: name: "+name+" was not started.";
  }

  /**
   * Return call count for a particularly profiled piece of code.
   */
  public static int getCount(String name) {
  	Profiler timer = (Profiler)timeList.get(name);
  	// Throws NullPointerException for a name that was never started.
  	return timer.count;
  }

  /**
   * Return recent time elapsed since start[name].
   * A observed piece of code can obtain his individual time without assumption about
   * the overall time. 
   */
  public static long getDeltaTime(String name) {
  	Date t = new Date();
  	
  	Profiler timer = (Profiler)timeList.get(name);
  	if(timer != null) {
  		Date t0 = timer.timestamp;
  		long dt = t.getTime() - t0.getTime();
  		return dt;
  	}
  	return 0;
  	
  }
}
