// Stand-in for minified library helpers: WorkManager's launchOperation and SQLite's column lookup.
package v5;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;

public final class a_2 {
  /** Runs block on executor; the stand-in's tracer records nothing. */
  public static void D(h4.i_2 tracer, String name, Executor executor, Function0<?> block) {
    // Returns nothing here, while launchOperation returns an Operation that reports success or
    // failure.
    executor.execute(() -> {
      block.invoke();
    });
  }

  /** The index of the named column, or -1. */
  public static int i(o3.c_2 statement, String name) {
    for (int column = 0; column < statement.getColumnCount(); column++) {
      if (name.equals(statement.getColumnName(column))) {
        return column;
      }
    }
    return -1;
  }
}
