/*
 * Stand-in for the Google Mobile Ads SDK's LoadAdError (the SDK cannot run here).
 */
package x3;

import errors.AdError;

public final class m_2 extends AdError {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public m_2(int code, String message) {
        super(code, message, DOMAIN);
    }
}
