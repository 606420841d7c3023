/*
 * Stores a device serial and a device key as secret-key entries in a password-protected keystore
 * file at a given path. saveKeys writes a fresh store that holds both entries. load reads an
 * existing file into memory. The two getters then read entries by alias from whichever store is
 * currently held. One of load or saveKeys must run first, because both fill the keyStore field
 * that the getters read. Failures surface as KeyStoreException or the nested
 * DeviceKeyStoreException, and the original cause is not kept.
 */
package com.dorrevik.pcs.manager.sync;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.crypto.spec.SecretKeySpec;

public class DeviceKeyStore {
    private String keyFilePath;
    /**
     * Null until load or saveKeys runs; readSecret reads entries from whatever store this holds at
     * the time.
     */
    private KeyStore keyStore;
    private File keyFile;

    public DeviceKeyStore(String keyFilePath) {
        this.keyFilePath = keyFilePath;
    }

    /**
     * Each call builds a new default-type store, so a second call replaces the one held before. A
     * missing file is reported before any read is tried, and any later read error, such as a wrong
     * password or a corrupt file, is also turned into DeviceKeyStoreException.
     */
    public void load() throws KeyStoreException, DeviceKeyStoreException {
        keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyFile = new File(keyFilePath);

        if (!keyFile.exists()) throw new DeviceKeyStoreException();

        try {
            keyStore.load(new FileInputStream(keyFile), "KEYSTORE_PASSWORD".toCharArray());
        }
        catch (Exception e) {
            throw new DeviceKeyStoreException();
        }
    }

    public String getDeviceSerial() throws KeyStoreException {
        return readSecret("AliasDeviceSerial");
    }

    public String getDeviceKey() throws KeyStoreException, DeviceKeyStoreException {
        return readSecret("AliasDeviceKey");
    }

    /**
     * Both getters land here, and the same fixed password guards each entry as guards the store. A
     * missing alias, a non-secret entry, or a store never loaded all end as a bare
     * KeyStoreException, because the outer catch swallows the inner throws.
     */
    private String readSecret(String secretAlias) throws KeyStoreException {
        try {
            KeyStore.Entry entry = keyStore.getEntry(secretAlias, new KeyStore.PasswordProtection("KEYSTORE_PASSWORD".toCharArray()));

            if (entry == null) throw new KeyStoreException();

            if (entry instanceof KeyStore.SecretKeyEntry) {
                KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) entry;

                // The string is rebuilt from the raw key bytes with the platform default charset,
                // which is the same charset getBytes used in saveKeys.
                return new String(secretKeyEntry.getSecretKey().getEncoded());
            }
            else {
                throw new KeyStoreException();
            }
        }

        catch (Exception e) {
            throw new KeyStoreException();
        }
    }

    /**
     * The file ends up holding only these two entries, whatever it held before. On any failure the
     * file is deleted, including one that existed before the call.
     */
    public void saveKeys(String deviceSerialKey, String deviceKey) throws KeyStoreException {
        try {
            keyFile = new File(keyFilePath);

            keyFile.createNewFile();

            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());

            // Loading from null creates an empty store, and a KeyStore must be loaded before
            // entries can be set.
            keyStore.load(null);

            // SecretKeySpec wraps the string's bytes as they are, and DES is only recorded as the
            // key's algorithm name.
            keyStore.setKeyEntry("AliasDeviceSerial", new SecretKeySpec(deviceSerialKey.getBytes(), "DES"), "KEYSTORE_PASSWORD".toCharArray(), null);
            keyStore.setKeyEntry("AliasDeviceKey", new SecretKeySpec(deviceKey.getBytes(), "DES"), "KEYSTORE_PASSWORD".toCharArray(), null);

            FileOutputStream fos = new FileOutputStream(keyFile);
            keyStore.store(fos, "KEYSTORE_PASSWORD".toCharArray());
            fos.flush();
            fos.close();
        }

        catch (Exception e) {
            keyFile.delete();

            throw new KeyStoreException();
        }
    }

    public class DeviceKeyStoreException extends Exception {

    }
}
