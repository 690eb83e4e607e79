// Stand-in for WorkManager's minified task executor.
package f6;

import java.util.concurrent.Executor;

public interface r_2 extends Executor {}
