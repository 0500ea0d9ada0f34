package com.selrarex.pool;

import static com.selrarex.pool.util.PoolConnectionParams.CONTAINMENT;
import static com.selrarex.pool.util.PoolConnectionParams.CONTAINMENT_TIMEOUT;
import static com.selrarex.pool.util.PoolConnectionParams.INTERVAL;
import static com.selrarex.pool.util.PoolConnectionParams.MAX_OBJECTS;
import static com.selrarex.pool.util.PoolConnectionParams.MIN_OBJECTS;
import static com.selrarex.pool.util.PoolConnectionParams.NAME;
import static com.selrarex.pool.util.PoolConnectionParams.REFRESH_PERIOD;
import static com.selrarex.pool.util.PoolConnectionParams.SHRINKING;
import static com.selrarex.pool.util.PoolConnectionParams.TIME_DESTROY_CONNECT;
import static com.selrarex.pool.util.PoolConnectionParams.TIME_OF_USE;
import static com.selrarex.pool.util.PoolConnectionParams.VALIDATE;

import com.selrarex.logging.LogginUtil;
import com.selrarex.pool.exception.PoolConnectionException;
import com.selrarex.pool.util.MessageUtil;

import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Generic pool over a fixed array of maxConexiones slots. Slots 0 to currentObjects-1 are counted
 * as created, but any of them may hold null when its creation failed, so every scan has to check
 * for null.
 */
public class PoolConnection<T extends ConnectionPooledAbs> implements PoolConnectionMBean {
	/** Cantidad de hilos en espera de una conexion. **/
	long totalHilosWait;

	/**
	 * Class label written in every performance log entry.
	 */
	private String className = "PoolConexiones";

	/** Objeto LOG para dejar trazas de la ejecucion de PoolConnection. **/
	private Logger log = Logger.getLogger(getLoggerName(PoolConnection.class));

	/** Objeto LOG para dejar trazas de rendimiento de PoolConnection. **/
	private LogginUtil.LoggerRendimiento logPerf = LogginUtil.getLoggerRendimiento(getPerfLoggerName(PoolConnection.class));

	/** Root del logger en caso de estar definido. **/
	private String rootInstanceLogger;

	/** Contenedor de referencia a las referencias de los objetos administrados. **/
	ConnectionPooledAbs[] objectPool;

	/** Nombre del Pool de Conexiones **/
	String nombrePool;

	/** Numero de conexiones iniciales. **/
	int minConexiones;

	/** Numero Maximo de conexiones que podria ser creado. **/
	int maxConexiones;

	/**
	 * Tiempo de vida en milisegundos de una conexion antes de considerarla
	 * expirada.
	 **/
	long periodoRefresco;

	/** Tiempo maximo de uso en milisegundos de una conexion **/
	long tiempoUso;

	/**
	 * Intervalo en milisegundos entre revisiones para verificar posibles
	 * acciones sobre el Pool (liberacion de Recursos, por ejemplo)
	 **/
	long intervaloMantenimiento;

	/** Si es TRUE al colocar en la Pool se valida si es valida la Conexion **/
	boolean flagValidacion;

	/**
	 * Si es TRUE se libera recursos de aquellas conexiones que estan en un
	 * estado MALO
	 */
	boolean flagReduccionObjeto;

	/**
	 * Si es TRUE los hilos esperan a que se libere una conexion. Si es FALSE,
	 * no existe contencion y en caso que la conexion no se encuentre se
	 * genera una excepcion.
	 **/
	boolean flagContencion;

	/**
	 * Si flagContencion es TRUE y el [timeoutContencion] es mayor a CERO, el
	 * hilo en espera genera una excepcion al cumplirse el tiempo definido.
	 **/
	long timeoutContencion;

	/**
	 * En caso de destrucción del Pool, tiempo en milisegundos a esperar para
	 * los hilos que se encuentran con un recurso del Pool retornen su
	 * resultado. Durante este tiempo se puede leer el estado de las conexiones
	 * para verificar que se encuentren siendo liberadas. Si esta se excede se
	 * procede a invocar el método "cancelExecute" y se procede a finalizar la
	 * conexión.
	 **/
	long tiempoDestruirConexion;

	/** Objeto del Tipo de ConnectionPooledAbs **/
	Class<T> claseTipo;

	/** Parametros utilizados para la creacion del objeto. **/
	Properties paramConnection;

	/** Cantidad de Conexiones Actuales **/
	int currentObjects;

	/**
	 * Bandera que indica si se esta realizando la validacion de las que estan
	 * en el Pool
	 **/
	boolean flagAnalisis = false;

	/** Bandera que indica si el Pool se encuentra habilitado **/
	boolean flagHabilitado = false;

	/**
	 * Monitor that callers of getConnection wait on when contention is enabled. Each object gets
	 * it in inicializa, and every exit from getConnection notifies one waiter.
	 */
	Object tokenSynchro = new Object();

	/** Thread que se ejecuta por cada periodo definido **/
	private Thread thFreeResources;


	/**
	 * crearObjeto builds each object with newInstance on this class, so it must be set before
	 * iniciarPool.
	 */
	public void setTipo(Class<T> tipo) {
		claseTipo = tipo;

	}

	public void setParamConnection(Properties paramConnection) {
		this.paramConnection = paramConnection;
	}

	public void setParamPool(Properties paramPool) throws PoolConnectionException {
		nombrePool = paramPool.getProperty(NAME.getName(), NAME.getDefaultValue());
		minConexiones = Integer.parseInt(paramPool.getProperty(MIN_OBJECTS.getName(), MIN_OBJECTS.getDefaultValue()));
		maxConexiones = Integer.parseInt(paramPool.getProperty(MAX_OBJECTS.getName(), MAX_OBJECTS.getDefaultValue()));
		// Configured in seconds and stored in milliseconds, e.g. "30" becomes 30000. The product
		// is computed in int, so values above 2147483 seconds do not fit. A non-numeric value
		// throws NumberFormatException.
		periodoRefresco = Integer.parseInt(paramPool.getProperty(REFRESH_PERIOD.getName(), REFRESH_PERIOD.getDefaultValue())) * 1000;
		tiempoUso = Integer.parseInt(paramPool.getProperty(TIME_OF_USE.getName(), TIME_OF_USE.getDefaultValue())) * 1000;
		intervaloMantenimiento = Integer.parseInt(paramPool.getProperty(INTERVAL.getName(), INTERVAL.getDefaultValue())) * 1000;
		// Zero or negative intervals are rejected here, before any field after this point is set.
		if (intervaloMantenimiento <= 0) {
			List<String> le = MessageUtil.getExceptionElements("invalid_param", "interval", new Object[] { "interval" });
			throw new PoolConnectionException(le.get(0), le.get(1), le.get(2));
		}
		flagValidacion = Boolean.parseBoolean(paramPool.getProperty(VALIDATE.getName(), VALIDATE.getDefaultValue()));
		flagReduccionObjeto = Boolean.parseBoolean(paramPool.getProperty(SHRINKING.getName(), SHRINKING.getDefaultValue()));
		flagContencion = Boolean.parseBoolean(paramPool.getProperty(CONTAINMENT.getName(), CONTAINMENT.getDefaultValue()));
		timeoutContencion = Integer.parseInt(paramPool.getProperty(CONTAINMENT_TIMEOUT.getName(), CONTAINMENT_TIMEOUT.getDefaultValue())) * 1000;
		tiempoDestruirConexion = Integer.parseInt(paramPool.getProperty(TIME_DESTROY_CONNECT.getName(), TIME_DESTROY_CONNECT.getDefaultValue())) * 1000;
		// The slot array is allocated here, so this must run before iniciarPool. Calling it again
		// drops every existing slot.
		objectPool = new ConnectionPooledAbs[maxConexiones];
	}

	/**
	 * Inicializa la Pool solicitando que inicialice las conexiones.
	 */
	public void iniciarPool() {
		if (log.isDebugEnabled()) {
			log.debug("Iniciando el Pool " + this);
		}

		// minConexiones must not exceed maxConexiones, since slots beyond the array cannot be
		// created.
		for (int j = 0; j < minConexiones; j++) {
			try {
				crearObjeto(j);
				inicializa(objectPool[j]);
			} catch (Exception e) {
				// Un objeto que no se pudo iniciar no queda en la posicion.
				objectPool[j] = null;
				log.error(MessageUtil.getMsgError("can_not_create_object", new Object[] { j }), e);
			} finally {
				// Counted even when creation or initialization failed, so the failed slot stays as a
				// null hole that getConnection and destroy skip and the maintenance thread refills.
				currentObjects++;
			}
		}
		// Enabled only after the initial objects exist. Earlier calls to getConnection fail with
		// pool_unavailable.
		flagHabilitado = true;
		// Maintenance thread. getConnection interrupts it whenever an object fails validation.
		thFreeResources = new Thread(new ThreadFreeResources(this));
		thFreeResources.setName("Pool_" + nombrePool);
		thFreeResources.start();
	}

	void inicializa(ConnectionPooledAbs obj) throws PoolConnectionException {
		long startTime = System.currentTimeMillis();
		try {
			obj.inicia(this, paramConnection);
			if (log.isTraceEnabled()) {
				log.trace(MessageUtil.getMsgInfo("init_object", new Object[] { obj.getCnId() }));
			}
		} catch (Exception e) {
			List<String> le = MessageUtil.getExceptionElements("init_object", new Object[] { obj.getCnId() });
			throw new PoolConnectionException(le.get(0), le.get(1), le.get(2), e);
		} finally {
			long endTime = System.currentTimeMillis();
			if (logPerf.isPerfEnabled()) {
				logPerf.msgPerf(obj.getCnId(), 0, className, "inicializa", startTime, endTime);
			}
		}
		// The token is handed over only after inicia succeeds.
		obj.setTokenSynchro(tokenSynchro);
	}

	/**
	 * Metodo que crear un objeto de ConexionObject.
	 * 
	 * @param indice
	 */
	void crearObjeto(int indice) throws PoolConnectionException {
		long inicio = System.currentTimeMillis();
		try {
			// Clamps the index so no object lands past the counted slots, e.g. index 5 with
			// currentObjects 3 stores at slot 3. The finally block logs with the clamped index.
			if (currentObjects < indice) {
				indice = currentObjects;
			}
			// Requires an accessible no-argument constructor on claseTipo.
			T objeto = claseTipo.newInstance();
			objeto.setPosEnPool(indice);
			objeto.setLoggerRoot(rootInstanceLogger);
			objectPool[indice] = objeto;
			if (log.isTraceEnabled()) {
				log.trace(MessageUtil.getMsgInfo("create_object", new Object[] { objeto.getCnId(), indice }));
			}
		} catch (Exception e) {
			List<String> le = MessageUtil.getExceptionElements("create_object", new Object[] { indice });
			throw new PoolConnectionException(le.get(0), le.get(1), le.get(2), e);
		} finally {
			long fin = System.currentTimeMillis();
			if (logPerf.isPerfEnabled()) {
				logPerf.msgPerf((objectPool[indice] == null ? null : objectPool[indice].getCnId()), 0, className, "crearObjeto", inicio, fin);
			}
		}
	}

	/**
	 * Destruye el objeto a ser liberado de la Pool.
	 * 
	 * @param indice
	 * @throws Exception
	 */
	void destroyObject(int indice) throws Exception {
		objectPool[indice].destroyObject();
		// Runs only if destroyObject returned normally. After a failure the slot keeps its object,
		// so the caller can still log its id.
		objectPool[indice] = null;
	}

	/**
	 * Retorna un objeto de la pool de Conexiones.
	 * 
	 * Se recorre la pool buscando un objeto disponible que no tenga estado
	 * BAD, no exceda su tiempo de vida y cumpla la validacion propia de la
	 * clase. Si no se encuentra, se crea un nuevo objeto mientras no se
	 * alcance el maximo; en caso contrario se espera (contencion) o se genera
	 * una excepcion.
	 * 
	 * @param id
	 *            Identificador del objeto para log.
	 */
	public ConnectionPooledAbs getConnection(String id) throws PoolConnectionException {
		long inicio = System.currentTimeMillis();
		int intento = 0;
		ConnectionPooledAbs objPooleable = null;
		boolean validaALaPrimera = true;

		try {
			if (flagHabilitado) {
				// destroy() deshabilita el pool y despierta a los que esperan, que salen del ciclo.
				while (objPooleable == null && flagHabilitado) {
					intento++;
					if (log.isTraceEnabled()) {
						log.trace(MessageUtil.getMsgInfo("get_object_start", new Object[] { id, intento }));
					}

					// Checked only at the start of each attempt, and only when timeoutContencion
					// is above zero.
					if (timeoutContencion > 0 && System.currentTimeMillis() - inicio > timeoutContencion) {
						List<String> le = MessageUtil.getExceptionElements(
								"timeout_containment_reached",
								new Object[] { maxConexiones,
								intento,
								(System.currentTimeMillis() - inicio ) * 1.0 / 1000,
								1.0 * timeoutContencion / 1000 });
						throw new PoolConnectionException(le.get(0), le.get(1), le.get(2));
					}

					for (int i = 0; i < currentObjects; i++) {
						boolean reservo = false;
						// The availability check and reservation are done together under the pool
						// lock, so two threads cannot reserve the same slot. Validation runs
						// outside the lock.
						synchronized (this) {
							if (objectPool[i] != null && objectPool[i].estaDisponible()) {
								reservo = objectPool[i].reservar();
							}
						}
						if (reservo) {
							boolean noTieneEstadoMALO = objectPool[i].getEstado() != ConnectionPooledAbs.EstadoObjetoPooleable.BAD;
							boolean noExcedeTiempoVIDA = !objectPool[i].excedeTiempoVida(periodoRefresco);
							boolean objetoValido = objectPool[i].validate();
							// One failed validation is enough to interrupt the maintenance thread
							// in the finally block.
							validaALaPrimera = validaALaPrimera && objetoValido;
							// válido la respuesta
							if (noTieneEstadoMALO && noExcedeTiempoVIDA && objetoValido) {
								synchronized (this) {
									objPooleable = objectPool[i];
								}
								if (log.isDebugEnabled()) {
									log.debug(MessageUtil.getMsgInfo("get_object_give_exists", new Object[] { id, objPooleable.getCnId(), intento }));
								}
								break;
							} else {
								if (log.isTraceEnabled()) {
									log.trace(MessageUtil.getMsgInfo("get_object_found_invalid", new Object[] { id, objectPool[i].getCnId(), i, (noTieneEstadoMALO && noExcedeTiempoVIDA && objetoValido),
											noTieneEstadoMALO, noExcedeTiempoVIDA, objetoValido, intento }));
								}
							}
							// se devuelve el objeto no valido a la pool
							synchronized (this) {
								// Reached only by rejected objects, because an accepted one breaks
								// out before this.
								objectPool[i].hacerDisponible();
							}
						}
					}

					int posicionAInicializar = 0;
					// Unlocked pre-check that is repeated inside the lock, since another thread
					// may fill the last free slot in between.
					if (objPooleable == null && currentObjects < maxConexiones) {
						try {
							boolean ingresoACrear = false;
							synchronized (this) {
								if (currentObjects < maxConexiones) {
									posicionAInicializar = currentObjects;
									crearObjeto(posicionAInicializar);
									// Reserved before currentObjects is raised, so scanning
									// threads never see the new object as available.
									objectPool[posicionAInicializar].reservar();
									objPooleable = objectPool[posicionAInicializar];
									currentObjects++;
									ingresoACrear = true;
								}
							}
							if (ingresoACrear) {
								if (log.isDebugEnabled()) {
									log.debug(MessageUtil.getMsgInfo("get_object_create", new Object[] { id, objectPool[posicionAInicializar].getCnId(), posicionAInicializar }));
								}
								// Initialization runs outside the lock, so slow startup does not
								// block other callers.
								inicializa(objPooleable);
								if (log.isDebugEnabled()) {
									log.debug(MessageUtil.getMsgInfo("get_object_give_created", new Object[] { id, objPooleable.getCnId(), intento }));
								}
							}
						} catch (Exception e) {
							synchronized (this) {
								objectPool[posicionAInicializar] = null;
								objPooleable = null;
								// Only a failure in the last slot shrinks the count. If another
								// thread created objects after it, the slot stays as a counted
								// null hole.
								if (posicionAInicializar == currentObjects - 1) {
									currentObjects--;
								}
							}
							log.error(MessageUtil.getMsgError("can_not_create_object", new Object[] { posicionAInicializar }), e);

							// Sin contencion se propaga el error de creacion
							if (!flagContencion) {
								// Without contention the creation error reaches the caller. With
								// contention the thread falls through to wait.
								throw e;
							}
						}
					}

					if (objPooleable == null) {
						if (flagContencion) {
							synchronized (tokenSynchro) {
								try {
									totalHilosWait++;
									if (log.isTraceEnabled()) {
										log.trace(MessageUtil.getMsgInfo("get_object_conten", new Object[] { id, intento, totalHilosWait }));
									}
									// Un objeto devuelto despues de la busqueda y antes de esta espera
									// no se pierde: se vuelve a buscar sin esperar. Con timeoutContencion
									// la espera termina a mas tardar en el plazo.
									if (!hayObjetoDisponible()) {
										tokenSynchro.wait(timeoutContencion > 0 ? Math.max(1, inicio + timeoutContencion - System.currentTimeMillis()) : 0);
									}
								} catch (InterruptedException e) {
									// Un hilo interrumpido deja de esperar y conserva la interrupcion.
									Thread.currentThread().interrupt();
									throw e;
								} finally {
									totalHilosWait--;
								}
							}
						} else {
							log.error(MessageUtil.getMsgError("can_not_get_object", new Object[] { id }));
							List<String> le = MessageUtil.getExceptionElements("get_object", new Object[] { maxConexiones, intento });
							throw new PoolConnectionException(le.get(0), le.get(1), le.get(2));
						}
					}
				}
			}
			if (objPooleable == null) {
				List<String> le = MessageUtil.getExceptionElements("pool_unavailable", new Object[] { id, nombrePool });
				throw new PoolConnectionException(le.get(0), le.get(1), le.get(2));
			}
			return objPooleable;
		} catch (PoolConnectionException pce) {
			throw pce;
		} catch (Exception e) {
			List<String> le = MessageUtil.getExceptionElements("unexpected_error", new Object[] { id });
			throw new PoolConnectionException(le.get(0), le.get(1), le.get(2), e);
		} finally {
			if (!validaALaPrimera) {
				thFreeResources.interrupt();
			}

			// Runs on every exit, success or failure, so each leaving caller wakes one waiter to
			// rescan.
			synchronized (tokenSynchro) {
				if (log.isTraceEnabled()) {
					log.trace(MessageUtil.getMsgInfo("get_object_notif", new Object[] { id, totalHilosWait }));
				}
				tokenSynchro.notify();
			}

			long fin = System.currentTimeMillis();
			if (logPerf.isPerfEnabled()) {
				if (objPooleable != null) {
					logPerf.msgPerf(id, 0, className, (objPooleable.getCnId() + "getConnection.Intento[" + intento + "]"), inicio, fin);
				} else {
					logPerf.msgPerf(id, 0, className, ("[null]" + "getConnection.Intento[" + intento + "]"), inicio,
							fin);
				}
			}
		}
	}

	/**
	 * Indica si hay un objeto disponible que no tenga estado BAD. Se llama con tokenSynchro tomado.
	 */
	private boolean hayObjetoDisponible() {
		for (int i = 0; i < currentObjects; i++) {
			ConnectionPooledAbs objeto = objectPool[i];
			if (objeto != null && objeto.estaDisponible() && objeto.getEstado() != ConnectionPooledAbs.EstadoObjetoPooleable.BAD) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Finaliza el PoolConnection.
	 * 
	 * Se procede a liberar los objetos.
	 */
	private void destroy(long millis) {
		long inicio = System.currentTimeMillis();
		// Disabled first, so new requests fail immediately during the grace period.
		flagAnalisis = false;
		flagHabilitado = false;
		synchronized (tokenSynchro) {
			tokenSynchro.notifyAll();
		}
		try {
			try {
				if (log.isTraceEnabled()) {
					log.trace(MessageUtil.getMsgInfo("shutdown_pool_start", new Object[] { (1.0 * millis / 1000) }));
				}
				// Always sleeps the full grace time unless interrupted. Busy objects are not
				// polled during it.
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				if (log.isTraceEnabled()) {
					log.trace(MessageUtil.getMsgInfo("shutdown_pool_interrupted"));
				}
			}
			for (int i = 0; i < currentObjects; i++) {
				// Posiciones cuya creacion fallo quedan vacias
				if (objectPool[i] == null) {
					continue;
				}
				// Objects still in use are cancelled if executing and released before destruction.
				if (!objectPool[i].estaDisponible()) {
					if (objectPool[i].estaEjecutando()) {
						objectPool[i].cancelExecute();
					}
					objectPool[i].liberar();
				}
				try {
					destroyObject(i);
				} catch (Exception e) {
					log.error(MessageUtil.getMsgError("shutdown_pool_bad_destroy", new Object[] { objectPool[i].getCnId(), i }), e);
				}
			}
		} finally {
			long fin = System.currentTimeMillis();
			if (logPerf.isPerfEnabled()) {
				logPerf.msgPerf(null, 0, className, "destroy", inicio, fin);
			}
		}
	}

	/**
	 * Finaliza el PoolConnection con el tiempo parametrizado para la
	 * destruccion de Conexiones.
	 * 
	 */
	public void destroy() throws PoolConnectionException {
		destroy(tiempoDestruirConexion);
	}

	@Override
	public String toString() {
		// Timeout for contention is not included. Used in the debug trace of iniciarPool.
		StringBuilder sb = new StringBuilder();
		sb.append(NAME);
		sb.append("[");
		sb.append(nombrePool);
		sb.append("]");
		sb.append(MIN_OBJECTS);
		sb.append("[");
		sb.append(minConexiones);
		sb.append("]");
		sb.append(MAX_OBJECTS);
		sb.append("[");
		sb.append(maxConexiones);
		sb.append("]");
		sb.append(INTERVAL);
		sb.append("[");
		sb.append(intervaloMantenimiento);
		sb.append("]");
		sb.append(REFRESH_PERIOD);
		sb.append("[");
		sb.append(periodoRefresco);
		sb.append("]");
		sb.append(TIME_OF_USE);
		sb.append("[");
		sb.append(tiempoUso);
		sb.append("]");
		sb.append(VALIDATE);
		sb.append("[");
		sb.append(flagValidacion);
		sb.append("]");
		sb.append(SHRINKING);
		sb.append("[");
		sb.append(flagReduccionObjeto);
		sb.append("]");
		sb.append(CONTAINMENT);
		sb.append("[");
		sb.append(flagContencion);
		sb.append("]");
		sb.append(TIME_DESTROY_CONNECT);
		sb.append("[");
		sb.append(tiempoDestruirConexion);
		sb.append("]");
		return sb.toString();
	}

	public String dumpPool() {
		StringBuilder sb = new StringBuilder();
		sb.append("POOL: ");
		for (int i = 0; i < objectPool.length; i++) {
			ConnectionPooledAbs cnx = objectPool[i];
			if (cnx == null) {
				// Se salta una posicion vacia; los objetos despues de ella tambien se listan.
				continue;
			}
			if (sb.length() > "POOL: ".length()) {
				sb.append(",");
			}
			sb.append(i);
			sb.append("=");
			sb.append(cnx);
		}
		return sb.toString();
	}

	// ......................................
	// Objeto MBEAN
	// ......................................
	/**
	 * Retorna el numero de conexiones aceptadas por el pooler.
	 * 
	 * @return
	 */
	public int getMaxObjects() {
		return maxConexiones;
	}

	/**
	 * Retorna el numero vivas del pooler de Conexiones.
	 * 
	 * @return
	 */
	public int getMinObjects() {
		return minConexiones;
	}

	/**
	 * Retorna el nombre que identifica al Pool de Conexiones.
	 * 
	 * @return
	 */
	public String getNameObjectBroker() {
		return nombrePool;
	}

	/**
	 * Retorna el tiempo de vida en milisegundos de un objeto antes de
	 * considerarlo expirado.
	 * 
	 * @return
	 */
	public int getTimeToRefresh() {
		// Narrowed to int. Only millisecond values within int range are reported unchanged.
		return (int) periodoRefresco;
	}

	/**
	 * Retorna el tiempo maximo de uso en milisegundos de un objeto.
	 * 
	 * @return
	 */
	public int getTimeOfUse() {
		return (int) tiempoUso;
	}

	/**
	 * Verifica si la conexi&oacute;n es validada por el metodo definido en
	 * ConnectionPooledAbs.validate.
	 * 
	 * @return
	 */
	public boolean getValidate() {
		return flagValidacion;
	}

	/**
	 * Retorna el valor booleano definido para identificar si las conexiones
	 * malas o rotas son liberadas.
	 * 
	 * @return
	 */
	public boolean getShrinking() {
		return flagReduccionObjeto;
	}

	/**
	 * Retorna la cantidad de objetos actuales del pool.
	 * 
	 * @return
	 */
	public int getCurrentObjects() {
		return currentObjects;
	}

	/**
	 * Retorna el tiempo en milisegundos entre cada revision del pool para
	 * realizar acciones de mantenimiento sobre sus objetos.
	 * 
	 * @return
	 */
	public int getInterval() {
		return (int) intervaloMantenimiento;
	}

	/**
	 * Establece el root del logger de las instancias.
	 * 
	 * @param logRoot
	 */
	public void setLoggerRoot(String logRoot) {
		this.rootInstanceLogger = logRoot;
		// Se obtienen los loggers con el nuevo root.
		this.log = Logger.getLogger(getLoggerName(PoolConnection.class));
		this.logPerf = LogginUtil.getLoggerRendimiento(getPerfLoggerName(PoolConnection.class));
	}

	String getLoggerName(Class<?> clazz) {
		if (rootInstanceLogger == null) {
			return clazz.getName();
		} else {
			// E.g. root "app" and class com.selrarex.pool.PoolConnection give
			// "app.pool.PoolConnection". The package name is used as a regex, so its dots match
			// any character.
			return rootInstanceLogger + ".pool" + clazz.getName().replaceAll(clazz.getPackage().getName(), "");
		}
	}

	String getPerfLoggerName(Class<?> clazz) {
		if (rootInstanceLogger == null) {
			return "performance";
		} else {
			// E.g. root "app" gives "app.performance".
			return rootInstanceLogger + ".performance";
		}
	}

	/**
	 * Retorna el nombre definido en los par&aacute;metros para el Pool de
	 * Conexiones.
	 * 
	 * @return el nombre definido en los par&aacute;metros para el Pool de
	 *         Conexiones.
	 */
	public String getPoolName() {
		return nombrePool;
	}
}
