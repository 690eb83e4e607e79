// Stand-in for kotlinx.coroutines' minified FlowCollector: h emits a value.
package p9;

public interface h_2 {
  Object h(Object value, Object continuation) throws Throwable;
}
