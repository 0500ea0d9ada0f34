/*
 * Builds fixed-width text fields by padding or truncating numbers and strings.
 */
package com.selrarex.components.sixclient.utils;

import java.util.Locale;

public class StringUtils {

	/**
	 * Example: 10 with length 4, no decimals, zero fill and no dot formats to 10 and pads to 0010;
	 * 3.5 with two decimals and no dot becomes 350. A result longer than longitud becomes all #
	 * characters instead of being cut.
	 */
	public static String formatNumber(double number, int longitud, int decimales, boolean rellenar, boolean withDot){
		// Con Locale.ROOT el separador decimal es siempre el punto y las cifras son ASCII.
		String numero = String.format(Locale.ROOT, "%1$." + decimales + "f", number);
		
		if(!withDot){
			numero = numero.replace(".", "");
		}
		
		if (numero.length() > longitud){
			StringBuilder sbTemp = new StringBuilder();
			for(int i = 0;i < longitud;i++){
				sbTemp.append("#");
			}
			return sbTemp.toString();
		}
		 
		int completar = longitud - numero.length();
		StringBuilder sbTemp = new StringBuilder();
		String relleno = "0";
		
		if(!rellenar){
			relleno = " ";
		}
		
		for(int i = 0;i < completar;i++){
			sbTemp.append(relleno);
		}
		return sbTemp.toString()+numero;
	}

	/**
	 * Repeats relleno and cuts it to the exact shortfall, so base AB, length 5, relleno xy on the
	 * right gives ABxyx; a base at least longitud long keeps only its first longitud characters.
	 */
	public static String formatString(String base, int longitud, String relleno, boolean porDerecha){
		if(base.length() >= longitud){
			return base.substring(0, longitud);
		}

		int completar = longitud - base.length();
		StringBuilder sbTemp = new StringBuilder();

		if(relleno == null || relleno.length() == 0){
			relleno = " ";
		}
		while(sbTemp.length() < completar){
			sbTemp.append(relleno);
		}
		if(porDerecha){
			return base + sbTemp.toString().substring(0, completar);
		}else{
			return sbTemp.toString().substring(0, completar) + base;
		}
	}

	public static void main(String[] args) {
		System.out.println(StringUtils.formatNumber(10, 4, 0, true, false));
	}
}
