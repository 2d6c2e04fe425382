/*
 * A single static call: it decodes the key, builds the cipher, encrypts the UTF-8 bytes and
 * encodes the result in Base64. Every failure goes back to the caller as an exception.
 */
package app.wallpaper.live;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts the repositories' request body (the form field "data") with the server's RSA public
 * key: RSA/ECB/PKCS1Padding, the result in Base64.
 */
public class RsaEncryptor {

    /**
     * @param plain           the text to encrypt, at most 245 bytes in UTF-8 for a 2048-bit key
     * @param base64PublicKey the X.509 public key in Base64 (line breaks allowed)
     */
    public static String encrypt(String plain, String base64PublicKey) throws Exception {
        byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        // PKCS#1 v1.5 padding uses 11 bytes of the 256-byte block of a 2048-bit key, which gives
        // the 245-byte limit. Longer input makes doFinal throw.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // NO_WRAP keeps the 344-character output of a 2048-bit key on one line, with no breaks
        // inside the form field.
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
