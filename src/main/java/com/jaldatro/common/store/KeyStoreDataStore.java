/*
 * Persists strings and JSON-serialized objects as secret-key entries in a password-protected Java
 * KeyStore file described by a StoreConfig. Every read or write reloads the whole keystore from
 * the file, and every write rewrites the whole file. The string methods are synchronized so these
 * load-modify-store cycles don't interleave, and put and get delegate to them. The constructor
 * creates an empty keystore file when none exists. When the file exists, it checks a sentinel
 * round trip and recreates the file empty if that check fails. Checked failures are wrapped in
 * DataStoreException and rethrown unchecked through RxJava's Exceptions.propagate.
 */
package com.jaldatro.common.store;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.util.ISO8601DateFormat;

import com.jaldatro.common.checks.Preconditions;
import com.jaldatro.common.checks.StringUtils;
import com.jaldatro.common.checks.io.Closeables;
import com.jaldatro.common.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.spec.SecretKeySpec;

public final class KeyStoreDataStore implements KeyValueStore {

    /**
     * Sentinel used as both alias and value by the round-trip check; the entry stays in the store
     * once written.
     */
    private static final String TEST_DATA = "TEST_DATA";

    /**
     * Serializes objects through their fields of any visibility, ignores getters, writes dates as
     * ISO 8601, and ignores JSON properties that have no matching field when reading.
     */
    private final ObjectMapper mapper = new ObjectMapper()
                            .setDateFormat(new ISO8601DateFormat())
                            .setVisibility(PropertyAccessor.IS_GETTER, JsonAutoDetect.Visibility.NONE)
                            .setVisibility(PropertyAccessor.GETTER, JsonAutoDetect.Visibility.NONE)
                            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
                            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final StoreConfig config;

    /**
     * Both are set once in the constructor; each later load replaces the keystore's in-memory
     * contents.
     */
    private KeyStore keyStore = null;
    private KeyStore.PasswordProtection protection = null;

    public KeyStoreDataStore(StoreConfig secureStoreConfig) {
        //Initialize key store
        this.config = Preconditions.checkNotBlank(secureStoreConfig, "secureStoreConfig");

        FileOutputStream os = null;
        try {
            keyStore = KeyStore.getInstance(Preconditions.checkNotBlank(config.getKeystoreType(), "keystoreType"));
            protection = new KeyStore.PasswordProtection(
                    Preconditions.checkNotBlank(config.getPassword(), "password").toCharArray());

            final File file = Preconditions.checkNotBlank(config.getKeystoreFile(), "keystoreFile");
            // An existing file is kept only if the sentinel reads back; otherwise it is replaced
            // by an empty keystore, losing all its entries.
            if (file.exists()) {
                if (!isRoundTripWorking()) {
                    resetKeyStore();
                }
                return;
            }

            os = new FileOutputStream(file);
            // Loading from null initializes an empty keystore, which is written out so later loads
            // find a valid file.
            keyStore.load(null, protection.getPassword());
            keyStore.store(os, protection.getPassword());

        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException ex) {
            // propagate throws, so construction fails instead of returning a store without a
            // usable file.
            rx.exceptions.Exceptions.propagate(new DataStoreException(ex, "Storage failed"));
        } finally {
            Closeables.closeQuietly(os);
        }
    }

    @Override
    public synchronized void remove(String key) {
        Preconditions.checkNotBlank(key, "key");
        FileInputStream input = null;
        FileOutputStream output = null;
        try {
            input = new FileInputStream(config.getKeystoreFile());
            // Reloading picks up what other calls wrote to the file; the output stream is opened
            // only after loading because opening a FileOutputStream truncates the file.
            keyStore.load(input, protection.getPassword());
            keyStore.deleteEntry(key);
            output = new FileOutputStream(config.getKeystoreFile());
            keyStore.store(output, protection.getPassword());
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException ex) {
            rx.exceptions.Exceptions.propagate(new DataStoreException(ex, "Error while clearing key %s", key));
        } finally {
            Closeables.closeQuietly(input);
            Closeables.closeQuietly(output);
        }
    }

    @Override
    public synchronized String getString(String key) {
        Preconditions.checkNotBlank(key, "key");
        FileInputStream input = null;
        try {
            input = new FileInputStream(config.getKeystoreFile());
            keyStore.load(input, protection.getPassword());
            // A missing alias is logged and yields null rather than an exception.
            if (keyStore.containsAlias(key)) {
                final KeyStore.SecretKeyEntry entry = (KeyStore.SecretKeyEntry) keyStore.getEntry(key, protection);

                // The key bytes are the UTF-8 encoding written by putString, so decoding returns
                // the original text, e.g. "abc" comes back from bytes 61 62 63.
                return new String(entry.getSecretKey().getEncoded(), "UTF-8");
            } else {
                Logger.error("Alias %s not found", key);
            }
        } catch (KeyStoreException | UnrecoverableEntryException | NoSuchAlgorithmException | CertificateException | IOException ex) {
            rx.exceptions.Exceptions.propagate(new DataStoreException(ex, "Error while retrieve key %s", key));
        } finally {
            Closeables.closeQuietly(input);
        }

        return null;
    }

    @Override
    public synchronized void putString(String key, String value) {
        Preconditions.checkNotBlank(key, "key");
        Preconditions.checkNotBlank(value, "value");
        FileInputStream is = null;
        FileOutputStream os = null;
        try {
            is = new FileInputStream(config.getKeystoreFile());
            keyStore.load(is, protection.getPassword());

            // The text becomes the raw material of a secret key so it fits a secret-key entry; the
            // non-blank check keeps the byte array non-empty, which SecretKeySpec requires.
            final byte[] bytes = value.getBytes("UTF-8");
            final SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, 0, bytes.length, "AES");
            keyStore.setKeyEntry(key, secretKeySpec, protection.getPassword(), config.getCertificateChain());

            os = new FileOutputStream(config.getKeystoreFile());
            keyStore.store(os, protection.getPassword());
        } catch (IOException | GeneralSecurityException ex) {
            rx.exceptions.Exceptions.propagate(new DataStoreException(ex, "Error while storing key %s", key));
        } finally {
            Closeables.closeQuietly(is);
            Closeables.closeQuietly(os);
        }
    }

    @Override
    public void put(String key, Object value) {
        try {
            // The JSON text goes through putString, so its non-blank rule and locking apply.
            putString(key, mapper.writeValueAsString(value));
        } catch (IOException e) {
            rx.exceptions.Exceptions.propagate(new DataStoreException(e, "Error while converting object to string"));
        }
    }

    @Override
    public <T> T get(String key, Class<T> clazz) {
        try {
            final String str = getString(key);
            // An absent alias makes getString return null, so get returns null instead of handing
            // null to Jackson.
            return !StringUtils.isEmpty(str) ? mapper.readValue(str, clazz) : null;
        } catch (IOException e) {
            rx.exceptions.Exceptions.propagate(new DataStoreException(e, "Error while converting string to object"));
        }
        return null;
    }

    private boolean isRoundTripWorking() {
        // A second read after writing distinguishes a keystore that cannot hold values from one
        // that merely lacked the sentinel.
        boolean tested = TEST_DATA.equals(getString(TEST_DATA));
        if(!tested){
            putString(TEST_DATA, TEST_DATA);
            tested = TEST_DATA.equals(getString(TEST_DATA));
        }

        return tested;
    }

    /**
     * Deleting and recreating the file discards every stored entry.
     */
    private synchronized void resetKeyStore() {
        FileOutputStream os = null;
        try {
            final File file = config.getKeystoreFile();
            if (config.getKeystoreFile().exists()) {
                if (!file.delete()) {
                    // Thrown inside the try, so the catch wraps it in a further
                    // DataStoreException.
                    throw new DataStoreException("Failed to delete keystore %s", file.getAbsolutePath());
                }
                os = new FileOutputStream(file);
                keyStore.load(null, protection.getPassword());
                keyStore.store(os, protection.getPassword());
            }
        } catch (DataStoreException | IOException | CertificateException | NoSuchAlgorithmException | KeyStoreException ex) {
            rx.exceptions.Exceptions.propagate(new DataStoreException(ex, "Storage failed"));
        } finally {
            Closeables.closeQuietly(os);
        }
    }

}
