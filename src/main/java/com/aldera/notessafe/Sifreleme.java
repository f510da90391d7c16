package com.aldera.notessafe;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the strings kept in SharedPreferences (password, question, answer, sizes) with
 * AES-CBC. The random IV is stored in front of the cipher text and the whole is Base64 text.
 */
public class Sifreleme {

    private static final String ANAHTAR = "notessafe-prefs-key";
    private static final String DONUSUM = "AES/CBC/PKCS5Padding";

    private static SecretKeySpec anahtar() throws Exception {
        byte[] ozet = MessageDigest.getInstance("SHA-256").digest(ANAHTAR.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(ozet, 0, 16, "AES");
    }

    public static String encrypt(String metin) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(DONUSUM);
            cipher.init(Cipher.ENCRYPT_MODE, anahtar(), new IvParameterSpec(iv));
            byte[] sifreli = cipher.doFinal(metin.getBytes(StandardCharsets.UTF_8));
            byte[] sonuc = new byte[iv.length + sifreli.length];
            System.arraycopy(iv, 0, sonuc, 0, iv.length);
            System.arraycopy(sifreli, 0, sonuc, iv.length, sifreli.length);
            return Base64.encodeToString(sonuc, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Text that is not a cipher text of encrypt (such as a preference default) comes back as it
     * is.
     */
    public static String decrypt(String sifreliMetin) {
        try {
            byte[] veri = Base64.decode(sifreliMetin, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(DONUSUM);
            cipher.init(Cipher.DECRYPT_MODE, anahtar(), new IvParameterSpec(veri, 0, 16));
            return new String(cipher.doFinal(veri, 16, veri.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return sifreliMetin;
        }
    }
}
