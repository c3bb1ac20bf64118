// Stand-in for the Play licensing service's AIDL result listener, plain Java on a Binder.
package com.android.vending.licensing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Play licensing service's AIDL result listener: the service answers a
 * checkLicense call through verifyLicense. Plain Java on a Binder, for a caller in this process.
 */
public interface ILicenseResultListener extends IInterface {

    String DESCRIPTOR = "com.android.vending.licensing.ILicenseResultListener";

    /**
     * The service's answer: its response code, and for an answer from the licence server the
     * signed text ("code|nonce|package|versionCode|userId|timestamp[:extra]") with its Base64
     * signature; null for both when the service answers by itself.
     */
    void verifyLicense(int responseCode, String signedData, String signature) throws RemoteException;

    /**
     * Base of a listener implementation.
     */
    abstract class Stub extends Binder implements ILicenseResultListener {

        /**
         * Unlike an AIDL-generated Stub, this one has no onTransact or asInterface, so only direct
         * Java calls reach verifyLicense.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
