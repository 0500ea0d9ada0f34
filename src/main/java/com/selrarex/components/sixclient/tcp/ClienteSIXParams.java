/*
 * Maps each connection setting to the key read from the connection Properties and a default value
 * as text; the factory looks keys up by getName() and, for the logger file, falls back to
 * getDefaultValue().
 */
package com.selrarex.components.sixclient.tcp;

	/**
	 * Parametros de configuracion para los recursovos SIX y TDS. 
	 */
	public enum ClienteSIXParams {
		HOSTNAME               ("hostname",   ""), 
		USERNAME               ("username",   ""), 
		/**
		 * The factory writes PASSWORD and MASTERKEY as asterisks when it logs on-demand settings.
		 */
		PASSWORD               ("password",   ""),
		HOSTDEST               ("hostdest",   ""),
		PORTDEST               ("portdest",   ""),
		PROCDEST               ("procdest",   ""),
		CIFRADO                ("cifrado",    "false"),
		MASTERKEY              ("masterkey",  ""),
		TYPESIXDRV             ("typesixdrv", ""),
		MAXLEN                 ("maxlen",     "8192"),
		LOGGER_FILE            ("loggerFile", ""),
		CHARSET                ("charset",    ""),
		READ_TIMEOUT           ("timeout", "60"),
		CONNECT_TIMEOUT        ("connectTimeout", "10"),
		/**
		 * Parsed with Boolean.parseBoolean to turn on user-key decryption.
		 */
		ENCRYPTED_PASSWORD     ("encryptedPassword", "false");		
		
		private String name;
		private String defaultValue;
		
		ClienteSIXParams(String name, String defaultValue) {
			this.name = name;
			this.defaultValue = defaultValue;
		}
		
		public String getName() {
			return name;
		}
		
		public String getDefaultValue() {
			return defaultValue;
		}
		
	}
