package com.selrarex.components.sixclient.utils;

public class Constantes {

	/*
	 * Transporte SIX
	 */
	public static final int _8_K = 8*1024;

	public static final int _4_K = 4*1024;

	/*
	 * Codigos para comandos SIX
	 */
	public static final short SIX_INIT = 0;
	public static final short SIX_SETENV = 1;
	public static final short SIX_LOGON = 2;
	public static final short SIX_LOGON_NORMAL = 0;
	public static final short SIX_LOGON_EXTEND = 1;
	public static final short SIX_LOGOFF = 3;
	public static final short SIX_ECHO = 4;
	public static final short SIX_SND_REQUEST = 5;
	public static final short SIX_RCV_RESPONSE = 6;
	public static final short SIX_CHG_PASSWORD = 7;
	public static final short SIX_FAST_CONNECT = 8;
	public static final short SIX_SEND_PARTNER = 9;
	public static final short SIX_FAST_PARTNER = 10;
	public static final short SIX_INQUIRE = 11;
	public static final short SIX_INQUIRE_NORMAL = 0;
	public static final short SIX_INQUIRE_EXTEND = 1;
	public static final short SIX_INQUIRE_SPECIFY = 2;
	public static final short SIX_INQUIRE_NEXT = 12;
	public static final short SIX_FTPSEND = 13;
	public static final short SIX_FTPGET = 14;
	public static final short SIX_FTPDEL = 15;
	public static final short SIX_FINISH = 16;

	/*
	 * Codigos de error SIX
	 */
	public static final int SEND_MESSAGE_ERROR = 44;
	public static final int RECEIVE_MESSAGE_ERROR = 45;
	public static final int HOST_CONFIG_ERROR = 50;
	public static final int MESSAGE_TO_LARGE_ERROR = 51;
	public static final int MESSAGE_LENGTH_ERROR = 14;

	/*
	 * CIFRADO
	 */
	public static final String ALGORITHM_USER_KEY = "DESede";
	public static final String DECIFRADOR = "decifrador";

	/*
	 * Header
	 */
    // header normal
    public static int HEADER_LENGTH = 20;
    // header LO
    public static int HEADER_LENGTH_REQ_FC = 61;
    // header L1
    public static int HEADER_LENGTH_RES_FC = 20;
    // posicion codigo de retorno en header L1 del mensaje
    public static int CODRET_POS = 9;
    // longitud codigo de retorno en header L1 del mensaje
    public static int CODRET_LENGTH = 3;

    // longitud indicador mensaje cifrado en header L1 del mensaje
	public static int ISCIPHER_LENGTH = 1;
    // posicion longitud mensaje cifrado en header L1 del mensaje
	public static int LENGHT_POS = 16;
    // longitud longitud mensaje cifrado en header L1 del mensaje
	public static int LENGHT_LENGTH = 4;

	public static String HEADER_INDICA_CIFRADO_SI = "C";
	public static String HEADER_INDICA_CIFRADO_NO = "N";
	public static String HEADER_TIPO_MENSAJE_COMANDO = "C";
	public static String HEADER_TIPO_MENSAJE_APLICATIVO = "A";
	public static String HEADER_PREFIJO_FC = "CFCONNECT9990000";

	/*
	 * Datos logon
	 */
	public static int DATA_LOGON_LENGTH = 33;

	/*
	 * Datos logoff
	 */
	public static int DATA_LOGOFF_LENGTH = 16;

}
