/*
 * Checks that findCodigoRetorno maps a known code to its constant and an unknown code to
 * M_SIX_UNKNOWN rather than null.
 */
package com.selrarex.components.sixclient.tcp.exception;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class CodigoRetornoTest {

	@Test
	public void codigoDesconocidoEsElDeErrorDesconocido() {
		assertSame(CodigoRetorno.M_APP_NOEXIST, CodigoRetorno.findCodigoRetorno(7));
		assertSame(CodigoRetorno.M_SIX_UNKNOWN, CodigoRetorno.findCodigoRetorno(999));
	}
}
