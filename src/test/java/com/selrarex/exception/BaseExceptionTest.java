/*
 * Tests how BaseException composes its code and message, and provides salidaDe to capture console
 * output for other tests.
 */
package com.selrarex.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class BaseExceptionTest {

	@Test
	public void formasDelCodigoYDelMensaje() {
		assertEquals("CODE(0012)", new BaseException("CODE", "m", (Throwable) null, "0012").getCode());
		// Without a code, the trimmed subcode stands alone in parentheses. A blank code with no
		// subcode gives null.
		assertEquals("(0012)", new BaseException("m", (Throwable) null, " 0012 ").getCode());
		assertNull(new BaseException(" ", (String) null).getCode());
		// The message is trimmed and followed by a period, then by the action with its own period.
		assertEquals("CODE(0012) - mensaje. accion.", new BaseException("CODE", " mensaje ", "accion", "0012").getMessage());
		assertEquals("CODE - mensaje.", new BaseException("CODE", "mensaje").getMessage());
		assertEquals("CODE.", new BaseException("CODE", (String) null, "accion").getMessage());
		assertNull(new BaseException((String) null).getMessage());
	}

	@Test
	public void mainImprimeLaExcepcionCompuesta() {
		assertEquals("com.selrarex.exception.BaseException: CODE(0012) - message.", salidaDe(() -> BaseException.main(new String[0])));
	}

	/** Primera linea que la accion escribe en System.out. */
	public static String salidaDe(Runnable accion) {
		// System.out is restored in finally even if the action throws. Only the first line, split
		// on any line break, is returned.
		PrintStream original = System.out;
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		System.setOut(new PrintStream(salida));
		try {
			accion.run();
		} finally {
			System.setOut(original);
		}
		return salida.toString().split("\\R")[0];
	}
}
