// Stand-in for a minified media ParsableByteArray: big-endian reads from a position.
package q0;

public final class r_2 {
  public final byte[] data;
  private int position;

  public r_2(byte[] data) {
    this.data = data;
  }

  /**
   * No bounds check here, unlike ParsableByteArray.setPosition, which refuses positions outside 0
   * to its limit.
   */
  public void M(int position) {
    this.position = position;
  }

  /** Bytes left. */
  public int a() {
    return data.length - position;
  }

  /** Reads an unsigned byte. */
  public int z() {
    return data[position++] & 0xff;
  }

  /** Reads a big-endian int. */
  public int m() {
    return z() << 24 | z() << 16 | z() << 8 | z();
  }

  public void k(byte[] target, int offset, int length) {
    System.arraycopy(data, position, target, offset, length);
    position += length;
  }
}
