/*
 * A sample connection whose hooks only log. Startup keeps the parent pool and always succeeds,
 * validation succeeds at random about nine times in ten, and execution sleeps two to five seconds
 * and returns null. getCnId is the object's hash code in brackets. toString adds the pool name and
 * that id to the base state text. Param is a request bean whose only working member is the id
 * given to its constructor.
 */
package com.selrarex.pool;

import com.selrarex.components.BaseBean;

import java.util.Properties;

public class ConnectionPooledImpl extends ConnectionPooledAbs {
	private PoolConnection<?> pool;

	/**
	 * pool is set only in customStartUp, so this needs inicia to have run first.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append(pool.getPoolName());
		sb.append(this.getCnId());
		sb.append(super.toString());
		sb.append("]");
		return sb.toString();
	}

	@Override
	public String getCnId() {
		return "[" + this.hashCode() + "]";
	}

	@Override
	public void destroyObject() {
		log.debug(this.getCnId() + "Se Destruye el Objeto");
	}

	@Override
	protected boolean customValidate() throws Exception {
		// Math.random is in [0, 1), so about 90 percent of calls pass and the rest leave the
		// object BAD.
		if (Math.random() > 0.1) {
			log.debug(this.getCnId() + "VALIDA");
			return true;
		} else {
			log.debug(this.getCnId() + "NO SIRVE");
			return false;
		}
	}

	@Override
	protected void customCancelExecute() {
		log.debug(this.getCnId() + "Se Cancela Ejecucion...");

	}

	@Override
	public BaseBean customExecute(BaseBean datos) {
		log.debug(this.getCnId() + "Ejecutando... ");
		try {
			// Sleeps between 2000 and 4999 ms. Returns null whether or not the sleep is
			// interrupted; an interrupt is kept for the caller.
			Thread.sleep(2000 + (int) (3000 * Math.random()));
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
		log.debug(this.getCnId() + "Finalizando ejecucion");
		return null;
	}

	/**
	 * setId ignores its argument, so the id from the constructor never changes; the other getters
	 * return null and the adders store nothing.
	 */
	public static class Param implements BaseBean {

		private String id;

		public Param(String id) {
			this.id = id;
		}

		@Override
		public String getId() {
			return this.id;
		}

		@Override
		public String getOperacion() {
			return null;
		}

		@Override
		public void addParam(Object param) {
		}

		@Override
		public void addParam(int i, Object param) {
		}

		@Override
		public Object getParam() {
			return null;
		}

		@Override
		public Object getParam(int i, Object param) {
			return null;
		}

		@Override
		public void setOperation(String operation) {
		}

		@Override
		public void setId(String id) {
		}
	}

	@Override
	protected boolean customStartUp(PoolConnection<?> parentPool,
			Properties propConnection) throws Exception {
		// Kept for toString, which reads the pool name.
		this.pool = parentPool;
		log.debug(this.getCnId() + "Iniciando sesion aplicativa... "	+ propConnection);
		return true;
	}
}
