// Stand-in for AndroidX Core's minified NotificationCompat.Action.
package o;

import android.app.PendingIntent;

public final class a_2 {
  public final int icon;
  public final CharSequence title;
  public final PendingIntent intent;

  public a_2(int icon, CharSequence title, PendingIntent intent) {
    this.icon = icon;
    this.title = title;
    this.intent = intent;
  }
}
