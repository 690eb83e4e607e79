// Stand-in for DataStore's minified Preferences edit: transform runs on a copy of the current
// preferences, which then become the store's value.
package p4;

import kotlin.jvm.functions.Function2;

public final class g_2 {
  public static Object t(c0.j0_2 store, Function2<Object, Object, Object> transform, Object continuation) {
    synchronized (store) {
      g0.c_2 edited = new g0.c_2();
      edited.values.putAll(((g0.c_2) store.r.a.value).values);
      transform.invoke(edited, continuation);
      store.r.a.value = edited;
      return edited;
    }
  }
}
