package mobi.telnevik.german0;

import android.app.AlertDialog;

/**
 * Shows the licence dialog for a failed check, naming the failure's code: retry runs the check
 * again, quit leaves, and continue stays disabled until the activity's startupTask enables it.
 */
final class PendingLicenseTask implements Runnable {
    final GDActivity activity;
    private int requestCode;

    public PendingLicenseTask(GDActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.app_name);
        builder.setMessage(activity.getString(R.string.license_problem, requestCode))
            .setCancelable(true)
            .setPositiveButton(R.string.retry, new LicenseCheckStarter(this))
            .setNeutralButton(R.string.quit, new FinishOnClickListener(this))
            .setNegativeButton(R.string.continue_, new ConditionalFinishOnClickListener(this));
        activity.licenseDialog = builder.create();
        activity.licenseDialog.setOnDismissListener(new FinishOnDismissListener(this));
        activity.licenseDialog.show();
        // dismissProgressTask disables the negative button at once; startupTask enables it later.
        activity.handler.post(activity.dismissProgressTask);
        activity.handler.postDelayed(activity.startupTask, 10000);
    }
}
