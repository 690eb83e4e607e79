// Stand-in for the device's package installer: a committed session waits, with its APK and status
// receiver, until the console or a test finishes it, as the platform's installer does.
package device;

import android.content.IntentSender;
import android.content.pm.IPackageInstallerSession;
import android.content.pm.PackageInstaller;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@Implements(PackageInstaller.class)
public class DevicePackageInstaller {
  public static final Map<Integer, Record> sessions = new ConcurrentSkipListMap<>();
  private static int nextSessionId = 1;

  public static final class Record {
    public final PackageInstaller.SessionInfo info = new PackageInstaller.SessionInfo();
    public final ByteArrayOutputStream apk = new ByteArrayOutputStream();
    public IntentSender receiver;
  }

  @Resetter
  public static synchronized void reset() {
    sessions.clear();
    nextSessionId = 1;
  }

  @Implementation
  protected synchronized int createSession(PackageInstaller.SessionParams params) {
    Record record = new Record();
    // Ids here count up from 1 and go back to 1 on reset, unlike the platform, which gives each
    // new session a random id; of the params, only the package name is kept.
    record.info.sessionId = nextSessionId++;
    record.info.appPackageName = params.appPackageName;
    record.info.active = true;
    sessions.put(record.info.sessionId, record);
    return record.info.sessionId;
  }

  @Implementation
  protected PackageInstaller.Session openSession(int sessionId) {
    if (!sessions.containsKey(sessionId)) throw new SecurityException("Unknown session " + sessionId);
    PackageInstaller.Session session = ReflectionHelpers.callConstructor(PackageInstaller.Session.class,
        ReflectionHelpers.ClassParameter.from(IPackageInstallerSession.class, null));
    ((DeviceSession) Shadow.extract(session)).sessionId = sessionId;
    return session;
  }

  @Implementation
  protected void abandonSession(int sessionId) {
    if (sessions.remove(sessionId) == null) throw new SecurityException("Unknown session " + sessionId);
  }

  @Implementation
  protected PackageInstaller.SessionInfo getSessionInfo(int sessionId) {
    Record record = sessions.get(sessionId);
    return record == null ? null : record.info;
  }
}
