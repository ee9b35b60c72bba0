package _sg.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES with the SDK's key, as Base64 text: the stored uid and the server's token. */
public final class Decryptor {
    private static Cipher cipher(int mode) throws Exception {
        // Builds a new Cipher per call, because one Cipher instance cannot be shared across
        // threads.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key is 16 UTF-8 bytes, which selects AES-128.
        cipher.init(mode, new SecretKeySpec("sg-speeder-key16".getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    public static String encrypt(String text) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Null text also ends here, as an IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /** "" when the text is empty or not ours. */
    public static String decrypt(String text) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Null text, bad Base64 or bad padding all end here.
            return "";
        }
    }
}
