package com.selrarex.pool;

import com.selrarex.pool.exception.PoolConnectionException;
import com.selrarex.pool.util.MessageUtil;

import org.apache.log4j.Logger;

/**
 * <B>ThreadFreeResources</B> <P>
 * Realiza el mantenimiento del {@link PoolConnection}
 *
 */
public class ThreadFreeResources implements Runnable{

	private Logger log;
	private PoolConnection<?> pool;
	
	ThreadFreeResources(PoolConnection<?> pool){
		this.pool = pool;
		this.log=Logger.getLogger(pool.getLoggerName(ThreadFreeResources.class));
	}
	
	
	/**
	 * Realiza las rutinas de mantenimiento del {@link PoolConnection}.<P>
	 * Reduce el pool si está habilitado.
	 * Libera los objetos que han excedido el tiempo de uso.
	 * Renueva los objetos que tienen estado malo, han excedido el tiempo de refresco o no son válidos.
	 */
	public void run(){
		// The flag is raised here and the loop runs until another thread clears it; an interrupted
		// sleep only logs, so interrupting this thread does not stop it.
		pool.flagAnalisis = true;
		if(log.isTraceEnabled())
			log.trace(MessageUtil.getMsgInfo("th_free_resources_init"));
		
		while ( pool.flagAnalisis ){
						
			// Each call wakes at most one thread waiting on tokenSynchro, so a waiter gets a
			// chance both before and after the maintenance steps.
			notificaHilosEnWait("th_free_resources_notif_pre");
			hacerReduccionDePool();
			liberarRecursosCapturados();
			renovarObjetos();
			notificaHilosEnWait("th_free_resources_notif_pos");
			
			//Dormir el thread
			try {
				// Thread.sleep takes milliseconds; with an interval of 0 the rounds run back to
				// back.
				Thread.sleep(pool.intervaloMantenimiento);				
			} catch (InterruptedException ie) {
				if(log.isTraceEnabled())
					log.trace(MessageUtil.getMsgInfo("th_free_resources_pause_inerrupted"));
			}
		}
		if(log.isTraceEnabled())
			log.trace(MessageUtil.getMsgInfo("th_free_resources_end"));

	}


	/**
	 * Notificar a los Procesos que estan en estado WAIT o TIME_WAIT sincronizados por
	 * el Token del ConnectionPool, para que se liberen de su estado WAIT y sigan su curso
	 * en la busqueda del objeto poolable.
	 * @param momentoNotifica
	 */
	private void notificaHilosEnWait(String momentoNotifica) {
		synchronized (pool.tokenSynchro) {
			if(log.isTraceEnabled())
				log.trace(MessageUtil.getMsgInfo(momentoNotifica, new Object[]{pool.totalHilosWait}));
			pool.tokenSynchro.notify(); //Notificar a un hilo que esta en WAIT por la sincronización
		}
	}

	/**
	 * Verifica el estado de cada objeto poolable. Todo aquel que haya excedido la vida, se cierra 
	 * y se vuelve a abrir.<BR>
	 * Si es verdadera la bandera de validación, realiza la rutina de validatión.<BR>
	 */
	private void renovarObjetos() {
		
		//Reserva de objetos
		boolean copiarObjeto, destruirObjeto;
		// Walks up to the larger of the current count and the minimum, so slots below
		// minConexiones are visited even after the count fell. For example, currentObjects 2 and
		// minConexiones 5 visits slots 0 to 4.
		int cTotObjetos=Math.max(pool.currentObjects, pool.minConexiones);
		for ( int j = 0; j < cTotObjetos; j++){ //Se recorre todo el pool de conexiones.
			
			copiarObjeto = false;
			if ( pool.objectPool[j] != null){ //La posición debe estar ocupado por un objeto poolable.
				//Se intenta reservar el objeto si está disponible.
				synchronized (pool){
					if ( pool.objectPool[j].estaDisponible() )
						copiarObjeto = pool.objectPool[j].reservar();
				}
				// Objects in use are left for a later round.
				if ( !copiarObjeto ){
					if(log.isTraceEnabled())
						log.trace(MessageUtil.getMsgInfo("th_free_resources_renew_in_use", new Object[]{pool.objectPool[j].getCnId(), j}));
					continue;
				} else {
					/* Se valida si el objeto tiene una condición de error
					 */
					//Valida si el estado del objeto es Malo
					boolean tieneEstadoMALO = pool.objectPool[j].getEstado()==ConnectionPooledAbs.EstadoObjetoPooleable.BAD;
					
					//Validar si excede el tiempo de vida
					boolean excedeTiempoVIDA = pool.objectPool[j].excedeTiempoVida(pool.periodoRefresco);
					
					//Valida el Objeto si eso lo indica la bandera de operación.
					boolean objetoNoValido = pool.flagValidacion && !pool.objectPool[j].validate();

					// Any one of the three conditions is enough to close the object and open a new
					// one in the same slot.
					destruirObjeto = tieneEstadoMALO || excedeTiempoVIDA || objetoNoValido;

					if ( !destruirObjeto ){
						//Hacer que el objeto volvá a estar disponible.
						if(log.isTraceEnabled())
							log.trace(MessageUtil.getMsgInfo("th_free_resources_renew_ok", new Object[]{pool.objectPool[j].getCnId(), j}));
						
						synchronized (pool) {
							pool.objectPool[j].hacerDisponible();
						}
						continue;
					}else{
						if(log.isTraceEnabled())
							log.trace(MessageUtil.getMsgInfo("th_free_resources_renew", 
									new Object[]{pool.objectPool[j].getCnId(), j,
									destruirObjeto, 
									tieneEstadoMALO,
									excedeTiempoVIDA,
									objetoNoValido
									}));

						try {
							pool.destroyObject(j);
						} catch (Exception e) {
							log.error(MessageUtil.getMsgError("th_free_resources_renew_close", new Object[]{pool.objectPool[j].getCnId(), j}), e);
						}
						
					}
				}
					
			} else {//El objeto es nulo, deberia estar ocupado; se indica en el log.
				// An empty slot falls through to the creation step below and gets refilled.
				log.warn(MessageUtil.getMsgError("th_free_resources_renew_is_null", new Object[]{j}));
			}

			try {
				synchronized (pool) { //Se realiza la conexión que va a nutrir el pool.
					pool.crearObjeto(j);	
					// Reserved inside the lock so no other thread can take the new object before
					// inicializa has set it up.
					pool.objectPool[j].reservar(); //Se reserva para que no sea tomada por otro Thread hasta que se le asignen atributos.
				}
				pool.inicializa(pool.objectPool[j]);
			} catch (PoolConnectionException pce) {//No se pudo abrir el objeto; la posicion queda vacia y se llena en otra revision.
				log.error(MessageUtil.getMsgError("th_free_resources_renew_open", new Object[]{(pool.objectPool[j] == null ? null : pool.objectPool[j].getCnId()), j}), pce);
				synchronized (pool) {
					pool.objectPool[j] = null;
				}
			}
			
			synchronized (pool) { //Hacer el objeto disponible.
				if (pool.objectPool[j] != null) pool.objectPool[j].hacerDisponible();
			}
			
		}
		

	}

	
	/**
	 * Libera los objetos poolables que exceden el tiempo de uso,
	 * cancelando la ejecución en curso si la hay.
	 */
	private void liberarRecursosCapturados() {
		// Uses the same range as renovarObjetos.
		int cTotObjetos=Math.max(pool.currentObjects, pool.minConexiones);
		for ( int i = 0; i < cTotObjetos; i++){
			if ( pool.objectPool[i] != null){
				//Verificar el tiempo de uso
				if ( pool.objectPool[i].excedeTiempoUso(pool.tiempoUso)){ 
					if(log.isTraceEnabled())
						log.trace(MessageUtil.getMsgInfo("th_free_resources_excede_use", new Object[]{pool.objectPool[i].getCnId(), i}));
					// A running execution is cancelled before the object is released.
					if(pool.objectPool[i].estaEjecutando()) pool.objectPool[i].cancelExecute(); 			
					pool.objectPool[i].liberar();
					log.warn("la conexion con ID["+pool.objectPool[i].getCnId()+"] podria estar referenciada aun.");
				}
			}
		}
	}

	
	/**
	 * Reducir las conecciones del connectionPool hasta el parametro minConexiones.<P>
	 * Se reduce quitando las conecciones disponibles que estan al final del pool.
	 */
	private void hacerReduccionDePool() {
		if (pool.flagReduccionObjeto){
			synchronized (pool) {
				int tot=pool.currentObjects;
				// With fewer objects than the minimum there is nothing to shrink.
				if(tot<pool.minConexiones){//Se verifica que las conexiones minimas no se sea mayor a las actuales
						log.error(MessageUtil.getMsgError("th_free_resources_minus_than_min"));
						return;
				}
				// Walks down from the last slot and stops at the first object that is not
				// available, or at slot minConexiones; an empty slot is only uncounted. For example,
				// tot 8 and minConexiones 3 can remove at most slots 7 to 3.
				for ( int i = tot-1; ((i>=0) && (i+1>pool.minConexiones) && (pool.objectPool[i] == null || pool.objectPool[i].estaDisponible())); i--){
					if (pool.objectPool[i] == null) {
						pool.currentObjects--;
						continue;
					}
					if(log.isTraceEnabled())
						log.trace(MessageUtil.getMsgInfo("th_free_resources_shrink", new Object[]{pool.objectPool[i].getCnId(), i}));
					try {
						pool.destroyObject(i);	
					} catch (Exception e) {
						log.error(MessageUtil.getMsgError("th_free_resources_shrink", new Object[]{pool.objectPool[i].getCnId(), i}), e);
					}
					// The count drops even when destroyObject threw.
					pool.currentObjects--;
				}
			}
		}
	}
	

}
