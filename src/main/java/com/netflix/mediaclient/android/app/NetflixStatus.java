package com.netflix.mediaclient.android.app;

import app.status2.BaseStatus;

import androidx.fragment.app.q_2;

import com.netflix.mediaclient.StatusCode;

public final class NetflixStatus extends BaseStatus
{
    /**
     * Constructor for {@link NetflixStatus} class.
     * 
     * @param statusCode status code enum
     * @throws IllegalArgumentException is thrown when status code parameter is invalid (null)
     */
    public NetflixStatus(StatusCode statusCode) {
        super();
        if (statusCode == null) {
            throw new IllegalArgumentException(nullStatusMessage);
        }
        this.statusCode = statusCode;
    }

    public boolean retryable;

    public String message;

    /**
     * Method for returning status message.
     * 
     * @return message 
     */
    @Override
    public final String getMessage()
    {
        return message;
    }

    /**
     * Method for determining if operation can be retried. 
     * 
     * @return retryable flag
     */
    @Override
    public final boolean isRetryable()
    {
        return retryable;
    }
    
    @Override
    public final String toString() {
        return new StringBuilder(toStringPrefix)
                .append(statusCode)
                .toString();
    }

    static String toStringPrefix;
    static String nullStatusMessage;
    static
    {
        initStrings(false);
    }

    public static void initStrings(boolean forceInitCall)
    {
        if (forceInitCall)
        {
            initStrings(false);
        }
        toStringPrefix     = decodeString("");
        nullStatusMessage  = decodeString("");
    }

    public static char[] decodeTable;

    // Builds the key table once, then XORs each character of the input with it.
    public static String decodeString(String input)
    {
        if (decodeTable == null)
        {
            decodeTable = new char[32767];
            int h = 3;
            for (int n = 0; n < 32767; n++)
            {
                h = q_2.e(h, h ^ n, 25, 63);
                decodeTable[n] = (char) h;
            }
        }
        char[] decoded = new char[input.length()];
        char[] encoded = input.toCharArray();
        for (int i = 0; i < input.length(); i++)
            decoded[i] += (char) (encoded[i] ^ decodeTable[i]);
        return new String(decoded);
    }
}
