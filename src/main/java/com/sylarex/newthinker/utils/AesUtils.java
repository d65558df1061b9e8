/*
 * Encrypts and decrypts password strings along a path chosen by the Android API level. Above O_MR1
 * it uses DES keyed from PASSWORD_ENC_SECRET and produces Base64 text. At or below O_MR1 it
 * derives an AES key from a seeded SecureRandom and produces hex text. encryptPassword and
 * decryptPassword apply the same level test, so text made on one path can only be read back on
 * that path. The password methods return an empty string on failure, while encrypt, decrypt and
 * getRawKey throw.
 */
package com.sylarex.newthinker.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import java.security.Provider;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    private static final int JELLY_BEAN_4_2 = 17;
    private static final String PASSWORD_ENC_SECRET = "";

    /**
     * Derives a 256-bit AES key by seeding a SecureRandom with seed and letting KeyGenerator draw
     * from it. The SecureRandom algorithm name is PASSWORD_ENC_SECRET. Above API M the
     * SecureRandom comes from CryptoProvider, from API 17 from the provider named Crypto, and
     * below that from the default providers. decryptOld only reads what encryptOld wrote if this
     * returns the same bytes for the same seed.
     */
    @SuppressLint("TrulyRandom")
    private static byte[] getRawKey(byte[] seed) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr = null;
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            sr = SecureRandom.getInstance(PASSWORD_ENC_SECRET, new CryptoProvider());
        } else if (android.os.Build.VERSION.SDK_INT >= JELLY_BEAN_4_2) {
            sr = SecureRandom.getInstance(PASSWORD_ENC_SECRET, "Crypto");
        } else {
            sr = SecureRandom.getInstance(PASSWORD_ENC_SECRET);
        }
        sr.setSeed(seed);
        kgen.init(256, sr);
        SecretKey skey = kgen.generateKey();
        byte[] raw = skey.getEncoded();
        return raw;
    }

    /**
     * Uses raw as the AES key, which must be 16, 24 or 32 bytes (getRawKey gives 32). The bare
     * "AES" transformation leaves mode and padding to the provider default, and decrypt uses the
     * same string.
     */
    public static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, KeyProperties.KEY_ALGORITHM_AES);
        Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    public static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, KeyProperties.KEY_ALGORITHM_AES);
        Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    /**
     * Registers SHA1PRNG under the provider name Crypto, mapped to the Harmony SecureRandom class,
     * so getRawKey can request it through an instance above API M.
     */
    public static class CryptoProvider extends Provider {

        public CryptoProvider() {
            super("Crypto", 1.0, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
            put("SecureRandom.SHA1PRNG", "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }

    /**
     * Parses pairs of hex digits into bytes. For example, "0AFF" gives {0x0A, (byte) 0xFF}, since
     * 255 narrows to -1. An odd final character is dropped, and a non-hex pair throws
     * NumberFormatException.
     */
    public static byte[] toByte(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return result;
    }


    /**
     * Writes two uppercase hex digits per byte, so {10, -1} gives "0AFF"; null gives an empty
     * string.
     */
    public static String toHex(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static final String HEX = "0123456789ABCDEF";

    /**
     * The mask after the shift removes sign extension, so byte -1 yields "FF" rather than a
     * negative index.
     */
    private static void appendHex(StringBuffer sb, byte b) {
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    /**
     * Above O_MR1 this takes the DES path and otherwise the AES path; decryptPassword must run at
     * a level on the same side for the text to decode.
     */
    public static String encryptPassword(String password) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            return encryptNew(password);
        } else {
            return encryptOld(password);
        }
    }

    public static String decryptPassword(String password) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            return decryptNew(password);
        } else {
            return decryptOld(password);
        }
    }

    private static String encryptNew(String content) {
        try {
            //创建一个DESKeySpec对象
            DESKeySpec desKeySpec = new DESKeySpec(PASSWORD_ENC_SECRET.getBytes("UTF-8"));  // 设置密钥参数
            //创建一个密匙工厂
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            //加密对象
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            //加密，并把字节数组编码成字符串
            return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.DEFAULT);
        } catch (Exception e) {
            // Any exception, from key setup through encryption, returns an empty string.
            return "";
        }
    }

    private static String decryptNew(String content) {
        try {
            //创建一个DESKeySpec对象
            DESKeySpec desKeySpec = new DESKeySpec(PASSWORD_ENC_SECRET.getBytes("UTF-8")); // 设置密钥参数
            // 创建一个密匙工厂
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

            //解密
            byte[] dec = Base64.decode(content, Base64.DEFAULT);  //解码密文
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decByte = cipher.doFinal(dec);   //解密

            // The result is decoded with the platform default charset, while encryptNew encoded
            // the plaintext as UTF-8.
            return new String(decByte);
        } catch (Exception e) {
            return "";
        }
    }

    private static String encryptOld(String password) {
        Log.e(" AesUtils", " getRawKey0");
        try {
            // The key is rebuilt from the same seed on each call, and the ciphertext becomes
            // uppercase hex that decryptOld reads back through toByte.
            byte[] rawK = getRawKey(PASSWORD_ENC_SECRET.getBytes());
            final String result = toHex(encrypt(rawK, password.getBytes()));

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String decryptOld(String content) {
        try {
            byte[] rawKeyNew = getRawKey(PASSWORD_ENC_SECRET.getBytes());
            byte[] original = decrypt(rawKeyNew, toByte(content));
            return new String(original);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
