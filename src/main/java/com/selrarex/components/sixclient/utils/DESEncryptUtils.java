/*
 * Holds a DES key and a XOR key and encrypts, decrypts or XORs raw bytes with them. Both
 * constructors first decrypt entries of a serialized object array, loaded once from the classpath
 * resource objetos.dat, using a fixed base key; the no-argument one takes the DES key from entry
 * 0, the keyed one uses the caller's key, and both take the XOR key from entry 1. getMKInstance
 * shares one lazily built instance, while getInstance builds a new one per call.
 */
package com.selrarex.components.sixclient.utils;

import java.security.InvalidKeyException;
import java.security.Key;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class DESEncryptUtils {

	/**
	 * Fields
	 */
	private String algorithm = "DES";

	private Key key;

	private Cipher cipher;

	private byte[] keyByte;

	private byte[] xorKeyByte;

	private static String FILENAME_OBJETOS = "objetos.dat";

	private static DESEncryptUtils masterKeyInstance;

	/**
	 * Loaded on the first construction and kept for the life of the class; later instances reuse
	 * it without rereading the resource.
	 */
	private static Object[] objetos;

	private static byte[] keyByteBase = new byte[] { (byte) 'K', (byte) 'E',
			(byte) 'Y', (byte) 'P', (byte) 'L', (byte) 'A', (byte) 'C',
			(byte) 'E' };

	/**
	 * synchronized so concurrent first calls build only one instance; if the constructor throws,
	 * the field stays null and the next call retries.
	 */
	public static synchronized DESEncryptUtils getMKInstance() throws Exception {
		if (masterKeyInstance == null) {
			masterKeyInstance = new DESEncryptUtils();
		}

		return masterKeyInstance;
	}

	public static synchronized DESEncryptUtils getInstance(byte[] keyByte) throws Exception {
		return new DESEncryptUtils(keyByte);

	}

	private DESEncryptUtils(byte[] keyByte) throws Exception {

		SecretKey keyBase = new SecretKeySpec(keyByteBase, algorithm);
		try {
			Cipher cipherBase = Cipher.getInstance(algorithm);

			if (objetos == null) {
				objetos = SerializacionUtils.readObjects(FILENAME_OBJETOS);
			}

			cipherBase.init(Cipher.DECRYPT_MODE, keyBase);
			this.keyByte = keyByte;
			this.xorKeyByte = cipherBase.doFinal((byte[]) objetos[1]);
		} catch (Exception e) {
			throw new Exception("Error en mecanismos de cifrado basicos", e);
		}

		try {
			// ECB with NoPadding means input to encrypt and decrypt must be a multiple of the
			// eight-byte DES block, otherwise doFinal throws IllegalBlockSizeException.
			cipher = Cipher.getInstance(algorithm + "/ECB/NoPadding");
			key = new SecretKeySpec(keyByte, algorithm);
		} catch (Exception e) {
			throw new Exception("Error en mecanismos de cifrado", e);
		}
	}

	private DESEncryptUtils() throws Exception {

		SecretKey keyBase = new SecretKeySpec(keyByteBase, algorithm);

		try {
			Cipher cipherBase = Cipher.getInstance(algorithm);

			if (objetos == null) {
				objetos = SerializacionUtils.readObjects(FILENAME_OBJETOS);
			}

			cipherBase.init(Cipher.DECRYPT_MODE, keyBase);
			this.keyByte = cipherBase.doFinal((byte[]) objetos[0]);
			this.xorKeyByte = cipherBase.doFinal((byte[]) objetos[1]);
		} catch (Exception e) {
			throw new Exception("Error en mecanismos de cifrado basicos", e);
		}

		try {
			cipher = Cipher.getInstance(algorithm + "/ECB/NoPadding");
			key = new SecretKeySpec(keyByte, algorithm);
		} catch (Exception e) {
			throw new Exception("Error en mecanismos de cifrado", e);
		}
	}

	/**
	 * synchronized because every call re-initializes the one shared Cipher before doFinal;
	 * interleaved calls from two threads would mix modes.
	 */
	public synchronized byte[] encrypt(byte[] inputBytes)
			throws InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException {

		// Initialize the cipher for encryption
		cipher.init(Cipher.ENCRYPT_MODE, key);

		// Encrypt the cleartext
		return cipher.doFinal(inputBytes);
	}

	public synchronized byte[] decrypt(byte[] encryptedBytes)
			throws InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException {

		// Initialize the same cipher for decryption
		cipher.init(Cipher.DECRYPT_MODE, key);

		// Decrypt the ciphertext
		return cipher.doFinal(encryptedBytes);
	}

	// XOR byte a byte de los datos con la llave xor cargada
	public byte[] makeXor(byte[] data) {
		byte[] retorno = new byte[data.length];

		for (int i = 0; i < data.length; i++) {
			// Each byte pairs with the XOR key byte at the same index, so data longer than the XOR
			// key throws ArrayIndexOutOfBoundsException.
			retorno[i] = (byte) (data[i] ^ xorKeyByte[i]);
		}
		return retorno;
	}

	/**
	 * @return the keyByte
	 */
	public byte[] getKeyByte() {
		return keyByte;
	}

}
