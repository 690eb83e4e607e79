// Stand-in for Room's minified comparator of index rows by their seqno key; kind 0 sorts columns,
// kind 1 sort orders, both the same way.
package m3;

import java.util.Comparator;
import java.util.Map;

public final class g_2 implements Comparator<Map.Entry<Integer, String>> {
  public final int kind;

  public g_2(int kind) {
    this.kind = kind;
  }

  @Override
  public int compare(Map.Entry<Integer, String> first, Map.Entry<Integer, String> second) {
    return Integer.compare(first.getKey(), second.getKey());
  }
}
