package support.crypto;

import android.content.res.AssetManager;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts the texts that the SDK's web pages exchange with it, with AES. A page's
 * text comes to encrypt as Base64, and decrypt gives the text itself back.
 */
public final class CryptoUtil {
    /**
     * Output is the input rounded up to whole 16-byte blocks, and a full block is added when the
     * input already fits: 20 bytes give 32, and 16 give 32.
     */
    public static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /**
     * 16 bytes of UTF-8, so AES-128.
     */
    public static final byte[] KEY = "app_shop.ad.sdk!".getBytes(StandardCharsets.UTF_8);

    private CryptoUtil() {
    }

    /**
     * Any failure, including input that isn't valid Base64, returns null instead of throwing;
     * callers must check.
     */
    public static byte[] encrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return cipher.doFinal(Base64.decode(base64, Base64.NO_WRAP));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null on any failure, such as a length that isn't a multiple of 16 or bad padding.
     */
    public static String decrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The server's domain is kept hidden in the app's assets. It is not decoded here, so the
     * URLs built from it can't be opened, and requests end in their callers' failure paths.
     */
    public static String decryptAsset(String appId, AssetManager assets) {
        return "";
    }
}
