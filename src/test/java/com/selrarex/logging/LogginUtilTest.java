/*
 * Tests LogginUtil's message prefixes and its performance logger, including that concurrent
 * threads get whole, uncorrupted dates.
 */
package com.selrarex.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class LogginUtilTest {

	@Test
	public void mensajesConYSinPid() {
		String pid = String.valueOf(ProcessHandle.current().pid());
		assertEquals(pid + "\tid\tmensaje", LogginUtil.message("id", "mensaje"));
		// A blank or null id is left out together with its tab.
		assertEquals(pid + "\tmensaje", LogginUtil.message(" ", "mensaje"));
		// PID logging is global state, so it is switched back on in finally.
		LogginUtil.disablePIDlog();
		try {
			assertEquals("id\tmensaje", LogginUtil.message("id", "mensaje"));
			assertEquals("mensaje", LogginUtil.message(null, "mensaje"));
		} finally {
			LogginUtil.enablePIDlog();
		}
	}

	@Test
	public void lineaDeRendimiento() throws Exception {
		StringWriter salida = new StringWriter();
		Logger logger = Logger.getLogger("prueba.rendimiento");
		logger.setLevel(Level.INFO);
		// The %m layout writes the bare message so the whole line can be compared.
		logger.addAppender(new WriterAppender(new PatternLayout("%m"), salida));
		// Format SSS shows only milliseconds: start 1000 prints 000, end 1250 prints 250, and the
		// last field is the 250 ms elapsed.
		LogginUtil.setDateFormat("SSS");
		try {
			LogginUtil.LoggerRendimiento rendimiento = LogginUtil.getLoggerRendimiento("prueba.rendimiento");
			assertTrue(rendimiento.isPerfEnabled());
			rendimiento.msgPerf("id", 1, "Clase", "metodo", 1000, 1250);
		} finally {
			// Restores the format that the concurrent part below expects.
			LogginUtil.setDateFormat("yyyy/MM/dd HH:mm:ss:SSSZ");
		}
		assertEquals("id\t1\tClase\tmetodo\t000\t250\t250", salida.toString());

		// Varios hilos escriben a la vez y cada fecha sale completa.
		StringWriter lineas = new StringWriter();
		Logger concurrente = Logger.getLogger("prueba.concurrente");
		concurrente.setLevel(Level.INFO);
		concurrente.addAppender(new WriterAppender(new PatternLayout("%m%n"), lineas));
		LogginUtil.LoggerRendimiento varios = LogginUtil.getLoggerRendimiento("prueba.concurrente");
		SimpleDateFormat formato = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSSZ");
		Set<String> esperadas = new HashSet<String>();
		Thread[] hilos = new Thread[4];
		for (int h = 0; h < hilos.length; h++) {
			// Each thread uses its own date, so a line mixing parts of two threads' dates would
			// not be in esperadas.
			long fecha = h * 400000000000L + h;
			// Start and end are equal, so elapsed is 0.
			esperadas.add("c\t1\tC\tm\t" + formato.format(new Date(fecha)) + "\t" + formato.format(new Date(fecha)) + "\t0");
			hilos[h] = new Thread(() -> {
				for (int i = 0; i < 2000; i++) {
					varios.msgPerf("c", 1, "C", "m", fecha, fecha);
				}
			});
			hilos[h].start();
		}
		for (Thread hilo : hilos) {
			hilo.join();
		}
		String[] escritas = lineas.toString().split("\\R");
		// Four threads times 2000 calls give 8000 lines.
		assertEquals(8000, escritas.length);
		for (String linea : escritas) {
			assertTrue(linea, esperadas.contains(linea));
		}
	}
}
