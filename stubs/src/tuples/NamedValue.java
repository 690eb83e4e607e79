// Stand-in for Kotlin's minified Pair of a name and a value.
package tuples;

public final class NamedValue {
  public final String name;
  public final Object value;

  public NamedValue(String name, Object value) {
    this.name = name;
    this.value = value;
  }
}
