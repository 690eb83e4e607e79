// Stand-in for Room's minified TableInfo.Index.
package m3;

import java.util.List;

public final class j_2 {
  public final String name;
  public final boolean unique;
  public final List<?> columns;
  public final List<?> orders;

  public j_2(String name, boolean unique, List<?> columns, List<?> orders) {
    this.name = name;
    this.unique = unique;
    this.columns = columns;
    this.orders = orders;
  }
}
