// Stand-in for WorkManager's minified ForegroundUpdater; the stand-in runs no foreground work.
package q4;

public interface r_2 {}
