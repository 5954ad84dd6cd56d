package com.melrirex.project628all_tablet.network.security;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

/**
 * 签名类
 *
 */
public class Sign {

    /**
     * Static helpers only; no instances.
     */
    private Sign() {
    }

    /**
     * SHA1withRSA 签名算法
     */
    public static final String SHA1withRSA = "SHA1withRSA";

    /**
     * SHA256withRSA 签名算法
     */
    public static final String SHA256withRSA = "SHA256withRSA";
    
    /**
     * 默认签名算法,{@link #SHA1withRSA}
     */
    public static final String DEFAULT_SIGNATURE_ALGORITHM = SHA1withRSA;
    

    /**
     * 获取签名对象
     *
     * @param algorithm 签名算法
     * @return Signature Signature
     */
    public static Signature getSignature(String algorithm) {
        // An unknown algorithm name becomes an unchecked RuntimeException, so callers need no
        // checked handling. Each call returns a new Signature, which holds state between init,
        // update and finish.
        try {
            return Signature.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 验证签名.<BR>
     *
     * @param verifier    签名验证器,{@link #getSignature(String)}
     * @param publicKey   公钥
     * @param data        源数据
     * @param signeddData 签名后的签名数据
     * @return boolean 是否验证通过
     */
    public static boolean verify(Signature verifier, PublicKey publicKey, byte[] data, byte[] signeddData) {
        // The steps must run in the order initVerify, update, verify. initVerify resets any
        // earlier state, so the same verifier can be reused. A bad key or a malformed signature
        // throws a RuntimeException, while a well-formed signature that does not match returns
        // false.
        try {
            verifier.initVerify(publicKey);
            verifier.update(data);
            return verifier.verify(signeddData);
        } catch (InvalidKeyException | SignatureException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 验证签名.<BR>
     *
     * @param algorithm   签名算法, like {@link #SHA1withRSA}
     * @param publicKey   公钥
     * @param sourceData  源数据
     * @param encodedData base64编码的签名数据
     * @return boolean 是否验证通过
     */
    public static boolean verify(String algorithm, PublicKey publicKey, String sourceData, String encodedData) {
        // The signer and this verifier must turn the source text into bytes the same way, or valid
        // signatures fail to verify.
        return verify(getSignature(algorithm), publicKey, Enc.getBytes(sourceData), Enc.decode64(encodedData));
    }

    /**
     * 验证签名.<BR>
     *
     * @param algorithm    签名算法 like {@link #SHA1withRSA}
     * @param encodePubKey base64编码的公钥
     * @param sourceData   源数据
     * @param encodedData  base64编码的签名数据
     * @return true/false
     */
    public static boolean verify(String algorithm, String encodePubKey, String sourceData, String encodedData) {
        // The public key string is decoded before the key is built, so a key string that cannot be
        // decoded fails here.
        return verify(algorithm, RSA.publicKey(Enc.decode64(encodePubKey)), sourceData, encodedData);
    }

    /**
     * 验证签名.<BR>
     *
     * @param encodePubKey base64编码的公钥
     * @param sourceData   源数据
     * @param encodedData  base64编码的签名数据
     * @return true/false
     */
    public static boolean verify(String encodePubKey, String sourceData, String encodedData) {
        // Uses DEFAULT_SIGNATURE_ALGORITHM, which is SHA1withRSA.
        return verify(DEFAULT_SIGNATURE_ALGORITHM, encodePubKey, sourceData, encodedData);
    }


    /**
     * 使用私钥签名
     *
     * @param signer     签名者
     * @param privateKey 私钥
     * @param sourceData 源数据
     * @return byte[]
     */
    public static byte[] signature(Signature signer, PrivateKey privateKey, byte[] sourceData) {
        try {
            // The steps must run in the order initSign, update, sign. A bad key or a signing
            // failure is rethrown unchecked.
            signer.initSign(privateKey);
            signer.update(sourceData);
            return signer.sign();
        } catch (InvalidKeyException | SignatureException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 使用私钥签名
     *
     * @param algorithm        签名算法 like {@link #SHA1withRSA}
     * @param encodePrivateKey base64编码的私钥
     * @param sourceData       源数据
     * @return base64编码的签名数据
     */
    public static String signature(String algorithm, String encodePrivateKey, String sourceData) {
        // Inverse of verify(String, String, String, String): the result is the base64 form that
        // verify expects.
        return Enc.encode64(signature(getSignature(algorithm), RSA.privateKey(Enc.decode64(encodePrivateKey)), Enc.getBytes
                (sourceData)));
    }
    /**
     * 使用私钥签名,采用{@link #SHA1withRSA}算法
     *
     * @param encodePrivateKey base64编码的私钥
     * @param sourceData       源数据
     * @return base64编码的签名数据
     */
    public static String signature(String encodePrivateKey, String sourceData) {
        return signature(DEFAULT_SIGNATURE_ALGORITHM,encodePrivateKey,sourceData);
    }

}
