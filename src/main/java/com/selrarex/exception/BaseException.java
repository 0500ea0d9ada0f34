package com.selrarex.exception;

/** Excepcion Base para todo el Proyecto
* <p>Utilizado para contener codigos de retorno
* de la excepcion, fecha de creacion, pila de ejecucion,
* y mensajes ejecutables
* </p>
*/

public class BaseException extends Exception {
	private static final long serialVersionUID = -1064246352745127254L;
	
	/** C&oacute;digo de retorno de la excepcion Q.E.
    * <p>Permitira definir el paquete al que pertenece y/o
    * el tipo de problema que origino esta excepcion
    * Permite estar compuesto de numeros,letras, y/o "_"
    */
    private String code;
    /** Accion recomendada cuando la excpecion es generada
     */
    private String action;
    /**Codigo Interno que puede ser usado por un cliente
     * de este BaseException
     */
    private String internalCode;
    
     /**
     * Constructor.
     * @param message Mensaje de la excepcion
     */
    public BaseException(String message) {
        // Every constructor trims its strings. A blank value becomes empty and is then treated as
        // absent by getCode and getMessage, while null stays null.
        super(message!=null?message.trim():null);
    }

    /**
     * Constructor.
     * @param code C&oacute;digo de la excepci&oacute;n
     * @param message Mensaje de la excepci&oacute;n
     */
    public BaseException(String code,String message) {
        super(message!=null?message.trim():null);
        this.code = code!=null?code.trim():null;
    }

    /**
     * Constructor.
     * @param message Mensaje compuesto de impresi&oacute;n
     * @param cause Causa de la excepci&oacute;n heredada
     */
    public BaseException(String message,Throwable cause) {
        super(message!=null?message.trim():null,cause);
    }

    /**
     * Constructor.
     * @param code C&oacute;digo que clasifica a la excepci&oacute;n
     * @param message Mensaje compuesto de impresi&oacute;n
     * @param cause Causa de la excepci&oacute;n heredada
     */
    public BaseException(String code,String message,Throwable cause) {
        super(message!=null?message.trim():null,cause);
        this.code = code!=null?code.trim():null;
    }
    
    /**
     * Sets only message, cause and internal code. Code and action stay null, so getCode yields the
     * "(internalCode)" form.
     */
    public BaseException(String message,Throwable cause,String internalCode) {
        super(message!=null?message.trim():null,cause);
        this.internalCode=internalCode!=null?internalCode.trim():null;
    }

    /**
     * Constructor.
     * @param code Codigo de la excepci&oacute;n
     * @param message Mensaje de impresi&oacute;n completo
     * @param action Acci&oacute;n recomendada
     */
    public BaseException(String code,String message,String action) {
        // A bare null literal as the third argument matches this overload and the one taking a
        // Throwable, so such a call needs a cast to choose one.
        super(message!=null?message.trim():null);
        this.code = code!=null?code.trim():null;
        this.action = action!=null?action.trim():null;
    }
    
    public BaseException(String code,String message,String action,String internalCode) {
        super(message!=null?message.trim():null);
        this.code = code!=null?code.trim():null;
        this.action = action!=null?action.trim():null;
        this.internalCode=internalCode!=null?internalCode.trim():null;
    }
    
    /**
     * Constructor.
     * @param code Codigo de la excepci&oacute;n
     * @param message Mensaje de impresi&oacute;n completo
     * @param action Acci&oacute;n recomendada
     * @param cause Causa original de la excepci&oacute;n
     */
    public BaseException(String code,String message,String action,Throwable cause) {
        super(message!=null?message.trim():null,cause);
        this.code = code!=null?code.trim():null;
        this.action = action!=null?action.trim():null;
    }
    
    public BaseException(String code,String message,Throwable cause,String internalCode){
    	super(message!=null?message.trim():null,cause);
        this.code = code!=null?code.trim():null;
        this.internalCode=internalCode!=null?internalCode.trim():null;
    }
    
    public BaseException(String code,String message,String action,Throwable cause,String internalCode){
        super(message!=null?message.trim():null,cause);
        this.code = code!=null?code.trim():null;
        this.action = action!=null?action.trim():null;
        this.internalCode=internalCode!=null?internalCode.trim():null;
    }

    /** C&oacute;digo que clasifica a la excepci&oacute;n.
     *  El formato es "CODIGOCLASIFICACION(INTERNALCODE)".
     *  El internalCode es opcional
     * @return C&oacute;digo que clasifica a la excepci&oacute;n
     */
    
    public String getCode(){
    	// Returns "CODE(0012)" for code "CODE" and internalCode "0012". Gives "(0012)" when only
    	// the internal code is set, "CODE" when only the code is set, and null when both are null
    	// or empty.
    	String retorno=null;
    	if(code!=null && code.length()>0){
    		retorno="";
    		retorno+=code;
    	}
    	if(internalCode!=null && internalCode.length()>0){
    		if(retorno!=null){
    			retorno+="("+internalCode+")";
    		}else{
    			retorno="";
    			retorno+="("+internalCode+")";
    		}
    	}
    	return retorno;
    }
    
    /**Retorna el solo Codigo de Retorno de la Excepcion
     */
    
    public String getOnlyCode(){
    	// Returns the code without the internal code. It may be null or empty, unlike getCode,
    	// which returns null for empty.
    	return code;
    }

    /** Mensaje que describe la excepci&oacute;n.
     *  El formato es "CODIGOCLASIFICACION(InternalCode) - MENSAJE. ACCION."
     *  El internalCode es opcional
     * @return Mensaje detallado de la excepci&oacute;n
     */
    public String getMessage() {
    	// Builds "CODE(0012) - message. action." and, with no action, "CODE - message.". With no
    	// message the action is dropped and only "CODE." remains. Returns null only when code,
    	// internal code and message are all null or empty. Because Throwable.toString uses
    	// getMessage, the printed exception carries this composed text.
    	String retorno=null;
    	if(getCode()!=null && getCode().length()>0){
    		retorno="";
    		retorno+=getCode();
    	}
    	if(getOnlyMessage()!=null && getOnlyMessage().length()>0){
    		if(retorno==null){
    			retorno="";
    		}else{
    			retorno+=" - ";
    		}
    		retorno+=getOnlyMessage();
    		if(this.action!=null && this.action.length()>0){
    			retorno+=". "+action;
    		}
    	}
    	if(retorno!=null){
    		retorno+=".";
    	}
    	return retorno;
    }
    
    /**
     * Permite capturar el slo message de imprimir por Excepcion
     */
    public String getOnlyMessage(){
    	// The plain detail message given to the constructor, already trimmed, without code or
    	// action.
    	return super.getMessage();
    }
    
    /**
     * Obtiene la acci&oacute;n recomendada cuando este objeto de excepci&oacute;n
     * es alojado. El formato es un mensaje imprimible para una secuencia de pasos
     * recomendados cuando es generada.
     * @return Un mensaje imprimible con recomendaciones para esta excepci&oacute;n
     */
    public String getAction() {
        return action;
    }

	/**
	 * @return the internalCode
	 */
    public String getInternalCode() {
		return internalCode;
	}

	/**
	 * @param internalCode the internalCode to set
	 */
	public void setInternalCode(String internalCode) {
		// Trims like the constructors, so a blank value drops the parenthesised part from getCode.
		this.internalCode = internalCode!=null?internalCode.trim():null;
	}
	
	
	public static void main(String args[]){
		Exception orig = new Exception("Original");
		BaseException ex = new BaseException("CODE","message",orig,"0012");
		// Prints "com.selrarex.exception.BaseException: CODE(0012) - message." followed by the
		// trace with the original cause.
		System.out.println(ex);
		ex.printStackTrace();
	}
}
