// Stand-in for the Play licensing service's AIDL interface, plain Java on a Binder.
package com.android.vending.licensing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Play licensing service's AIDL interface, which the app binds with the action
 * "com.android.vending.licensing.ILicensingService" in the package com.android.vending. Plain Java
 * on a Binder: only a service in this process can be reached (no cross-process proxy).
 */
public interface ILicensingService extends IInterface {

    String DESCRIPTOR = "com.android.vending.licensing.ILicensingService";

    /**
     * Asks for the licence of the package; the answer goes to the listener's verifyLicense.
     */
    void checkLicense(long nonce, String packageName, ILicenseResultListener listener) throws RemoteException;

    /**
     * Base of a service implementation, and the way from a bound IBinder to the interface.
     */
    abstract class Stub extends Binder implements ILicensingService {

        /**
         * Unlike a generated AIDL stub, this one does not override onTransact, so a call that
         * arrives as a Binder transaction never reaches checkLicense.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service behind the binder, or null when the binder is null or not a service of this
         * process.
         */
        public static ILicensingService asInterface(IBinder binder) {
            if (binder == null)
                return null;
            return (ILicensingService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
