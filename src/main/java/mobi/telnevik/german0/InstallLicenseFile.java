/*
 * onCreate takes the path from the intent's data URI and shows the install question at once; the
 * three listeners handle the answer. copyLicenseFile streams one file into another in 4096-byte
 * chunks and closes both streams even when the copy fails.
 */
package mobi.telnevik.german0;

import android.app.AlertDialog;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opened for a key file (VIEW on a telnevik-key.txt): asks whether to install it; yes copies it
 * into the config folder (LicenseInstallListener), no and cancel close the activity.
 */
public class InstallLicenseFile extends GDActivity {

    /** Path of the key file that the activity was opened for. */
    String licenseFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the path of the data URI is kept, so the intent must carry a data URI; the dialog
        // message shows this path.
        licenseFile = getIntent().getData().getPath();
        new AlertDialog.Builder(this)
            .setTitle(R.string.app_name)
            .setMessage(getString(R.string.install_license_file, licenseFile))
            .setPositiveButton(R.string.yes, new LicenseInstallListener(this))
            .setNegativeButton(R.string.no, new LicenseDismissListener(this))
            .setOnCancelListener(new CancelLicenseListener(this))
            .show();
    }

    /**
     * The target is opened only after the source, and the nested finally blocks close out before
     * in, so a failure to open or write the target still closes the source; FileOutputStream
     * truncates a target that already exists.
     */
    static void copyLicenseFile(File source, File target) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[4096];
                int count;
                // read returns -1 at end of file; each chunk is written with its real count, so
                // the last partial chunk is copied exactly.
                while ((count = in.read(buffer)) != -1)
                    out.write(buffer, 0, count);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
