// Stand-in for AndroidX SQLite's minified SQLiteStatement: s() steps to the next row, h reads text.
package o3;

public interface c_2 {
  boolean s();

  long getLong(int column);

  String h(int column);

  int getColumnCount();

  String getColumnName(int column);

  void close();
}
