/*
 * Dispatches method calls to store operations, with kind choosing which call set is served. Kind 0
 * handles store configuration, per-package automatic-update flags, taking the pending offer target
 * and offer installs. Any other kind first requires a package argument in dotted Java-style form,
 * then handles installing an offer, launching the package and inspecting its install state and
 * signer. Installs run on MainActivity.executor through OfferInstaller, which is given the result
 * object; the other calls answer before returning. Any exception is answered as store_rejected or
 * install_rejected with only the exception's simple class name.
 */
package app.store;

import android.content.Context;
import android.content.Intent;

import com.telrato.telrato.MainActivity;

import results.MethodResult;

import channel.MethodHandler;

import calls.MethodCall;

import packages.PackageUtils;

import offers.OfferInstaller;

import refresh.StoreRefresher;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONObject;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

public final class StoreRequestHandler implements MethodHandler {
  public final int kind;
  public final MainActivity activity;

  public StoreRequestHandler(MainActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public final void handleRequest(MethodCall call, MethodResult res) {
    // kind 0 serves store settings calls, any other kind serves per-package install calls
    switch (this.kind) {
      case 0:
        StoreUpdates storeUpdates = StoreUpdates.INSTANCE;
        try {
          MainActivity activity = this.activity;
          switch (call.method) {
            case "configure":
              var credential = (String) call.argument("credential");
              // A null credential clears all saved store state through clearAll, and apiBase is
              // then not required.
              if (credential == null) {
                storeUpdates.clearAll(activity);
              } else {
                var service = (String) call.argument("apiBase");
                if (service == null) throw new IllegalStateException("Missing Store service");
                var locale = (String) call.argument("locale");
                var strings = (Map<String, ? extends Object>) call.argument("strings");
                // Missing locale falls back to "en" and missing strings to an empty map; the
                // settings refresh runs only after saving succeeds.
                storeUpdates.saveSettings(activity, credential, service, locale == null ? "en" : locale, strings == null ? MapsKt.emptyMap() : strings);
                StoreRefresher.refreshSettings(activity);
              }
              res.success(null);
              return;
            case "setAutomaticUpdate":
              String packageName = (String) call.argument("package");
              if (packageName == null) {
                throw new IllegalStateException("Missing package");
              } else {
                var enabled = (Boolean) call.argument("enabled");
                // A missing enabled flag is passed as true, so a call with only a package enables
                // automatic updates.
                storeUpdates.setEnabled(activity, packageName, enabled == null ? true : enabled.booleanValue());
                StoreRefresher.refreshUpdates(activity);
                res.success(null);
                return;
              }
            case "automaticUpdate":
              packageName = (String) call.argument("package");
              if (packageName == null) {
                throw new IllegalStateException("Missing package");
              } else {
                // Reads the "disabled" set straight from the "store-updates" preferences; a
                // package not in it reports true.
                Set disabled = activity.getSharedPreferences("store-updates", Context.MODE_PRIVATE).getStringSet("disabled", SetsKt.emptySet());
                res.success(!disabled.contains(packageName));
                return;
              }
            case "takeTarget":
              // The target is handed out once and cleared, so a second call gets null until
              // storeOfferId is set again.
              var target = activity.storeOfferId;
              activity.storeOfferId = null;
              res.success(target);
              return;
            case "installOffer":
              Map<String, ?> offerMap = call.argument("offer");
              if (offerMap == null) throw new IllegalStateException("Missing offer");
              StoreOffer offer = new StoreOffer(new JSONObject(offerMap));
              // res is passed to OfferInstaller and not answered here.
              MainActivity.executor.execute(new OfferInstaller(activity.getApplicationContext(), offer, activity, res, 6));
              return;
            default:
              res.notImplemented();
              return;
          }
        } catch (Exception e) {
          // Wrong argument types fail their casts and land here too, answered by class name, for
          // example ClassCastException.
          res.error("store_rejected", e.getClass().getSimpleName(), null);
          return;
        }
      default:
        try {
          String myPackage = (String) call.argument("package");
          if (myPackage == null) throw new IllegalStateException("Missing package");
          // Needs two or more dot-separated segments, each starting with a letter: "com.example"
          // passes, "example" and "com.1app" fail. The check runs before dispatch, so even unknown
          // methods are rejected for a bad package.
          boolean valid = Pattern.compile("[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z][A-Za-z0-9_]*)+").matcher(myPackage).matches();
          if (!valid) throw new IllegalArgumentException("Failed requirement.");
          MainActivity activity = this.activity;
          switch (call.method) {
            case "install":
              Map<String, ?> offerMap = call.argument("offer");
              if (offerMap == null) throw new IllegalStateException("Missing offer");
              StoreOffer offer = new StoreOffer(new JSONObject(offerMap));
              MainActivity.executor.execute(new OfferInstaller(activity.getApplicationContext(), offer, activity, res, 6));
              return;
            case "open":
              Intent intent = activity.getPackageManager().getLaunchIntentForPackage(myPackage);
              // A package with no launcher intent is rejected here instead of starting nothing.
              if (intent == null) throw new IllegalStateException("App cannot be opened");
              activity.startActivity(intent);
              res.success(null);
              return;
            case "inspect":
              var hash = (String) call.argument("signer");
              if (hash == null) {
                throw new IllegalStateException("Missing signer");
              } else {
                // The signer must be exactly 64 hex characters in either case; the comparison
                // below also ignores case.
                boolean isHash = hash != null && Pattern.compile("[a-fA-F0-9]{64}").matcher(hash).matches();
                if (!isHash) throw new IllegalArgumentException("Failed requirement.");
                var info = PackageUtils.getPackageInfo(activity, myPackage);
                // An uninstalled package gets a one-entry map holding only installed=false.
                if (info == null) {
                  res.success(Collections.singletonMap("installed", Boolean.FALSE));
                  return;
                } else {
                  var installedSigner = PackageUtils.getSignerHash(info);
                  // A null hash from getSignerHash counts as a mismatch.
                  var matches = installedSigner == null ? false : installedSigner.equalsIgnoreCase(hash);
                  Pair[] pairs = new Pair[5];
                  pairs[0] = new Pair("installed", Boolean.TRUE);
                  pairs[1] = new Pair("versionCode", PackageUtils.getVersionCode(info));
                  pairs[2] = new Pair("versionName", info.versionName);
                  pairs[3] = new Pair("signerMatches", matches);
                  // canOpen uses the same launcher-intent test that open relies on, so true here
                  // means open can start the app.
                  pairs[4] = new Pair("canOpen", activity.getPackageManager().getLaunchIntentForPackage(myPackage) == null ? false : true);
                  res.success(MapsKt.mapOf(pairs));
                  return;
                }
              }
            default:
              res.notImplemented();
              return;
          }
        } catch (Exception e) {
          // Validation and lookup failures are answered as install_rejected; for example package
          // "app" gives IllegalArgumentException.
          res.error("install_rejected", e.getClass().getSimpleName(), null);
          return;
        }
    }
  }
}
