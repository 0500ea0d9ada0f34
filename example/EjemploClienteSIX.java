/*
 * Ejemplo de uso de la biblioteca contra el stand-in del servidor SIX (ver README).
 * Uso: java -cp "target/classes:target/lib/*:example" example/EjemploClienteSIX.java CONEXION.properties [POOL.properties] TRAMA ...
 * Con archivo de pool crea una fabrica con pool; sin el, una fabrica en demanda.
 */
import com.selrarex.components.Connection;
import com.selrarex.components.sixclient.tcp.ClienteSIXConnectionFactory;
import com.selrarex.components.sixclient.tcp.ClienteSIXExeBean;
import com.selrarex.pool.ConnectionPooled;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class EjemploClienteSIX {

	public static void main(String[] args) throws Exception {
		Properties conf = cargar(args[0]);
		Properties pool = null;
		int primeraTrama = 1;
		if (args.length > 1 && args[1].endsWith(".properties")) {
			pool = cargar(args[1]);
			primeraTrama = 2;
		}
		ClienteSIXConnectionFactory fabrica = ClienteSIXConnectionFactory.createConnectionFactory(conf, pool);
		try {
			for (int i = primeraTrama; i < args.length; i++) {
				Connection conexion = fabrica.getConnection("ejemplo-" + i);
				try {
					ClienteSIXExeBean solicitud = new ClienteSIXExeBean();
					solicitud.setId("ejemplo-" + i);
					solicitud.setTrama(args[i]);
					ClienteSIXExeBean respuesta = (ClienteSIXExeBean) conexion.execute(solicitud);
					System.out.println("Respuesta a [" + args[i] + "]: [" + respuesta.getTrama() + "]");
				} finally {
					fabrica.releaseConnection((ConnectionPooled) conexion);
				}
			}
		} finally {
			fabrica.destroy();
		}
	}

	private static Properties cargar(String archivo) throws Exception {
		Properties propiedades = new Properties();
		try (InputStream entrada = new FileInputStream(archivo)) {
			propiedades.load(entrada);
		}
		return propiedades;
	}
}
