// Stand-in for Kotlin's minified ListBuilder: l is its length, m set once built; n is the empty
// built list.
package u8;

import java.util.AbstractList;
import java.util.Arrays;

/**
 * set and remove throw here, from AbstractList, while Kotlin's ListBuilder allows them until it is
 * built.
 */
public final class c_2<E> extends AbstractList<E> {
  public static final c_2<Object> n = new c_2<>(0);

  private Object[] items;
  public int l;
  public boolean m;

  static {
    n.m = true;
  }

  public c_2(int capacity) {
    items = new Object[capacity];
  }

  /** Throws once the list was built. */
  public void f() {
    if (m) throw new UnsupportedOperationException();
  }

  @Override
  public boolean add(E item) {
    f();
    if (l == items.length) items = Arrays.copyOf(items, Math.max(8, l * 2));
    items[l++] = item;
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public E get(int index) {
    if (index < 0 || index >= l) throw new IndexOutOfBoundsException(index);
    return (E) items[index];
  }

  @Override
  public int size() {
    return l;
  }
}
