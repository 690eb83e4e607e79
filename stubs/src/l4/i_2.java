// Stand-in for WorkManager's minified constraint listener.
package l4;

public interface i_2 {
  void a(p4.p_2 spec, Object state);
}
