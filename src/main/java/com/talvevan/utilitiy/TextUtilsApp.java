/*
 * Static text helpers for capitalizing, removing or replacing substrings, splitting a
 * space-separated date string and converting between dp and px. It also offers an RSA round trip:
 * a generated 2048-bit key pair is Base64 encoded, the public half encrypts and the private half
 * decrypts. The crypto helpers print exceptions and return an empty string or null instead of
 * throwing.
 */
package com.talvevan.utilitiy;

import android.content.Context;
import android.util.Base64;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class TextUtilsApp {
    /**
     * Uppercases only the first character, so "abc" gives "Abc"; an empty string is returned
     * unchanged and null throws.
     */
    public static String getTextUpperCaseFirstLetter(String input) {
        if (input.isEmpty())
            return input;
        return input.substring(0, 1).toUpperCase() + input.substring(1);
    }

    public void TestEncryptData(String input)
    {
        // Both keys are turned into Base64 strings in exactly the form the helpers expect: X.509
        // for the public key and PKCS#8 for the private key.
        KeyPair keys = TextUtilsApp.getKeyPair();

        // value keys Public Key
        byte[] publicBytes = keys.getPublic().getEncoded();
        String keyPublicString = new String(Base64.encode(publicBytes, Base64.DEFAULT));

        // trị key private key
        byte[] privateBytes = keys.getPrivate().getEncoded();
        String strPrivate = new String(Base64.encode(privateBytes, Base64.DEFAULT));

        String data = TextUtilsApp.encryptRSAToString(input,keyPublicString);
        String de = TextUtilsApp.decryptRSAToString(data, strPrivate);
    }

    /**
     * Returns null when RSA generation fails, after printing the stack trace.
     */
    public static KeyPair getKeyPair() {
        KeyPair kp = null;
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
            kpg.initialize(2048);
            kp = kpg.generateKeyPair();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return kp;
    }

    public static String encryptRSAToString(String clearText, String strPublicKey) {
        String encryptedBase64 = "";

        try {
            KeyFactory keyFac = KeyFactory.getInstance("RSA");
            // Expects the Base64 X.509 encoding that getPublic().getEncoded() yields; trim drops
            // the trailing newline that Base64.DEFAULT adds.
            KeySpec keySpec = new X509EncodedKeySpec(Base64.decode(strPublicKey.trim().getBytes(), Base64.DEFAULT));
            Key key = keyFac.generatePublic(keySpec);

            // get an RSA cipher object
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

            // encrypt the plain text using the public key
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 v1.5 padding on a 2048-bit key leaves room for at most 256 - 11 = 245 bytes
            // of UTF-8 input; longer input throws, and the method then returns an empty string.
            byte[] encryptedBytes = cipher.doFinal(clearText.getBytes("UTF-8"));
            // byte[] to base64 string
            encryptedBase64 = new String(Base64.encode(encryptedBytes, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // remove line breaks
        encryptedBase64 = encryptedBase64.replaceAll("(\\r|\\n)", "");
        // Base64.DEFAULT wraps its output every 76 characters, so the line breaks are stripped to
        // give a single-line string.
        return encryptedBase64;

    }

    public static String decryptRSAToString(String encryptedBase64, String privateKey){
        String decryptedString = "";

        try {
            KeyFactory keyFac = KeyFactory.getInstance("RSA");
            // Expects the Base64 PKCS#8 encoding produced by getPrivate().getEncoded().
            KeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey.trim().getBytes(), Base64.DEFAULT));
            Key key = keyFac.generatePrivate(keySpec);

            // get an RSA cipher object
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

            // decrypt the ciphertext using the private key
            cipher.init(Cipher.DECRYPT_MODE, key);

            byte[] encryptedBytes = Base64.decode(encryptedBase64, Base64.DEFAULT);
            // A wrong key or corrupted input throws here and leaves the result empty.
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            decryptedString = new String(decryptedBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedString;
    }

    public static String removeCharacter(String character, String string) {
        // Literal, non-regex removal of every occurrence.
        return string.replace(character, "");
    }

    public static String replaceCharacterBySpace(String character, String string) {
        // Replaces every occurrence; when nothing matches, the original instance is returned.
        if (string.contains(character))
            return string.replace(character, " ");
        return string;
    }


    /**
     * Splits on single spaces, joins the first three tokens back as the date part and takes the
     * fourth as the year, so "a b c d e" gives "a b c" or "d"; with fewer than four tokens the
     * year branch throws ArrayIndexOutOfBoundsException.
     */
    public static String getDateOrYearFromString(String string, boolean isGetYear) {
        String[] stringArray = string.split(" ");
        String strNew = "";
        for (int i = 0; i < stringArray.length ; i++) {
            if(i < 3)
                strNew = strNew.isEmpty() ? stringArray[i] : strNew + " " + stringArray[i];
        }
        if(isGetYear){
            return stringArray[3];
        }
        return strNew;

    }

    public static float dpFromPx(Context context, float px) {
        // At a density of 2.0, 10 px is 5 dp; pxFromDp does the inverse.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float pxFromDp(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
