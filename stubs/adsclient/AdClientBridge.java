/*
 * Stand-in for the Google Mobile Ads SDK's remote ad manager (the SDK cannot run here).
 */
package adsclient;

import android.os.RemoteException;

public interface AdClientBridge {
    ResponseData fetchResponseData() throws RemoteException;
}
