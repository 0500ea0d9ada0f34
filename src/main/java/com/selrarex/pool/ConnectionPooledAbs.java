/*
 * Base for pooled connections, with two separate states: a lifecycle state (CREADO, OK, BAD,
 * EJECUTANDO, VALIDANDO, CANCELANDO) and a usage state (DISPONIBLE, EN_USO). reservar marks the
 * object in use; liberar makes it available again and notifies one thread waiting on the shared
 * token. inicia, execute, validate and cancelExecute wrap the subclass hooks with state checks,
 * logging and timing. Each one moves the state to a working value under the object lock, runs the
 * hook outside the lock, then checks under the lock that the state was not changed meanwhile,
 * falling to BAD if it was. setLoggerRoot must run before any method that logs, since log and
 * logPerf start null.
 */
package com.selrarex.pool;

import com.selrarex.components.BaseBean;
import com.selrarex.components.Connection;
import com.selrarex.logging.LogginUtil;
import com.selrarex.pool.exception.MandatoryInvalidateConnectionException;
import com.selrarex.pool.exception.PoolConnectionException;
import com.selrarex.pool.util.MessageUtil;

import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public abstract class ConnectionPooledAbs implements ConnectionPooled,Connection{
	
	/**
	 * When null, loggers are named after the class and the performance logger is "performance".
	 */
	private String rootInstanceLogger;
	
	protected Logger log;
	
	protected LogginUtil.LoggerRendimiento logPerf;

	public enum EstadoObjetoPooleable {
		CREADO, OK, BAD,EJECUTANDO,VALIDANDO,CANCELANDO;
	}

	public enum EstadoUso {
		DISPONIBLE, EN_USO;
	}

	private static String className = "ObjetoPooleable";

	/**
	 * Stamped by each successful reservar and not cleared by hacerDisponible; only excedeTiempoUso
	 * reads it.
	 */
	private Date fechaBloqueoUso;
	private Date fechaCreacion;
	private EstadoObjetoPooleable estado;
	private EstadoUso estadoUso;
	private Object tokenSynchro = new Object();
	/**
	 * Stays -1 until setPosEnPool is called.
	 */
	private int posEnPool =-1;

	protected abstract void destroyObject() throws Exception;
	
	/**
	 * Return true to end in OK and false to end in BAD; an exception also leaves BAD and is
	 * rethrown by inicia.
	 */
	protected abstract boolean customStartUp(PoolConnection<?> parentPool,Properties propConnection) throws Exception;
	
	protected abstract void customCancelExecute();
	
	/**
	 * Runs outside the object lock, so validate and cancelExecute can act on the same object while
	 * it executes.
	 */
	protected abstract BaseBean customExecute(BaseBean datos) throws Exception ;
	 
	protected abstract boolean customValidate() throws Exception;

	public ConnectionPooledAbs() {
		super();
		this.fechaCreacion = new Date();
		this.estado = EstadoObjetoPooleable.CREADO;
		this.estadoUso = EstadoUso.DISPONIBLE;
	}
	
	/**
	 * The pool hands in its own token, which liberar synchronizes and notifies on. A connection
	 * outside a pool keeps its private token, so liberar also works on it.
	 */
	void setTokenSynchro(Object token){
		this.tokenSynchro=token;
	}

	Date getFechaBloqueoUso() {
		return this.fechaBloqueoUso;
	}

	Date getFechaCreacion() {
		return this.fechaCreacion;
	}

	EstadoObjetoPooleable getEstado() {
		return this.estado;
	}

	EstadoUso getEstadoUso() {
		return this.estadoUso;
	}

	protected void setEstado(EstadoObjetoPooleable estado) {
		this.estado = estado;
	}

	/**
	 * A zero or negative limit turns the check off, and an available object never exceeds it. For
	 * example, with a limit of 5000 ms and a reservation 6000 ms old, the object is marked BAD and
	 * true is returned.
	 */
	synchronized boolean excedeTiempoUso(long maxTiempoUsoMilis) {
		if (maxTiempoUsoMilis > 0 && !this.estaDisponible()
				&& this.fechaBloqueoUso != null) {
			if ((System.currentTimeMillis() - this.fechaBloqueoUso.getTime()) > maxTiempoUsoMilis) {
				// Both the limit and the elapsed time are logged in seconds.
				if(log.isTraceEnabled()) log.trace(MessageUtil.getMsgError("excede_used_time", new Object[]{this.getCnId(),1.0*maxTiempoUsoMilis/1000.0d,1.0*(System.currentTimeMillis() - this.fechaBloqueoUso.getTime())/1000.0d}));
				this.estado = EstadoObjetoPooleable.BAD;
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * The in-use state is not checked. Marking an executing object BAD here makes execute's
	 * finally block log not_in_exe_status and keep BAD.
	 */
	synchronized boolean excedeTiempoVida(long maxTiempoVidaMilis) {
		if (maxTiempoVidaMilis > 0
				&& (System.currentTimeMillis() - this.fechaCreacion.getTime()) > maxTiempoVidaMilis) {
			if(log.isTraceEnabled()) log.trace(MessageUtil.getMsgError("excede_life_time", new Object[]{this.getCnId(),1.0*maxTiempoVidaMilis/1000.0d,1.0*(System.currentTimeMillis() - this.fechaCreacion.getTime())/1000.0d}));
			this.estado = EstadoObjetoPooleable.BAD;
			return true;
		} else {
			return false;
		}
	}

	boolean estaDisponible() {
		if (this.estadoUso == EstadoUso.DISPONIBLE) {
			return true;
		} else {
			return false;
		}
	}
	
	boolean estaEjecutando(){
		if (this.estado == EstadoObjetoPooleable.EJECUTANDO) {
			return true;
		} else {
			return false;
		}
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append("FechaCreacion");
		sb.append("[");
		sb.append(this.getFechaCreacion());
		sb.append("],");
		sb.append("Estado");
		sb.append("[");
		sb.append(this.getEstado());
		sb.append("],");
		sb.append("EstadoUso");
		sb.append("[");
		sb.append(this.getEstadoUso());
		sb.append("],");
		sb.append("FechaUltimoBloqueo");
		sb.append("[");
		sb.append(this.getFechaBloqueoUso());
		sb.append("]");
		sb.append("]");

		return sb.toString();
	}

	/**
	 * Only the usage state is checked, not the lifecycle state. Returns false when the object is
	 * already EN_USO.
	 */
	synchronized boolean reservar() {
		if (this.estadoUso == EstadoUso.EN_USO) {
			return false;
		} else {
			this.fechaBloqueoUso = new Date();
			this.estadoUso = EstadoUso.EN_USO;
			return true;
		}
	}

	synchronized void hacerDisponible() {
		this.estadoUso = EstadoUso.DISPONIBLE;
	}

	/**
	 * Holds the object lock, then the token lock. The object is made available before notify, so a
	 * woken waiter finds it DISPONIBLE.
	 */
	public synchronized void liberar() {
		if(log.isTraceEnabled()) log.trace(MessageUtil.getMsgInfo("free_object", new Object[]{getCnId()}));
		hacerDisponible();
		synchronized (tokenSynchro) {
			if(log.isTraceEnabled()) log.trace(MessageUtil.getMsgInfo("free_object_notify", new Object[]{getCnId()}));
			tokenSynchro.notify();
		}
	}
	
	public void inicia(PoolConnection<?> parentPool,Properties propConnection) throws Exception{
		long inicio = System.currentTimeMillis();
		boolean ocurrioExcepcion = false;
		try{
			boolean confirmacionInicio=customStartUp(parentPool,propConnection);
			if(confirmacionInicio){
				this.estado = EstadoObjetoPooleable.OK;
			}else{
				this.estado = EstadoObjetoPooleable.BAD;
			}
		}catch(Exception e){
			ocurrioExcepcion = true;
			this.estado = EstadoObjetoPooleable.BAD;
			throw e;
		}finally{
			long fin = System.currentTimeMillis();
			// The method is logged as "inicia-error" when customStartUp threw; a false return is
			// not counted as an error.
			if(logPerf.isPerfEnabled()) logPerf.msgPerf(getCnId(), 1, className, "inicia"+(ocurrioExcepcion?"-error":""), inicio, fin);
		}
	}
	
	public final BaseBean execute(BaseBean datos) throws Exception{
		long inicio = System.currentTimeMillis();
		BaseBean retorno=null;
		boolean ocurrioExcepcion = false;
		boolean invalidateConnection = false;
		boolean ejecuto = false;
		try {
			// Only an OK object may run. A rejected call still passes through the finally block,
			// which marks the object BAD unless another execution is running on it.
			synchronized(this){
				if(this.estado!=EstadoObjetoPooleable.OK){
					List<String> le = MessageUtil.getExceptionElements("invalid_exe_state", new Object[]{getCnId(),this.estado,datos});
					throw new PoolConnectionException(le.get(0),le.get(1),le.get(2));
				}
				this.estado=EstadoObjetoPooleable.EJECUTANDO;
				ejecuto = true;
			}
			 // ejecuto is true only when this call itself moved the state to EJECUTANDO; the
			 // finally block relies on it.
			 retorno = customExecute(datos);
		}catch(Exception e){
			ocurrioExcepcion = true;
			// This exception forces BAD whatever the current state is.
			if(e instanceof MandatoryInvalidateConnectionException){
				invalidateConnection=true;
			}
			log.error(MessageUtil.getMsgError("exe_error", new Object[]{getCnId()}), e);
			throw e;
		}finally{
			synchronized(this){
				if(invalidateConnection){
					log.warn(MessageUtil.getMsgError("command_to_invalidate", new Object[]{getCnId()}));
					this.estado=EstadoObjetoPooleable.BAD;
				}else if(ejecuto || !estaEjecutando()){
					EstadoObjetoPooleable estadoFinal=EstadoObjetoPooleable.OK;
					if(!estaEjecutando()){
						log.warn(MessageUtil.getMsgError("not_in_exe_status", new Object[]{this.getCnId(),this.estado}));
						estadoFinal=EstadoObjetoPooleable.BAD;
					}
					this.estado=estadoFinal;
				}
			}
			long fin = System.currentTimeMillis();
			if(ocurrioExcepcion){
				log.error(MessageUtil.getMsgError("execute", new Object[]{datos.getId(),this.getCnId(),datos,retorno}));
			}else{
				if(log.isDebugEnabled())
					log.debug(MessageUtil.getMsgInfo("execute", new Object[]{datos.getId(),this.getCnId(),datos,retorno}));
			}
			// The performance line uses the request id, and a method name such as
			// "[12345]execute-error" when a getCnId of "[12345]" meets a failure.
			if(logPerf.isPerfEnabled()) logPerf.msgPerf(datos.getId(), 1, className, this.getCnId()+"execute"+(ocurrioExcepcion?"-error":""), inicio, fin);
		}
		return retorno;
	}
	
	
	/**
	 * Results without running the hook: BAD returns false, EJECUTANDO returns true and is left
	 * untouched, and any other non-OK state is set to BAD and returns false. The finally block
	 * still logs the time on these early returns.
	 */
	public boolean validate()  {
		long inicio = System.currentTimeMillis();
		boolean retorno=true;
		try{
			EstadoObjetoPooleable estadoPostValidacion=null;
			synchronized(this){
				if(this.estado!=EstadoObjetoPooleable.OK){
					if(this.estado==EstadoObjetoPooleable.BAD){
						if(log.isTraceEnabled()) log.trace(MessageUtil.getMsgInfo("invalid_state", new Object[]{this.getCnId(),this.estado}));
						return false;
					}else if(this.estado==EstadoObjetoPooleable.EJECUTANDO){
						return true;
					}else{
						log.error(MessageUtil.getMsgError("validate_invalid_state", new Object[]{this.getCnId(),this.estado}));
						this.estado=EstadoObjetoPooleable.BAD;
						return false;
					}
				}
				this.estado=EstadoObjetoPooleable.VALIDANDO;
			}
			try{
				// customValidate runs outside the lock; its result or exception decides between OK
				// and BAD.
				if(customValidate()){
					estadoPostValidacion=EstadoObjetoPooleable.OK;
				}else{
					estadoPostValidacion=EstadoObjetoPooleable.BAD;
					retorno=false;
				}
			}catch(Exception e){
				estadoPostValidacion=EstadoObjetoPooleable.BAD;
				log.error(MessageUtil.getMsgError("validate_error", new Object[]{getCnId()}), e);
				retorno=false;
			}
			synchronized(this){
				// A change made during validation, for example BAD from excedeTiempoVida,
				// overrides a successful validation.
				if(this.estado!=EstadoObjetoPooleable.VALIDANDO){
					log.warn(MessageUtil.getMsgError("not_in_validate_status", new Object[]{this.getCnId(),this.estado}));
					estadoPostValidacion=EstadoObjetoPooleable.BAD;
				}
				this.estado=estadoPostValidacion;
			}
		}catch(Exception e){
			log.error(MessageUtil.getMsgError("validate_error", new Object[]{getCnId()}), e);
			synchronized(this){
				this.estado=EstadoObjetoPooleable.BAD;
				retorno=false;
			}
		}finally{
			long fin = System.currentTimeMillis();
			if(logPerf.isPerfEnabled()) logPerf.msgPerf(getCnId(), 1, className, "validate", inicio, fin);
		}
		return retorno;
	}
	
	public final void cancelExecute()  {
		long inicio = System.currentTimeMillis();
		try{
			synchronized(this){
				// Only an in-use object that is EJECUTANDO can be cancelled; a repeat request
				// while CANCELANDO is logged at debug level and ignored.
				if(this.estaDisponible()||this.estado!=EstadoObjetoPooleable.EJECUTANDO){
					if(this.estado==EstadoObjetoPooleable.CANCELANDO){
							if(log.isDebugEnabled()) log.debug(MessageUtil.getMsgInfo("cancel_previous", new Object[]{getCnId()}));
							return;
					}else{
						log.warn(MessageUtil.getMsgError("invalid_cancel_state", new Object[]{this.getCnId(),this.estadoUso,this.estado}));
						return;
					}
				}
				this.estado=EstadoObjetoPooleable.CANCELANDO;
			}
			customCancelExecute();
			synchronized(this){
				// If execute finished during the hook, its finally block already set BAD, so the
				// state is no longer CANCELANDO and BAD is kept.
				if(this.estado!=EstadoObjetoPooleable.CANCELANDO){
					log.warn(MessageUtil.getMsgError("not_in_cancel_status", new Object[]{this.getCnId(),this.estadoUso,this.estado}));
					this.estado=EstadoObjetoPooleable.BAD;
				}else{
					this.estado=EstadoObjetoPooleable.OK;
				}
			}
		}catch(Exception e){
			synchronized(this){
				log.error(MessageUtil.getMsgInfo("cancel_error", new Object[]{this.getCnId(),this.estadoUso,this.estado}),e);
				this.estado=EstadoObjetoPooleable.BAD;
			}
		}finally{
			long fin = System.currentTimeMillis();
			// Logged at level 0, unlike the other timed methods, which use level 1.
			if(logPerf.isPerfEnabled()) logPerf.msgPerf(getCnId(), 0, className, "cancelExecute", inicio, fin);
		}
	}
	
	/**
	 * Both loggers are rebuilt from the root and the runtime subclass, so calling this again
	 * renames them.
	 */
	protected void setLoggerRoot(String root){
		this.rootInstanceLogger=root;
		this.log= Logger.getLogger(getLoggerName(this.getClass()));
		this.logPerf=LogginUtil.getLoggerRendimiento(getPerfLoggerName(this.getClass()));
	}
	protected String getLoggerName(Class<?> clazz){
		if(this.rootInstanceLogger==null){
			return clazz.getName();
		}
		// Root "pool.a" with class com.selrarex.pool.ConnectionPooledImpl gives
		// "pool.a.ConnectionPooledImpl".
		return this.rootInstanceLogger+clazz.getName().replaceAll(clazz.getPackage().getName(), "");
	}
	
	protected String getPerfLoggerName(Class<?> clazz){
		if(this.rootInstanceLogger==null){
			return "performance";
		}
		// Root "pool.a" gives "pool.a.performance".
		return this.rootInstanceLogger+".performance";
	}
	
	/**
	 * Not bounds-checked; the value is only stored and returned.
	 */
	protected void setPosEnPool(int posEnPool){
		this.posEnPool=posEnPool;
	}
	
	public int getPosEnPool(){
		return posEnPool;
	}

}
