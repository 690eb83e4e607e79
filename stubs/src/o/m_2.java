// Stand-in for AndroidX Core's minified NotificationManagerCompat: hands on to the platform's
// NotificationManager; a notification's tag is its offer id and its id 1.
package o;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class m_2 {
  public final NotificationManager b;

  public m_2(Context context) {
    this.b = context.getSystemService(NotificationManager.class);
  }

  public void a(String tag, Notification notification) {
    b.notify(tag, 1, notification);
  }
}
