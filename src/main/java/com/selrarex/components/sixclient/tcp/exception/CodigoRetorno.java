/*
 * Maps the numeric return codes of the SIX protocol to enum constants that each carry a fixed
 * English description. Callers turn a raw number into a constant through findCodigoRetorno, then
 * read codigo() and descripcion() from it. Numbers that match no constant collapse to
 * M_SIX_UNKNOWN instead of failing, and the constants hold no mutable state.
 */
package com.selrarex.components.sixclient.tcp.exception;

public enum CodigoRetorno {

	/**
	 * Code 0 is the success value; codes 1 through 98 follow consecutively with no gaps, and no
	 * constant uses 99.
	 */
	M_CMD_SUCCESS(0,	"successful operation"),
	M_SIX_INVALID(1,	"unknown six command"),
	M_USR_MAXSESS(2,	"maximum session permitted"),
	M_USR_NOEXIST(3,	"host/user not registred"),
	M_USR_NOMATCH(4,	"user password not match"),
	M_USR_NOLOGON(5,	"host/user not logged on"),
	M_TYP_INVALID(6,	"message prefix not \"A\" or \"C\""),
	M_APP_NOEXIST(7,	"application not exist"),
	M_APP_NOAVAIL(8,	"application not available"),
	M_APP_NOAUTHO(9,	"host/user not authorized"),
	M_APP_TIMEOUT(10,	"application response timeout"),
	M_USR_ERRFILE(11,	"security user file open error"),
	M_APP_RECVERR(12,	"application message receive error"),
	M_SEQ_INVALID(13,	"message sequence invalid"),
	M_LEN_INVALID(14,	"message length invalid"),
	M_APP_SENDERR(15,	"application message send error"),
	M_USR_ALREADY(16,	"user already logged on"),
	M_APP_QUEUERR(17,	"system error in message queue"),
	M_MSG_MAXERRS(18,	"to many consecutive errors"),
	M_FTP_ALREADY(19,	"file already exist"),
	M_FTP_NOFOUND(20,	"file not found"),
	M_FTP_OPENERR(21, 	"file open error"),
	M_FTP_CLOSERR(22, 	"file close error"),
	M_FTP_ERRFILE(23, 	"read, write, append, seek error"),
	M_FTP_ERASERR(24, 	"unlink error"),
	M_FTP_INVMODE(25, 	"ftp mode error"),
	M_FTP_INVNAME(26, 	"ftp invalid name"),
	M_FTP_RENAERR(27, 	"ftp rename file error"),
	M_FTP_BLCKERR(28, 	"block sequence error"),
	M_FTP_FLSZERR(29, 	"file size error"),
	M_FTP_LENGERR(30, 	"message length error"),
	M_FTP_NOTDIR(31, 	"directory does not exist"),
	M_FTP_NOACCES(32, 	"search permission is denied"),
	M_FTP_INVADIR(33, 	"component is not a directory"),
	M_FTP_INVTYPE(34, 	"invalid file type (F/J/R)"),
	M_FTP_INVFRMT(35, 	"invalid file format (T/B)"),
	M_FTP_INTEGRI(36, 	"file integrity (N/P)(F/J/R)(T/B)"),
	M_FTP_INVDEST(37, 	"target host/user not found"),
	M_FTP_NOAVAIL(38, 	"file not available"),
	M_USR_PWDBLNK(39, 	"user password blanks"),
	M_LGN_INVFLAG(40, 	"invalid logon key flag"),
	M_LGN_INVMKEY(41, 	"invalid logon master key"),
	M_USR_DISABLE(42, 	"user disable"),
	M_FTP_INVJOBID(43, 	"invalid job id (IBM only)"),
	/**
	 * Codes 44, 45, 50, 51 and 14 carry the same numbers as the error constants in Constantes, so
	 * those ints resolve to constants through findCodigoRetorno.
	 */
	M_MSG_SENDERR(44, 	"send message error"),
	M_MSG_RECVERR(45, 	"receive message error"),
	M_ENV_NOFOUND(46, 	"SIXDIR not defined"),
	M_PRM_RLENINV(47, 	"record length invalid"),
	M_PRM_BLENINV(48, 	"block length invalid"),
	M_PRM_TRCEINV(49, 	"trace file invalid"),
	M_CFG_HOSTERR(50, 	"host config error"),
	M_MSG_BYTELOS(51, 	"message too long to buffer"),
	M_FTP_ZIPPERR(52, 	"six_pkzip error (zip)"),
	M_FTP_UZIPPER(53, 	"six_pkzip error (unzip)"),
	M_FTP_ZIPINFER(54,	"six_pkzip error (info)"),
	M_FTP_NOZIPSUP(55,	"not six_pkzip supported"),
	M_MSG_SRVBLNK(56, 	"application server name blanks"),
	M_MSG_TXNBLNK(57, 	"transaction name blanks"),
	M_MSG_NOROOM(58, 	"not six_pkzip supported"),
	M_PRM_INVALEN(59, 	"invalid length in parameter"),
	M_PRM_KEEPFILE(60,	"invalid keep file parameter"),
	M_PRM_USERNAME(61,	"logoff user doesn't match logon"),
	M_FTP_INVSTAT(62, 	"invalid file status (inquirex)"),
	M_FTP_INVSPEC(63, 	"invalid specif. type (inquirex)"),
	M_FTP_INVDATE(64, 	"invalid date (yyyymmdd) (inquirex)"),
	M_FTP_INQTYPE(65, 	"invalid inquire command type"),
	M_FTP_CMDRETRY(66,	"ftpdel/ftpsend retry command"),
	M_FTP_DELNOPERM(67,	"ftpdel command no permitted"),
	M_HLD_INVALID(68, 	"invalid holder identificacion"),
	M_BTN_INVALID(69, 	"invalid button identificacion"),
	M_DAT_CORRUPT(70,	"invalid hashing value"),
	M_CNT_INVTYPE(71,	"invalid connection type for user"),
	M_SEC_INVLEVEL(72,	"user crypt minimum level invalid"),
	M_PRM_INVCMDEXT(73,	"invalid logon/ftpsend type NRM/EXT"),
	M_ATH_NOEXIST(74, 	"host/user rejected by authorization"),
	M_ATH_REJECTED(75, 	"message rejected by authorization"),
	M_ATH_ENDSESS(76, 	"session closed due to authorization"),
	M_DRV_INVCTYPE(77,	"user logon driver w/inva conn type"),
	M_CHG_PASSWORD(78,	"change user password not match"),
	M_SRV_MISSMATCH(79,	"client server name does not match"),
	M_SRV_INVHDRLEN(80,	"invalid (authorizer) header length"),
	M_INV_SIXRESHDR(81,	"invalid six response header"),
	M_SIX_QUIESING(82,	"six/tcl network quiesing status"),
	M_CMD_HDRINVAL(83,	"six/tcl invalid command header"),
	M_FPR_NOEXIST(84,	"user finger print not exist"),
	M_FPR_DISCARDED(85,	"user finger print discarded"),
	M_FPR_NOREGIST(86,	"user finger print not registered"),
	M_INV_CHALLENGE(87,	"invalid challenge response"),
	M_NOT_APIAUTMEC(88,	"auth/mechanism api not supported"),
	M_INV_AUTHMEC(89,	"invalid authenticate mechanism"),
	M_USR_AUTHINVA(90,	"user authentication invalid"),
	M_VER_NOEXIST(91,	"user version not exist"),
	M_NOT_APICRYMET(92,	"crypt algorithm api not supported"),
	M_NOT_APIKEYMET(93,	"key method api not supported"),
	M_KAM_INVATYPE(94,	"keepalive invalid type"),
	M_KAM_NOTINIT(95,	"keepalive not init received"),
	M_KAM_ALREADY(96,	"keepalive already init received"),
	M_KAM_INVALPID(97,	"keepalive invalid process id"),
	M_KAM_INVALTMO(98,	"keepalive invalid timeout value"),
	/**
	 * The 100 to 111 block names the SIX command switches, numbered apart from the codes above.
	 */
	M_SIX_LOGON(100,	"six command LOGON switch"),
	M_SIX_ECHO(101,		"six command ECHO switch"),
	M_SIX_LOGOFF(102,	"six command LOGOFF switch"),
	M_SIX_FTPSEND(103,	"six command FTPSEND switch"),
	M_SIX_FTPGET(104,	"six command FTPGET switch"),
	M_SIX_CPASSWD(105,	"six command CHGPASSW switch"),
	M_SIX_SDSUPD(106,	"six command SDSUPD switch"),
	M_SIX_FCONNECT(107,	"six command FCONNECT switch"),
	M_SIX_FTPDEL(108,	"six command FTPDEL switch"),
	M_SIX_LOGONACK(109,	"six command LOGONACK switch"),
	M_SIX_KALIVEI(110,	"six command KALIVEI switch"),
	M_SIX_KALIVEK(111,	"six command KALIVEK switch"),
	/**
	 * These two constants share the same description text, so descripcion() alone does not
	 * identify a constant; compare by codigo() or by the constant itself.
	 */
	M_APP_VALID(200,	"application switch"),
	M_ASG_VALID(210,	"application switch"),
	/**
	 * Fallback that findCodigoRetorno returns for any number without its own constant, for example
	 * 99 or -1.
	 */
	M_SIX_UNKNOWN(666,	"unknown six error");

	/**
	 * Numeric value as used by the protocol; it is unique across all constants, so a lookup by
	 * number has at most one match.
	 */
	private final int codigo;

	private final String descripcion;

	/**
	 * Enum constructors are implicitly private; each constant fixes its pair once, at class
	 * initialization.
	 */
	private CodigoRetorno(int codigo, String descripcion) {
		this.codigo = codigo;
		this.descripcion = descripcion;
	}

	public int codigo() {
		return codigo;
	}

	public String descripcion() {
		return descripcion;
	}

	/**
	 * Linear scan comparing codigo() of each constant, so cost grows with the number of constants;
	 * it never returns null. Example: 14 yields M_LEN_INVALID, while 300 matches nothing and
	 * yields M_SIX_UNKNOWN.
	 */
	public static CodigoRetorno findCodigoRetorno(int value) {
		CodigoRetorno codigoHallado = null;
		// values() builds a fresh array on every call, in declaration order.
		for (CodigoRetorno retorno : CodigoRetorno.values()) {
			if (retorno.codigo() == value) {
				codigoHallado = retorno;
				// Codes are unique, so stopping at the first hit skips no other match.
				break;
			}
		}

		// Reached only when nothing matched; passing 666 itself returns M_SIX_UNKNOWN through the
		// loop instead.
		if (codigoHallado == null) {
			codigoHallado = M_SIX_UNKNOWN;
		}

		return codigoHallado;
	}
}
