/*
 * Handles the confirm button of the license install dialog. The InstallLicenseFile activity serves
 * as both its context and its error reporter.
 */
package mobi.telnevik.german0;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import java.io.File;

/**
 * Confirms license installation. It reloads the dictionaries, copies the chosen license file into
 * the config directory as telnevik-key.txt, and then shows a success dialog.
 */
final class LicenseInstallListener implements
    DialogInterface.OnClickListener {
  final InstallLicenseFile file;

  LicenseInstallListener(InstallLicenseFile file) {
    this.file = file;
  }

  @Override
  public final void onClick(DialogInterface ifc, int id) {
    // An exception from reloading, copying or building the dialog goes to showError, and no
    // success dialog appears. A failed copy leaves the reload already done.
    try {
      GDActivity.loadDictionaries(file);
      InstallLicenseFile.copyLicenseFile(new File(file.licenseFile), new File(
          GDActivity.configDir, "telnevik-key.txt"));

      AlertDialog.Builder builder = new AlertDialog.Builder(file);
      builder.setTitle(R.string.app_name)
          .setMessage(R.string.license_file_installed)
          .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int id) {
              file.finish();
            }
          });
      Dialog dialog = builder.create();
      // Closing the success dialog in any way, including back, finishes the activity, just as OK
      // does.
      dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        public final void onDismiss(DialogInterface dialog) {
          file.finish();
        }
      });
      dialog.show();
    } catch (Exception e) {
      file.showError(e);
    }
  }
}
