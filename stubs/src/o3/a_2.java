// Stand-in for AndroidX SQLite's minified SQLiteConnection: prepares a statement.
package o3;

public interface a_2 {
  c_2 v(String sql);
}
