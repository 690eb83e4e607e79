/*
 * Wraps PackageManager lookups with signing certificates requested, so installed packages and
 * downloaded archives can be compared with an offer by package name, long version code and signer
 * digest. getArchiveInfo first checks the file's size and SHA-256 against the offer, and only then
 * parses the archive and compares its identity.
 */
package packages;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import app.store.StoreOffer;

import download.DownloadUtils;

import java.io.File;
import java.security.MessageDigest;
import java.util.Objects;

/**
 * Reads installed packages and APK archives, with their signing certificates.
 */
public class PackageUtils {

  /**
   * Null when the package is not installed.
   */
  public static PackageInfo getPackageInfo(Context context, String packageName) {
    try {
      // GET_SIGNING_CERTIFICATES fills signingInfo, which getSignerHash reads.
      return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
    } catch (PackageManager.NameNotFoundException missing) {
      return null;
    }
  }

  public static long getVersionCode(PackageInfo info) {
    return info.getLongVersionCode();
  }

  /**
   * Lowercase hex SHA-256 of the first signing certificate, null when there is none.
   */
  public static String getSignerHash(PackageInfo info) throws Exception {
    // Uses the older signatures array when signingInfo is absent.
    Signature[] signers = info.signingInfo != null ? info.signingInfo.getApkContentsSigners() : info.signatures;
    if (signers == null || signers.length == 0) {
      return null;
    }
    // Only the first signer counts, so an APK with several signing certificates is judged by
    // signers[0] alone.
    return DownloadUtils.hex(MessageDigest.getInstance("SHA-256").digest(signers[0].toByteArray()));
  }

  /**
   * The APK's PackageInfo; throws when the file or the archive differs from the offer.
   */
  public static PackageInfo getArchiveInfo(Context context, StoreOffer offer, File apk) throws Exception {
    // The cheap size check runs first; the file is hashed only when the size agrees.
    if (apk.length() != offer.size || !offer.sha256.equals(DownloadUtils.sha256(apk))) {
      throw new IllegalStateException("APK does not match the offer");
    }
    PackageInfo info = context.getPackageManager()
        .getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNING_CERTIFICATES);
    // Objects.equals also treats a null signer hash and a null offer.signer as a match.
    if (info == null
        || !offer.packageName.equals(info.packageName)
        || getVersionCode(info) != offer.versionCode
        || !Objects.equals(getSignerHash(info), offer.signer)) {
      throw new IllegalStateException("APK does not match the offer");
    }
    return info;
  }
}
