/*
 * Encrypts a JSON request with RsaEncryptor under a newly generated public key. It then decrypts
 * the Base64 output with the matching private key, using RSA/ECB/PKCS1Padding, and expects the
 * original text back.
 */
package app.wallpaper.live;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class RsaEncryptorTest {

    @Test
    public void theMatchingPrivateKeyDecryptsTheRequest() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 2048-bit key gives 256-byte blocks; PKCS#1 v1.5 padding takes 11 bytes, which leaves
        // 245 for the message, well above this request's length.
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        // the repositories embed their key in Base64 with line breaks
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT);
        String request = "{\"statue\":2,\"package\":\"com.video.studio.live.wallpaper\"}";

        String data = RsaEncryptor.encrypt(request, publicKey);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        // The output is decoded with NO_WRAP, so it must be plain Base64 that decrypts to the
        // request's UTF-8 bytes.
        assertEquals(request, new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8));
    }
}
