package com.selrarex.pool.util;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <B>MessageUtil</B> <BR>
 * Clase de Ayuda para la generación de las excepciones.<BR>
 * 
 */
public class MessageUtil {

	private static ResourceBundle mensajes;
	static {
		// Loaded once when the class is initialised. If MessagesBundlePool is missing,
		// ResourceBundle.getBundle throws and the class cannot be used at all.
		mensajes = ResourceBundle.getBundle("MessagesBundlePool");
	}

	/**
	 * Función para obtener los elementos de la Excepción leidos del 
	 * arhivo de mensajes del pool de conexiones.<BR>
	 * NOTA: No podrá ver el código, mensaje y acción si la llave no existe
	 * en el archivo de mensajes.
	 * @param claveMensaje
	 * @return lista de elementos donde en la posición 0 se encuentra el código, en la 1 el mensaje y en la 2 la acción.
	 */
	public static List<String> getExceptionElements(String claveMensaje){
		// On any lookup failure the catch replaces what was found with the key, a fixed text and
		// an empty action, so the caller never sees the exception.
		List<String>l=new ArrayList<String>();
		try{
			l.add(mensajes.getString("exception.cod."+claveMensaje));
			l.add(mensajes.getString("exception.men."+claveMensaje));
			l.add(mensajes.getString("exception.acc."+claveMensaje));
		}catch(Exception e){
			l.clear();
			l.add(claveMensaje);
			l.add("No encontrado en el archivo de mensajes");
			l.add("");
		}
		return l;
	}
	
	/**
	 * Función para obtener los elementos de la Excepción leidos del 
	 * arhivo de mensajes del pool de conexiones.<BR>
	 * NOTA: No podrá ver el código, mensaje y acción si la llave no existe
	 * en el archivo de mensajes.
	 * @param claveMensaje
	 * @param params
	 * @return lista de elementos donde en la posición 0 se encuentra el código, en la 1 el mensaje y en la 2 la acción.
	 */
	public static List<String> getExceptionElements(String claveMensaje, Object params[]){
		List<String>l=new ArrayList<String>();
		try{
			l.add(mensajes.getString("exception.cod."+claveMensaje));
			// Arguments fill {0}, {1} and so on in the pattern. MessageFormat treats a single
			// quote as an escape, so a literal quote in the bundle must be written twice.
			l.add(MessageFormat.format(mensajes.getString("exception.men."+claveMensaje), params));
			l.add(mensajes.getString("exception.acc."+claveMensaje));
		}catch(Exception e){
			l.clear();
			l.add(claveMensaje);
			l.add("No encontrado en el archivo de mensajes");
			l.add("");
		}
		return l;
	}

	/**
	 * Función para obtener los 3 tipos de Excepción, en este caso se recibe un sufijo
	 * para la llaver de los mensajes lo cual la permite concatenar el mensaje particular.
	 * @param claveMensaje
	 * @param sufixKeyAction
	 * @param params
	 * @return lista de elementos donde en la posición 0 se encuentra el código, en la 1 el mensaje y en la 2 la acción.
	 */
	public static List<String> getExceptionElements(String claveMensaje, String sufixKeyAction, Object params[]){
		List<String>l=new ArrayList<String>();
		try{
			l.add(mensajes.getString("exception.cod."+claveMensaje));
			l.add(MessageFormat.format(mensajes.getString("exception.men."+claveMensaje), params));
			// The action key takes the suffix. For example, key "x" with suffix "y" reads
			// "exception.acc.x.y".
			l.add(mensajes.getString("exception.acc."+claveMensaje+"."+sufixKeyAction));
		}catch(Exception e){
			l.clear();
			l.add(claveMensaje);
			l.add("No encontrado en el archivo de mensajes");
			l.add("");
		}
		return l;
	}

	/**
	 * Función para obtener el mensaje de información del PoolConeciones
	 * @param claveMensaje
	 */
	public static String getMsgInfo(String claveMensaje){
		String mensajeInfo = "";
		try{
			// The key is looked up with an "info." prefix. A missing key returns the key itself,
			// so logging never throws.
			mensajeInfo = mensajes.getString("info."+claveMensaje);
		}catch(Exception e){
			mensajeInfo = claveMensaje;
		}
		return mensajeInfo;
	}

	/**
	 * Función para obtener el mensaje de información del PoolConeciones
	 * @param claveMensaje
	 * @param params
	 */
	public static String getMsgInfo(String claveMensaje, Object params[]){
		String mensajeInfo = "";
		try{
			// A formatting error also falls back to the bare key, and the arguments are dropped.
			mensajeInfo = MessageFormat.format(mensajes.getString("info."+claveMensaje), params);
		}catch(Exception e){
			mensajeInfo = claveMensaje;
		}
		return mensajeInfo;
	}

	/**
	 * Función para obtener el mensaje de error del PoolConeciones
	 * @param claveMensaje
	 */
	public static String getMsgError(String claveMensaje){
		String mensajeInfo = "";
		try{
			// Same as getMsgInfo, but with an "error." prefix.
			mensajeInfo = mensajes.getString("error."+claveMensaje);
		}catch(Exception e){
			mensajeInfo = claveMensaje;
		}
		return mensajeInfo;
	}
	
	
	/**
	 * Función para obtener el mensaje de error del PoolConeciones
	 * @param claveMensaje
	 * @param params
	 */
	public static String getMsgError(String claveMensaje, Object params[]){
		String mensajeInfo = "";
		try{
			mensajeInfo = MessageFormat.format(mensajes.getString("error."+claveMensaje), params);
		}catch(Exception e){
			mensajeInfo = claveMensaje;
		}
		return mensajeInfo;
	}

	/**
	 * Función para obtener el mensaje del ResourceBundle.
	 * @param claveMensaje
	 */
	public static String getMsg(String claveMensaje){
		String mensaje = "";
		try{
			// The key is used as given, with no prefix.
			mensaje = mensajes.getString(claveMensaje);
		}catch(Exception e){
			mensaje = claveMensaje;
		}
		return mensaje;
	}

	/**
	 * Función para obtener el mensaje del ResourceBundle.
	 * @param claveMensaje
	 * @param params
	 */
	public static String getMsg(String claveMensaje, Object params[]){
		String mensajeInfo = "";
		try{
			mensajeInfo = MessageFormat.format(mensajes.getString(claveMensaje), params);
		}catch(Exception e){
			mensajeInfo = claveMensaje;
		}
		return mensajeInfo;
	}

}
