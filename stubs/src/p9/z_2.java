// Stand-in for kotlinx.coroutines' minified MutableStateFlow: its current value.
package p9;

public final class z_2 {
  public volatile Object value;

  public z_2(Object value) {
    this.value = value;
  }
}
