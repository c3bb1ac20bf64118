/*
 * Asks the platform licensing service about this package and hands the reply to a listener.
 * checkAccess stores the listener and starts the bind. The system then calls onServiceConnected,
 * which sends the nonce and package name with a ResultListener. The service calls that listener
 * back on a binder thread. Every outcome is posted to the main-thread handler, which unbinds when
 * a bind was made and then tells the listener, so checkAccess must run before any callback can
 * arrive.
 */
package mobi.telnevik.german0.licensing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.licensing.ILicenseResultListener;
import com.android.vending.licensing.ILicensingService;

/**
 * Asks the Play licensing service for this package's licence, with the given nonce, and reports
 * the answer to a LicenseListener on the main thread. The answer is not verified here.
 */
public final class LicenseChecker implements ServiceConnection {

    private final Context context;
    private final int nonce;
    /**
     * Binder callbacks arrive off the main thread, so every report is posted here so that
     * unbindService and the listener run on the main looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read when a posted runnable runs, not when it is posted, so a second checkAccess before the
     * first answer arrives sends that first answer to the new listener.
     */
    private LicenseListener listener;

    public LicenseChecker(Context context, int nonce) {
        this.context = context;
        this.nonce = nonce;
    }

    /**
     * Binds the licensing service and asks it; the listener hears once.
     */
    public void checkAccess(LicenseListener listener) {
        this.listener = listener;
        // The intent names both the action and the package, which makes it explicit; bindService
        // does not accept implicit service intents on current Android.
        Intent intent = new Intent("com.android.vending.licensing.ILicensingService").setPackage("com.android.vending");
        // When this returns false no connection exists, so bound is false and reportError does not
        // unbind.
        if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE))
            reportError(LicenseError.SERVICE_UNAVAILABLE, false);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        ILicensingService service = ILicensingService.Stub.asInterface(binder);
        if (service == null) {
            // The bind did succeed, so the error path must still unbind.
            reportError(LicenseError.SERVICE_UNAVAILABLE, true);
            return;
        }
        try {
            // The answer does not come back from this call; it arrives later through
            // ResultListener.verifyLicense.
            service.checkLicense(nonce, context.getPackageName(), new ResultListener());
        } catch (RemoteException e) {
            reportError(LicenseError.REMOTE_EXCEPTION, true);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Every error goes through this one path, so the listener always hears on the main thread;
     * bound is true only after a successful bind, which keeps unbindService away from a connection
     * that never existed.
     */
    private void reportError(final LicenseError error, final boolean bound) {
        handler.post(new Runnable() {
            public void run() {
                if (bound)
                    context.unbindService(LicenseChecker.this);
                listener.onLicenseError(error);
            }
        });
    }

    /**
     * Takes the service's answer: its own error codes become LicenseErrors, every other answer
     * (from the licence server) goes on to the listener as signed text and signature.
     */
    private final class ResultListener extends ILicenseResultListener.Stub {

        @Override
        public void verifyLicense(final int responseCode, final String signedData, final String signature) {
            // Only the service's own codes 0x101 to 0x103 become errors; every other code,
            // licensed or not, reaches onLicenseResponse for LicenseChecker2 to judge.
            switch (responseCode) {
                case 0x101:
                    reportError(LicenseError.CONTACTING_SERVER, true);
                    break;
                case 0x102:
                    reportError(LicenseError.INVALID_PACKAGE_NAME, true);
                    break;
                case 0x103:
                    reportError(LicenseError.NON_MATCHING_UID, true);
                    break;
                default:
                    handler.post(new Runnable() {
                        public void run() {
                            context.unbindService(LicenseChecker.this);
                            listener.onLicenseResponse(signedData, signature);
                        }
                    });
            }
        }
    }
}
