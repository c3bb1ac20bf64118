/*
 * Writes a byte array to a temporary file and returns a read-only AssetFileDescriptor covering all
 * of it. The two fixed directories are tried in turn, then the context's cache directory. A
 * directory is passed over when creating the file, writing it or checking its length fails.
 */
package mobi.telnevik.german0;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileOutputStream;

final class TempFileDescriptors {
    private static File[] cacheDirs = new File[] { new File("/app-cache"), new File("/sqlite_stmt_journals") };

    public static AssetFileDescriptor createDescriptor(Context context, byte[] bytes) {
        for (File fileSystem : cacheDirs) {
            AssetFileDescriptor fd = writeTempFile(fileSystem, bytes);
            if (fd != null) return fd;
        }
        // The cache directory is the last resort; if it fails too, null is returned to the caller.
        return writeTempFile(context.getCacheDir(), bytes);
    }

    private static AssetFileDescriptor writeTempFile(File fileSystem, byte[] bytes) {
        File temp = null;
        try {
            temp = File.createTempFile("gdtmp-", ".tmp", fileSystem);
            FileOutputStream stream = new FileOutputStream(temp);
            try {
                stream.write(bytes);
            } finally {
                stream.close();
            }
            // A length mismatch is handled like any other failure: it is logged and null is
            // returned, so the next directory is tried.
            if (temp.length() != bytes.length)
                throw new Exception("Short write");
            return new AssetFileDescriptor(ParcelFileDescriptor.open(temp, ParcelFileDescriptor.MODE_READ_ONLY), 0, bytes.length);
        } catch (Exception ex) {
            GDActivity.logDebug("Failed to crate tempfile in " + fileSystem.getName() + ": " + ex.getMessage());
            return null;
        } finally {
            // The file is deleted even on success; on a Unix-like file system the open descriptor
            // keeps the data readable after the name is gone.
            if (temp != null) temp.delete();
        }
    }

}
