// Stand-in for WorkManager's minified network listener: a sends each constraint state to the
// channel.
package l4;

public final class f_2 {
  public final int kind;
  public final m9.h1_2 job;
  public final o9.r_2 channel;

  public f_2(int kind, m9.h1_2 job, o9.r_2 channel) {
    this.kind = kind;
    this.job = job;
    this.channel = channel;
  }

  public void a(Object state) {
    channel.n.h(state);
  }
}
