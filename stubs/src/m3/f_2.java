// Stand-in for Room's minified ForeignKeyWithSequence: ordered by id, then seq.
package m3;

public final class f_2 implements Comparable<f_2> {
  public final int id;
  public final int sequence;
  public final String from;
  public final String to;

  public f_2(int id, int sequence, String from, String to) {
    this.id = id;
    this.sequence = sequence;
    this.from = from;
    this.to = to;
  }

  @Override
  public int compareTo(f_2 other) {
    int byId = Integer.compare(id, other.id);
    return byId != 0 ? byId : Integer.compare(sequence, other.sequence);
  }
}
