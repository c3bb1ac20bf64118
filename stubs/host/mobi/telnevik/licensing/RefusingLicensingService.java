// Stand-in for the Play licensing service on this machine, where no licence server exists: it always refuses.
package mobi.telnevik.licensing;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.android.vending.licensing.ILicenseResultListener;
import com.android.vending.licensing.ILicensingService;

import org.robolectric.Shadows;

/**
 * Stand-in for the Play licensing service (com.android.vending) on this machine, where no licence
 * server exists: it ALWAYS refuses. A known package gets NOT_LICENSED (1) with the response text
 * "1|nonce|package|versionCode|userId|timestamp" and an empty signature, since it holds no key to
 * sign with; an unknown package gets ERROR_INVALID_PACKAGE_NAME (0x102). register() maps the app's
 * bindService intent to it through Robolectric.
 */
public final class RefusingLicensingService extends ILicensingService.Stub {

    private static final int NOT_LICENSED = 1;
    private static final int ERROR_INVALID_PACKAGE_NAME = 0x102;

    private final Context context;

    public RefusingLicensingService(Context context) {
        this.context = context;
    }

    /**
     * Makes bindService with the licensing service's intent (action
     * "com.android.vending.licensing.ILicensingService", package com.android.vending) connect to a
     * RefusingLicensingService.
     */
    public static void register(Application application) {
        Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
            new Intent(ILicensingService.DESCRIPTOR).setPackage("com.android.vending"),
            new ComponentName("com.android.vending", "com.android.vending.licensing.LicensingService"),
            new RefusingLicensingService(application));
    }

    @Override
    public void checkLicense(long nonce, String packageName, ILicenseResultListener listener) throws RemoteException {
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            listener.verifyLicense(ERROR_INVALID_PACKAGE_NAME, null, null);
            return;
        }
        listener.verifyLicense(NOT_LICENSED, NOT_LICENSED + "|" + nonce + "|" + packageName + "|" + versionCode + "|stand-in|" + System.currentTimeMillis(), "");
    }
}
