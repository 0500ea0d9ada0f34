/*
 * Integration tests drive ClienteSIXConnectionFactory against two servers: a SixServidorStub
 * started once per class and, for return codes that stub never sends, the small server built by
 * par. Each test creates factories through fabrica so that @After destroys them. It sends frames
 * with enviar and checks what reached the server with accesos. Error cases compare codes, messages
 * and actions with the client and pool message bundles. Pool parameters and polling helpers come
 * from PoolConnectionTest.
 */
package com.selrarex.components.sixclient.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static com.selrarex.pool.PoolConnectionTest.dormir;
import static com.selrarex.pool.PoolConnectionTest.esperar;
import static com.selrarex.pool.PoolConnectionTest.parametros;

import com.selrarex.components.Connection;
import com.selrarex.components.sixclient.tcp.exception.ClienteSIXConnectionException;
import com.selrarex.components.sixclient.tcp.exception.CodigoRetorno;
import com.selrarex.components.sixclient.utils.BStringUtils;
import com.selrarex.components.sixclient.utils.DESEncryptUtils;
import com.selrarex.components.sixclient.utils.EncryptUtils;
import com.selrarex.exception.BaseException;
import com.selrarex.pool.ConnectionPooled;
import com.selrarex.pool.exception.MandatoryInvalidateConnectionException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import six.SixServidorStub;

public class ClienteSIXConnectionFactoryTest {

	/**
	 * Source of the exception.cod, .men and .acc keys checked by assertMensaje.
	 */
	private static final ResourceBundle SIX = ResourceBundle.getBundle("MessagesBundleClienteSIX");
	private static final ResourceBundle POOL = ResourceBundle.getBundle("MessagesBundlePool");
	/**
	 * Shared by all tests, so each test uses its own hostname to find its records in the access
	 * log.
	 */
	private static SixServidorStub stub;
	/**
	 * Destroying these after each test stops their maintenance threads and frees pool names for
	 * later tests.
	 */
	private final List<ClienteSIXConnectionFactory> fabricas = new ArrayList<ClienteSIXConnectionFactory>();

	@BeforeClass
	public static void iniciarStub() throws Exception {
		// Port 0 takes a free port. Frames sent to ECO or OTRA come back echoed, while NOAPP draws
		// code 7.
		stub = new SixServidorStub(0, "ECO", "OTRA");
	}

	@AfterClass
	public static void detenerStub() throws Exception {
		stub.detener();
	}

	@After
	public void destruirFabricas() throws Exception {
		for (ClienteSIXConnectionFactory fabrica : fabricas) {
			fabrica.destroy();
		}
	}

	// Cada conexion del pool hace LOGON; estandar corta usuario y clave y agrega la posicion.
	@Test
	public void fabricaConPool() throws Exception {
		// The estandar driver cuts the long user and password to six characters and adds the pool
		// position, so USUARIOLARGO becomes USUARI01 for the first connection and USUARI02 for the
		// second.
		Hashtable<String, String> conf = conf("H1", stub.getPuerto());
		conf.put("cifrado", "true");
		conf.put("masterkey", "0123456789ABCDEF");
		ClienteSIXConnectionFactory fabrica = fabrica(conf, parametros("TRABAJO1", 2, 2));
		// min and max are both 2, so both connections have logged on before
		// createConnectionFactory returns.
		assertEquals(2, fabrica.getObjectPool().getCurrentObjects());
		assertEquals(Arrays.asList("LOGON H1 USUARI01 CLAVEL01", "LOGON H1 USUARI02 CLAVEL02"), accesos("H1"));
		assertEquals("CIFRADA", enviar(fabrica.getConnection("t1"), "CIFRADA", null));
	}

	// getConnection valida con ECHO; execute va a procdest o a la operacion del bean.
	@Test
	public void envioConPool() throws Exception {
		// With a one-connection pool, every getConnection after a release must return the same
		// object.
		ClienteSIXConnectionFactory fabrica = fabrica(conf("H2", stub.getPuerto()), parametros("TRABAJO2", 1, 1));
		Connection conexion = fabrica.getConnection("t2");
		// A null operation sends to procdest ECO, and the operation OTRA overrides it.
		assertEquals("HOLA", enviar(conexion, "HOLA", null));
		assertEquals("PARA OTRA", enviar(conexion, "PARA OTRA", "OTRA"));
		fabrica.releaseConnection((ConnectionPooled) conexion);
		Connection otra = fabrica.getConnection("t2");
		assertSame(conexion, otra);
		((ConnectionPooled) otra).liberar();
		assertSame(conexion, fabrica.getConnection("t2"));
	}

	// Sin containment, con todas las conexiones fuera, getConnection falla.
	@Test
	public void sinContencionFalla() throws Exception {
		// With containment off, the second request finds no free connection and fails at once
		// instead of waiting.
		ClienteSIXConnectionFactory fabrica = fabrica(conf("H3", stub.getPuerto()), parametros("TRABAJO3", 0, 1, "containment", "false"));
		fabrica.getConnection("t3");
		ClienteSIXConnectionException e = assertThrows(ClienteSIXConnectionException.class, () -> fabrica.getConnection("t3"));
		// The message takes the caller id t3, and the cause is the pool's get_object error.
		assertMensaje(e, SIX, "factory_get_conn", "factory_get_conn", "t3");
		assertEquals(POOL.getString("exception.cod.get_object"), ((BaseException) e.getCause()).getCode());
	}

	@Test(timeout = 20000)
	public void contencionEsperaLaDevolucionOVencePorTiempo() throws Exception {
		// Sin revision del mantenimiento durante la prueba, solo el plazo termina la espera.
		ClienteSIXConnectionFactory fabrica = fabrica(conf("H3C", stub.getPuerto()),
				parametros("CONTENCION", 1, 1, "containment_timeout", "1", "interval", "30"));
		Connection conexion = fabrica.getConnection("uno");
		long inicio = System.currentTimeMillis();
		// The only connection is held, so this request waits out the one-second
		// containment_timeout.
		ClienteSIXConnectionException e = assertThrows(ClienteSIXConnectionException.class, () -> fabrica.getConnection("dos"));
		assertTrue(System.currentTimeMillis() - inicio >= 1000);
		assertEquals(POOL.getString("exception.cod.timeout_containment_reached"), ((BaseException) e.getCause()).getCode());
		// A release 300 ms later wakes the third request, which gets the released connection
		// itself.
		new Thread(() -> {
			dormir(300);
			fabrica.releaseConnection((ConnectionPooled) conexion);
		}).start();
		assertSame(conexion, fabrica.getConnection("tres"));
	}

	// destroy espera, devuelve las conexiones fuera, hace LOGOFF y termina el mantenimiento.
	@Test
	public void destroyDevuelveYCierraLasConexiones() throws Exception {
		// timeDestroyConnect 1 accounts for destroy taking at least 1000 ms.
		ClienteSIXConnectionFactory fabrica = fabrica(conf("H4", stub.getPuerto()), parametros("TRABAJO4", 2, 2, "timeDestroyConnect", "1"));
		Connection fuera = fabrica.getConnection("t4");
		fabrica.getConnection("t4");
		// Both connections are out, so this request blocks until destroy wakes it. The exception
		// is returned as the value so its cause can be checked.
		CompletableFuture<Object> enEspera = CompletableFuture.supplyAsync(() -> {
			try {
				return fabrica.getConnection("t4");
			} catch (Exception x) {
				return x;
			}
		});
		dormir(300);
		// The thread is found by its name, Pool_ plus the pool name, so the test can check later
		// that destroy ended it.
		Thread mantenimiento = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getName().equals("Pool_TRABAJO4")).findFirst().get();
		long inicio = System.currentTimeMillis();
		fabrica.destroy();
		assertTrue(System.currentTimeMillis() - inicio >= 1000);
		assertEquals(POOL.getString("exception.cod.pool_unavailable"), ((BaseException) ((Exception) enEspera.get(3, TimeUnit.SECONDS)).getCause()).getCode());
		// The connection the test still holds is marked DISPONIBLE again.
		assertTrue(fuera.toString().contains("EstadoUso[DISPONIBLE]"));
		assertEquals(Arrays.asList("LOGOFF H4 USUARI01", "LOGOFF H4 USUARI02"),
				accesos("H4").stream().filter(a -> a.startsWith("LOGOFF")).collect(Collectors.toList()));
		mantenimiento.join(3000);
		assertFalse(mantenimiento.isAlive());
		// After destroy the factory refuses requests with the pool_unavailable cause.
		ClienteSIXConnectionException e = assertThrows(ClienteSIXConnectionException.class, () -> fabrica.getConnection("t4"));
		assertEquals(POOL.getString("exception.cod.pool_unavailable"), ((BaseException) e.getCause()).getCode());
	}

	// Sin pool cada getConnection crea una conexion que envia con FCONNECT.
	@Test
	public void fabricaEnDemanda() throws Exception {
		ClienteSIXConnectionFactory fabrica = fabrica(conf("H5", stub.getPuerto()), null);
		Connection conexion = fabrica.getConnection("t5");
		assertNotSame(conexion, fabrica.getConnection("t5"));
		assertEquals("EN DEMANDA", enviar(conexion, "EN DEMANDA", null));
		// Two connections exist but only the one that sent a frame appears, so FCONNECT happens at
		// execute. The user and password are cut to eight characters with no position.
		assertEquals(Arrays.asList("FCONNECT H5 USUARIOL CLAVELAR"), accesos("H5"));
		fabrica.releaseConnection((ConnectionPooled) conexion);
	}

	// Con encryptedPassword la clave llega descifrada al servidor.
	@Test
	public void claveCifrada() throws Exception {
		Hashtable<String, String> conf = conf("H6", stub.getPuerto());
		conf.put("encryptedPassword", "true");
		// The password is the hex of its DESede ciphertext. The server must receive secreto, so
		// the factory decrypts it with the same key.
		conf.put("password", BStringUtils.getHexString(EncryptUtils.getInstance("DESede", new byte[24]).encrypt("secreto".getBytes())));
		enviar(fabrica(conf, null).getConnection("t6"), "X", null);
		assertEquals(Arrays.asList("FCONNECT H6 USUARIOL secreto"), accesos("H6"));
	}

	// Cada error de configuracion lleva el codigo, mensaje y accion de su clave.
	@Test
	public void erroresDeConfiguracion() throws Exception {
		Hashtable<String, String> conf = conf("H7", stub.getPuerto());
		conf.put("hostname", " ");
		// Without a pool, the bad hostname is only reported at getConnection, with an action key
		// specific to hostname.
		BaseException e = assertThrows(ClienteSIXConnectionException.class, () -> fabrica(conf, null).getConnection("t7"));
		assertMensaje(e, SIX, "create_conn_invalid_param", "create_conn_invalid_param.hostname", "hostname", " ");
		conf.put("hostname", "H7");
		conf.put("typesixdrv", "otro");
		// An unknown driver type is likewise reported at getConnection.
		e = assertThrows(ClienteSIXConnectionException.class, () -> fabrica(conf, null).getConnection("t7"));
		assertMensaje(e, SIX, "invalid_type_driver", "invalid_type_driver", "otro");
		conf.put("typesixdrv", "web");
		// maxlen 5 passes creation but rejects the six-character frame at execute.
		conf.put("maxlen", "5");
		Connection conexion = fabrica(conf, null).getConnection("t7");
		e = assertThrows(ClienteSIXConnectionException.class, () -> enviar(conexion, "SEIS..", null));
		assertEquals("Trama excede longitud maxima especificada.", e.getMessage());
		String paquete = ClienteSIXConnectionFactory.class.getPackage().getName();
		// Names in messages are the package name plus the pool name.
		e = assertThrows(ClienteSIXConnectionException.class, () -> fabrica(null, parametros("NULA", 1, 1)));
		assertMensaje(e, SIX, "create_factory_conf_null", "create_factory_conf_null", paquete + ".NULA");
		conf.remove("maxlen");
		// This factory stays alive until @After, so the second REPETIDA is refused.
		fabrica(conf, parametros("REPETIDA", 1, 1));
		e = assertThrows(ClienteSIXConnectionException.class, () -> fabrica(conf, parametros("REPETIDA", 1, 1)));
		assertMensaje(e, SIX, "create_factory_name_already_in_use", "create_factory_name_already_in_use", paquete + ".REPETIDA");
		e = assertThrows(ClienteSIXConnectionException.class, () -> fabrica(conf, parametros("INTERVALO", 1, 1, "interval", "0")));
		assertMensaje(e, SIX, "create_factory_init_pool", "create_factory_init_pool", paquete + ".INTERVALO");
		// The pool's invalid_param error for interval is the cause of the factory's init error.
		assertMensaje((BaseException) e.getCause(), POOL, "invalid_param", "invalid_param.interval", "interval");
	}

	// Un codigo listado invalida la conexion del pool y el mantenimiento la reemplaza.
	@Test
	public void codigoListadoInvalidaLaConexion() throws Exception {
		// par answers 004, which is asserted as code 4, M_USR_NOMATCH. Containment off makes
		// intentar fail fast while no connection is usable.
		try (ServerSocket par = par("004")) {
			ClienteSIXConnectionFactory fabrica = fabrica(conf("H8", par.getLocalPort()), parametros("TRABAJO8", 0, 1, "containment", "false"));
			Connection conexion = fabrica.getConnection("t8");
			BaseException e = assertThrows(MandatoryInvalidateConnectionException.class, () -> enviar(conexion, "X", null));
			assertEquals(SIX.getString("exception.cod.server_rc_error") + "(4)", e.getCode());
			assertTrue(e.getOnlyMessage().endsWith(CodigoRetorno.M_USR_NOMATCH.descripcion()));
			assertFalse(conexion.validate());
			fabrica.releaseConnection((ConnectionPooled) conexion);
			// Succeeds once maintenance has put a new object in place of the invalidated one.
			assertTrue(esperar(() -> {
				Connection nueva = intentar(fabrica);
				return nueva != null && nueva != conexion;
			}));
		}
	}

	@Test
	public void codigoNoListadoYCodigoEnDemandaNoInvalidan() throws Exception {
		ClienteSIXConnectionFactory fabrica = fabrica(conf("H8B", stub.getPuerto()), parametros("NOLISTADO", 1, 1));
		Connection conexion = fabrica.getConnection("t8");
		// Code 7 is not a listed code, so the connection keeps validating and sending.
		BaseException e = assertThrows(ClienteSIXConnectionException.class, () -> enviar(conexion, "X", "NOAPP"));
		assertEquals(SIX.getString("exception.cod.server_rc_error") + "(7)", e.getCode());
		assertTrue(e.getOnlyMessage().endsWith(CodigoRetorno.M_APP_NOEXIST.descripcion()));
		assertTrue(conexion.validate());
		assertEquals("SIGUE", enviar(conexion, "SIGUE", null));
		try (ServerSocket par = par("004")) {
			Connection enDemanda = fabrica(conf("H8C", par.getLocalPort()), null).getConnection("t8");
			// El par atiende una sesion a la vez: la segunda llega solo si la primera se cerro.
			for (int i = 0; i < 2; i++) {
				e = assertThrows(ClienteSIXConnectionException.class, () -> enviar(enDemanda, "X", null));
				assertEquals(SIX.getString("exception.cod.server_rc_error") + "(4)", e.getCode());
			}
		}
	}

	@Test
	public void servidorPerdidoInvalidaLaConexion() throws Exception {
		// A stub with no application names, stopped once the connection is out.
		SixServidorStub perdido = new SixServidorStub(0);
		ClienteSIXConnectionFactory fabrica = fabrica(conf("H8D", perdido.getPuerto()), parametros("PERDIDO", 1, 1));
		Connection conexion = fabrica.getConnection("t8");
		perdido.detener();
		// Losing the server invalidates the connection just as a listed code does.
		assertThrows(MandatoryInvalidateConnectionException.class, () -> enviar(conexion, "X", null));
		assertFalse(conexion.validate());
	}

	// El mantenimiento renueva las conexiones que exceden period_refresh.
	@Test
	public void mantenimientoRenuevaConexionesVencidas() throws Exception {
		// period_refresh 1 makes maintenance log the connection off and on again.
		fabrica(conf("H9", stub.getPuerto()), parametros("TRABAJO9", 1, 1, "period_refresh", "1"));
		List<String> esperados = Arrays.asList("LOGON H9 USUARI01 CLAVEL01", "LOGOFF H9 USUARI01", "LOGON H9 USUARI01 CLAVEL01");
		// Only the first three records are compared, since later refreshes add more.
		assertTrue(esperar(() -> accesos("H9").size() >= 3 && accesos("H9").subList(0, 3).equals(esperados)));
	}

	// loggerFile configura log4j; los loggers cuelgan del nombre completo de la fabrica.
	@Test
	public void archivoDeLog() throws Exception {
		Hashtable<String, String> conf = conf("H10", stub.getPuerto());
		conf.put("loggerFile", "log4j-prueba.properties");
		ClienteSIXConnectionFactory fabrica = fabrica(conf, parametros("LOGPRB", 1, 1));
		String raiz = ClienteSIXConnectionFactory.class.getPackage().getName() + ".LOGPRB";
		assertEquals(raiz, fabrica.getFactoryName());
		enviar(fabrica.getConnection("t10"), "LOG", null);
		for (String logger : new String[] { ".ClienteSIXConnectionFactory", ".pool.PoolConnection", ".pool.ThreadFreeResources", ".ClienteSIXConnection" }) {
			assertNotNull(logger, LogManager.exists(raiz + logger));
		}
		String log = new String(Files.readAllBytes(Paths.get("target/log-prueba.log")), StandardCharsets.UTF_8);
		// Performance lines carry the request id: t10 comes from the pool's getConnection, and
		// prueba, set by enviar, comes from the send.
		assertTrue(log, log.contains(raiz + ".performance|t10\t0\tPoolConexiones\t"));
		assertTrue(log, log.contains(raiz + ".performance|prueba\t1\tClienteSIXConnection\tcustomExecute-sndrcv"));
		conf.put("loggerFile", "log4j-prueba.xml");
		fabrica(conf, null);
		assertEquals(Level.ERROR, Logger.getLogger("prueba.xml").getLevel());
	}

	@Test
	public void reglasDelLogonYDelFconnect() throws Exception {
		Hashtable<String, String> conf = conf("HF", stub.getPuerto());
		conf.put("hostdest", "127.0.0.2, 127.0.0.1");
		conf.put("typesixdrv", "web");
		fabrica(conf, parametros("FALLA", 1, 1));
		enviar(fabrica(conf, null).getConnection("tf"), "X", null);
		// The web driver cuts to eight characters with no position suffix, even at LOGON.
		assertEquals(Arrays.asList("LOGON HF USUARIOL CLAVELAR", "FCONNECT HF USUARIOL CLAVELAR"), accesos("HF"));
		conf.put("hostdest", "127.0.0.2");
		Connection sinServidor = fabrica(conf, null).getConnection("tf");
		BaseException e = assertThrows(ClienteSIXConnectionException.class, () -> enviar(sinServidor, "X", null));
		// With only the dead address, an on-demand send fails to connect.
		assertEquals(SIX.getString("exception.cod.cannot_connect_any_server"), e.getCode());
		e = assertThrows(ClienteSIXConnectionException.class, () -> fabrica(conf, parametros("CAIDO", 0, 1, "containment", "false")).getConnection("tf"));
		// The logon error sits two causes below what getConnection throws.
		e = (BaseException) e.getCause().getCause();
		assertEquals(SIX.getString("exception.cod.cannot_loggon_any_server"), e.getCode());
	}

	@Test
	public void masterkeyNoValidaUsaLaClaveBase() throws Exception {
		Hashtable<String, String> conf = conf("HM", stub.getPuerto());
		conf.put("cifrado", "true");
		// One key is too short and the other is not hexadecimal. The pool name includes the key
		// because the names of live factories must differ.
		for (String clave : new String[] { "0123", "XYZ3456789ABCDEF" }) {
			conf.put("masterkey", clave);
			assertEquals(clave, enviar(fabrica(conf, parametros("CLAVE" + clave, 1, 1)).getConnection("tm"), clave, null));
		}
	}

	/**
	 * Only factories created successfully are recorded for destruction.
	 */
	private ClienteSIXConnectionFactory fabrica(Hashtable<?, ?> conf, Hashtable<?, ?> pool) throws Exception {
		ClienteSIXConnectionFactory fabrica = ClienteSIXConnectionFactory.createConnectionFactory(conf, pool);
		fabricas.add(fabrica);
		return fabrica;
	}

	/**
	 * A user and password longer than eight characters make truncation visible in the log.
	 */
	private static Hashtable<String, String> conf(String host, int puerto) {
		Hashtable<String, String> conf = new Hashtable<String, String>();
		conf.put("hostname", host);
		conf.put("username", "USUARIOLARGO");
		conf.put("password", "CLAVELARGA");
		conf.put("hostdest", "127.0.0.1");
		conf.put("portdest", String.valueOf(puerto));
		conf.put("procdest", "ECO");
		conf.put("typesixdrv", "estandar");
		conf.put("cifrado", "false");
		conf.put("timeout", "5");
		conf.put("connectTimeout", "2");
		return conf;
	}

	private static String enviar(Connection conexion, String trama, String operacion) throws Exception {
		ClienteSIXExeBean solicitud = new ClienteSIXExeBean();
		solicitud.setId("prueba");
		solicitud.setTrama(trama);
		solicitud.setOperation(operacion);
		return ((ClienteSIXExeBean) conexion.execute(solicitud)).getTrama();
	}

	/**
	 * Spaces around the hostname keep H1 from matching H10 records.
	 */
	private static List<String> accesos(String host) {
		return stub.accesos.stream().filter(a -> a.contains(" " + host + " ")).collect(Collectors.toList());
	}

	/**
	 * Code and message keys share clave, while the action key may differ, as in
	 * create_conn_invalid_param.hostname. The getOnly forms leave out suffixes such as (4).
	 */
	private static void assertMensaje(BaseException e, ResourceBundle mensajes, String clave, String accion, Object... parametros) {
		assertEquals(mensajes.getString("exception.cod." + clave), e.getOnlyCode());
		assertEquals(MessageFormat.format(mensajes.getString("exception.men." + clave), parametros), e.getOnlyMessage());
		assertEquals(mensajes.getString("exception.acc." + accion), e.getAction());
	}

	/**
	 * Returning null on failure lets esperar poll without handling exceptions.
	 */
	private static Connection intentar(ClienteSIXConnectionFactory fabrica) {
		try {
			Connection conexion = fabrica.getConnection("intento");
			fabrica.releaseConnection((ConnectionPooled) conexion);
			return conexion;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Par minimo para los codigos que el stand-in no da: acepta LOGON, ECHO y LOGOFF y responde a los
	 * demas mensajes con el codigo dado. Solo el primer mensaje de cada sesion viaja cifrado.
	 */
	private static ServerSocket par(String codigo) throws Exception {
		// Closing this socket through try-with-resources makes accept fail and ends the loop.
		ServerSocket servidor = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		DESEncryptUtils base = DESEncryptUtils.getMKInstance();
		Thread hilo = new Thread(() -> {
			while (!servidor.isClosed()) {
				// Sessions are served one at a time: the next accept comes only after the inner
				// loop ends on an exception, such as end of stream.
				try (Socket socket = servidor.accept()) {
					DataInputStream entrada = new DataInputStream(socket.getInputStream());
					DataOutputStream salida = new DataOutputStream(socket.getOutputStream());
					for (boolean primero = true; ; primero = false) {
						// Messages and replies are each prefixed by their length as an unsigned
						// 16-bit number.
						byte[] mensaje = new byte[entrada.readUnsignedShort()];
						entrada.readFully(mensaje);
						// Only the first message and reply of a session pass through
						// SixServidorStub.cifrar with the master-key instance.
						mensaje = primero ? SixServidorStub.cifrar(mensaje, base, false) : mensaje;
						// The name sits in bytes 1 to 8. LOGON, ECHO and LOGOFF get 000 so that
						// sessions open and validate.
						String nombre = new String(mensaje, 1, 8, StandardCharsets.ISO_8859_1).trim();
						String rc = Arrays.asList("LOGON", "ECHO", "LOGOFF").contains(nombre) ? "000" : codigo;
						// The reply keeps bytes 0 to 8, puts the code in bytes 9 to 11, keeps
						// bytes 12 to 15 and appends 0020.
						byte[] respuesta = (new String(mensaje, 0, 9, StandardCharsets.ISO_8859_1) + rc
								+ new String(mensaje, 12, 4, StandardCharsets.ISO_8859_1) + "0020").getBytes(StandardCharsets.ISO_8859_1);
						respuesta = primero ? SixServidorStub.cifrar(respuesta, base, true) : respuesta;
						salida.writeShort(respuesta.length);
						salida.write(respuesta);
						salida.flush();
					}
				} catch (Exception e) {
					// Fin de la sesion
				}
			}
		});
		// The thread is a daemon, so it never keeps the JVM alive.
		hilo.setDaemon(true);
		hilo.start();
		return servidor;
	}
}
