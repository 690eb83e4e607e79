// Stand-in for WorkManager's minified WorkConstraintsTracker: h is the flow of a spec's
// constraint state.
package i0;

public final class j_2 {
  public final p9.z_2 state = new p9.z_2(l4.a_2.a);

  public p9.l_2 h(p4.p_2 spec) {
    // The spec is ignored, and every call gets a flow on one shared state that starts at met,
    // unlike WorkManager, which follows the spec's constraint controllers.
    return new p9.l_2(state, null);
  }
}
