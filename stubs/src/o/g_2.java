// Stand-in for AndroidX Core's minified NotificationCompat.Builder: hands on to the platform's
// Notification.Builder. t holds the icon and flags, e the title, f the text, g the content
// intent and b the actions.
package o;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;

import java.util.ArrayList;

public final class g_2 {
  public final Context context;
  public final String channelId;
  public final Notification t = new Notification();
  public final ArrayList<a_2> b = new ArrayList<>();
  public CharSequence e;
  public CharSequence f;
  public PendingIntent g;

  public g_2(Context context, String channelId) {
    this.context = context;
    this.channelId = channelId;
  }

  /** Long text is cut to 5120 characters. */
  public static CharSequence b(CharSequence text) {
    return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
  }

  public void c(int flag, boolean on) {
    t.flags = on ? t.flags | flag : t.flags & ~flag;
  }

  /**
   * Only the small icon, title, text, content intent, actions and flags reach the notification
   * here, unlike NotificationCompat.Builder.build.
   */
  public Notification a() {
    Notification.Builder builder = new Notification.Builder(context, channelId)
        .setSmallIcon(t.icon)
        .setContentTitle(e)
        .setContentText(f)
        .setContentIntent(g);
    for (a_2 action : b) {
      builder.addAction(new Notification.Action.Builder(
          action.icon == 0 ? null : Icon.createWithResource(context, action.icon), action.title, action.intent).build());
    }
    Notification notification = builder.build();
    notification.flags |= t.flags;
    return notification;
  }
}
