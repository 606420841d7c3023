/*
 * Produces Base64 SHA-512 digests of text. hashTriple joins three strings with nothing between
 * them, hashes the UTF-8 bytes and wraps the checked exceptions as RuntimeException. With no
 * separator, ("ab","c","") and ("a","bc","") hash identically, and a null argument is hashed as
 * the text null.
 */
package com.dorrevik.pcs.manager.sync;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha512Hasher {

    public String hashTriple(String stringOne, String stringTwo, String stringThree) {

        String stringToHash = stringOne + "" + stringTwo + "" + stringThree;

        try {
            return hashSha512(stringToHash);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

    }

    public String hashSha512(String data) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        byte[] dataBytes = data.getBytes("UTF-8");
        MessageDigest md = MessageDigest.getInstance("SHA-512");
        byte[] digest = md.digest(dataBytes);
        // NO_WRAP keeps the 64-byte digest as one 88-character line with no trailing newline.
        return new String(Base64.encodeToString(digest, Base64.NO_WRAP));
    }
}
