// Stand-in for the Flutter embedding's minified BasicMessageChannel: sets its handler on the
// messenger under its name.
package android.support.v4.media.session;

import e8.f_2;
import e8.m_2;

public final class w_2 {
  public final f_2 messenger;
  public final String name;
  public final m_2 codec;
  public final int kind;

  public w_2(f_2 messenger, String name, m_2 codec, int kind) {
    this.messenger = messenger;
    this.name = name;
    this.codec = codec;
    this.kind = kind;
  }

  public void H(Object handler) {
    messenger.setMessageHandler(name, handler);
  }
}
