/*
 * Implements one pooled client connection to a remote service over TCP, using a framed protocol
 * where every message is a 2-byte unsigned length followed by a text header (type, 8-character
 * command or destination, "999", 4-digit sequence, 4-digit total length) and a body, optionally
 * ciphered as DES on whole 8-byte blocks plus an XOR on the tail. Under a pool, customStartUp
 * loads the settings and logs on to the first reachable host, then customExecute sends SENDRECV
 * requests, customValidate sends ECHO and destroyObject sends LOGOFF over the same socket. With no
 * pool name, customExecute instead opens a socket per call, sends one FAST_CONNECT message and
 * closes it. Every exchange goes through getByteMsg, cifrar/decifrar, enviarMsg, leerMsg and
 * validarRespuesta, all sharing the per-instance sequence counter that each reply must echo.
 */
package com.selrarex.components.sixclient.tcp;

import com.selrarex.components.BaseBean;
import com.selrarex.components.sixclient.tcp.exception.ClienteSIXConnectionException;
import com.selrarex.components.sixclient.tcp.exception.CodigoRetorno;
import com.selrarex.components.sixclient.utils.BStringUtils;
import com.selrarex.components.sixclient.utils.Constantes;
import com.selrarex.components.sixclient.utils.DESEncryptUtils;
import com.selrarex.components.sixclient.utils.EncryptUtils;
import com.selrarex.components.sixclient.utils.StringUtils;
import com.selrarex.pool.ConnectionPooledAbs;
import com.selrarex.pool.PoolConnection;
import com.selrarex.pool.exception.MandatoryInvalidateConnectionException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * Holds one socket and its two streams at a time; the settings below are filled by
 * establecerParametros, except destHost, which every connect loop overwrites with the host it is
 * trying.
 */
public class ClienteSIXConnection extends ConnectionPooledAbs {

	/**
	 * Class label passed to the performance log entries.
	 */
	private static String className = "ClienteSIXConnection";

	/**
	 * Replaced on every connect attempt by abrirRecursosSocket; in fast-connect mode it is closed
	 * after each request, in pooled mode it stays open from LOGON until a failed validation or
	 * destroyObject.
	 */
	private Socket socket;
	private DataInputStream input;
	private DataOutputStream output;

	// Se establece la secuencia a 0 antes del LOGON
	private int secuenciaInstancia;

	// Esta mismo objeto compartido por todas las instancias
	private static volatile DESEncryptUtils encryptUtilsSuper;
	/**
	 * Session cipher for pooled traffic after LOGON when cifrado is true; built from the
	 * 16-hex-digit master key, or set to the shared super cipher when that key is missing,
	 * malformed or rejected. Its raw key bytes are also sent inside the LOGON message.
	 */
	private DESEncryptUtils encryptUtilsMK;
	
	/**
	 * Set only by customStartUp; null makes customExecute use fast-connect mode and changes which
	 * exception type a listed server error raises in validarRespuesta.
	 */
	private String poolName;

	// Parametros de configuracion
	private String userHost;
	private String userName;
	private String userPass;
	/**
	 * Governs only the pooled exchanges after LOGON; LOGON and FAST_CONNECT are always ciphered
	 * with the super cipher whatever its value.
	 */
	private boolean cifrado;
	/**
	 * Candidate hosts tried in list order on each connect; destHost holds the one currently in
	 * use.
	 */
	private List<String> listaHostDest;
	private String destHost;
	private int destPort;
	private String tipodrv;
	private String destServ;
	/**
	 * Checked both against the outgoing request text length in characters and against the length
	 * prefix of every incoming message.
	 */
	private int maxLen;
	private Charset charset;
	/**
	 * Both timeouts are in seconds; 0 leaves the corresponding limit unset.
	 */
	private int readTimeOut;
	private int connectTimeOut;
	
	/**
	 * Per-instance formatter for ECHO timestamps, so instances never share one SimpleDateFormat.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * Cancellation only writes a trace message; any exchange in progress is left untouched.
	 */
	@Override
	protected void customCancelExecute() {
		if (log.isTraceEnabled()) {
			log.trace(ClienteSIXMessageUtil.getMsgInfo(
					"unable_cancel", new Object[] { getCnId() }));
		}
	}

	/**
	 * Sends one request text and returns the reply body, without its header, in a new bean with
	 * the same id. A request text longer than maxLen characters fails before anything is sent;
	 * ClienteSIXConnectionException and MandatoryInvalidateConnectionException pass through
	 * unchanged, and any other exception is wrapped as a general_execution_error
	 * ClienteSIXConnectionException.
	 */
	@Override
	protected BaseBean customExecute(BaseBean input)
			throws ClienteSIXConnectionException,
			MandatoryInvalidateConnectionException {

		ClienteSIXExeBean res = null;
		ClienteSIXExeBean req = (ClienteSIXExeBean) input;

		String id = req.getId();

		try {

			if (req.getTrama().length() > maxLen) {
				throw new ClienteSIXConnectionException(
						"Trama excede longitud maxima especificada");
			}

			// Se asume que es una situacion de FAST CONNECT
			if (poolName == null) {

				// Fast connect does not advance the sequence, so the message and the expected
				// reply carry the instance's current value, 0 for a fresh instance, and it is
				// always ciphered with the shared super cipher regardless of cifrado.
				byte[] msgfastConnect = getByteMsg(OperacionSix.FAST_CONNECT,
						req.getTrama(), req.getOperacion());
				msgfastConnect = cifrar(msgfastConnect, encryptUtilsSuper);
				byte[] msgResfastConnect = null;

				boolean obtuvoConexion = false;

				// Tries hosts in order and keeps the first that opens; e.g. with [h1, h2], if h1
				// refuses, h2 is used and destHost stays h2 for the logging below.
				for (String host_i : listaHostDest) {

					destHost = host_i;

					try {
						abrirRecursosSocket();
						if (log.isDebugEnabled()) {
							log.debug(getCnId() + "\tObtuvo conexion ["
									+ destHost + ":" + destPort + "] localPort["
									+ socket.getLocalPort() + "]");
						}
						obtuvoConexion = true;
						break;
					} catch (Exception e) {
						// A failure on one host is only logged so the loop can move on to the
						// next.
						cerrarSocket(socket);
						if (log.isDebugEnabled()) {
							log.debug(getCnId() + "\tNo pudo obtener conexion a ["
									+ destHost + ":" + destPort + "]", e);
						}
					}
				}

				// Reached only when every host failed; the error lists the port and the whole host
				// list.
				if (!obtuvoConexion) {
					List<String> le = ClienteSIXMessageUtil.getExceptionElements(
							"cannot_connect_any_server", new Object[] { destPort, listaHostDest });
					throw new ClienteSIXConnectionException(le.get(0), le.get(1), le.get(2));
				}

				// Timing covers only the send and the read, and is logged even when they fail.
				long tini = System.currentTimeMillis();
				
				try {
					enviarMsg(msgfastConnect);
					msgResfastConnect = leerMsg(id);
				} catch (Exception e) {
					// On a send or read failure the socket is closed before rethrowing, so no
					// fast-connect socket outlives the call.
					cerrarSocket(socket);
					throw e;
				} finally {
					long tfin = System.currentTimeMillis();
					if (logPerf.isPerfEnabled()) {
						logPerf.msgPerf(id,
								1, className,
								"customExecute-fstcnt", tini, tfin);
					}
				}

				// La respuesta ya se leyo: el socket se cierra antes de descifrarla y validarla.
				cerrarSocket(socket);
				
				// Deciphered with the same super cipher; the reply must then echo the FAST_CONNECT
				// command and this instance's sequence.
				msgResfastConnect = decifrar(msgResfastConnect,
						encryptUtilsSuper);
				int rc = validarRespuesta(
						OperacionSix.FAST_CONNECT.comando(), msgResfastConnect);

				if (log.isDebugEnabled()) {
					log.debug(getCnId() + "\tFSTCNT rc[" + rc + "]");
				}

				res = new ClienteSIXExeBean();
				res.setId(id);

				// The body is everything after HEADER_LENGTH bytes, decoded with the configured
				// charset; a 60-byte reply yields a body of 60 - HEADER_LENGTH bytes.
				byte[] resByte = new byte[msgResfastConnect.length
						- Constantes.HEADER_LENGTH];
				System.arraycopy(msgResfastConnect, Constantes.HEADER_LENGTH,
						resByte, 0, msgResfastConnect.length
								- Constantes.HEADER_LENGTH);
				res.setTrama(new String(resByte, charset.name()));

				
				return res;
			}

			// Se trata de una sesion SEND RECEIVE
			incrementaSecuencia();

			// Pooled path: the sequence was advanced just before, so both this header and the
			// expected reply carry the new value, e.g. 41 becomes 42 and "0042" is sent.
			byte[] msgSendRecv = getByteMsg(OperacionSix.SENDRECV,
					req.getTrama(), req.getOperacion());
			// The session cipher is applied only when cifrado is true; unlike fast connect, the
			// socket stays open after the exchange.
			if (cifrado) {
				msgSendRecv = cifrar(msgSendRecv, encryptUtilsMK);
			}

			byte[] msgResSendRecv = null;

			long tini = System.currentTimeMillis();
			try {
				enviarMsg(msgSendRecv);
				msgResSendRecv = leerMsg(id);
			} finally {
				long tfin = System.currentTimeMillis();
				if (logPerf.isPerfEnabled()) {
					logPerf.msgPerf(id, 1,className	, "customExecute-sndrcv", tini, tfin);
				}
			}

			
			if (cifrado) {
				msgResSendRecv = decifrar(msgResSendRecv, encryptUtilsMK);
			}

			// The reply's command field must equal the destination placed in the header: the
			// request's operation when given, else destServ, compared after trimming the
			// 8-character padding.
			int rc = validarRespuesta(req.getOperacion() != null ? req.getOperacion() : destServ, msgResSendRecv);

			if (log.isDebugEnabled()) {
				log.debug(getCnId() + "\tSENDRECV rc[" + rc + "]");
			}

			res = new ClienteSIXExeBean();
			res.setId(id);

			byte[] resByte = new byte[msgResSendRecv.length
					- Constantes.HEADER_LENGTH];
			System.arraycopy(msgResSendRecv, Constantes.HEADER_LENGTH, resByte,
					0, msgResSendRecv.length - Constantes.HEADER_LENGTH);
			res.setTrama(new String(resByte, charset.name()));

			return res;

		} catch (ClienteSIXConnectionException e) {
			throw e;
		} catch (MandatoryInvalidateConnectionException e) {
			throw e;
		} catch (Exception e) {
			// Anything else, such as a charset, cipher or number-parsing error, is wrapped with
			// the pool name and connection id.
			List<String> le = ClienteSIXMessageUtil.getExceptionElements("general_execution_error",
					new Object[] { poolName, getCnId(), e.getMessage() });
			throw new ClienteSIXConnectionException(le.get(0), le.get(1), le.get(2), e);
		}
	}

	/**
	 * Checks the live session with an ECHO round trip; any exception leaves rc at -1, so true is
	 * returned only for reply code 0, and on false the socket is closed.
	 */
	@Override
	protected boolean customValidate() {
		int rc = -1;
		try {
			// The sequence advances before the attempt and is not rolled back if the echo fails.
			incrementaSecuencia();

			byte[] msgEcho = getByteMsg(OperacionSix.ECHO, null, null);
			if (cifrado) {
				msgEcho = cifrar(msgEcho, encryptUtilsMK);
			}

			enviarMsg(msgEcho);
			byte[] msgResEcho = leerMsg(null);

			if (cifrado) {
				msgResEcho = decifrar(msgResEcho, encryptUtilsMK);
			}

			rc = validarRespuesta(OperacionSix.ECHO.comando(), msgResEcho);

			if (log.isDebugEnabled()) {
				log.debug(getCnId() + "\tECHO rc[" + rc + "]");
			}
		} catch (Exception e) {
			if (log.isTraceEnabled()) {
				log.trace(getCnId() + "\tOcurrio una excepcion en validacion", e);
			}
		}

		if (rc == 0) {
			return true;
		} else {
			cerrarSocket(socket);
			return false;
		}

	}

	/**
	 * Ends the session with a LOGOFF round trip; the socket is closed in finally whether or not
	 * LOGOFF succeeds, and any failure still propagates after closing.
	 */
	@Override
	protected void destroyObject() throws Exception {
		try {
			incrementaSecuencia();

			byte[] msgLogoff = getByteMsg(OperacionSix.LOGOFF, null, null);
			if (cifrado) {
				msgLogoff = cifrar(msgLogoff, encryptUtilsMK);
			}

			enviarMsg(msgLogoff);
			byte[] msgResLogoff = leerMsg(null);
			if (cifrado) {
				msgResLogoff = decifrar(msgResLogoff, encryptUtilsMK);
			}
			int rc = validarRespuesta(OperacionSix.LOGOFF.comando(), msgResLogoff);

			if (log.isDebugEnabled()) {
				log.debug(getCnId() + "\tLOGOFF rc[" + rc + "]");
			}
		} finally {
			cerrarSocket(socket);

			if (log.isTraceEnabled()) {
				log.trace(ClienteSIXMessageUtil.getMsgInfo("conn_destroy", new Object[] { getCnId() }));
			}
		}
	}

	// ===============================================================================
	// M E T O D O S P R I V A D O S
	// ===============================================================================

	private byte[] getByteMsg(OperacionSix operacion, String mensaje,
			String procesoDestino) throws UnsupportedEncodingException {

		// Builds the plain message as text and encodes it with the configured charset. Every
		// operation uses one header shape: message type, an 8-character field (the command, or for
		// SENDRECV the destination process), the literal "999", the 4-digit sequence and the
		// 4-digit total length of header plus data, followed by the data. The length counts
		// characters of data, so it matches the byte count only when the charset encodes each of
		// them in one byte.
		byte[] byteMsg = null;
		StringBuilder strbMsg = new StringBuilder();
		StringBuilder strbHdr = new StringBuilder();

		switch (operacion) {
		case LOGON:

			// LOGON data: host, user and password each fitted to 8 characters with spaces, then
			// the cipher flag, then an 8-space field.
			strbMsg.append(StringUtils.formatString(userHost, 8, " ", true));
			strbMsg.append(StringUtils.formatString(userName, 8, " ", true));
			strbMsg.append(StringUtils.formatString(userPass, 8, " ", true));
			if (cifrado) {
				strbMsg.append(Constantes.HEADER_INDICA_CIFRADO_SI);
			} else {
				strbMsg.append(Constantes.HEADER_INDICA_CIFRADO_NO);
			}
			strbMsg.append(StringUtils.formatString(" ", 8, " ", true));

			strbHdr.append(Constantes.HEADER_TIPO_MENSAJE_COMANDO);
			strbHdr.append(OperacionSix.LOGON.comando());
			// The fixed "999" fills offsets 9-11, between the 8-character command and the sequence
			// that validarRespuesta reads at offset 12.
			strbHdr.append("999");
			strbHdr.append(StringUtils.formatNumber(secuenciaInstancia, 4, 0, true,
					false));
			strbHdr.append(StringUtils.formatNumber(Constantes.HEADER_LENGTH
					+ Constantes.DATA_LOGON_LENGTH, 4, 0, true, false));
			strbHdr.append(strbMsg);

			byteMsg = strbHdr.toString().getBytes(charset.name());

			// With ciphering on, the 8 raw session-key bytes overwrite bytes 45-52 after encoding,
			// so the charset cannot alter them; with the 20-character header, 24 characters of
			// credentials and a one-character cipher flag, that is exactly the trailing 8-space
			// field.
			if (cifrado) {
				System.arraycopy(encryptUtilsMK.getKeyByte(),0,byteMsg,45,8);
			}
			
			break;
		case LOGOFF:

			strbMsg.append(StringUtils.formatString(userHost, 8, " ", true));
			strbMsg.append(StringUtils.formatString(userName, 8, " ", true));

			strbHdr.append(Constantes.HEADER_TIPO_MENSAJE_COMANDO);
			strbHdr.append(OperacionSix.LOGOFF.comando());
			strbHdr.append("999");
			strbHdr.append(StringUtils.formatNumber(secuenciaInstancia, 4, 0, true,
					false));
			strbHdr.append(StringUtils.formatNumber(Constantes.HEADER_LENGTH
					+ Constantes.DATA_LOGOFF_LENGTH, 4, 0, true, false));
			strbHdr.append(strbMsg);

			byteMsg = strbHdr.toString().getBytes(charset.name());
			break;

		case ECHO:

			// ECHO data is a 14-character timestamp plus 15 fixed characters, 29 in all, and the
			// length field is computed from it.
			strbMsg.append(sdf.format(new Date()) + " - ECHO MENSAJE");

			strbHdr.append(Constantes.HEADER_TIPO_MENSAJE_COMANDO);
			strbHdr.append(OperacionSix.ECHO.comando());
			strbHdr.append("999");
			strbHdr.append(StringUtils.formatNumber(secuenciaInstancia, 4, 0, true,
					false));
			strbHdr.append(StringUtils.formatNumber(Constantes.HEADER_LENGTH
					+ strbMsg.length(), 4, 0, true, false));

			strbHdr.append(strbMsg);

			byteMsg = strbHdr.toString().getBytes(charset.name());

			break;
		case SENDRECV:

			strbMsg.append(mensaje);

			// SENDRECV uses the application message type and puts the destination process, not a
			// command, in the 8-character field; the request's operation overrides the configured
			// destServ.
			strbHdr.append(Constantes.HEADER_TIPO_MENSAJE_APLICATIVO);
			if (procesoDestino != null) {
				strbHdr.append(StringUtils.formatString(procesoDestino, 8, " ",
						true));
			} else {
				strbHdr.append(StringUtils.formatString(destServ, 8, " ", true));
			}
			strbHdr.append("999");
			strbHdr.append(StringUtils.formatNumber(secuenciaInstancia, 4, 0, true,
					false));
			strbHdr.append(StringUtils.formatNumber(Constantes.HEADER_LENGTH
					+ strbMsg.length(), 4, 0, true, false));
			strbHdr.append(strbMsg);

			byteMsg = strbHdr.toString().getBytes(charset.name());

			break;
		case FAST_CONNECT:

			// FAST_CONNECT carries LOGON-style credentials with the cipher flag always set, then
			// the 8-character destination and the request text, all in one command message.
			strbMsg.append(StringUtils.formatString(userHost, 8, " ", true));
			strbMsg.append(StringUtils.formatString(userName, 8, " ", true));
			strbMsg.append(StringUtils.formatString(userPass, 8, " ", true));
			strbMsg.append(Constantes.HEADER_INDICA_CIFRADO_SI);
			strbMsg.append(StringUtils.formatString(" ", 8, " ", true));

			if (procesoDestino != null) {
				strbMsg.append(StringUtils.formatString(procesoDestino, 8, " ", true));
			} else {
				strbMsg.append(StringUtils.formatString(destServ, 8, " ", true));
			}
			strbMsg.append(mensaje);

			strbHdr.append(Constantes.HEADER_TIPO_MENSAJE_COMANDO);
			strbHdr.append(OperacionSix.FAST_CONNECT.comando());
			strbHdr.append("999");
			strbHdr.append(StringUtils.formatNumber(secuenciaInstancia, 4, 0, true,
					false));
			strbHdr.append(StringUtils.formatNumber(Constantes.HEADER_LENGTH
					+ strbMsg.length(), 4, 0, true, false));
			strbHdr.append(strbMsg);

			byteMsg = strbHdr.toString().getBytes(charset.name());

			break;
		}

		// Stays null for any operation not handled above.
		return byteMsg;
	}

	/**
	 * El identificador de la conexion es el hashCode del objeto
	 * 
	 * @return identificador de la conexion
	 */
	public String getCnId() {
		// The hashCode in brackets, e.g. 12345 gives "[12345]"; it prefixes log lines and error
		// messages.
		return "[" + hashCode() + "]";
	}
	

	/**
	 * Reads a required setting, falling back to the parameter's default when absent; a blank value
	 * fails with create_conn_invalid_param, and the returned value is trimmed.
	 */
	private String leerParamObligatorio(Properties conf, ClienteSIXParams param)
			throws ClienteSIXConnectionException {

		String paramValue = conf.getProperty(param.getName(),
				param.getDefaultValue());

		if (paramValue.trim().length() == 0) {
			List<String> le = ClienteSIXMessageUtil.getExceptionElements(
					"create_conn_invalid_param", param.getName(),
					new Object[] { param.getName(), paramValue });
			throw new ClienteSIXConnectionException(le.get(0), le.get(1),
					le.get(2));
		}

		return paramValue.trim();
	}

	/**
	 * Close errors are only logged at debug, so this is called on every failure path, including
	 * more than once on the same socket.
	 */
	private void cerrarSocket(Socket socket) {
		try {
			socket.close();
		} catch (IOException e) {
			log.debug(getCnId() + "No se pudo cerrar el socket.", e);
		}
	}

	/**
	 * Opens a fresh socket to destHost:destPort and wraps its streams into input and output. A
	 * connect timeout becomes timeout_connection and any other failure open_sock_conn, in both
	 * cases after closing the half-open socket.
	 */
	private void abrirRecursosSocket() throws ClienteSIXConnectionException {
		try {
			
			socket = new Socket();
			// Seconds are turned into milliseconds, e.g. 5 gives a 5000 ms connect limit; 0 or
			// less connects with no explicit limit.
			if (connectTimeOut > 0) {
				socket.connect(new InetSocketAddress(destHost, destPort),
						connectTimeOut * 1000);
			} else {
				socket.connect(new InetSocketAddress(destHost, destPort));
			}

			// SO_TIMEOUT bounds the blocking read of the length prefix in leerMsg; the wait for
			// the body there is bounded separately by the same setting.
			if (readTimeOut > 0) {
				socket.setSoTimeout(readTimeOut * 1000);
			}
			output = new DataOutputStream(socket.getOutputStream());
			input = new DataInputStream(socket.getInputStream());

		} catch (SocketTimeoutException e) {
			cerrarSocket(socket);
			List<String> le = ClienteSIXMessageUtil.getExceptionElements(
					"timeout_connection",
					new Object[] { poolName, getCnId(), connectTimeOut, destHost, destPort });
			throw new ClienteSIXConnectionException(le.get(0), le.get(1),
					le.get(2), e);
		} catch (Exception e) {
			cerrarSocket(socket);
			List<String> le = ClienteSIXMessageUtil.getExceptionElements(
					"open_sock_conn",
					new Object[] { poolName, getCnId(), destHost, destPort });
			throw new ClienteSIXConnectionException(le.get(0), le.get(1),
					le.get(2), e);
		}
	}

	/**
	 * Ciphers a message of any length without padding, so the output has the input's length: whole
	 * 8-byte blocks go through DES and the remaining 0-7 bytes through makeXor. E.g. 45 bytes give
	 * 5 DES blocks (40 bytes) and a 5-byte XOR tail; 48 bytes give an empty tail.
	 */
	private byte[] cifrar(byte[] clear, DESEncryptUtils encryptUtils)
			throws InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException {

		int longitudTotalMensajeSolicitud = clear.length;
		byte[] mensajeRespuesta = new byte[longitudTotalMensajeSolicitud];
		int totalBloquesDe8 = (longitudTotalMensajeSolicitud / 8);
		int resto = longitudTotalMensajeSolicitud % 8;

		// Encripta bloques DES
		byte[] descifradoDES = new byte[totalBloquesDe8 * 8];
		// Aplica XOR al resto
		byte[] descifradoXOR = new byte[resto];

		System.arraycopy(clear, 0, descifradoDES, 0, totalBloquesDe8 * 8);
		System.arraycopy(clear, totalBloquesDe8 * 8, descifradoXOR, 0, resto);

		byte[] cifradoDES = encryptUtils.encrypt(descifradoDES);
		byte[] cifradoXOR = encryptUtils.makeXor(descifradoXOR);

		System.arraycopy(cifradoDES, 0, mensajeRespuesta, 0, totalBloquesDe8 * 8);
		System.arraycopy(cifradoXOR, 0, mensajeRespuesta, totalBloquesDe8 * 8,
				resto);

		return mensajeRespuesta;
	}

	/**
	 * Inverse of cifrar with the same split; since the split depends only on the length, both
	 * sides agree on which bytes are DES blocks and which are the XOR tail.
	 */
	private byte[] decifrar(byte[] cipher, DESEncryptUtils encryptUtils)
			throws InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException {

		int longitudTotalMensajeSolicitud = cipher.length;
		byte[] mensajeRespuesta = new byte[longitudTotalMensajeSolicitud];
		int totalBloquesDe8 = (longitudTotalMensajeSolicitud / 8);
		int resto = longitudTotalMensajeSolicitud % 8;

		// Arreglos de bytes con datos cifrados DES y XOR
		byte[] cifradoDES = new byte[totalBloquesDe8 * 8];
		byte[] cifradoXOR = new byte[resto];

		System.arraycopy(cipher, 0, cifradoDES, 0, totalBloquesDe8 * 8);
		System.arraycopy(cipher, totalBloquesDe8 * 8, cifradoXOR, 0, resto);

		byte[] descifradoDES = encryptUtils.decrypt(cifradoDES);
		byte[] descifradoXOR = encryptUtils.makeXor(cifradoXOR);

		System.arraycopy(descifradoDES, 0, mensajeRespuesta, 0,
				totalBloquesDe8 * 8);
		System.arraycopy(descifradoXOR, 0, mensajeRespuesta, totalBloquesDe8
				* 8, resto);

		return mensajeRespuesta;
	}

	/**
	 * Writes the 2-byte big-endian length prefix, then the message, then flushes; any I/O failure,
	 * or having no stream, raises MandatoryInvalidateConnectionException.
	 */
	private void enviarMsg(byte[] msg)
			throws MandatoryInvalidateConnectionException {

		if (output != null) {
			try {
				output.writeShort(msg.length);
				output.write(msg);
				output.flush();
			} catch (IOException e) {
				throw new MandatoryInvalidateConnectionException(
						"No se pudo enviar mensaje", e);
			}
		} else {
			throw new MandatoryInvalidateConnectionException(
					"El flujo de envio es NULO");
		}
	}

	/**
	 * Reads one framed message: the unsigned 2-byte length (0-65535) must not exceed maxLen, then
	 * available() is polled every 5 ms until the whole body is buffered and it is taken with a
	 * single read. The returned array excludes the length prefix; id is used only in log text and
	 * may be null.
	 */
	private byte[] leerMsg(String id)
			throws MandatoryInvalidateConnectionException {

		byte[] bytesLeidos = null;
		int longitudFlujo = -1;
		boolean interrumpido = false;

		if (input != null) {
			try {
				longitudFlujo = input.readUnsignedShort();

				if (longitudFlujo > maxLen) {
					throw new MandatoryInvalidateConnectionException(
							"Maxima longitud de mensaje excedida. Maximo["
									+ maxLen
									+ "]bytes, el remoto indica enviara ["
									+ longitudFlujo + "]bytes");
				}

				if (log.isTraceEnabled()) {
					log.trace((id == null ? "" : (id + " ")) + getCnId()
							+ " El remoto indica enviara [" + longitudFlujo
							+ "]bytes");
				}

				int bytesEnEsperaPorLectura;
				int intento = 0;
				long marcaInicial = System.currentTimeMillis();
				while (true) {
					intento++;
					bytesEnEsperaPorLectura = input.available();
					// Waits until at least the announced count is buffered before reading.
					if (bytesEnEsperaPorLectura >= longitudFlujo) {
						bytesLeidos = new byte[longitudFlujo];
						longitudFlujo = input.read(bytesLeidos);
						break;
					}

					long marcaFinal = System.currentTimeMillis();
					if (log.isTraceEnabled()) {
						log.trace((id == null ? "" : (id + " ")) + getCnId()
								+ " Encontre [" + bytesEnEsperaPorLectura
								+ "]bytes cuando esperaba [" + longitudFlujo
								+ "]bytes intento[" + intento + "] transcurrido["
								+ (marcaFinal - marcaInicial) + "]mills.");
					}

					// Enforced only when readTimeOut is positive; with 0 the poll has no time
					// limit. E.g. readTimeOut 30 gives up after more than 30000 ms without the
					// full body.
					if (readTimeOut > 0 && marcaFinal - marcaInicial > (readTimeOut * 1000)) {
						throw new MandatoryInvalidateConnectionException(
								"Ha superado el tiempo de espera por un mensaje valido."
										+ " Esperaba [" + longitudFlujo
										+ "]bytes, arribaron ["
										+ bytesEnEsperaPorLectura
										+ "]bytes, despues de ["
										+ (readTimeOut * 1000) + "]msec");
					}

					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						interrumpido = true;
						log.debug("Excepcion en espera por bytes del socket.", e);
					}
				}

			} catch (IOException e1) {
				// Socket errors, including an SO_TIMEOUT while reading the length prefix, become
				// MandatoryInvalidateConnectionException carrying the request and connection ids.
				throw new MandatoryInvalidateConnectionException(
						"Ocurrio un error en la capa del socket al procesar id[" +id+"] cnId"+getCnId(),e1);
			} finally {
				// La espera sigue hasta recibir el mensaje; la interrupcion se restablece al salir.
				if (interrumpido) {
					Thread.currentThread().interrupt();
				}
			}
		} else {
			throw new MandatoryInvalidateConnectionException(
					"El flujo de recepcion es NULO");
		}

		return bytesLeidos;
	}

	/**
	 * Checks a deciphered reply field by field and returns 0 when its code is 0, otherwise throws.
	 * In order: the type must be application or command, the 8 bytes at offset 1 must equal
	 * comando after trimming, the 4 digits at offset 12 must equal the current sequence, the
	 * declared length must equal the array length, and the return code must be three digits.
	 */
	private int validarRespuesta(String comando, byte[] msg)
			throws ClienteSIXConnectionException,
			MandatoryInvalidateConnectionException,
			UnsupportedEncodingException {

		byte[] byteTmp = null;

		// Validacion Tipo de Mensaje
		byteTmp = new byte[1];
		System.arraycopy(msg, 0, byteTmp, 0, 1);
		String resTipo = new String(byteTmp, charset.name());

		if (!resTipo.equals(Constantes.HEADER_TIPO_MENSAJE_APLICATIVO) && !resTipo.equals(Constantes.HEADER_TIPO_MENSAJE_COMANDO)) {
			throw new ClienteSIXConnectionException(
					"TipoComando  no es A o C");
		}

		// Validacion Comando
		byteTmp = new byte[8];
		System.arraycopy(msg, 1, byteTmp, 0, 8);
		String resComando = new String(byteTmp, charset.name());

		if (!resComando.trim().equals(comando.trim())) {
			throw new ClienteSIXConnectionException(
					"Comando Respondido no esperado recibido["
							+ resComando + "] esperado[" + comando
							+ "]");
		}

		// Validacion Secuencia
		byteTmp = new byte[4];
		System.arraycopy(msg, 12, byteTmp, 0, 4);
		// A non-numeric sequence throws NumberFormatException instead of
		// ClienteSIXConnectionException; customExecute wraps it as a general error.
		int resSecuencia = Integer.parseInt(new String(byteTmp, charset
				.name()));

		if (resSecuencia != this.secuenciaInstancia) {
			throw new ClienteSIXConnectionException(
					"Secuencia NO COINCIDE recibido[" + resSecuencia
							+ "] esperado[" + this.secuenciaInstancia + "]");
		}

		// Validacion Longitud
		byteTmp = new byte[Constantes.LENGHT_LENGTH];
		System.arraycopy(msg, Constantes.LENGHT_POS, byteTmp, 0, Constantes.LENGHT_LENGTH);
		int resLongitud = Integer.parseInt(new String(byteTmp, charset
				.name()));

		// The declared length counts header and data but not the 2-byte prefix leerMsg removed,
		// e.g. a 35-byte array must declare "0035".
		if (resLongitud != msg.length) {
			throw new ClienteSIXConnectionException(
					"Longitud de mensaje NO VALIDA declarado[" + resLongitud
							+ "] real[" + msg.length + "]");
		}

		// Validar codigo de respuesta
		byteTmp = new byte[Constantes.CODRET_LENGTH];
		System.arraycopy(msg, Constantes.CODRET_POS, byteTmp, 0, Constantes.CODRET_LENGTH);
		String resCode = new String(byteTmp, charset
				.name());

		// Only the first three characters are checked, and charAt(2) requires CODRET_LENGTH to be
		// at least three.
		if (!Character.isDigit(resCode.charAt(0))
				|| !Character.isDigit(resCode.charAt(1))
				|| !Character.isDigit(resCode.charAt(2))) {
			throw new ClienteSIXConnectionException(
					"Codigo de respuesta corrupto rc["
							+ resCode + "]");
		}

		int intCode = Integer.parseInt(resCode);

		if (intCode == 0) {
			return intCode;
		}

		CodigoRetorno codRet = null;
		List<String> le = null;

		// Listed codes raise MandatoryInvalidateConnectionException when the connection belongs to
		// a pool, and ClienteSIXConnectionException in fast-connect mode; both carry the numeric
		// code.
		switch (intCode) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 6:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 17:
		case 18:
		case 21:
		case 22:
		case 23:
		case 24:
		case 28:
		case 29:
		case 30:
		case 40:
		case 42:
		case 44:
		case 45:
		case 51:
		case 68:
		case 69:
		case 70:
		case 71:
		case 72:
		case 74:
		case 76:
		case 77:
		case 79:

		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		case 88:
		case 89:
		case 90:
		case 91:
		case 92:
		case 93:

		case 666:
			
			codRet = CodigoRetorno.findCodigoRetorno(intCode);

			le = ClienteSIXMessageUtil.getExceptionElements(
					"server_rc_error", new Object[] { poolName, getCnId(), codRet.descripcion() });

			if (poolName == null) {
				throw new ClienteSIXConnectionException(le.get(0),
						le.get(1), le.get(2), codRet.codigo()+"");
			} else {
				throw new MandatoryInvalidateConnectionException(le
						.get(0), le.get(1), le.get(2), codRet.codigo()+"");
			}

		// Any other nonzero code, e.g. 5, raises ClienteSIXConnectionException in both modes,
		// never the invalidation exception type.
		default:

			codRet = CodigoRetorno.findCodigoRetorno(intCode);

			le = ClienteSIXMessageUtil.getExceptionElements(
					"server_rc_error", new Object[] { poolName, getCnId(), codRet.descripcion() });

			throw new ClienteSIXConnectionException(le
					.get(0), le.get(1), le.get(2), codRet.codigo()+"");
		}
	}

	/**
	 * Keeps the sequence within the 4-digit header field: 9998 becomes 9999, then 9999 wraps to 0,
	 * so the next message carries "0000".
	 */
	private void incrementaSecuencia() {
		secuenciaInstancia++;
		if (this.secuenciaInstancia > 9999) {
			this.secuenciaInstancia = 0;
		}
	}

	// -----------------------------------------------------------------------------------------

	// Constructor para establecer los datos de cifrado
	public ClienteSIXConnection() throws ClienteSIXConnectionException {
		// Inicializar objeto de cifrado SUPREMO
		// El constructor debe garantizar acceso exclusivo a la
		// inicializacion
		if (encryptUtilsSuper == null) {
			// Double-checked initialization of the shared super cipher: the volatile read skips
			// locking once it is set, and the second check under the class lock lets only one
			// thread create it. A failure leaves it null, so a later construction tries again.
			synchronized (DESEncryptUtils.class) {
				if (encryptUtilsSuper == null) {
					try {
						encryptUtilsSuper = DESEncryptUtils.getMKInstance();
					} catch (Exception e) {
						throw new ClienteSIXConnectionException(
								"No pudo obtener el Cifrador SUPREMO", e);
					}							
				}
			}			
		}
	}
	
	/**
	 * Standalone construction: poolName stays null, so the instance works in fast-connect mode and
	 * establecerParametros skips the per-position user and password suffix; the state is set to OK
	 * without opening a socket.
	 */
	ClienteSIXConnection(String fullNameFactory, Properties conf)
			throws ClienteSIXConnectionException {
		this();
		setLoggerRoot(fullNameFactory);
		establecerParametros(conf);
		setEstado(EstadoObjetoPooleable.OK);
	}
	
	/**
	 * Reads and validates every setting from conf, throwing ClienteSIXConnectionException on the
	 * first required value that is blank or malformed. Several values fall back instead of
	 * failing: charset and master key with a warning, an unparseable maxLen or a negative read
	 * timeout to defaults, a negative port or connect timeout to 0.
	 */
	private void establecerParametros(Properties conf)
			throws ClienteSIXConnectionException {

		// Asignar el charset de trabajo por defecto
		String strCharset = conf.getProperty(ClienteSIXParams.CHARSET.getName());
		if (strCharset != null && strCharset.trim().length() > 0) {
			// Looked up by canonical name in availableCharsets, whose keys are not aliases; an
			// unknown name only warns and uses the platform default.
			charset = Charset.availableCharsets().get(strCharset);
			if (charset == null) {
				log.warn(getCnId() + "CHARSET NO VALIDO[" + strCharset
						+ "]; se establece valor por omision.");
				charset = Charset.defaultCharset();
			}
		} else {
			charset = Charset.defaultCharset();
		}

		userHost = leerParamObligatorio(conf, ClienteSIXParams.HOSTNAME);
		userName = leerParamObligatorio(conf, ClienteSIXParams.USERNAME);

		// An encrypted password is read as hex, deciphered with the EncryptUtils object stored in
		// conf under Constantes.DECIFRADOR and decoded with the charset chosen above, so the
		// charset must be set first.
		if (Boolean.parseBoolean(conf.getProperty(
				ClienteSIXParams.ENCRYPTED_PASSWORD.getName(), ClienteSIXParams.ENCRYPTED_PASSWORD.getDefaultValue()))) {
			String claveUsuarioCifrada =leerParamObligatorio(conf, ClienteSIXParams.PASSWORD);

			try {
				byte[] bEncUserKey = BStringUtils
						.getBytesFromHexa(claveUsuarioCifrada);
				EncryptUtils encryptUtils = (EncryptUtils) conf
						.get(Constantes.DECIFRADOR);
				byte[] bUserKey = encryptUtils.decrypt(bEncUserKey);
				userPass = new String(bUserKey, charset.name());
			} catch (Exception e) {
				List<String> le = ClienteSIXMessageUtil.getExceptionElements(
						"create_conn_invalid_param",
						ClienteSIXParams.PASSWORD.getName(),
						new Object[] { ClienteSIXParams.PASSWORD.getName(),
						claveUsuarioCifrada });
				throw new ClienteSIXConnectionException(le
						.get(0), le.get(1), le.get(2), e);
			}
		} else {
			userPass = leerParamObligatorio(conf, ClienteSIXParams.PASSWORD);
		}

		// Required; any text other than "true", ignoring case, turns ciphering off.
		cifrado = Boolean.parseBoolean(leerParamObligatorio(conf, ClienteSIXParams.CIFRADO));
		if (cifrado) {

			String keyByteAsString = conf.getProperty(
					ClienteSIXParams.MASTERKEY.getName(), "");
			// Exactly 16 characters after trimming are needed, two hex digits per key byte; e.g.
			// "FF" parses to 255 and the cast stores byte -1.
			if (keyByteAsString.trim().length() == 16) {
				byte[] keyByte = new byte[8];
				keyByteAsString = keyByteAsString.trim();
				try {
					for (int i = 0; i < keyByte.length; i++) {
						String byteAsHexStr = keyByteAsString.substring(i * 2,
								(i * 2) + 2);
						// Integer.parseInt admite valores hexadecimales de 80 a FF
						keyByte[i] = (byte) Integer.parseInt(byteAsHexStr, 16);
					}
					try {
						encryptUtilsMK = DESEncryptUtils.getInstance(keyByte);
					} catch (Exception e) {
						log.warn("Error creando instancia de cifrador de intercambio",e);
						encryptUtilsMK = encryptUtilsSuper;
					}
				} catch (NumberFormatException e) {
					log.warn("Error en formato de Master Key. Use notacion Hexadecimal para designar el valor.",e);
					encryptUtilsMK = encryptUtilsSuper;
				}
			} else {
				log.warn("Longitud No valida para Master Key de Cifrado."
						+ " Longitud actual[" + keyByteAsString.trim().length()
						+ "] esperado[16]");

				// Utilizar cifrador SUPREMO para intercambio posterior al LOGIN
				encryptUtilsMK = encryptUtilsSuper;
			}
		}

		String rawListaHosts = leerParamObligatorio(conf, ClienteSIXParams.HOSTDEST);
		// Split on commas and trimmed, e.g. "h1, h2" gives [h1, h2].
		String[] listaHosts = rawListaHosts.split(",");
		listaHostDest = new ArrayList<String>();
		for (String host_i : listaHosts) {
			listaHostDest.add(host_i.trim());
		}

		String strPuerto = "";
		int puerto = 0;
		try {
			strPuerto = leerParamObligatorio(conf, ClienteSIXParams.PORTDEST);
			puerto = Integer.parseInt(strPuerto);
			// A negative port is clamped to 0 rather than rejected.
			if (puerto < 0)
				puerto = 0;
		} catch (Exception ex) {
			List<String> le = ClienteSIXMessageUtil.getExceptionElements("create_conn_invalid_param",
					ClienteSIXParams.PORTDEST.getName(), new Object[] { ClienteSIXParams.PORTDEST.getName(), strPuerto });
			throw new ClienteSIXConnectionException(le.get(0), le.get(1), le.get(2), ex);
		}
		destPort = puerto;

		tipodrv = leerParamObligatorio(conf, ClienteSIXParams.TYPESIXDRV);
		try {
			// The driver type must match one of the two known values; the empty Exception only
			// routes control into the shared error block.
			if (!tipodrv.equals(ClienteSIXTipoDriver.ESTANDAR.tipoDrv())
					&& !tipodrv.equals(ClienteSIXTipoDriver.WEB.tipoDrv())) {
				throw new Exception();
			}
		} catch (Exception e) {
			List<String> le = ClienteSIXMessageUtil
					.getExceptionElements("invalid_type_driver", new Object[] { tipodrv });
			throw new ClienteSIXConnectionException(le
					.get(0), le.get(1), le.get(2), e);
		}

		destServ = leerParamObligatorio(conf, ClienteSIXParams.PROCDEST);

		String strMaxLen = leerParamObligatorio(conf, ClienteSIXParams.MAXLEN);
		try {
			// An unparseable MAXLEN falls back to the parameter default instead of failing.
			maxLen = Integer.parseInt(strMaxLen);
		} catch (Exception e) {
			maxLen = Integer.parseInt(ClienteSIXParams.MAXLEN.getDefaultValue());
		}

		String strTimeout ="";
		int timeout = 0;
		try {
			strTimeout = leerParamObligatorio(conf, ClienteSIXParams.READ_TIMEOUT);
			timeout = Integer.parseInt(strTimeout);
			// A negative read timeout reverts to the default, whereas a negative connect timeout
			// below becomes 0.
			if (timeout<0) {
				timeout = Integer.parseInt(ClienteSIXParams.READ_TIMEOUT.getDefaultValue());
			}
		} catch (Exception ex) {
			List<String> le = ClienteSIXMessageUtil.getExceptionElements("create_conn_invalid_param",
					ClienteSIXParams.READ_TIMEOUT.getName(), new Object[] { ClienteSIXParams.READ_TIMEOUT.getName(), strTimeout });
			throw new ClienteSIXConnectionException(le.get(0), le.get(1), le.get(2), ex);
		}
		readTimeOut = timeout;

		strTimeout ="";
		timeout = 0;
		try {
			strTimeout = leerParamObligatorio(conf, ClienteSIXParams.CONNECT_TIMEOUT);
			timeout = Integer.parseInt(strTimeout);
			if (timeout<0) {
				timeout = 0;
			}
		} catch (Exception ex) {
			List<String> le = ClienteSIXMessageUtil.getExceptionElements("create_conn_invalid_param",
					ClienteSIXParams.CONNECT_TIMEOUT.getName(), new Object[] { ClienteSIXParams.CONNECT_TIMEOUT.getName(), strTimeout });
			throw new ClienteSIXConnectionException(le.get(0), le.get(1), le.get(2), ex);
		}	
		connectTimeOut = timeout;
		
		
		//Ajustar users & passwords en caso de invocacion por medio de pool de conexiones
		if (tipodrv.equals(ClienteSIXTipoDriver.ESTANDAR.tipoDrv()) && poolName != null) {
			if (userName.trim().length() > 6) {
				userName = userName.substring(0, 6);
			}
			if (userPass.trim().length() > 6) {
				userPass = userPass.substring(0, 6);
			}
			
			userName +=StringUtils.formatNumber(this.getPosEnPool()+1, 2, 0, true, false);
			userPass +=StringUtils.formatNumber(this.getPosEnPool()+1, 2, 0, true, false);
		}
		
		// Trace output lists the settings in use; the password is not among them.
		log.trace(ClienteSIXMessageUtil.getMsgInfo(
				"conn_param", new Object[] { getCnId(), ClienteSIXParams.HOSTNAME.getName()+ " [" + userHost + "]" })); 
		log.trace(ClienteSIXMessageUtil.getMsgInfo(
				"conn_param", new Object[] { getCnId(), ClienteSIXParams.USERNAME.getName() + " [" + userName+ "]" })); 
		log.trace(ClienteSIXMessageUtil.getMsgInfo(
				"conn_param", new Object[] { getCnId(), ClienteSIXParams.HOSTDEST.getName() +" "+listaHostDest }));
		log.trace(ClienteSIXMessageUtil.getMsgInfo(
				"conn_param", new Object[] { getCnId(), ClienteSIXParams.PORTDEST.getName()+ " [" + destPort+ "]" })); 
		log.trace(ClienteSIXMessageUtil.getMsgInfo(
				"conn_param", new Object[] { getCnId(), ClienteSIXParams.PROCDEST.getName()+ " default [" + destServ + "]" })); 
		log.trace(ClienteSIXMessageUtil.getMsgInfo(
				"conn_param", new Object[] { getCnId(), ClienteSIXParams.READ_TIMEOUT.getName()+ " [" + readTimeOut + "]" }));
		log.trace(ClienteSIXMessageUtil.getMsgInfo(
				"conn_param", new Object[] { getCnId(), ClienteSIXParams.CONNECT_TIMEOUT.getName()+ " [" + connectTimeOut + "]" }));
		log.trace(ClienteSIXMessageUtil.getMsgInfo(
				"conn_param", new Object[] { getCnId(), ClienteSIXParams.TYPESIXDRV.getName()+ " [" + tipodrv+ "]" }));
		log.trace(ClienteSIXMessageUtil.getMsgInfo(
				"conn_param", new Object[] { getCnId(), ClienteSIXParams.CHARSET.getName()+ " default [" + charset + "]" })); 
		log.trace(ClienteSIXMessageUtil.getMsgInfo(
				"conn_param", new Object[] { getCnId(), ClienteSIXParams.CIFRADO.getName()+ " default [" + cifrado + "]" })); 
		log.trace(ClienteSIXMessageUtil.getMsgInfo(
				"conn_param", new Object[] { getCnId(), ClienteSIXParams.MAXLEN.getName()+ " default [" + maxLen + "]" })); 
		
	
	}

	/**
	 * Pool start-up: records the pool name first so establecerParametros applies the pooled
	 * suffix, reloads the settings from propConnection, then tries each host in order until a
	 * LOGON succeeds. Returns true or throws cannot_loggon_any_server.
	 */
	@Override
	protected boolean customStartUp(PoolConnection<?> parentPool, Properties propConnection) throws Exception {

		poolName = parentPool.getPoolName();
		
		if (log.isTraceEnabled()) {
			log.trace(getCnId() + "Conexion a SIX en pool[" + poolName+"]");
		}
		
		establecerParametros(propConnection);

		boolean obtuvoConexion = false;

		for (String host_i : listaHostDest) {

			destHost = host_i; 

			if (log.isTraceEnabled()) {
				log.trace(getCnId()
						+ "\tIntentando conectar a [" + destHost + "]");
			}

			try {
				abrirRecursosSocket();
				
				// Establecer secuencia antes del LOGON
				this.secuenciaInstancia = 0;

				// Enviar mensaje LOGON
				byte[] msgLogon = getByteMsg(OperacionSix.LOGON, null,	null);
				// LOGON is always ciphered with the shared super cipher, even when cifrado is
				// false; the session cipher applies only to later messages.
				msgLogon = cifrar(msgLogon, encryptUtilsSuper);
				enviarMsg(msgLogon);
				// Leer respuesta
				byte[] msgResLogon = leerMsg(null);
				msgResLogon = decifrar(msgResLogon, encryptUtilsSuper);
				// Validar respuesta
				int rc = validarRespuesta(OperacionSix.LOGON.comando(),msgResLogon);

				if (log.isDebugEnabled()) {
					log.debug(getCnId() + "\tLOGON rc[" + rc+"] [" + userName + "@" + 
								userHost + "/" + destHost + ":" + destPort + "] localPort[" + 
								socket.getLocalPort()+"]");
				}

				obtuvoConexion = true;
				
				break;
				
			} catch (Exception e) {
				// Any failure on a host, including a nonzero LOGON code, closes that socket and
				// moves on to the next host.
				cerrarSocket(socket);
				if (log.isDebugEnabled()) {
					log.debug(getCnId()
							+ "\tNo pudo hacer LOGON a ["
							+ userName + "@" + userHost + "/" + destHost
							+ ":" + destPort + "]", e);
				}
			} 
		}

		if (!obtuvoConexion) {
			List<String> le = ClienteSIXMessageUtil.getExceptionElements(
					"cannot_loggon_any_server", new Object[] { userName + "@" + userHost,
					destPort, listaHostDest });
			throw new ClienteSIXConnectionException(le.get(0), le
					.get(1), le.get(2));
		}

		return true;
	}
}
