// Stand-in for DataStore's minified Preferences.Key.
package g0;

public final class e_2 {
  public final String name;

  public e_2(String name) {
    this.name = name;
  }
}
