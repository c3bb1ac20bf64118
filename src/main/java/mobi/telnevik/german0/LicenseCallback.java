/*
 * License listener that turns the outcome of a licence check into acceptance or into the
 * pending-licence prompt. A response is checked by GDActivity.verifyLicense; on success the signed
 * data and signature are saved to the base preferences under lvlSignedData and lvlSignature, and
 * the licence is accepted. The allowRetry value, fixed at construction, decides whether failures
 * still accept the licence.
 */
package mobi.telnevik.german0;

import android.content.SharedPreferences;

import mobi.telnevik.german0.licensing.LicenseChecker2;
import mobi.telnevik.german0.licensing.LicenseError;
import mobi.telnevik.german0.licensing.LicenseListener;

final class LicenseCallback implements LicenseListener {
    final GDActivity activity;
    private LicenseChecker2 licenseChecker;
    private boolean allowRetry;

    LicenseCallback(GDActivity activity, LicenseChecker2 licenseChecker, boolean allowRetry) {
        this.activity = activity;
        this.licenseChecker = licenseChecker;
        this.allowRetry = allowRetry;
    }

    private void storeLicenseData(String data, String signature) {
        SharedPreferences.Editor editor = activity.getBasePrefs().edit();
        editor.putString("lvlSignedData", data);
        editor.putString("lvlSignature", signature);
        // commit() writes synchronously, so the stored pair is saved before acceptLicense runs.
        editor.commit();
    }

    @Override
    public final void onLicenseResponse(String data, String signature) {
        // A null data or signature becomes an empty string, so verifyLicense and the preferences
        // never receive null.
        if (data == null)
            data = "";
        if (signature == null)
            signature = "";
        try {
            GDActivity.verifyLicense(activity, licenseChecker, data, signature);
            // This storage happens only after verifyLicense returns without throwing; a failure
            // jumps straight to the catch below.
            storeLicenseData(data, signature);
            GDActivity.acceptLicense(activity);
        } catch (ActivityException exception) {
            // A 401 response is stored anyway and always shows an error; other failures fall back
            // to acceptLicense when retry is allowed.
            boolean unauthorized = exception.code == 401;
            if (unauthorized)
                storeLicenseData(data, signature);
            if (allowRetry && !unauthorized)
                GDActivity.acceptLicense(activity);
            else
                activity.postPendingLicense(exception.code);
        }
    }

    @Override
    public final void onLicenseError(LicenseError error) {
        // An error is shown as 200 plus its enum position, e.g. the third LicenseError constant
        // (ordinal 2) appears as code 202.
        if (!allowRetry)
            activity.postPendingLicense(error.ordinal() + 200);
        else
            GDActivity.acceptLicense(activity);
    }
}
