/*
 * Password-based page encryption: saveEncrypted draws a fresh random salt and IV for every write,
 * gets an AES-GCM cipher from the shared helper and writes salt, IV and ciphertext into one file;
 * loadEncrypted reads the same layout back and runs the reverse cipher. The helper derives the key
 * anew from the password and the salt on each call. Both public methods catch every exception and
 * report failure only as false or null.
 */
package com.britelin.android.jotter;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads and writes page files encrypted with a notebook password. A file holds a random salt, a
 * random IV and the AES-GCM ciphertext of the page; the key is derived from the password and the
 * salt. A wrong password or a plain file fails GCM's check and loads as null.
 */
final class EncryptedStore {

	/**
	 * These lengths fix the file layout: bytes 0–15 are the salt, 16–27 the IV, and the rest is
	 * ciphertext plus the 16-byte GCM tag, so 10 data bytes make a 16 + 12 + 10 + 16 = 54 byte
	 * file.
	 */
	private static final int SALT_LENGTH = 16;
	private static final int IV_LENGTH = 12;

	private final String password;

	EncryptedStore(String password) {
		this.password = password;
	}

	private Cipher cipher(int mode, byte[] salt, byte[] iv) throws Exception {
		// The key is derived on every save and load with 10000 PBKDF2 rounds; 128 is the key
		// length in bits, which gives an AES-128 key.
		PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 128);
		byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		// A 128-bit tag length adds 16 bytes on encryption and makes decryption throw when the tag
		// does not match.
		cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
		return cipher;
	}

	final boolean saveEncrypted(byte[] data, String path) {
		try {
			SecureRandom random = new SecureRandom();
			byte[] salt = new byte[SALT_LENGTH];
			byte[] iv = new byte[IV_LENGTH];
			random.nextBytes(salt);
			random.nextBytes(iv);
			// Salt and IV are new on each save, so writing the same page twice gives different
			// files that both decrypt under the same password.
			byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, salt, iv).doFinal(data);
			byte[] out = new byte[SALT_LENGTH + IV_LENGTH + encrypted.length];
			System.arraycopy(salt, 0, out, 0, SALT_LENGTH);
			System.arraycopy(iv, 0, out, SALT_LENGTH, IV_LENGTH);
			System.arraycopy(encrypted, 0, out, SALT_LENGTH + IV_LENGTH, encrypted.length);
			return FileUtils.writeBytes(path, out);
		} catch (Exception ex) {
			return false;
		}
	}

	final byte[] loadEncrypted(String path) {
		try {
			byte[] in = FileUtils.readBytes(path);
			byte[] salt = Arrays.copyOfRange(in, 0, SALT_LENGTH);
			byte[] iv = Arrays.copyOfRange(in, SALT_LENGTH, SALT_LENGTH + IV_LENGTH);
			// Only the bytes after the 28-byte header are decrypted; a wrong password or a plain
			// file fails the tag check, throws, and ends as null in the catch.
			return cipher(Cipher.DECRYPT_MODE, salt, iv).doFinal(in, SALT_LENGTH + IV_LENGTH,
					in.length - SALT_LENGTH - IV_LENGTH);
		} catch (Exception ex) {
			return null;
		}
	}
}
