/*
 * Tests the string, number, hexadecimal and serialization helpers of the sixclient utils package.
 */
package com.selrarex.components.sixclient.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.selrarex.exception.BaseExceptionTest;

import java.io.File;
import java.util.Locale;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void formatNumberYFormatString() {
		// Without zero fill the number is padded with spaces, and a value wider than the field,
		// such as 12345 in four places, becomes all #.
		assertEquals("  12", StringUtils.formatNumber(12, 4, 0, false, false));
		assertEquals("####", StringUtils.formatNumber(12345, 4, 0, true, false));
		Locale local = Locale.getDefault();
		// The Spanish locale uses a decimal comma, so these lines show the separator is dropped
		// without the last flag and a dot is used with it: 12.5 becomes 01250 or 12.50.
		Locale.setDefault(new Locale("es", "ES"));
		try {
			assertEquals("01250", StringUtils.formatNumber(12.5, 5, 2, true, false));
			assertEquals("12.50", StringUtils.formatNumber(12.5, 5, 2, true, true));
		} finally {
			Locale.setDefault(local);
		}
		assertEquals("0010", BaseExceptionTest.salidaDe(() -> StringUtils.main(new String[0])));
		assertEquals("AB  ", StringUtils.formatString("AB", 4, " ", true));
		// Left padding repeats the pad text and cuts it to fit, so three characters of xy give
		// xyx.
		assertEquals("xyxAB", StringUtils.formatString("AB", 5, "xy", false));
		assertEquals("AB  ", StringUtils.formatString("AB", 4, null, true));
		// Text longer than the width is cut.
		assertEquals("ABC", StringUtils.formatString("ABCDEF", 3, "-", true));
	}

	@Test
	public void hexadecimalIdaYVuelta() throws Exception {
		byte[] datos = { 0, 15, -1, 127, -128 };
		assertEquals("000fff7f80", BStringUtils.getHexString(datos));
		// Output is lowercase, but uppercase input is accepted.
		assertArrayEquals(datos, BStringUtils.getBytesFromHexa("000FFF7F80"));
		assertTrue(assertThrows(Exception.class, () -> BStringUtils.getBytesFromHexa("abc")).getMessage().startsWith("Longitud incorrecta"));
		assertTrue(assertThrows(Exception.class, () -> BStringUtils.getBytesFromHexa("0g")).getMessage().startsWith("Caracteres invalidos"));
	}

	@Test
	public void serializacionEscribeYLeeDelClasspath() throws Exception {
		// The file is written to the classpath root so readObjects can find it by resource name.
		File archivo = new File(new File(UtilsTest.class.getResource("/").toURI()), "serializados.dat");
		SerializacionUtils.writeObjects(new Object[] { "uno", new byte[] { 1, 2 } }, archivo);
		Object[] leidos = SerializacionUtils.readObjects("serializados.dat");
		assertEquals(2, leidos.length);
		assertEquals("uno", leidos[0]);
		assertArrayEquals(new byte[] { 1, 2 }, (byte[]) leidos[1]);
	}
}
