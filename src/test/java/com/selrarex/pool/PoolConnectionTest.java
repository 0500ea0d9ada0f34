/*
 * Tests PoolConnection and ConnectionPooledAbs with the ObjetoPrueba class, whose static flags
 * decide whether objects validate and can be created. Each pool is built by setting the type,
 * connection parameters and pool parameters before iniciarPool. It is kept in pool so @After
 * destroys it, and watched through objectPool while the maintenance thread works. The static
 * helpers parametros, esperar and dormir are shared with the factory tests.
 */
package com.selrarex.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.selrarex.components.BaseBean;
import com.selrarex.pool.ConnectionPooledAbs.EstadoObjetoPooleable;
import com.selrarex.pool.exception.PoolConnectionException;

import java.util.Properties;
import java.util.ResourceBundle;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PoolConnectionTest {

	private static final ResourceBundle POOL = ResourceBundle.getBundle("MessagesBundlePool");
	/**
	 * Holds the last pool started by a test, destroyed afterwards so its maintenance thread stops.
	 */
	private PoolConnection<?> pool;

	@Before
	public void objetosValidos() {
		// The flags are static and tests change them, so each test starts with valid, creatable
		// objects.
		ObjetoPrueba.valido = true;
		ObjetoPrueba.creable = true;
	}

	@After
	public void destruirPool() throws Exception {
		if (pool != null) {
			pool.destroy();
		}
	}

	// PoolConnection con el ejemplo ConnectionPooledImpl.
	@Test
	public void poolGenerico() throws Exception {
		PoolConnection<ConnectionPooledImpl> impl = new PoolConnection<ConnectionPooledImpl>();
		pool = impl;
		impl.setTipo(ConnectionPooledImpl.class);
		impl.setParamConnection(new Properties());
		// period_refresh 30 and interval 1 are read back multiplied by 1000, as the getters show.
		impl.setParamPool(parametros("IMPL", 1, 2, "period_refresh", "30"));
		impl.iniciarPool();
		ConnectionPooledAbs objeto = impl.getConnection("t11");
		assertNull(objeto.execute(new ConnectionPooledImpl.Param("t11")));
		// dumpPool lists each object under the pool name followed by its getCnId.
		assertTrue(impl.dumpPool(), impl.dumpPool().contains("[IMPL" + objeto.getCnId() + "[FechaCreacion["));
		assertTrue(impl.dumpPool().contains(",Estado[OK],EstadoUso[EN_USO],"));
		PoolConnectionMBean figuras = impl;
		assertEquals(30000, figuras.getTimeToRefresh());
		assertEquals(1000, figuras.getInterval());
		assertTrue(figuras.getCurrentObjects() >= 1);
		objeto.liberar();
		assertTrue(objeto.estaDisponible());
		impl.destroy();
		PoolConnectionException e = assertThrows(PoolConnectionException.class, () -> impl.getConnection("t11"));
		assertEquals(POOL.getString("exception.cod.pool_unavailable"), e.getCode());
	}

	@Test
	public void reglasDeEstadoDeExecuteValidateYCancel() throws Exception {
		ObjetoPrueba objeto = new ObjetoPrueba();
		objeto.setLoggerRoot(null);
		// An object in its initial state refuses execute and becomes BAD.
		PoolConnectionException e = assertThrows(PoolConnectionException.class, () -> objeto.execute(new ConnectionPooledImpl.Param("x")));
		assertEquals(POOL.getString("exception.cod.invalid_exe_state"), e.getCode());
		assertEquals(EstadoObjetoPooleable.BAD, objeto.getEstado());
		assertFalse(objeto.validate());
		// validate fails in CREADO as in BAD, and in OK when customValidate says no. Every failure
		// leaves the object BAD.
		objeto.setEstado(EstadoObjetoPooleable.CREADO);
		assertFalse(objeto.validate());
		assertEquals(EstadoObjetoPooleable.BAD, objeto.getEstado());
		objeto.setEstado(EstadoObjetoPooleable.OK);
		ObjetoPrueba.valido = false;
		assertFalse(objeto.validate());
		assertEquals(EstadoObjetoPooleable.BAD, objeto.getEstado());

		objeto.setEstado(EstadoObjetoPooleable.OK);
		// Cancelling with no execution running does not call customCancelExecute and keeps the
		// state.
		objeto.cancelExecute();
		assertFalse(objeto.cancelado);
		assertEquals(EstadoObjetoPooleable.OK, objeto.getEstado());
		objeto.reservar();
		Thread ejecucion = new Thread(() -> {
			try {
				objeto.execute(new ConnectionPooledImpl.Param("x"));
			} catch (Exception x) {
				// No se espera
			}
		});
		ejecucion.start();
		objeto.ejecutando.await();
		// valido is still false, yet validate succeeds during an execution, so validate does not
		// rely on customValidate then.
		assertTrue(objeto.validate());
		objeto.cancelExecute();
		assertTrue(objeto.cancelado);
		assertEquals(EstadoObjetoPooleable.OK, objeto.getEstado());
		objeto.terminar.countDown();
		ejecucion.join();
		// Once the cancelled execution returns, the object is BAD.
		assertEquals(EstadoObjetoPooleable.BAD, objeto.getEstado());
	}

	@Test
	public void mantenimientoDevuelveLaConexionQueExcedeElTiempoDeUso() throws Exception {
		// time_use 1 lets maintenance take back a connection held for over a second, mark it BAD
		// and fill the slot with another object.
		PoolConnection<ObjetoPrueba> uso = iniciar(parametros("USO", 1, 1, "time_use", "1"));
		ConnectionPooledAbs objeto = uso.getConnection("t");
		assertTrue(esperar(() -> uso.objectPool[0] != objeto));
		assertEquals(EstadoObjetoPooleable.BAD, objeto.getEstado());
	}

	@Test
	public void mantenimientoReduceHastaElMinimo() throws Exception {
		// shrinking lets maintenance close idle objects down to min once all three are released.
		PoolConnection<ObjetoPrueba> reduce = iniciar(parametros("REDUCE", 1, 3, "shrinking", "true"));
		ConnectionPooledAbs[] objetos = { reduce.getConnection("a"), reduce.getConnection("b"), reduce.getConnection("c") };
		assertEquals(3, reduce.getCurrentObjects());
		for (ConnectionPooledAbs objeto : objetos) {
			objeto.liberar();
		}
		assertTrue(esperar(() -> reduce.getCurrentObjects() == 1));
	}

	@Test
	public void mantenimientoRenuevaElObjetoQueNoValida() throws Exception {
		PoolConnection<ObjetoPrueba> valida = iniciar(parametros("VALIDA", 1, 1, "validate", "true"));
		ConnectionPooledAbs primero = valida.objectPool[0];
		ObjetoPrueba.valido = false;
		assertTrue(esperar(() -> valida.objectPool[0] != primero));
	}

	@Test
	public void mantenimientoSigueCuandoNoPuedeCrearElReemplazo() throws Exception {
		PoolConnection<ObjetoPrueba> renueva = iniciar(parametros("RENUEVA", 1, 1, "validate", "true"));
		// While creation fails, the invalid object is removed and its slot stays null. Maintenance
		// keeps running and fills the slot once creation works again.
		ObjetoPrueba.creable = false;
		ObjetoPrueba.valido = false;
		assertTrue(esperar(() -> renueva.objectPool[0] == null));
		dormir(200);
		ObjetoPrueba.valido = true;
		ObjetoPrueba.creable = true;
		assertTrue(esperar(() -> renueva.objectPool[0] != null && renueva.objectPool[0].getEstado() == EstadoObjetoPooleable.OK));
	}

	private PoolConnection<ObjetoPrueba> iniciar(Properties parametros) throws Exception {
		PoolConnection<ObjetoPrueba> nuevo = new PoolConnection<ObjetoPrueba>();
		pool = nuevo;
		nuevo.setTipo(ObjetoPrueba.class);
		nuevo.setParamConnection(new Properties());
		nuevo.setParamPool(parametros);
		nuevo.iniciarPool();
		return nuevo;
	}

	/** Parametros de un pool con pausas cortas; con containment, un getConnection que coincide con la revision del mantenimiento espera. */
	public static Properties parametros(String nombre, int min, int max, String... otros) {
		// interval 1 and timeDestroyConnect 0 keep maintenance frequent and destroy quick, and
		// containment defaults to on.
		Properties parametros = new Properties();
		parametros.setProperty("name", nombre);
		parametros.setProperty("min", String.valueOf(min));
		parametros.setProperty("max", String.valueOf(max));
		parametros.setProperty("interval", "1");
		parametros.setProperty("timeDestroyConnect", "0");
		parametros.setProperty("containment", "true");
		// Extra arguments are key and value pairs that override the defaults. An odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < otros.length; i += 2) {
			parametros.setProperty(otros[i], otros[i + 1]);
		}
		return parametros;
	}

	public static boolean esperar(BooleanSupplier condicion) {
		// Polls every 50 ms for up to 8 seconds and returns false instead of failing, so callers
		// assert on the result.
		long limite = System.currentTimeMillis() + 8000;
		while (!condicion.getAsBoolean()) {
			if (System.currentTimeMillis() > limite) {
				return false;
			}
			dormir(50);
		}
		return true;
	}

	public static void dormir(long milisegundos) {
		try {
			Thread.sleep(milisegundos);
		} catch (InterruptedException e) {
			// Restores the interrupt flag instead of swallowing it.
			Thread.currentThread().interrupt();
		}
	}

	/** Objeto de prueba: valida segun la bandera y su execute espera a que la prueba lo termine. */
	public static class ObjetoPrueba extends ConnectionPooledAbs {
		/**
		 * Volatile because the maintenance thread reads them while the test changes them.
		 */
		static volatile boolean valido = true;
		static volatile boolean creable = true;
		/**
		 * ejecutando opens once customExecute starts, and terminar holds customExecute until the
		 * test counts down.
		 */
		final CountDownLatch ejecutando = new CountDownLatch(1);
		final CountDownLatch terminar = new CountDownLatch(1);
		volatile boolean cancelado;

		public ObjetoPrueba() {
			// Lets tests make the pool's creation of new objects fail.
			if (!creable) {
				throw new IllegalStateException("No se puede crear");
			}
		}

		@Override
		protected void destroyObject() {
		}

		@Override
		protected boolean customStartUp(PoolConnection<?> parentPool, Properties propConnection) {
			return true;
		}

		@Override
		protected void customCancelExecute() {
			cancelado = true;
		}

		@Override
		protected BaseBean customExecute(BaseBean datos) throws Exception {
			ejecutando.countDown();
			terminar.await();
			return datos;
		}

		@Override
		protected boolean customValidate() {
			return valido;
		}

		@Override
		public String getCnId() {
			// Identifies the object by its hash code, which is how it appears in dumpPool.
			return "[" + hashCode() + "]";
		}
	}
}
