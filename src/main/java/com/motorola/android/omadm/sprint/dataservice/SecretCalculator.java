/*
 * Derives client and server secrets from the same three non-empty strings, concatenated in a
 * different order for each side. Each secret is the MD5 digest of the concatenation,
 * Base64-encoded and then altered so the result holds only letters and digits.
 */
package com.motorola.android.omadm.sprint.dataservice;

import android.util.Base64;

import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecretCalculator {

    private String mClient;
    private String mServer;
    private String mSecretToken;

    public SecretCalculator(String client, String server, String secretToken) {
        ArgumentUtils.checkForContent(client);
        ArgumentUtils.checkForContent(server);
        ArgumentUtils.checkForContent(secretToken);

        mClient = client;
        mServer = server;
        mSecretToken = secretToken;
    }

    public String getClientSecret() {
        return getSecret(mClient, mServer, mSecretToken);
    }

    /**
     * The 16-byte digest Base64-encodes to 24 characters ending in "=="; after '+' becomes 'm',
     * '/' becomes 'f' and '=' is removed, 22 characters remain.
     */
    private String getSecret(String stringA, String stringB, String stringC) {
        // Order matters: the client secret hashes client+server+token and the server secret hashes
        // server+client+token, so the two differ.
        String input = stringA + stringB + stringC;
        // Uses the platform default charset to turn the string into bytes.
        byte[] md5 = MD5(input.getBytes());
        String base64 = encodeBase64(md5);
        return base64.replace('+', 'm').replace('/', 'f').replace("=", "");
    }

    private byte[] MD5(byte[] input) {
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(input);
            return digester.digest();
        } catch (NoSuchAlgorithmException ex) {
            // MD5 is expected to be always available
            throw new RuntimeException(ex);
        }
    }

    private String encodeBase64(byte[] input) {
        // NO_WRAP keeps the output on one line, so no line breaks end up in the secret.
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

    public String getServerSecret() {
        return getSecret(mServer, mClient, mSecretToken);
    }
}
