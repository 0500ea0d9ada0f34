/*
 * Wraps one Cipher and SecretKeySpec built from a key and an algorithm name, defaulting to DES
 * with a built-in eight-byte key; every factory call returns a new instance.
 */
package com.selrarex.components.sixclient.utils;

import java.security.InvalidKeyException;
import java.security.Key;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

	/**
	 * Fields
	 */
	private static String STR_DES = "DES";

	private Cipher cipher;

	private Key key;

	/**
	 * Same bytes as the base key in DESEncryptUtils, so the default instance with plain DES
	 * matches that class's base cipher.
	 */
	private static byte[] keyByte = new byte[] { (byte) 'K', (byte) 'E',
			(byte) 'Y', (byte) 'P', (byte) 'L', (byte) 'A', (byte) 'C',
			(byte) 'E' };

	public static EncryptUtils getInstance() throws Exception {
		return new EncryptUtils(keyByte, STR_DES);
	}

	public static EncryptUtils getInstance(byte[] keyByte) throws Exception {
		return new EncryptUtils(keyByte, STR_DES);
	}

	/**
	 * The same string names both the Cipher transformation and the key algorithm of the
	 * SecretKeySpec.
	 */
	public static EncryptUtils getInstance(String algorithm, byte[] keyByte)
			throws Exception {
		return new EncryptUtils(keyByte, algorithm);
	}

	private EncryptUtils(byte[] keyByte, String algorithm) throws Exception {
		try {
			cipher = Cipher.getInstance(algorithm);
			key = new SecretKeySpec(keyByte, algorithm);
		} catch (Exception e) {
			throw new Exception("Error en mecanismos de inicializacion de Cifrado", e);
		}
	}

	/**
	 * synchronized because each call re-initializes the shared Cipher; with the plain DES name the
	 * provider's default mode and padding apply.
	 */
	public synchronized byte[] decrypt(byte[] encryptedBytes)
			throws InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException {

		// Initialize the same cipher for decryption
		cipher.init(Cipher.DECRYPT_MODE, key);

		// Decrypt the ciphertext
		return cipher.doFinal(encryptedBytes);
	}

	public synchronized byte[] encrypt(byte[] encryptedBytes)
			throws InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException {

		// Initialize the cipher for encryption
		cipher.init(Cipher.ENCRYPT_MODE, key);

		// Encrypt the cleartext
		return cipher.doFinal(encryptedBytes);
	}

}
