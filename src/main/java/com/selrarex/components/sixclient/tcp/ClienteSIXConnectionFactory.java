package com.selrarex.components.sixclient.tcp;

import com.selrarex.components.Connection;
import com.selrarex.components.ConnectionFactory;
import com.selrarex.components.sixclient.tcp.exception.ClienteSIXConnectionException;
import com.selrarex.components.sixclient.utils.Constantes;
import com.selrarex.components.sixclient.utils.EncryptUtils;
import com.selrarex.pool.ConnectionPooled;
import com.selrarex.pool.PoolConnection;
import com.selrarex.pool.exception.PoolConnectionException;
import com.selrarex.pool.util.PoolConnectionParams;

import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;

public class ClienteSIXConnectionFactory implements ConnectionFactory {

	/**
	 * Expands to the package name plus ".SIX". Unnamed pooled factories append "_" and the
	 * counter, and on-demand ones append "Demand".
	 */
	private static String FACTORY_NAME_DEFAULT = ClienteSIXConnectionFactory.class.getPackage().getName() + ".SIX";
	/**
	 * Counts every creation, pooled or not. It is changed only inside the synchronized
	 * createConnectionFactory and wraps back to 0 at Integer.MAX_VALUE.
	 */
	private static int totalInstancias = 0;
	// para evitar crear dos instancias con el mismo nombre.
	private static Vector <String> nombresInstancias = new Vector<String>(); 
	// Archivos de log4j que ya tienen un hilo que los vigila.
	private static Vector <String> archivosLogVigilados = new Vector<String>();

	private PoolConnection<ClienteSIXConnection> pool;
	
	// Nombre base del logger de log4j
	private String rootInstanceLogger;

	private String fullNameFactory;
	/**
	 * Built while rootInstanceLogger is still null, so this first logger carries the plain class
	 * name until setRootLooger replaces it.
	 */
	private Logger log = Logger.getLogger(getLoggerName(ClienteSIXConnectionFactory.class));

	// Connection en demanda o por instanciacion
	private Properties configuracionEnDemanda;
	
	/**
	 * Constructor
	 * @param fullNameFactory Nombre completo de la fabrica.
	 * @param pool Parametros del Pool de conexiones.
	 * @param conf Parametros de la conexion.
	 * @throws PoolConnectionException
	 */
	private ClienteSIXConnectionFactory(String fullNameFactory, Properties pool, Properties conf) throws PoolConnectionException 
	{
		// Se inicia la configuracion del log4j
		initLogger(conf);
		// Runs after initLogger, so the renamed logger is created once log4j has read its
		// configuration.
		this.fullNameFactory = fullNameFactory;
		setRootLooger(this.fullNameFactory);		
		log.debug("Creacion de SIXConnectionFactory ["+this.fullNameFactory+"]");
		// Se decifra la CLAVE DE USUARIO para el SIX basado en el bit de Cifrado
		if (     conf.containsKey(ClienteSIXParams.ENCRYPTED_PASSWORD.getName())
			  && Boolean.parseBoolean(conf.getProperty(ClienteSIXParams.ENCRYPTED_PASSWORD.getName()))
			)
		{
			// Reached only when encryptedPassword is present and parses as true, ignoring case. A
			// missing key or any other text leaves the password read as plain.
			log.debug("La CLAVE DE USUARIO SIX se lee como si estuviera cifrada y expresada como cadena HEXADECIMAL");
			try {
				// The decrypter is put into conf itself under "decifrador", so it travels in the
				// same Properties given to the pool or kept for on-demand use; conf is changed in
				// place.
				conf.put(Constantes.DECIFRADOR, 
						EncryptUtils.getInstance(Constantes.ALGORITHM_USER_KEY, 
								// Clave DESede de 24 bytes (placeholder)
								new byte[24])
						);
			} catch (Exception e) {
				// Any failure here aborts construction; createConnectionFactory rewraps it as
				// create_factory_init_pool.
				throw new PoolConnectionException("No se pudo crear el decifrador de clave de usuario", e);
			}
		}	
		// A null pool configuration selects on-demand mode: no pool is built and getConnection
		// creates a connection on every call.
		if (pool != null) {
			this.pool = new PoolConnection<ClienteSIXConnection>();
			this.pool.setTipo(ClienteSIXConnection.class);
			this.pool.setParamConnection(conf);
			this.pool.setParamPool(pool);
			// Para la asignacion del log del pool, la clase le asigna el nombre de la clase.
			this.pool.setLoggerRoot(this.fullNameFactory);
			// Started last, after type, connection parameters, pool parameters and logger root are
			// set.
			this.pool.iniciarPool();
		}
		else {
			// Logs only keys present in conf, with PASSWORD and MASTERKEY values masked.
			for (ClienteSIXParams param : ClienteSIXParams.values()) {
				if (conf.containsKey(param.getName())) {
					// Los valores secretos no se escriben en el log
					if (param == ClienteSIXParams.PASSWORD || param == ClienteSIXParams.MASTERKEY)
						log.debug( param.getName() + " [****]");
					else
						log.debug( param.getName() + " ["+conf.getProperty(param.getName())+"]"); 
				}
			}
			// The same Properties object is kept, so later changes by the caller show up in the
			// Properties passed to connections created afterwards.
			configuracionEnDemanda = conf;
		}		
	}

	/** 
	 * Regresa un componente para la operacion con los parametros solicitados
	 * @param pool Parametros para el Pool de conexiones
	 * @param conf Parametros para la conexion a TDS
	 * @return Objeto del tipo ClienteSIXConnectionFactory para obtener las componentes de acceso
	 * @throws ClienteSIXConnectionException 
	 */
	private static synchronized ClienteSIXConnectionFactory createConnectionFactory(Properties pool, Properties conf) throws ClienteSIXConnectionException 
	{
		// nombre completo de la fabrica.
		String _factoryName = null;

		// The counter rises before use, so the first unnamed factory is SIX_1. After the wrap it
		// restarts at SIX_0.
		if (totalInstancias == Integer.MAX_VALUE)
			totalInstancias = 0;
		else
			totalInstancias++;

		if (pool == null) {
			// Every on-demand factory gets this same name, and it is not recorded in
			// nombresInstancias.
			_factoryName = FACTORY_NAME_DEFAULT + "Demand";
		}
		else {
			// Without NAME, the counter builds the name and records it. A given NAME is checked
			// against recorded names and then recorded too; for example, NAME=A1 gives
			// com.selrarex.components.sixclient.tcp.A1.
			if (!pool.containsKey(PoolConnectionParams.NAME.getName())) {
				_factoryName = FACTORY_NAME_DEFAULT + "_" + totalInstancias;
				nombresInstancias.add(_factoryName);
			}
			else {
				_factoryName = ClienteSIXConnectionFactory.class.getPackage().getName()+"."+pool.getProperty(PoolConnectionParams.NAME.getName());
				// Validando que el nombre de la Fabrica no este repetido.
				if (nombresInstancias.contains(_factoryName)) {
					List<String> le = ClienteSIXMessageUtil.getExceptionElements("create_factory_name_already_in_use", new Object[] {_factoryName} );
					throw new ClienteSIXConnectionException(le.get(0), le.get(1), le.get(2));
				}
				nombresInstancias.add(_factoryName);
			}
		}

		// conf is checked after the name is built so the error message can carry it. A null conf
		// never reaches the constructor.
		if (conf == null) { // Validando la configuracion de conexion
			List<String> le = ClienteSIXMessageUtil.getExceptionElements("create_factory_conf_null", new Object[] {_factoryName});
			throw new ClienteSIXConnectionException(le.get(0), le.get(1), le.get(2));
		}
		else {
			try {
				return new ClienteSIXConnectionFactory(_factoryName, pool, conf);
			}
			catch (PoolConnectionException e) {
				List<String> le = ClienteSIXMessageUtil.getExceptionElements("create_factory_init_pool", new Object[] {_factoryName});
				throw new ClienteSIXConnectionException(le.get(0), le.get(1), le.get(2), e);
			}
		}
	}

	//	 Crea una instancia de la fabrica de componentes
	/** 
	 * Regresa un componente para la operacion con los parametros solicitados
	 * @param pool Parametros para el Pool de conexiones
	 * @param conf Parametros para la conexion a TDS
	 * @return Objeto del tipo ClienteSIXConnectionFactory para obtener las componentes de acceso
	 * @throws ClienteSIXConnectionException 
	 */
	public static synchronized ClienteSIXConnectionFactory createConnectionFactory(Hashtable conf, Hashtable pool) throws ClienteSIXConnectionException
	{
		// Argument order here is (conf, pool), the reverse of the private overload. Every key and
		// value must be a String, or the cast throws ClassCastException.
		Properties _pool = null;
		Properties _conf = null;
		if (pool != null) {
			_pool = new Properties();
			for (Object o : pool.keySet()) {
				String key = (String) o;
				String value = (String) pool.get(key);
				_pool.setProperty(key, value);
			}
		}
		if (conf != null) {
			_conf = new Properties();
			for (Object o : conf.keySet()) {
				String key = (String) o;
				String value = (String) conf.get(key);
				_conf.setProperty(key, value);
			}
		}
		return createConnectionFactory(_pool, _conf);
	}

	/**
	 * Realiza la liberacion de los recursos asociados a los componentes creados.
	 * @throws PoolConnectionException
	 */
	@Override
	public void destroy() throws PoolConnectionException
	{
		// On-demand factories hold no pool, so there is nothing to release.
		if (pool != null)
			pool.destroy();
	}

	/**
	 * Regresa un componente para interactuar con el componente.
	 * @param id Nombre de la connexion.
	 * @return Componente para interactuar con el SIX
	 */
	@Override
	public Connection getConnection(String id) throws ClienteSIXConnectionException 
	{
		if (pool != null) {
			try {
				return pool.getConnection(id);
			}
			catch (PoolConnectionException e) {
				List<String> le = ClienteSIXMessageUtil.getExceptionElements("factory_get_conn", new Object[] {id});
				throw new ClienteSIXConnectionException(le.get(0), le.get(1), le.get(2), e);
			}
		}
		else {
			// Not pooled: each call builds a new connection from the shared on-demand
			// configuration, and id is not used.
			return new ClienteSIXConnection(fullNameFactory, configuracionEnDemanda);
		}
	}	

	/**
	 * Regre el nombre completo de la fabrica de conexiones.
	 */
	@Override
	public String getFactoryName() {
		return fullNameFactory;
	}
	
	/**
	 * Liberar el componente para ser reusado.
	 * @see com.selrarex.components.ConnectionFactory#releaseConnection(com.selrarex.pool.ConnectionPooled)
	 */
	@Override
	public void releaseConnection(ConnectionPooled conn) {
		// Delegates to the connection itself; a null conn throws NullPointerException.
		conn.liberar();
	}

	/**
	 * Establece el root del nombre con el que inicia el nombre del log
	 * @param logRoot Nombre del log
	 */
	@Override
	public void setRootLooger(String logRoot) {
		rootInstanceLogger = logRoot;
		// Rebuilt because the logger name depends on rootInstanceLogger.
		log = Logger.getLogger(getLoggerName(ClienteSIXConnectionFactory.class));
	}
	
	/**
	 * Obtiene el nombre del Logger adecuado por el Nombre de la clase. 
	 * Si el rootLogger es <i>rootInstanceLogger = una.logeador</i> 
	 * y la clase es <i>com.selrarex.componente</i> el resultado es [<b>una.logeador.componente</b>].
	 * @param clazz Nombre de la clase que solicita el logger
	 * @return El nombre para el logue.
	 */
	@Override
	public String getLoggerName(Class<?> clazz) {
		if (rootInstanceLogger == null)
			return clazz.getName();
		// Strips the package and keeps the leading dot. Root
		// com.selrarex.components.sixclient.tcp.SIX_1 with this class gives
		// com.selrarex.components.sixclient.tcp.SIX_1.ClienteSIXConnectionFactory.
		return rootInstanceLogger+clazz.getName().replaceAll(clazz.getPackage().getName(), "");
	}	
	
	/**
	 * Permite inicializar el tipo de logueo.
	 * @param conf
	 */
	private void initLogger(Properties conf) {
		// The default loggerFile is empty, so without the key log4j is left as it is.
		String loggerConfigurationFile = conf.getProperty(ClienteSIXParams.LOGGER_FILE.getName(), ClienteSIXParams.LOGGER_FILE.getDefaultValue());
		if (loggerConfigurationFile != null && loggerConfigurationFile.trim().length() > 0) {
			// Resolved through the class loader, so loggerFile is a classpath resource name. Only
			// .properties and .xml endings are applied; any other ending is ignored.
			URL url = ClienteSIXConnectionFactory.class.getClassLoader().getResource(loggerConfigurationFile);
			if (url != null) {
				// configureAndWatch also rereads the file when it changes; it starts one watching
				// thread per file, and a file already watched is only applied again.
				boolean vigilado = archivosLogVigilados.contains(url.getFile());
				if (!vigilado)
					archivosLogVigilados.add(url.getFile());
				if (loggerConfigurationFile.endsWith(".properties")) {
					if (vigilado) PropertyConfigurator.configure(url.getFile());
					else PropertyConfigurator.configureAndWatch(url.getFile());
				} else if (loggerConfigurationFile.endsWith(".xml")) {
					if (vigilado) DOMConfigurator.configure(url.getFile());
					else DOMConfigurator.configureAndWatch(url.getFile());
				}
			}
			else System.out.println("No se encuentra archivo: "+ loggerConfigurationFile);
		}
	}
	
	/**
	 * Returns null for on-demand factories.
	 */
	public PoolConnection<?> getObjectPool() {
		return pool;
	}

}
