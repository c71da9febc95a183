/*
 * Provides RSA helpers for three independent static operations. sign makes an MD5withRSA signature
 * from a Base64-encoded PKCS#8 private key. getKeyPair generates key pairs of a chosen size.
 * encryptByPrivateKey does raw encryption of bytes with a private key. The methods share only the
 * algorithm constants; a key from getKeyPair can go straight to encryptByPrivateKey, while sign
 * expects the private key already encoded as Base64 text.
 */
package com.rennevex.knxandinstitution.utils;

import android.util.Log;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

/**
 *
 * RSA签名与加密工具类
 *
 */
public class RSAUtil {

    /**
     * 密钥算法
     */
    private static final String KEY_ALGORITHM = "RSA";

    /**
     * 签名算法
     */
    private static final String SIGNATURE_ALGORITHM = "MD5withRSA";

    /**
     * 产生签名
     * @param text 待签名文本
     * @param base64pri 私钥(BASE64编码)
     * @return 签名(BASE64编码),失败时为null
     */
    public static String sign(String text,String base64pri){
        // base64pri must be non-null, because it is decoded before the try block; text that is not
        // a PKCS#8 key fails later, in generatePrivate, and that failure is caught below.
        byte[] keyBytes = Base64.decodeBase64(base64pri.getBytes());
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(
                keyBytes);
        String sign = null;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);

            PrivateKey privateK = keyFactory.generatePrivate(pkcs8KeySpec);

            java.security.Signature signature = java.security.Signature
                    .getInstance(SIGNATURE_ALGORITHM);

            signature.initSign(privateK);
            // getBytes uses the platform default charset, so the verifier must encode the same
            // text with the same charset for the signature to match.
            signature.update(text.getBytes());

            byte[] bytes = signature.sign();

            sign= new String(Base64.encodeBase64(bytes));

        } catch (Exception e) {
            // Any failure while parsing the key or signing is only logged, so sign stays null and
            // callers must check for a null result.
            Log.e("签名失败,text={}",text);
        }
        return sign;
    }

    /**
     * 获取密钥对
     * @return 密钥对
     */
    public static KeyPair getKeyPair(int keySize) throws Exception {
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(KEY_ALGORITHM);
        // keySize is the modulus length in bits, e.g. 2048; the provider rejects unsupported sizes
        // with an exception.
        keyPairGenerator.initialize(keySize);
        return keyPairGenerator.generateKeyPair();
    }

    /**
     * 用私钥加密数据
     * @param data 待加密数据
     * @param privateKey 私钥
     */
    public static byte[] encryptByPrivateKey(byte[] data, PrivateKey privateKey) throws Exception {
        // Plain "RSA" leaves the mode and padding to the provider's default, and the input must
        // fit within the modulus, e.g. 256 bytes for a 2048-bit key, minus any padding overhead.
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.ENCRYPT_MODE,privateKey);
        return cipher.doFinal(data);
    }

}
