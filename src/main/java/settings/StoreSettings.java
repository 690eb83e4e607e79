/*
 * Immutable; base prefixes every request URL and credential becomes the bearer token, as
 * DownloadUtils.open shows.
 */
package settings;

/**
 * The stored credential and service address, with the generation they were read at.
 */
public final class StoreSettings {
  public final String credential;
  public final String base;
  public final long generation;

  public StoreSettings(String credential, String base, long generation) {
    this.credential = credential;
    this.base = base;
    this.generation = generation;
  }
}
