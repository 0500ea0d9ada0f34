package com.selrarex.components.sixclient.tcp;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

 // Toma de mensajes de un archivo.
class ClienteSIXMessageUtil {
	
	/**
	 * Instancia de la Jerarquia de claves de mensajes.
	 */
	private static ResourceBundle mensajes = ResourceBundle.getBundle("MessagesBundleClienteSIX");
	
	/**
	 * Obtiene los elementos para la excepcion desde la configuracion.
	 * @param claveMensaje Identificador para el tipo de la excepcion
	 * @return Lista de mensaje: 0=Codigo, 1=Mensaje, 2=Accion
	 */
	public static List<String> getExceptionElements(String claveMensaje) {
		// The bundle MessagesBundleClienteSIX is loaded once when the class initializes. Keys are
		// exception.cod., exception.men. and exception.acc. followed by claveMensaje.
		List<String> l = new ArrayList<String>();
		try {
			l.add(mensajes.getString("exception.cod."+claveMensaje));
			l.add(mensajes.getString("exception.men."+claveMensaje));
			l.add(mensajes.getString("exception.acc."+claveMensaje));
		} 
		catch (Exception e) {
			// Entries already added are dropped when a later key is missing, so a failure always
			// gives the three fallback elements.
			l.clear();
			l.add(claveMensaje);
			l.add("No encontrado en el archivo de mensajes");
			l.add("");
		}
		return l;
	}
	
	/**
	 * Obtiene los elementos para la excepcion desde la configuracion.
	 * @param claveMensaje Identificador para el tipo de la excepcion
	 * @param params Parametros que sustituiran la variable el mensaje. Si contiene mas
	 * parametros que la cantidad de la variables, se ignoran los ultimos.
	 * Si la cantidad de parametros es menor, se sustituyen algunas variables.
	 * @return Lista de mensaje: 0=Codigo, 1=Mensaje, 2=Accion
	 */
	public static List<String> getExceptionElements(String claveMensaje, Object[] params) {
		List<String> l = new ArrayList<String>();
		try {
			l.add(mensajes.getString("exception.cod."+claveMensaje));
			// MessageFormat treats a single quote as quoting, so apostrophes in bundle text must
			// be doubled. "Fabrica {0}" with {"SIX_1"} gives "Fabrica SIX_1".
			l.add(MessageFormat.format(mensajes.getString("exception.men."+claveMensaje), params));
			l.add(mensajes.getString("exception.acc."+claveMensaje));
		} 
		catch (Exception e) {
			// Any failure, whether a missing key or a bad pattern, falls back to the key with a
			// fixed description and an empty action, in place of any entries already added.
			l.clear();
			l.add(claveMensaje);
			l.add("Descripcion NO DISPONIBLE");
			l.add("");
		}
		return l;
	}
	
	/**
	 * Obtiene los elementos para la excepcion desde la configuracion.
	 * @param claveMensaje Identificador para el tipo de la excepcion
	 * @param sufixKeyAction Complemento para la clave de accion.
	 * @param params Parametros que sustituiran la variable el mensaje. Si contiene mas
	 * parametros que la cantidad de la variables, se ignoran los ultimos.
	 * Si la cantidad de parametros es menor, se sustituyen algunas variables.
	 * @return Lista de mensaje: 0=Codigo, 1=Mensaje, 2=Accion
	 */
	public static List<String> getExceptionElements(String claveMensaje, String sufixKeyAction,  Object[] params) {
		List<String> l = new ArrayList<String>();
		try {
			l.add(mensajes.getString("exception.cod."+claveMensaje));
			l.add(MessageFormat.format(mensajes.getString("exception.men."+claveMensaje), params));
			// The action key adds a suffix: claveMensaje conn with sufixKeyAction 2 reads
			// exception.acc.conn.2.
			l.add(mensajes.getString("exception.acc."+claveMensaje+"."+sufixKeyAction));
		} 
		catch (Exception e) {
			l.clear();
			l.add(claveMensaje);
			l.add("Descripcion NO DISPONIBLE");
			l.add("");
		}
		return l;
	}

	/**
	 * Obtiene un mensaje de informacion desde la configuracion.
	 * @param claveMensaje Identificador del mensaje de informacion.
	 * @return Cadena de mensaje de informacion.
	 */
	public static String getMsgInfo(String claveMensaje) {
		String mensajeInfo = "";
		try {
			mensajeInfo = mensajes.getString("info."+claveMensaje);
		} 
		catch (Exception e) {
			// A missing info. key falls back to claveMensaje itself.
			mensajeInfo = claveMensaje;
		}
		return mensajeInfo;
	}

	/**
	 * Obtiene un mensaje de informacion desde la configuracion.
	 * @param claveMensaje Identificador del mensaje de informacion.
	 * @param params Parametros que sustituiran la variable el mensaje. Si contiene mas
	 * parametros que la cantidad de la variables, se ignoran los ultimos.
	 * Si la cantidad de parametros es menor, se sustituyen algunas variables.
	 * @return Cadena de mensaje de informacion.
	 */
	public static String getMsgInfo(String claveMensaje, Object[] params) {
		String mensajeInfo = "";
		try {
			mensajeInfo = MessageFormat.format(mensajes.getString("info."+claveMensaje), params);
		} 
		catch (Exception e) {
			mensajeInfo = claveMensaje;
		}
		return mensajeInfo;
	}

	/**
	 * Obtiene un mensaje de Error desde la configuracion.
	 * @param claveMensaje Identificador del mensaje de Error.
	 * @return Cadena de mensaje de Error.
	 */
	public static String getMsgError(String claveMensaje) {
		String mensajeInfo = "";
		try {
			mensajeInfo = mensajes.getString("error."+claveMensaje);
		} 
		catch (Exception e) {
			mensajeInfo = claveMensaje;
		}
		return mensajeInfo;
	}

	/**
	 * Obtiene un mensaje de Error desde la configuracion.
	 * @param claveMensaje Identificador del mensaje de Error.
	 * @param params Parametros que sustituiran la variable el mensaje. Si contiene mas
	 * parametros que la cantidad de la variables, se ignoran los ultimos.
	 * Si la cantidad de parametros es menor, se sustituyen algunas variables.
	 * @return Cadena de mensaje de Error.
	 */
	public static String getMsgError(String claveMensaje, Object[] params) {
		String mensajeInfo = "";
		try {
			mensajeInfo = MessageFormat.format(mensajes.getString("error."+claveMensaje), params);
		} 
		catch (Exception e) {
			mensajeInfo = claveMensaje;
		}
		return mensajeInfo;
	}
	
	/**
	 * Obtiene un mensaje
	 * @param claveMensaje Identificador del mensaje
	 * @return Cadena de mensaje
	 */
	public static String getMsg(String claveMensaje) {
		String mensaje = "";
		try {
			// No prefix is added here; claveMensaje is the full bundle key.
			mensaje = mensajes.getString(claveMensaje);
		} catch (Exception e) {
			mensaje = claveMensaje;
		}
		return mensaje;
	}
	
	/**
	 * Obtiene un mensaje
	 * @param claveMensaje Identificador del mensaje
	 * @param params Parametros que sustituiran la variable el mensaje. Si contiene mas
	 * parametros que la cantidad de la variables, se ignoran los ultimos.
	 * Si la cantidad de parametros es menor, se sustituyen algunas variables.
	 * @return Cadena de mensaje
	 */
	public static String getMsg(String claveMensaje, Object[] params) {
		String mensajeInfo = "";
		try {
			mensajeInfo = MessageFormat.format(mensajes.getString(claveMensaje), params);
		} 
		catch (Exception e) {
			mensajeInfo = claveMensaje;
		}
		return mensajeInfo;
	}
	
	
}
