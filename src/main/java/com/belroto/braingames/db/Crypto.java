/*
 * Turns strings into Base64 ciphertext and back, using a key built from a seed string and DES by
 * default. encrypt and decrypt each build the key from the seed's bytes in the configured charset
 * and run a fresh Cipher. Both return null instead of throwing when anything fails. The setters
 * change the algorithm, charset and Base64 flags for later calls, so both directions must use the
 * same settings for a round trip to work.
 */
package com.belroto.braingames.db;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Crypto {

    private String charsetName = "UTF8";
    private String algorithm = "DES";
    private int base64Mode = Base64.DEFAULT;

    /**
     * Returns null for null input and for any failure, such as Base64 that will not decode, a
     * wrong key or bad padding, so callers cannot tell these cases apart.
     */
    public String decrypt(String seed, String encrypted) {
        if (seed == null || encrypted == null) return null;
        try {
            byte[] enc = Base64.decode(encrypted, base64Mode);
            // DESKeySpec uses only the first 8 bytes of the seed, so seeds that share those bytes
            // give the same key. A shorter seed throws, which ends as null.
            DESKeySpec dks = new DESKeySpec(seed.getBytes(charsetName));
            SecretKey key = SecretKeyFactory.getInstance(algorithm).generateSecret(dks);
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] result = cipher.doFinal(enc);
            return new String(result);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * This mirrors decrypt: the seed goes through the same key derivation, and the cipher output
     * is Base64-encoded with the same mode flags so decrypt can read it back.
     */
    public String encrypt(String seed, String clear) {
        if (seed == null || clear == null) return null;
        try {
            DESKeySpec dks = new DESKeySpec(seed.getBytes(charsetName));
            SecretKey key = SecretKeyFactory.getInstance(algorithm).generateSecret(dks);
            byte[] clearBytes = clear.getBytes(charsetName);
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(clearBytes), base64Mode);
        } catch (Exception e) {
            return null;
        }
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public int getBase64Mode() {
        return base64Mode;
    }

    public String getCharsetName() {
        return charsetName;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public void setBase64Mode(int base64Mode) {
        this.base64Mode = base64Mode;
    }

    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }
}
