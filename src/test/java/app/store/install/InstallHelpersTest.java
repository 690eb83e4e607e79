/*
 * Robolectric tests that pin the behaviour of InstallHelpers' small utilities and of
 * WorkSuspendTask by kind, one test per group: text and integer arithmetic, proxies and resource
 * closing, window and display queries, channel registration, SQLite schema reads, transport-stream
 * clock parsing and suspending steps. The private Rows class adapts a Cursor to the statement
 * interface the schema readers and closeFinally take. Pool is both a thread pool and such a
 * statement. The run helper calls a WorkSuspendTask with a given argument and a continuation over
 * the empty coroutine context.
 */
package app.store.install;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.display.DisplayManager;

import app.work.WorkSuspendTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.IntRange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallHelpersTest {
  @Test
  public void textAndArithmetic() {
    String lower = "abc-é";
    // assertSame shows that an already lowercase string comes back as the same object, not a copy.
    assertSame(lower, InstallHelpers.toLowerCase(lower));
    // Only ASCII letters change case: É stays uppercase in toLowerCase and é stays lowercase in
    // toUpperCase.
    assertEquals("abc-É", InstallHelpers.toLowerCase("AbC-É"));
    assertEquals("ABC-é", InstallHelpers.toUpperCase("aBc-é"));
    assertTrue(InstallHelpers.equalsIgnoreCase("Quiet", "qUIET"));
    // '@' (0x40) and '`' (0x60) differ only by the 0x20 case bit, but they are not letters, so
    // they must not compare equal.
    assertFalse(InstallHelpers.equalsIgnoreCase("@", "`"));
    // The no-break space U+00A0 counts as whitespace.
    assertTrue(InstallHelpers.isWhitespace('\u00a0') && !InstallHelpers.isWhitespace('a'));
    assertEquals(3, InstallHelpers.checkedAdd(1, 2));
    // Going past Integer.MAX_VALUE throws instead of wrapping around.
    assertThrows(ArithmeticException.class, () -> InstallHelpers.checkedAdd(Integer.MAX_VALUE, 1));
    // Rounds toward positive infinity: 7/2 = 3.5 gives 4, -7/2 = -3.5 gives -3, and an exact 6/3
    // stays 2.
    assertEquals(4, InstallHelpers.divideRoundingUp(7, 2));
    assertEquals(-3, InstallHelpers.divideRoundingUp(-7, 2));
    assertEquals(2, InstallHelpers.divideRoundingUp(6, 3));
    // Clamps into [0, 3]; a minimum above the maximum throws.
    assertEquals(3, InstallHelpers.coerceIn(5, 0, 3));
    assertEquals(0, InstallHelpers.coerceIn(-1, 0, 3));
    assertThrows(IllegalArgumentException.class, () -> InstallHelpers.coerceIn(1, 3, 0));
    // 1L << 32 hashes to 1, which fits folding the high 32 bits into the low ones by XOR, as
    // Long.hashCode does.
    assertEquals(1, InstallHelpers.hashLong(1L << 32));
    // Keeps the low 16 bits: -1 gives 65535, and 70000 - 65536 = 4464.
    assertEquals(65535, InstallHelpers.wrapToUnsigned16(-1));
    assertEquals(4464, InstallHelpers.wrapToUnsigned16(70000));
    assertEquals(6010, InstallHelpers.addScaledDifference(10, 5, 4294967295L, 1000));
    assertArrayEquals(new long[] {1, 2, 3}, InstallHelpers.concat(new long[] {1}, new long[] {2, 3}));
    IntRange range = InstallHelpers.until(2, 5);
    // until leaves out its end, so until(2, 5) covers 2 to 4.
    assertEquals(Arrays.asList(2, 4), Arrays.asList(range.getFirst(), range.getLast()));
    // No end can lie below Integer.MIN_VALUE, so the shared empty range is returned rather than a
    // new one.
    assertSame(IntRange.Companion.getEMPTY(), InstallHelpers.until(0, Integer.MIN_VALUE));
  }

  @Test
  public void plumbing() throws Exception {
    assertEquals(List.of("a"), InstallHelpers.listOf("a"));
    // Every interface call goes to the handler, and the handler's exception reaches the caller
    // unchanged, with the method name as its message.
    Runnable proxy = (Runnable) InstallHelpers.createProxy(Runnable.class, (self, method, args) -> {
      throw new IllegalStateException(method.getName());
    });
    assertEquals("run", assertThrows(IllegalStateException.class, proxy::run).getMessage());
    // A null handler gives no proxy at all.
    assertNull(InstallHelpers.createProxy(Runnable.class, null));
    Exception cause = new Exception();
    // Suppressing an exception into itself has to be skipped, because Throwable.addSuppressed
    // throws on self; the later count of 1 shows nothing was added here.
    InstallHelpers.addSuppressed(cause, cause);
    Rows failing = new Rows(null);
    // A Rows without a cursor fails on close, and closeFinally attaches that failure to cause,
    // giving the single suppressed exception.
    InstallHelpers.closeFinally(failing, cause);
    assertEquals(1, cause.getSuppressed().length);
    Pool pool = new Pool();
    // With a null cause nothing is thrown even though Pool's close would throw, and the pool ends
    // up terminated.
    InstallHelpers.closeFinally(pool, null);
    assertTrue(pool.isTerminated());
    u8.c_2 builder = new u8.c_2(1);
    builder.add("x");
    assertSame(builder, InstallHelpers.build(builder));
    // After build, the same builder refuses further adds.
    assertThrows(UnsupportedOperationException.class, () -> builder.add("y"));
    assertSame(u8.c_2.n, InstallHelpers.build(new u8.c_2(0)));
    v2.g_2 first = new v2.g_2();
    first.values.put("a", 1);
    v2.g_2 second = new v2.g_2();
    second.values.put("b", 2);
    Map<String, v2.g_2> sets = Map.of("first", first, "second", second);
    // A single name returns that set itself, while two names give a merged map with the entries of
    // both.
    assertSame(first, InstallHelpers.merge(null, new String[] {"first"}, sets));
    assertEquals(Map.of("a", 1, "b", 2), InstallHelpers.merge(null, new String[] {"first", "second"}, sets).values);
    g0.e_2 key = new g0.e_2("k");
    g0.c_2 preferences = new g0.c_2();
    // The default is returned until the key has a value.
    assertEquals("none", InstallHelpers.getOrDefault(preferences, key, "none"));
    preferences.values.put(key, "set");
    assertEquals("set", InstallHelpers.getOrDefault(preferences, key, "none"));
    // The future completes with what the callback passes to the completer; a throwing callback
    // fails it, which get reports as ExecutionException with the original cause.
    assertEquals("done", InstallHelpers.getFuture(completer -> completer.a("done")).l.get());
    m.l_2 failed = InstallHelpers.getFuture(completer -> {
      throw new IllegalStateException();
    });
    assertTrue(assertThrows(ExecutionException.class, failed.l::get).getCause() instanceof IllegalStateException);
    // Each row holds capacity, overflow policy, extra argument and expected capacity: 0 with
    // SUSPEND stays 0, 0 with DROP_OLDEST becomes 1, -1 gives 1, -2 gives 64, and MAX_VALUE is
    // kept.
    Object[][] streams = {{0, o9.a_2.SUSPEND, 0, 0}, {0, o9.a_2.DROP_OLDEST, 0, 1}, {-1, o9.a_2.SUSPEND, 0, 1},
        {-2, o9.a_2.SUSPEND, 0, 64}, {Integer.MAX_VALUE, o9.a_2.DROP_LATEST, 0, Integer.MAX_VALUE}, {5, o9.a_2.DROP_LATEST, 2, 5}};
    for (Object[] stream : streams) {
      o9.e_2 channel = InstallHelpers.openStream((Integer) stream[0], (o9.a_2) stream[1], (Integer) stream[2]);
      assertEquals(stream[3], channel.capacity);
      // The o_2 channel type is chosen exactly when the policy is DROP_OLDEST or the capacity is
      // -1.
      assertEquals(stream[1] == o9.a_2.DROP_OLDEST || (Integer) stream[0] == -1, channel instanceof o9.o_2);
    }
    assertThrows(IllegalArgumentException.class, () -> InstallHelpers.openStream(-1, o9.a_2.DROP_LATEST, 0));
    // Only orientations 0 and 1 are accepted; 2 throws.
    assertEquals(0, ((f3.a_2) InstallHelpers.forOrientation(null, 0)).orientation);
    assertEquals(1, ((f3.a_2) InstallHelpers.forOrientation(null, 1)).orientation);
    assertThrows(IllegalArgumentException.class, () -> InstallHelpers.forOrientation(null, 2));
  }

  @Test
  public void windowAndDisplay() {
    // A fully set-up activity is needed so that a real window and display exist.
    Activity activity = Robolectric.buildActivity(com.telrato.telrato.MainActivity.class).setup().get();
    InstallHelpers.setDecorFitsSystemWindows(activity.getWindow(), false);
    assertFalse(activity.getWindow().decorFitsSystemWindows());
    assertFalse(InstallHelpers.supportsDolbyVision(activity));
    DisplayManager displays = activity.getSystemService(DisplayManager.class);
    // Once HDR capabilities are set on display 0, supportsDolbyVision turns true.
    shadowOf(displays.getDisplay(0)).setDisplayHdrCapabilities(0, 1000f, 500f, 0f, 1);
    assertTrue(InstallHelpers.supportsDolbyVision(activity));
  }

  @Test
  public void channelSetUp() {
    Map<String, Object> handlers = new HashMap<>();
    // Each setup registers through the given put callback, and together the two add ten channel
    // names.
    InstallHelpers.setUpViewChannels(handlers::put, new q8.h_2(null));
    InstallHelpers.setUpClientCertRequestChannels(handlers::put, new q8.h_2(null));
    assertEquals(10, handlers.size());
    assertTrue(handlers.get("dev.flutter.pigeon.webview_flutter_android.View.scrollBy") instanceof q8.a0_2);
    // Handlers of one class are told apart by kind: scrollBy gets kind 1 and proceed gets kind 2.
    assertEquals(1, ((q8.a0_2) handlers.get("dev.flutter.pigeon.webview_flutter_android.View.scrollBy")).kind);
    assertEquals(2, ((q8.s_2) handlers.get("dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.proceed")).kind);
    // Setting up with a null API registers null under every name, which replaces the earlier
    // handlers.
    InstallHelpers.setUpViewChannels(handlers::put, null);
    InstallHelpers.setUpClientCertRequestChannels(handlers::put, null);
    assertTrue(handlers.values().stream().allMatch(handler -> handler == null));
  }

  @Test
  public void schemaReaders() {
    // create(null) opens an in-memory database with no file behind it.
    SQLiteDatabase database = SQLiteDatabase.create(null);
    database.execSQL("CREATE TABLE parent (id INTEGER PRIMARY KEY, a TEXT, b TEXT)");
    database.execSQL("CREATE TABLE child (x TEXT, y TEXT, FOREIGN KEY (x, y) REFERENCES parent (a, b))");
    // Descending b followed by ascending a checks that both the column order and each sort
    // direction are read back.
    database.execSQL("CREATE UNIQUE INDEX pair ON parent (b DESC, a)");
    // readIndex runs its SQL through the lambda, so every query it issues reaches the real
    // database.
    m3.j_2 index = InstallHelpers.readIndex(sql -> new Rows(database.rawQuery(sql, null)), "pair", true);
    assertEquals(List.of("b", "a"), index.columns);
    assertEquals(List.of("DESC", "ASC"), index.orders);
    List<?> keys = InstallHelpers.readForeignKeyColumns(new Rows(database.rawQuery("PRAGMA foreign_key_list(child)", null)));
    // The two-column foreign key gives one entry per column, and the second pairs child.y with
    // parent.b.
    assertEquals("y b", ((m3.f_2) keys.get(1)).from + " " + ((m3.f_2) keys.get(1)).to);
  }

  @Test
  public void transportStreamClock() {
    byte[] packet = {0x47, 0x01, 0x23, 0x30, 7, 0x10, 0, 0, 0, 1, (byte) 0x80, 0};
    assertEquals(3, InstallHelpers.readPcr(new q0.r_2(packet), 0, 0x123));
    assertEquals(-9223372036854775807L, InstallHelpers.readPcr(new q0.r_2(packet), 0, 0x124));
    // Changing only byte 3 also loses the result 3, so readPcr depends on that byte as well as on
    // the PID.
    packet[3] = 0x10;
    assertEquals(-9223372036854775807L, InstallHelpers.readPcr(new q0.r_2(packet), 0, 0x123));
  }

  @Test
  public void suspendingSteps() throws Throwable {
    m.i_2 completer = new m.i_2();
    completer.b = new m.l_2(completer);
    m9.u_2 scope = () -> EmptyCoroutineContext.INSTANCE;
    // Kind 3 completes the completer's future with the block's result.
    run(new WorkSuspendTask(3, (Function2<Object, Object, Object>) (receiver, continuation) -> "done", completer, null), scope);
    assertEquals("done", completer.b.l.get());
    Ref.ObjectRef<Object> ref = new Ref.ObjectRef<>();
    // Kind 4 stores the block's result in the ref.
    run(new WorkSuspendTask(4, ref, (i3.k_2) continuation -> 42, null), null);
    assertEquals(42, ref.element);
    m9.m_2 deferred = new m9.m_2();
    run(new WorkSuspendTask(5, deferred, (Function2<Object, Object, Object>) (receiver, continuation) -> {
      throw new IllegalStateException();
    }, null), scope);
    // Kind 5 records a thrown exception in the deferred's state rather than rethrowing it.
    assertTrue(((m9.o_2) deferred.state).a instanceof IllegalStateException);
    g0.e_2 key = new g0.e_2("count");
    r6.b_2 store = new r6.b_2(new c0.j0_2(new g0.c_2()));
    // Kinds 11 and 12 read and write one key: the read gives the default before 7L is written and
    // the stored value after.
    assertEquals("none", run(new WorkSuspendTask(11, store, key, "none"), null));
    assertEquals(7L, ((g0.c_2) run(new WorkSuspendTask(12, key, 7L, store), null)).c(key));
    assertEquals(7L, run(new WorkSuspendTask(11, store, key, "none"), null));
    c0.j0_2 texts = new c0.j0_2("v0");
    Function2<Object, Object, Object> exclaim = (value, continuation) -> value + "!";
    // Kind 2 replaces the stored text with the function's result each time, so two calls compound
    // to v0!!.
    assertEquals("v0!", run(new WorkSuspendTask(2, texts, exclaim, null), scope));
    assertEquals("v0!!", run(new WorkSuspendTask(2, texts, exclaim, null), scope));
    // A throwing update propagates to the caller and leaves the stored text unchanged, as the next
    // assertion shows.
    assertThrows(IllegalStateException.class, () -> run(new WorkSuspendTask(2, texts, (Function2<Object, Object, Object>) (value, continuation) -> {
      throw new IllegalStateException();
    }, null), scope));
    assertEquals("v0!!", texts.r.a.value);
    List<Object> seen = new ArrayList<>();
    p9.h_2 collector = (value, continuation) -> seen.add(value);
    p9.l_2 letters = new p9.l_2(null, null) {
      @Override
      public Object a(p9.h_2 downstream, Object continuation) throws Throwable {
        for (String letter : List.of("a", "b", "c")) downstream.h(letter, continuation);
        return null;
      }
    };
    // Kind 10 collects the flow into the collector and keeps the order in which values were
    // emitted.
    run(new WorkSuspendTask(10, collector, new q9.c_2(EmptyCoroutineContext.INSTANCE, -3, o9.a_2.SUSPEND, letters), null), scope);
    assertEquals(List.of("a", "b", "c"), seen);
    seen.clear();
    // Kind 1 takes the collector as run's argument and emits the current value v0 to it.
    run(new WorkSuspendTask(1, null, new c0.j0_2("v0"), null), collector);
    assertEquals(List.of("v0"), seen);
  }

  /** Runs the task as its callers do, with the call's argument. */
  private static Object run(WorkSuspendTask task, Object argument) throws Throwable {
    // Results are taken from invoke's return value; resumeWith ignores anything delivered later.
    return task.invoke(argument, new Continuation<Object>() {
      @Override
      public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
      }

      @Override
      public void resumeWith(Object result) {}
    });
  }

  /** A query's rows as the statement the schema readers take; without a cursor, closing fails. */
  private static final class Rows implements o3.c_2, AutoCloseable {
    private final Cursor cursor;

    Rows(Cursor cursor) {
      this.cursor = cursor;
    }

    @Override
    public boolean s() {
      // s moves to the next row, as cursor.moveToNext does.
      return cursor.moveToNext();
    }

    @Override
    public long getLong(int column) {
      return cursor.getLong(column);
    }

    @Override
    public String h(int column) {
      return cursor.getString(column);
    }

    @Override
    public int getColumnCount() {
      return cursor.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
      return cursor.getColumnName(column);
    }

    @Override
    public void close() {
      // With a null cursor this throws NullPointerException, which plumbing relies on.
      cursor.close();
    }
  }

  /**
   * Being both an executor and a statement lets the test see which way closeFinally ends it, since
   * close always throws.
   */
  private static final class Pool extends ThreadPoolExecutor implements o3.c_2 {
    Pool() {
      super(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    }

    @Override
    public boolean s() {
      return false;
    }

    @Override
    public long getLong(int column) {
      return 0;
    }

    @Override
    public String h(int column) {
      return null;
    }

    @Override
    public int getColumnCount() {
      return 0;
    }

    @Override
    public String getColumnName(int column) {
      return null;
    }

    @Override
    public void close() {
      throw new UnsupportedOperationException("a pool is shut down");
    }
  }
}
