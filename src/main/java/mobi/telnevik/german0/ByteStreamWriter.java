/*
 * Writes the bytes of data from offset to the end into a pipe, then closes the stream and the
 * pipe, each in its own try. Write errors are swallowed, and the closes still run.
 */
package mobi.telnevik.german0;

import android.os.ParcelFileDescriptor;

import java.io.FileOutputStream;
import java.io.IOException;

final class ByteStreamWriter implements Runnable {

  final ResourceProvider provider;

  private ParcelFileDescriptor pipe;
  byte[] data;
  int offset;

  ByteStreamWriter(ResourceProvider provider, ParcelFileDescriptor pipe,
      byte[] data, int offset) {
    this.provider = provider;
    this.pipe = pipe;
    this.data = data;
    this.offset = offset;
  }

  @Override
  public final void run() {
    GDActivity.logDebug("Writing byties");
    FileOutputStream stream = new FileOutputStream(pipe.getFileDescriptor());
    try {
      // offset must be between 0 and data.length. For example, a length of 10 and an offset of 4
      // writes 6 bytes.
      stream.write(data, offset, data.length - offset);
      GDActivity.logDebug("Byties written");
    } catch (IOException e) {

    }
    try {
      stream.close();
      GDActivity.logDebug("Stream closed");
 
    } catch (IOException e) {

    }
  
    try {
      pipe.close();
      GDActivity.logDebug("Fd closed");
    } catch (IOException e) {

    }
  }
}
