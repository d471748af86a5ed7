package com.jaldatro.ep.idm.android;

import android.content.Context;

import com.jaldatro.ep.identitymanager.network.IdmException;
import com.jaldatro.ep.identitymanager.network.log.Logger;
import com.jaldatro.ep.identitymanager.network.store.TokenStore;
import com.jaldatro.ep.identitymanager.network.utils.StringUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Collection;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps each token as a secret-key entry in a password-protected key store file under the cache
 * directory. The file holds the real state: every access reloads it, and every change rewrites it.
 */
class AndroidTokenStore implements TokenStore {

    private static final String ACCESS_TOKEN = "ACCESS_TOKEN";

    private static final String REFRESH_TOKEN = "REFRESH_TOKEN";

    private static final String ROOT_TOKEN = "ROOT_TOKEN";

    private static final String DEVICE_TOKEN = "DEVICE_TOKEN";

    private static final String TEST_TOKEN = "TEST_TOKEN";

    // File name of the key store in the cache directory.
    private static final String FILE_KS = "xxyyzz.ks";

    private static final String CLIENT_ID_PREFIX = "android-";

    private static final String CHARSET_UTF_8 = "UTF-8";

    private final Context mContext;

    private final String mFilePath;

    private static final Logger LOGGER = LocalLogger.getInstance();

    private static final String TAG = AndroidTokenStore.class.getSimpleName();

    private final KeyStore.PasswordProtection mProtectionParam;

    private final KeyStore mKeyStore;

    /**
     * A null password throws NullPointerException, and key store and file errors become
     * IdmException. An existing file that fails the test-entry check is replaced by an empty one,
     * losing its tokens.
     */
    AndroidTokenStore(Context context, String password) throws IdmException {
        OutputStream writeKeyStore = null;
        try {
            mContext = context;
            // Create a new key store.
            mKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Initialize password protection parameters.
            mProtectionParam = new KeyStore.PasswordProtection(password.toCharArray());
            // getFileName reads mContext, so mContext must already be set here.
            File keyStoreFile = new File(getFileName());
            mFilePath = keyStoreFile.getPath();
            // validateKeyStore reads and writes through mFilePath, so it must be assigned before
            // this check.
            if (keyStoreFile.exists()) {
                // Check whether token store can be loaded or not. Reset it otherwise.
                if (!validateKeyStore()) {
                    // Delete existing file and create a new one.
                    deleteAndCreateTokenStore();
                }
            } else {
                // Create new token store.
                writeKeyStore = new FileOutputStream(keyStoreFile);
                // Loading from null initialises an empty key store; store throws KeyStoreException
                // on one that was never loaded.
                mKeyStore.load(null, mProtectionParam.getPassword());
                mKeyStore.store(writeKeyStore, mProtectionParam.getPassword());
            }
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException kse) {
            throw new IdmException(context.getString(R.string.idm_keystore_create_error), kse);
        } finally {
            closeResource(writeKeyStore);
        }
    }

    @Override
    public void storeAccessToken(String accessToken) {
        storeKey(ACCESS_TOKEN, accessToken);
    }

    @Override
    public String getAccessToken() {
        return retrieveKey(ACCESS_TOKEN);
    }

    @Override
    public void storeRefreshToken(String refreshToken) {
        storeKey(REFRESH_TOKEN, refreshToken);
    }

    @Override
    public String getRefreshToken() {
        return retrieveKey(REFRESH_TOKEN);
    }

    @Override
    public void storeRootTokenHash(String rootTokenHash) {
        validateAndStoreBaseToken(rootTokenHash);
    }

    @Override
    public String getRootTokenHash() {
       return retrieveKey(ROOT_TOKEN);
    }

    @Override
    public void storeDeviceID(String deviceId) {
        // Null and empty ids are stored unchanged (as no entry), as are ids already containing the
        // prefix anywhere. Any other id gets the prefix, so "abc" becomes "android-abc".
        if (StringUtils.isEmpty(deviceId) || deviceId.contains(CLIENT_ID_PREFIX)) {
            storeKey(DEVICE_TOKEN, deviceId);
        } else {
            storeKey(DEVICE_TOKEN, CLIENT_ID_PREFIX + deviceId);
        }
    }

    @Override
    public String getDeviceID() {
        return retrieveKey(DEVICE_TOKEN);
    }

    /**
     * Clears Access and Refresh token from the key store.
     */
    synchronized void clearTokenStore() {
        // Errors are only logged. The root hash, device id and test entries are kept.
        InputStream readKeyStore = null;
        OutputStream writeKeyStore = null;
        try {
            readKeyStore = new FileInputStream(mFilePath);
            mKeyStore.load(readKeyStore, mProtectionParam.getPassword());
            mKeyStore.deleteEntry(ACCESS_TOKEN);
            mKeyStore.deleteEntry(REFRESH_TOKEN);
            // Opening the output stream truncates the file, so it must come after the load;
            // opening it earlier would lose the entries being kept.
            writeKeyStore = new FileOutputStream(mFilePath);
            mKeyStore.store(writeKeyStore, mProtectionParam.getPassword());
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException kse) {
            LOGGER.error(TAG, kse.getLocalizedMessage());
        } finally {
            closeResource(readKeyStore);
            closeResource(writeKeyStore);
        }
    }

    /**
     * Attempt to close a resource. If the resource cannot be closed, print error message in one of
     * the loggers and move on
     */
    private void closeResource(Closeable resource) {
        // Null is accepted because an earlier failure may have left a stream unopened.
        if (resource != null) {
            try {
                resource.close();
            } catch (IOException e) {
                LOGGER.error(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Generates a new certificate from raw certificate available in the project.
     *
     * @return certificate to store it in Android key store
     *
     * @throws CertificateException
     *         thrown when certificate chain is not valid.
     */
    private Certificate[] getCertificate() throws CertificateException {
        // Creating a certificate instance. An X509 certificate is read from
        // the resources directory.
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        Collection<?> certChain = certificateFactory
                .generateCertificates(
                        mContext.getResources().openRawResource(R.raw.token_certificate));
        return certChain.toArray(new Certificate[certChain.size()]);
    }

    /**
     * Retrieve a token from the key store. If the specified alias is not found in
     * key store - return null with an error message in one of the loggers.
     *
     * @return token from the key store
     */
    private synchronized String retrieveKey(String alias) {
        // Returns null both when the alias is absent and on any load or read failure; both cases
        // are only logged.
        String token = null;
        FileInputStream readKeyStore = null;
        try {
            readKeyStore = new FileInputStream(mFilePath);
            mKeyStore.load(readKeyStore, mProtectionParam.getPassword());

            if (mKeyStore.containsAlias(alias)) {
                // The cast relies on every alias here having been written by storeKey as a
                // secret-key entry.
                KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) mKeyStore
                        .getEntry(alias, mProtectionParam);
                // Decodes with UTF-8, matching the encoding storeKey used for the key bytes.
                token = new String(secretKeyEntry.getSecretKey().getEncoded(), CHARSET_UTF_8);
            } else {
                String errorMessage = mContext.getString(R.string.idm_alias_not_found_error, alias);
                LOGGER.error(TAG, errorMessage);
            }
        } catch (KeyStoreException | IOException
                 | UnrecoverableEntryException | NoSuchAlgorithmException | CertificateException kse) {
            LOGGER.error(TAG, kse.getLocalizedMessage());
        } finally {
            closeResource(readKeyStore);
        }
        return token;
    }

    /**
     * Store user tokens in android key store.
     *
     * @param alias of the key store entry
     * @param key of the key store
     * @return boolean true/false depending on the succession.
     */
    private synchronized boolean storeKey(String alias, String key) {
        // Returns false instead of throwing on I/O or key store errors; the public store methods
        // ignore the result.
        InputStream readKeyStore = null;
        OutputStream writeKeyStore = null;
        boolean isSuccess = false;
        try {
            readKeyStore = new FileInputStream(mFilePath);
            // Reloading first keeps entries written by other calls, since the whole file is
            // rewritten below. An existing alias is overwritten.
            mKeyStore.load(readKeyStore, mProtectionParam.getPassword());
            if (StringUtils.isEmpty(key)) {
                // A key cannot be empty, so a null or empty value is kept as no entry, which
                // retrieveKey reads back as null.
                mKeyStore.deleteEntry(alias);
            } else {
                // Creating a secret key.
                SecretKey originalKey = new SecretKeySpec(key.getBytes(CHARSET_UTF_8), 0,
                        key.length(), "AES");
                // Adding the entry to keyStore.
                mKeyStore.setKeyEntry(alias, originalKey, mProtectionParam.getPassword(),
                        getCertificate());
            }
            writeKeyStore = new FileOutputStream(mFilePath);
            mKeyStore.store(writeKeyStore, mProtectionParam.getPassword());
            isSuccess = true;
        } catch (IOException | GeneralSecurityException kse) {
            LOGGER.error(TAG, kse.getLocalizedMessage());
        } finally {
            closeResource(readKeyStore);
            closeResource(writeKeyStore);
        }
        return isSuccess;
    }

    /**
     * Validates if base token is already present in the key store.
     * If it is present and matches the given one then proceed,
     * otherwise clean the token and store the new base token
     *
     * @param baseToken new root token hash to store
     */
    private void validateAndStoreBaseToken(String baseToken) {
        // The store is cleared only when a non-empty hash is already present and differs. With
        // "h1" stored, a new "h2" drops the access and refresh tokens; a first store or "h1" again
        // keeps them.
        String tokenStored = getRootTokenHash();
        // if the new base token is different from what is already present
        // then clear token store and store this new one
        if (!StringUtils.isEmpty(tokenStored) && !tokenStored.equals(baseToken)) {
            clearTokenStore();
        }
        storeKey(ROOT_TOKEN, baseToken);
    }

    /**
     * Returns the fully qualified path to key store file.
     *
     * @return path to android key store.
     */
    private String getFileName() {
        // The system may remove files in the cache directory; the constructor then creates a new
        // empty store.
        return mContext.getCacheDir().getPath() + File.separator + FILE_KS;
    }


    /**
     * Validates existing token store. If validation fails return false otherwise true.
     *
     * @return boolean
     */
    private boolean validateKeyStore() {
        // A store that passes always holds the TEST_TOKEN entry afterwards. A wrong password or
        // unreadable file makes retrieveKey return null and the following storeKey return false,
        // so the check fails.
        String testKey = retrieveKey(TEST_TOKEN);
        if (StringUtils.isEmpty(testKey) || !testKey.equals(TEST_TOKEN)) {
            boolean result = storeKey(TEST_TOKEN, TEST_TOKEN);
            if (result) {
                testKey = retrieveKey(TEST_TOKEN);
                return !StringUtils.isEmpty(testKey) && testKey.equals(TEST_TOKEN);
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Deletes token store from cache and creates a new one.
     *
     * @throws IOException
     * @throws CertificateException
     * @throws NoSuchAlgorithmException
     * @throws KeyStoreException
     */
    private synchronized void deleteAndCreateTokenStore() throws IOException, CertificateException,
            NoSuchAlgorithmException, KeyStoreException {
        OutputStream writeKeyStore = null;
        try {
            File keyStoreFile = new File(getFileName());
            // When no file exists, nothing is created here.
            if (keyStoreFile.exists()) {
                keyStoreFile.delete();
                writeKeyStore = new FileOutputStream(keyStoreFile);
                // Loading from null also discards whatever entries were loaded into memory
                // earlier.
                mKeyStore.load(null, mProtectionParam.getPassword());
                mKeyStore.store(writeKeyStore, mProtectionParam.getPassword());
            }
        } finally {
            closeResource(writeKeyStore);
        }
    }
}
