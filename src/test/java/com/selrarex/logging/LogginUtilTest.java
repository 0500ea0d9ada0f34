package com.selrarex.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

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
		assertEquals(pid + "\tmensaje", LogginUtil.message(" ", "mensaje"));
		LogginUtil.disablePIDlog();
		try {
			assertEquals("id\tmensaje", LogginUtil.message("id", "mensaje"));
			assertEquals("mensaje", LogginUtil.message(null, "mensaje"));
		} finally {
			LogginUtil.enablePIDlog();
		}
	}

	@Test
	public void lineaDeRendimiento() {
		StringWriter salida = new StringWriter();
		Logger logger = Logger.getLogger("prueba.rendimiento");
		logger.setLevel(Level.INFO);
		logger.addAppender(new WriterAppender(new PatternLayout("%m"), salida));
		LogginUtil.setDateFormat("SSS");
		try {
			LogginUtil.LoggerRendimiento rendimiento = LogginUtil.getLoggerRendimiento("prueba.rendimiento");
			assertTrue(rendimiento.isPerfEnabled());
			rendimiento.msgPerf("id", 1, "Clase", "metodo", 1000, 1250);
		} finally {
			LogginUtil.setDateFormat("yyyy/MM/dd HH:mm:ss:SSSZ");
		}
		assertEquals("id\t1\tClase\tmetodo\t000\t250\t250", salida.toString());
	}
}
