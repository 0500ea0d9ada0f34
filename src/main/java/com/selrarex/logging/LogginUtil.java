/*
 * Builds tab-separated log lines. message() puts the JVM process id and an optional id in front of
 * the text, and each performance logger writes one info line per timed call: id, level, class,
 * method, start, end and elapsed milliseconds. Performance loggers are cached per reference name
 * in a static map, so callers that pass the same name share one instance. The process id is read
 * lazily on first use and kept in a static field. disablePIDlog and enablePIDlog switch the prefix
 * for all later calls.
 */
package com.selrarex.logging;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class LogginUtil{
	
	public interface LoggerRendimiento{
		
		public void msgPerf(String id,int nivel,String clase,String metodo,long fechaInicio,long fechaFin);
		
		/**
		 * True when the underlying logger would emit at info level, which is the level msgPerf
		 * writes at.
		 */
		public boolean isPerfEnabled();

	}
	
	private static class LoggerRendimientoImpl  implements LoggerRendimiento{
		
		private Logger loggerRendimiento;
	
		
		LoggerRendimientoImpl(String referenceName){
			loggerRendimiento = Logger.getLogger(referenceName);
		}
		
		public void msgPerf(String id,int nivel,String clase,String metodo,long fechaInicio,long fechaFin){
			StringBuffer sb = new StringBuffer();
			sb.append(id);
			sb.append("\t");
			sb.append(nivel);
			sb.append("\t");
			sb.append(clase);
			sb.append("\t");
			sb.append(metodo);
			sb.append("\t");
			// SimpleDateFormat no admite hilos concurrentes: el formato compartido se usa de a uno.
			synchronized (LogginUtil.class) {
				// setDateFormat is static synchronized, so it holds this same class lock; the
				// format cannot be swapped between the two dates of one line.
				sb.append(sdf.format(new Date(fechaInicio)));
				sb.append("\t");
				sb.append(sdf.format(new Date(fechaFin)));
			}
			sb.append("\t");
			// Elapsed milliseconds: for example, a start of 1000 and an end of 3500 print 2500.
			sb.append(fechaFin-fechaInicio);
			loggerRendimiento.info(sb.toString());
		}
		
		public boolean isPerfEnabled(){
			return loggerRendimiento.isInfoEnabled();
		}

	}
	
	/**
	 * Read and written only inside the class-locked getLoggerRendimiento.
	 */
	private static Map<String,LoggerRendimiento> loggersRendimiento= new HashMap<String, LoggerRendimiento>();
	private static SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm:ss:SSSZ");
	/**
	 * Null until the first message call with the prefix enabled.
	 */
	private static String pidNumber;
	private static boolean disabledPIDlog;
	
	private static void setPID(){
		RuntimeMXBean rt = ManagementFactory.getRuntimeMXBean();
		// Keeps the text before the first '@' of the runtime name, so "12345@host" gives "12345".
		pidNumber = rt.getName().substring(0, rt.getName().indexOf("@"));
	}

	public static String message(String id, String message) {
		if (!disabledPIDlog) {
			if (pidNumber == null) {
				setPID();
			}
			// A null or blank id falls back to the one-argument form, so message("  ", "x")
			// returns the pid, a tab and "x".
			if (id != null && id.trim().length() > 0) {
				return pidNumber + "\t" + id + "\t" + message;
			} else {
				return LogginUtil.message(message);
			}
		} else {
			if (id != null && id.trim().length() > 0) {
				return id + "\t" + message;
			} else {
				return message;
			}
		}
	}

	public static String message(String message) {
		if (!disabledPIDlog) {
			if (pidNumber == null) {
				setPID();
			}
			return pidNumber + "\t" + message;
		} else {
			return message;
		}
	}

	public static void disablePIDlog() {
		disabledPIDlog = true;
	}

	public static void enablePIDlog() {
		disabledPIDlog = false;
	}
	
	public static synchronized void setDateFormat(String format){
		sdf = new SimpleDateFormat(format);
	}
	
	/**
	 * The first call for a name creates and stores the logger; later calls with that name return
	 * the same instance.
	 */
	public static synchronized LoggerRendimiento getLoggerRendimiento(String referenceName){
		if(loggersRendimiento.containsKey(referenceName)){
			return loggersRendimiento.get(referenceName);
		}else{
			LoggerRendimiento newLoggerRendimiento= new LoggerRendimientoImpl(referenceName);
			loggersRendimiento.put(referenceName, newLoggerRendimiento);
			return newLoggerRendimiento;
		}
	}
}
