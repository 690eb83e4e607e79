// Stand-in for the device's install session: keeps the written APK and, on commit, the status
// receiver.
package device;

import android.content.IntentSender;
import android.content.pm.PackageInstaller;

import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PackageInstaller.Session.class)
public class DeviceSession {
  int sessionId;

  private DevicePackageInstaller.Record record() {
    DevicePackageInstaller.Record record = DevicePackageInstaller.sessions.get(sessionId);
    if (record == null) throw new SecurityException("Session " + sessionId + " is gone");
    return record;
  }

  @Implementation
  protected OutputStream openWrite(String name, long offset, long length) {
    return record().apk;
  }

  @Implementation
  protected void fsync(OutputStream out) {}

  /**
   * Unlike Android's commit, nothing gets installed and no status is sent: only the receiver and
   * the sealed and committed flags are kept.
   */
  @Implementation
  protected void commit(IntentSender statusReceiver) {
    DevicePackageInstaller.Record record = record();
    record.receiver = statusReceiver;
    record.info.sealed = true;
    record.info.isCommitted = true;
  }

  @Implementation
  protected void close() {}

  @Implementation
  protected void abandon() {
    DevicePackageInstaller.sessions.remove(sessionId);
  }
}
