/*
 * STAND-IN del servidor de mensajes SIX. No es el servidor real, que es codigo externo que no se
 * tiene aqui: es un reemplazo pequeno escrito a partir del codigo del cliente
 * (ClienteSIXConnection.getByteMsg, cifrar, enviarMsg, leerMsg y validarRespuesta) para correr la
 * biblioteca de punta a punta. No revisa usuarios ni claves; sus aplicaciones responden con la trama
 * que reciben.
 *
 * Uso, despues de compilar: java -cp target/classes stubs/six/SixServidorStub.java PUERTO [APLICACION ...]
 * Escucha solo en 127.0.0.1. Sin aplicaciones atiende cualquier nombre; con ellas, un nombre que no
 * atiende recibe el codigo 007 (application not exist).
 */
package six;

import com.selrarex.components.sixclient.utils.DESEncryptUtils;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SixServidorStub {

	private final ServerSocket servidor;
	private final Set<String> aplicaciones;
	private final Set<Socket> clientes = ConcurrentHashMap.newKeySet();
	// Cifrador con la clave base de objetos.dat: LOGON, FCONNECT y sus respuestas.
	private final DESEncryptUtils cifradorBase;

	/** Cada LOGON, FCONNECT y LOGOFF recibido, como "COMANDO host usuario [clave]". */
	public final List<String> accesos = new CopyOnWriteArrayList<String>();

	public SixServidorStub(int puerto, String... aplicaciones) throws Exception {
		this.cifradorBase = DESEncryptUtils.getMKInstance();
		this.aplicaciones = new HashSet<String>(Arrays.asList(aplicaciones));
		this.servidor = new ServerSocket(puerto, 50, InetAddress.getByName("127.0.0.1"));
		Thread hilo = new Thread(this::aceptar, "SixServidorStub-" + getPuerto());
		hilo.setDaemon(true);
		hilo.start();
	}

	public int getPuerto() {
		return servidor.getLocalPort();
	}

	/** Cierra el puerto y las sesiones abiertas, como un servidor que se cae. */
	public void detener() throws IOException {
		servidor.close();
		for (Socket socket : clientes) {
			socket.close();
		}
	}

	private void aceptar() {
		try {
			while (true) {
				Socket socket = servidor.accept();
				clientes.add(socket);
				Thread hilo = new Thread(() -> atender(socket), "SixServidorStub-sesion");
				hilo.setDaemon(true);
				hilo.start();
			}
		} catch (IOException e) {
			// Puerto cerrado por detener()
		}
	}

	private void atender(Socket socket) {
		try (Socket s = socket) {
			DataInputStream entrada = new DataInputStream(s.getInputStream());
			DataOutputStream salida = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
			// Hasta el LOGON la sesion viaja con la clave base; despues, con la clave de sesion o en claro.
			DESEncryptUtils cifradorSesion = cifradorBase;
			boolean cerrar = false;
			while (!cerrar) {
				byte[] mensaje = new byte[entrada.readUnsignedShort()];
				entrada.readFully(mensaje);
				DESEncryptUtils cifradorRespuesta = cifradorSesion;
				if (cifradorSesion != null) {
					mensaje = cifrar(mensaje, cifradorSesion, false);
				}
				String tipo = texto(mensaje, 0, 1);
				String nombre = texto(mensaje, 1, 9);
				String comando = nombre.trim();
				byte[] datos = Arrays.copyOfRange(mensaje, 20, mensaje.length);
				String rc = "000";
				byte[] trama = new byte[0];
				if (tipo.equals("A")) {
					if (atiende(nombre)) {
						trama = datos;
					} else {
						rc = "007";
					}
				} else if (comando.equals("LOGON")) {
					accesos.add("LOGON " + credenciales(datos));
					cifradorSesion = datos[24] == 'C' ? DESEncryptUtils.getInstance(Arrays.copyOfRange(datos, 25, 33)) : null;
				} else if (comando.equals("FCONNECT")) {
					accesos.add("FCONNECT " + credenciales(datos));
					if (atiende(texto(datos, 33, 41))) {
						trama = Arrays.copyOfRange(datos, 41, datos.length);
					} else {
						rc = "007";
					}
					cerrar = true;
				} else if (comando.equals("LOGOFF")) {
					accesos.add("LOGOFF " + texto(datos, 0, 8).trim() + " " + texto(datos, 8, 16).trim());
					cerrar = true;
				} else if (comando.equals("ECHO")) {
					trama = datos;
				} else {
					rc = "001";
				}
				// Tipo, nombre y secuencia de la solicitud; codigo de retorno y longitud propios.
				String cabecera = tipo + nombre + rc + texto(mensaje, 12, 16) + String.format("%04d", 20 + trama.length);
				byte[] respuesta = Arrays.copyOf(cabecera.getBytes(StandardCharsets.ISO_8859_1), 20 + trama.length);
				System.arraycopy(trama, 0, respuesta, 20, trama.length);
				if (cifradorRespuesta != null) {
					respuesta = cifrar(respuesta, cifradorRespuesta, true);
				}
				salida.writeShort(respuesta.length);
				salida.write(respuesta);
				salida.flush();
			}
		} catch (Exception e) {
			// El cliente cerro la sesion o envio un mensaje que no se entiende
		} finally {
			clientes.remove(socket);
		}
	}

	private boolean atiende(String aplicacion) {
		return aplicaciones.isEmpty() || aplicaciones.contains(aplicacion.trim());
	}

	private static String credenciales(byte[] datos) {
		return texto(datos, 0, 8).trim() + " " + texto(datos, 8, 16).trim() + " " + texto(datos, 16, 24).trim();
	}

	private static String texto(byte[] datos, int desde, int hasta) {
		return new String(datos, desde, hasta - desde, StandardCharsets.ISO_8859_1);
	}

	/** Bloques de 8 bytes con DES/ECB y los ultimos 0 a 7 bytes con XOR, como el cliente. */
	public static byte[] cifrar(byte[] datos, DESEncryptUtils cifrador, boolean cifrar) throws Exception {
		int bloques = datos.length / 8 * 8;
		byte[] des = Arrays.copyOf(datos, bloques);
		des = cifrar ? cifrador.encrypt(des) : cifrador.decrypt(des);
		byte[] resultado = Arrays.copyOf(des, datos.length);
		byte[] xor = cifrador.makeXor(Arrays.copyOfRange(datos, bloques, datos.length));
		System.arraycopy(xor, 0, resultado, bloques, xor.length);
		return resultado;
	}

	public static void main(String[] args) throws Exception {
		SixServidorStub stub = new SixServidorStub(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
		System.out.println("Stand-in SIX en 127.0.0.1:" + stub.getPuerto() + " aplicaciones "
				+ (stub.aplicaciones.isEmpty() ? "[todas]" : stub.aplicaciones));
		Thread.currentThread().join();
	}
}
