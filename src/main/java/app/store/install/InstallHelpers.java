/*
 * Collects unrelated static helpers behind an abstract base whose instances forOrientation builds.
 * The main path is installApk. It asks canUpdateWithoutUserAction whether an automatic update may
 * go ahead, and uses hasPendingSession or abandonSessions to deal with earlier sessions for the
 * same offer. It then streams the archive into a PackageInstaller session and commits it. Those
 * three install methods share the private "store-updates" preferences, where each key "session:"
 * plus a session id holds JSON with the offer id, the manual flag and a committed flag. The other
 * helpers cover ASCII case handling, checked and rounded integer arithmetic, channel registration,
 * SQLite index reads, resource closing and a packet clock read.
 */
package app.store.install;

import packages.PackageUtils;

import app.store.StoreException;
import app.store.StoreOffer;
import app.store.StoreUpdates;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.support.v4.media.session.w_2;
import android.view.Display;
import android.view.View;
import android.view.Window;

import com.telrato.telrato.StoreInstallResultReceiver;

import d5.d_2;

import e8.f_2;
import e8.m_2;

import settings.StoreSettings;

import h4.z_2;

import j8.o_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

import m.j_2;
import m.n_2;

import org.json.JSONObject;

import q0.g0_2;
import q0.r_2;

import q8.a0_2;
import q8.h_2;
import q8.s_2;

import u8.c_2;

import v2.g_2;

public abstract class InstallHelpers {

    public InstallHelpers(PackageUtils layoutManager) {
        new Rect();
    }

    /**
     * Folds the g_2 values stored under keys into one result through g_2.a. With no target, null
     * keys give null and one key returns the map's value itself, which is null if absent. Several
     * keys merge into a fresh g_2, and an empty array falls through to return the null target.
     * With a target, each key's value is merged into it in array order and that same target is
     * returned, so the caller's object is changed in place.
     */
    public static g_2 merge(final g_2 target, final String[] keys, final Map map) {
        if (target == null) {
            if (keys == null) {
                return null;
            }
            if (keys.length == 1) {
                return (g_2) map.get(keys[0]);
            }
            if (keys.length > 1) {
                final g_2 merged = new g_2();
                for (final String key : keys) {
                    merged.a((g_2) map.get(key));
                }
                return merged;
            }
        }
        else {
            if (keys != null && keys.length == 1) {
                target.a((g_2) map.get(keys[0]));
                return target;
            }
            if (keys != null && keys.length > 1) {
                for (final String key : keys) {
                    target.a((g_2) map.get(key));
                }
            }
        }
        return target;
    }

    /**
     * Chooses the path by SDK level: 35 and up go through p.a_2.d, 30 to 34 through p.a_2.c, and
     * older levels edit the decor view's system UI flags directly.
     */
    public static void setDecorFitsSystemWindows(final Window window, final boolean decorFitsSystemWindows) {
        final int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 35) {
            p.a_2.d(window, decorFitsSystemWindows);
            return;
        }
        if (sdkInt >= 30) {
            p.a_2.c(window, decorFitsSystemWindows);
            return;
        }
        final View decorView = window.getDecorView();
        final int systemUiVisibility = decorView.getSystemUiVisibility();
        // 0x700: the stable, hide-navigation and fullscreen layout flags
        decorView.setSystemUiVisibility(decorFitsSystemWindows
                ? systemUiVisibility & ~0x700
                : systemUiVisibility | 0x700);
    }

    /**
     * The codec comes from the api's registrar when api and api.a are both non-null; otherwise a
     * new o_2(3) is used. Each of the three channels is built on the same messenger with the
     * constant 10. Each gets an s_2 built from the api with index 0, 1 or 2 in the order the
     * channels are created, and a null api passes null to every channel's H instead.
     */
    public static void setUpClientCertRequestChannels(final f_2 messenger, final h_2 api) {
        d_2 registrar;
        final m_2 codec;
        if (api != null && (registrar = api.a) != null) {
            codec = registrar.c();
        }
        else {
            codec = new o_2(3);
        }
        final w_2 cancelChannel = new w_2(messenger,
                "dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.cancel", codec, 10);
        if (api != null) {
            cancelChannel.H(new s_2(api, 0));
        }
        else {
            cancelChannel.H(null);
        }
        final w_2 ignoreChannel = new w_2(messenger,
                "dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.ignore", codec, 10);
        if (api != null) {
            ignoreChannel.H(new s_2(api, 1));
        }
        else {
            ignoreChannel.H(null);
        }
        final w_2 proceedChannel = new w_2(messenger,
                "dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.proceed", codec, 10);
        if (api != null) {
            proceedChannel.H(new s_2(api, 2));
        }
        else {
            proceedChannel.H(null);
        }
    }

    /**
     * Uses the same pattern as setUpClientCertRequestChannels for seven channels. They share one
     * codec, and each gets an a0_2 handler indexed 0 to 6 in creation order, or null for each when
     * api is null. The index sits beside its channel name in each block, so reordering blocks
     * keeps the pairing.
     */
    public static void setUpViewChannels(final f_2 messenger, final h_2 api) {
        d_2 registrar;
        final m_2 codec;
        if (api != null && (registrar = api.a) != null) {
            codec = registrar.c();
        }
        else {
            codec = new o_2(3);
        }
        final w_2 scrollToChannel = new w_2(messenger,
                "dev.flutter.pigeon.webview_flutter_android.View.scrollTo", codec, 10);
        if (api != null) {
            scrollToChannel.H(new a0_2(api, 0));
        }
        else {
            scrollToChannel.H(null);
        }
        final w_2 scrollByChannel = new w_2(messenger,
                "dev.flutter.pigeon.webview_flutter_android.View.scrollBy", codec, 10);
        if (api != null) {
            scrollByChannel.H(new a0_2(api, 1));
        }
        else {
            scrollByChannel.H(null);
        }
        final w_2 scrollPositionChannel = new w_2(messenger,
                "dev.flutter.pigeon.webview_flutter_android.View.getScrollPosition", codec, 10);
        if (api != null) {
            scrollPositionChannel.H(new a0_2(api, 2));
        }
        else {
            scrollPositionChannel.H(null);
        }
        final w_2 verticalScrollBarChannel = new w_2(messenger,
                "dev.flutter.pigeon.webview_flutter_android.View.setVerticalScrollBarEnabled", codec, 10);
        if (api != null) {
            verticalScrollBarChannel.H(new a0_2(api, 3));
        }
        else {
            verticalScrollBarChannel.H(null);
        }
        final w_2 horizontalScrollBarChannel = new w_2(messenger,
                "dev.flutter.pigeon.webview_flutter_android.View.setHorizontalScrollBarEnabled", codec, 10);
        if (api != null) {
            horizontalScrollBarChannel.H(new a0_2(api, 4));
        }
        else {
            horizontalScrollBarChannel.H(null);
        }
        final w_2 overScrollModeChannel = new w_2(messenger,
                "dev.flutter.pigeon.webview_flutter_android.View.setOverScrollMode", codec, 10);
        if (api != null) {
            overScrollModeChannel.H(new a0_2(api, 5));
        }
        else {
            overScrollModeChannel.H(null);
        }
        final w_2 insetListenerChannel = new w_2(messenger,
                "dev.flutter.pigeon.webview_flutter_android.View.setInsetListenerToSetInsetsToZero", codec, 10);
        if (api != null) {
            insetListenerChannel.H(new a0_2(api, 6));
        }
        else {
            insetListenerChannel.H(null);
        }
    }

    /**
     * Installs a downloaded archive for an offer through a PackageInstaller session; manual marks
     * an install the user started. Automatic installs stop early when the update would need user
     * action, posting only a notification, or when a committed session for the offer already
     * exists. Manual installs first abandon every recorded session for the offer. A preferences
     * entry is written before any bytes are copied, so an interrupted install still leaves a
     * record that hasPendingSession and abandonSessions can find. Any Exception after session
     * creation abandons the session, drops the entry and rethrows.
     */
    public static void installApk(final Context context, final StoreSettings settings, final StoreOffer offer,
            final File file, final boolean manual) {
        try {
            // The archive info is read before any other check; an exception from it leaves through
            // the outer catch before a session exists.
            PackageUtils.getArchiveInfo(context, offer, file);
            if (!manual && !canUpdateWithoutUserAction(context, offer, file)) {
                StoreUpdates.notifyUpdate(context, offer, false);
                return;
            }
            final PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
            // hasPendingSession also abandons and deletes this offer's uncommitted entries, so
            // after a false result a fresh session can be created here.
            if (!manual && hasPendingSession(context, offer.offerId)) {
                return;
            }
            if (manual) {
                // Clears older sessions for this offer so the user's request starts a fresh
                // session instead of being blocked by an earlier one.
                abandonSessions(context, offer.offerId);
            }
            final PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            params.setAppPackageName(offer.packageName);
            params.setAppLabel(offer.name);
            params.setSize(offer.size);
            if (Build.VERSION.SDK_INT >= 31) {
                // On SDK 31 and up, manual installs require the confirmation prompt and automatic
                // ones request none; older levels keep the default.
                params.setRequireUserAction(manual ? PackageInstaller.SessionParams.USER_ACTION_REQUIRED
                        : PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED);
            }
            final int sessionId = packageInstaller.createSession(params);
            // Same preferences file that hasPendingSession and abandonSessions scan.
            final SharedPreferences sharedPreferences = context.getSharedPreferences("store-updates", Context.MODE_PRIVATE);
            final JSONObject metadata = new JSONObject()
                    .put("offer", offer.offerId)
                    .put("manual", manual)
                    .put("committed", false);
            try {
                // commit() writes synchronously and returns false on failure, which aborts before
                // any data is copied; the catch below then abandons the new session. Example:
                // session id 42 is stored under key session:42 with a value such as
                // {"offer":"x","manual":false,"committed":false}.
                if (!sharedPreferences.edit().putString("session:" + sessionId, metadata.toString()).commit()) {
                    throw new IllegalStateException("Check failed.");
                }
                final PackageInstaller.Session session = packageInstaller.openSession(sessionId);
                try {
                    final FileInputStream inputStream = new FileInputStream(file);
                    try {
                        // Writes the whole file as base.apk from offset 0, with offer.size passed
                        // as the expected length.
                        final OutputStream openWrite = session.openWrite("base.apk", 0L, offer.size);
                        try {
                            final byte[] buffer = new byte[8192];
                            // Copies in 8 KiB chunks until read returns -1; a zero-length read
                            // just loops again.
                            for (int read = inputStream.read(buffer); read >= 0; read = inputStream.read(buffer)) {
                                openWrite.write(buffer, 0, read);
                            }
                            // fsync pushes the written bytes to storage before the stream closes
                            // and the session is committed.
                            session.fsync(openWrite);
                        }
                        catch (Throwable e) {
                            // closeFinally closes the stream and attaches any close failure to e
                            // as suppressed, so the original error is what propagates.
                            CloseableKt.closeFinally(openWrite, e);
                            throw e;
                        }
                        openWrite.close();
                    }
                    catch (Throwable e) {
                        CloseableKt.closeFinally(inputStream, e);
                        throw e;
                    }
                    inputStream.close();
                    final StoreUpdates instance = StoreUpdates.INSTANCE;
                    // Holding the StoreUpdates lock makes the final checks and the commit one step
                    // with respect to any code synchronizing on the same instance.
                    synchronized (instance) {
                        // Re-checks after the long copy. Settings must still be current, and an
                        // automatic install also needs updates enabled for the package and a skip
                        // value below the offer's versionCode. For example, a skip value of 120
                        // blocks versionCode 120 but not 121. Failing throws StoreException, which
                        // reaches the cleanup catch.
                        if (!instance.isCurrent(context, settings)
                                || (!manual && (!StoreUpdates.isEnabled(context, offer.packageName)
                                        || StoreUpdates.getSkipTime(context, offer.packageName) >= offer.versionCode))) {
                            throw new StoreException();
                        }
                        // Both the action and the request code carry the session id, so each
                        // session gets its own PendingIntent and FLAG_UPDATE_CURRENT cannot
                        // overwrite another session's extras.
                        final Intent intent = new Intent(context, StoreInstallResultReceiver.class)
                                .setAction("com.telrato.telrato.INSTALL_RESULT." + sessionId)
                                .putExtra("storeSession", sessionId);
                        final PendingIntent broadcast = PendingIntent.getBroadcast(context, sessionId, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0));
                        session.commit(broadcast.getIntentSender());
                        // The committed flag is written only if the entry still exists, so an
                        // entry removed meanwhile is not recreated. metadata.put changes the
                        // JSONObject in place before it is serialized.
                        if (sharedPreferences.contains("session:" + sessionId)
                                && !sharedPreferences.edit()
                                        .putString("session:" + sessionId, metadata.put("committed", true).toString())
                                        .commit()) {
                            throw new IllegalStateException("Check failed.");
                        }
                    }
                }
                catch (Throwable e) {
                    CloseableKt.closeFinally(session, e);
                    throw e;
                }
                session.close();
            }
            catch (Exception e) {
                try {
                    // Abandon failures are ignored so the preference cleanup and the rethrow still
                    // happen.
                    packageInstaller.abandonSession(sessionId);
                }
                catch (Exception ignored) {}
                // Removing the entry keeps hasPendingSession and abandonSessions from acting on a
                // session that was given up.
                sharedPreferences.edit().remove("session:" + sessionId).commit();
                throw e;
            }
        }
        catch (Throwable e) {
            // rethrow passes checked exceptions through unchanged, without wrapping them.
            throw rethrow(e);
        }
    }

    /**
     * Lower-cases ASCII letters A to Z only; every other char, including non-ASCII capitals, is
     * left as is. A string with no such letter comes back as the same instance with no copy.
     * Otherwise the scan stops at the first capital and converts from there in a copy, so "abC"
     * becomes "abc".
     */
    public static String toLowerCase(final String s) {
        final int length = s.length();
        int i = 0;
        while (i < length) {
            if (isUpperCase(s.charAt(i))) {
                final char[] charArray = s.toCharArray();
                while (i < length) {
                    final char c = charArray[i];
                    if (isUpperCase(c)) {
                        // XOR with the space char, 0x20, flips the case bit: 'A' at 0x41 becomes
                        // 'a' at 0x61.
                        charArray[i] = (char)(c ^ ' ');
                    }
                    ++i;
                }
                return String.valueOf(charArray);
            }
            ++i;
        }
        return s;
    }

    /**
     * The difference is masked to 32 unsigned bits, so a value that wrapped past reference still
     * yields a small positive gap: value 5 with reference 0xFFFFFFFE gives 7. That gap, 1000000,
     * divisor and RoundingMode.DOWN go to g0_2.V, and the result is added to base.
     */
    public static long addScaledDifference(final long base, final long value, final long reference, final int divisor) {
        return base + g0_2.V(value - reference & 0xffffffffL, 1000000L, divisor, RoundingMode.DOWN);
    }

    /**
     * Upper-case counterpart of toLowerCase: only 'a' to 'z' change, by flipping bit 0x20, and a
     * string with none is returned unchanged without copying; "aB1" becomes "AB1".
     */
    public static String toUpperCase(final String s) {
        final int length = s.length();
        for (int i = 0; i < length; i++) {
            final char charAt = s.charAt(i);
            if (charAt >= 'a' && charAt <= 'z') {
                final char[] charArray = s.toCharArray();
                for (; i < length; i++) {
                    final char c = charArray[i];
                    if (c >= 'a' && c <= 'z') {
                        charArray[i] = (char) (c ^ 0x20);
                    }
                }
                return String.valueOf(charArray);
            }
        }
        return s;
    }

    /**
     * end is exclusive: until(2, 5) covers 2 to 4. An end of Integer.MIN_VALUE returns IntRange.EMPTY,
     * since end - 1 would overflow.
     */
    public static IntRange until(final int start, final int end) {
        if (end <= Integer.MIN_VALUE) {
            return IntRange.Companion.getEMPTY();
        }
        // A start at or past end yields an empty range, since an IntRange whose first is above its
        // last is empty: until(5, 5) gives 5..4.
        return new IntRange(start, end - 1);
    }

    /**
     * Picks an o9 buffer for a capacity and overflow policy. The 2 bit of defaultMask replaces
     * onBufferOverflow with SUSPEND, whatever was passed. Capacities without their own case give
     * e_2(capacity) under SUSPEND and o_2(capacity, policy) otherwise. Integer.MAX_VALUE gives e_2
     * whatever the policy.
     */
    public static o9.e_2 openStream(final int capacity, o9.a_2 onBufferOverflow, final int defaultMask) {
        final o9.a_2 suspend = o9.a_2.SUSPEND;
        if ((defaultMask & 2) != 0) {
            onBufferOverflow = suspend;
        }
        switch (capacity) {
            default: {
                if (onBufferOverflow == suspend) {
                    return new o9.e_2(capacity);
                }
                return new o9.o_2(capacity, onBufferOverflow);
            }
            case Integer.MAX_VALUE: {
                return new o9.e_2(Integer.MAX_VALUE);
            }
            // Capacity 0 stays 0 only under SUSPEND; with any other policy it becomes a one-slot
            // o_2 with that policy.
            case 0: {
                if (onBufferOverflow == suspend) {
                    return new o9.e_2(0);
                }
                return new o9.o_2(1, onBufferOverflow);
            }
            // -1 accepts only SUSPEND and maps it to a one-slot o_2 that uses DROP_OLDEST. Any
            // other policy goes to a1.l_2.k with the CONFLATED message, and null is returned if
            // that call returns.
            case -1: {
                if (onBufferOverflow == suspend) {
                    return new o9.o_2(1, o9.a_2.DROP_OLDEST);
                }
                a1.l_2.k("CONFLATED capacity cannot be used with non-default onBufferOverflow");
                return null;
            }
            // -2 under SUSPEND takes its capacity from o9.h_2.b; otherwise it becomes a one-slot
            // o_2, as capacity 0 does.
            case -2: {
                if (onBufferOverflow == suspend) {
                    return new o9.e_2(o9.h_2.b);
                }
                return new o9.o_2(1, onBufferOverflow);
            }
        }
    }

    /**
     * Abandons every recorded installer session whose stored offer matches offerId and deletes its
     * entry, committed or not. Keys must be session: followed by an int and must hold a String; a
     * non-numeric suffix or unparsable JSON leaves the entry in place. The getClass calls only
     * force a NullPointerException on null arguments, a null map or a null key.
     */
    public static void abandonSessions(final Context context, final String offerId) {
        context.getClass();
        offerId.getClass();
        final SharedPreferences sharedPreferences = context.getSharedPreferences("store-updates", Context.MODE_PRIVATE);
        final Map<String, ?> all = sharedPreferences.getAll();
        all.getClass();
        for (final Map.Entry<String, ?> entry : all.entrySet()) {
            final String key = entry.getKey();
            final Object value = entry.getValue();
            key.getClass();
            if (key.startsWith("session:") && value instanceof String) {
                final Integer sessionId = StringsKt.toIntOrNull(StringsKt.removePrefix(key, "session:"));
                if (sessionId == null) {
                    continue;
                }
                final int intValue = sessionId;
                boolean matches = false;
                try {
                    matches = Intrinsics.areEqual(new JSONObject((String) value).optString("offer"), offerId);
                }
                catch (Exception ex) {}
                if (matches) {
                    try {
                        // A failed abandon is ignored, and the entry is still removed.
                        context.getPackageManager().getPackageInstaller().abandonSession(intValue);
                    }
                    catch (Exception ex) {}
                    sharedPreferences.edit().remove(key).commit();
                }
            }
        }
    }

    /**
     * Attaches other to throwable as suppressed, skipping the case where both are the same object,
     * which Throwable.addSuppressed rejects. When a9.a_2.a is set and below 19, the Method held in
     * z8.a_2.a is invoked reflectively instead, and nothing happens if that Method is null. Any
     * failure, including reflective ones, is rethrown unchecked.
     */
    public static void addSuppressed(final Throwable throwable, final Throwable other) {
        try {
            if (throwable != other) {
                final Integer version = a9.a_2.a;
                if (version != null && version.intValue() < 19) {
                    final Method addSuppressedMethod = z8.a_2.a;
                    if (addSuppressedMethod != null) {
                        addSuppressedMethod.invoke(throwable, other);
                    }
                }
                else {
                    throwable.addSuppressed(other);
                }
            }
        }
        catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Calls f() and sets m on the builder. It then returns the builder itself only when its l is
     * positive, and the shared c_2.n otherwise; readForeignKeyColumns uses this to finish its
     * list.
     */
    public static c_2 build(final c_2 builder) {
        builder.f();
        builder.m = true;
        if (builder.l > 0) {
            return builder;
        }
        return c_2.n;
    }

    /**
     * Decides whether an automatic install may skip the user prompt. All of these must hold: SDK
     * 31 or later, permission to request installs, and an archive target SDK at or above the
     * table's level. The package must already be installed with a lower version code than the
     * offer. This app must be that package itself, its update owner on SDK 34 and up, or, with no
     * owner set, its installer. Any failing step returns false; exceptions are rethrown unchecked.
     */
    public static boolean canUpdateWithoutUserAction(final Context context, final StoreOffer storeOffer, final File file) {
        try {
            final String packageName = storeOffer.packageName;
            final int sdkInt = Build.VERSION.SDK_INT;
            int minTargetSdk = 31;
            if (sdkInt >= 31 && context.getPackageManager().canRequestPackageInstalls()) {
                final ApplicationInfo applicationInfo =
                        PackageUtils.getArchiveInfo(context, storeOffer, file).applicationInfo;
                // A missing applicationInfo counts as target SDK 1, which is below every minimum
                // in the table.
                final int targetSdk = applicationInfo != null ? applicationInfo.targetSdkVersion : 1;
                // Lowest target SDK the archive may declare on this platform level
                switch (sdkInt) {
                    case 31:
                    case 32:
                        minTargetSdk = 29;
                        break;
                    case 33:
                        minTargetSdk = 30;
                        break;
                    // SDK 34 keeps the starting minimum of 31.
                    case 34:
                        break;
                    case 35:
                        minTargetSdk = 33;
                        break;
                    case 36:
                        minTargetSdk = 34;
                        break;
                    case 37:
                        minTargetSdk = 35;
                        break;
                    // Levels above 37 return false.
                    default:
                        return false;
                }
                // Example: on SDK 33 an archive targeting 30 passes and one targeting 29 fails.
                if (targetSdk >= minTargetSdk) {
                    final PackageInfo installed = PackageUtils.getPackageInfo(context, packageName);
                    // A package that is not installed, or whose installed version code is equal or
                    // higher, returns false; installed 10 against offer 10 fails.
                    if (installed != null && PackageUtils.getVersionCode(installed) < storeOffer.versionCode) {
                        // Updating this app itself needs no ownership check.
                        if (packageName.equals(context.getPackageName())) {
                            return true;
                        }
                        final InstallSourceInfo installSourceInfo =
                                context.getPackageManager().getInstallSourceInfo(packageName);
                        final String updateOwnerPackageName;
                        if (sdkInt >= 34) {
                            updateOwnerPackageName = installSourceInfo.getUpdateOwnerPackageName();
                        }
                        else {
                            updateOwnerPackageName = null;
                        }
                        // An update owner, when set, decides alone: a different owner returns
                        // false even if this app was the installer.
                        if (updateOwnerPackageName != null) {
                            return updateOwnerPackageName.equals(context.getPackageName());
                        }
                        return Intrinsics.areEqual(installSourceInfo.getInstallingPackageName(), context.getPackageName());
                    }
                }
            }
            return false;
        }
        catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Builds a dynamic proxy implementing clazz with this class's loader; clazz must be an
     * interface, and a null handler returns null instead of a proxy.
     */
    public static Object createProxy(final Class clazz, final InvocationHandler invocationHandler) {
        if (invocationHandler == null) {
            return null;
        }
        return clazz.cast(Proxy.newProxyInstance(InstallHelpers.class.getClassLoader(), new Class[] { clazz },
                invocationHandler));
    }

    /**
     * Adds in long, where no sum of two ints can overflow, and compares with the int cast.
     * checkedAdd(Integer.MAX_VALUE, 1) gives long 2147483648 but int -2147483648, so it throws.
     */
    public static int checkedAdd(final int a, final int b) {
        final long sum = (long) a + b;
        final int result = (int) sum;
        if (sum != result) {
            throw new ArithmeticException("overflow: checkedAdd(" + a + ", " + b + ")");
        }
        return result;
    }

    /**
     * Closes closeable in the way its type needs. With a cause pending, it closes through z_2.u
     * instead and adds any close failure to cause as suppressed; cause itself is not rethrown
     * here, which stays with the caller. A null closeable does nothing, and unmatched types fall
     * to a1.l_2.c().
     */
    public static final void closeFinally(final o3.c_2 closeable, final Throwable cause) {
        try {
            if (closeable == null) {
                return;
            }
            if (cause != null) {
                try {
                    z_2.u(closeable);
                }
                catch (Throwable t) {
                    addSuppressed(cause, t);
                }
                return;
            }
            if (closeable instanceof AutoCloseable) {
                closeable.close();
            }
            else if (closeable instanceof ExecutorService) {
                final ExecutorService executorService = (ExecutorService) closeable;
                // The common ForkJoinPool is never shut down here.
                if (executorService != ForkJoinPool.commonPool()) {
                    boolean terminated = executorService.isTerminated();
                    if (!terminated) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        // Waits in one-day steps until termination. The first interrupt triggers
                        // shutdownNow and waiting continues; later interrupts are absorbed.
                        while (!terminated) {
                            try {
                                terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            }
                            catch (InterruptedException ex) {
                                if (!interrupted) {
                                    executorService.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        if (interrupted) {
                            // Restores the interrupt status swallowed while waiting, so callers
                            // can still see it.
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
            else if (closeable instanceof TypedArray) {
                ((TypedArray) closeable).recycle();
            }
            else if (closeable instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) closeable).release();
            }
            else if ((Object) closeable instanceof MediaDrm) {
                ((MediaDrm) (Object) closeable).release();
            }
            else {
                a1.l_2.c();
            }
        }
        catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Clamps value into minimum..maximum, both inclusive; equal bounds are allowed and return that
     * bound. coerceIn(15, 0, 10) returns 10 and coerceIn(-3, 0, 10) returns 0.
     */
    public static long coerceIn(final long value, final long minimum, final long maximum) {
        if (minimum > maximum) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum
                    + " is less than minimum " + minimum + ".");
        }
        if (value < minimum) {
            return minimum;
        }
        if (value > maximum) {
            return maximum;
        }
        return value;
    }

    /**
     * Joins arrays in argument order into one new array. Lengths are summed in a long, so a total
     * too large for an int fails the o0.g_2.n check instead of wrapping to a wrong size. Arrays of
     * 2 and 3 elements give 5, with the second copied from offset 2. A null element array throws
     * NullPointerException.
     */
    public static long[] concat(final long[]... arrays) {
        long length = 0L;
        for (final long[] array : arrays) {
            length += (long) array.length;
        }
        final int intLength = (int) length;
        o0.g_2.n(length == intLength, "the total number of elements (%s) in the arrays must fit in an int", length);
        final long[] result = new long[intLength];
        int offset = 0;
        for (final long[] array : arrays) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    /**
     * Orientation 0 gives the horizontal f3.a_2 and 1 the vertical one; any other value goes to a1.l_2.k.
     */
    public static InstallHelpers forOrientation(final PackageUtils layoutManager, final int orientation) {
        if (orientation == 0) return new f3.a_2(layoutManager, 0);

        if (orientation == 1) return new f3.a_2(layoutManager, 1);

        a1.l_2.k("invalid orientation");
        return null;
    }

    /**
     * Divides rounding toward positive infinity: mode is fixed to CEILING, so only that branch of
     * the switch decides. 7/2 gives quotient 3, remainder 1 and signum 1, so 4. -7/2 gives -3 with
     * remainder -1 and signum -1, and CEILING keeps -3. An exact division returns the quotient
     * untouched. Integer.MIN_VALUE / -1 returns Integer.MIN_VALUE because Java int division wraps.
     */
    public static int divideRoundingUp(final int dividend, final int divisor) {
        final RoundingMode mode = RoundingMode.CEILING;
        if (divisor == 0) {
            throw new ArithmeticException("/ by zero");
        }
        int quotient = dividend / divisor;
        final int remainder = dividend - divisor * quotient;
        if (remainder != 0) {
            // 1 when the exact result is positive, -1 when it is negative
            final int signum = (dividend ^ divisor) >> 31 | 1;
            switch (mode) {
                case UNNECESSARY:
                    o0.g_2.x(remainder == 0);
                    return quotient;
                case DOWN:
                    return quotient;
                case FLOOR:
                    if (signum < 0) {
                        break;
                    }
                    return quotient;
                case UP:
                    break;
                case CEILING:
                    if (signum > 0) {
                        break;
                    }
                    return quotient;
                case HALF_DOWN:
                case HALF_UP:
                case HALF_EVEN: {
                    final int absRemainder = Math.abs(remainder);
                    final int comparison = absRemainder - (Math.abs(divisor) - absRemainder);
                    if (comparison == 0) {
                        return quotient;
                    }
                    if (comparison > 0) {
                        break;
                    }
                    return quotient;
                }
                default:
                    a1.l_2.i();
                    return 0;
            }
            quotient += signum;
        }
        return quotient;
    }

    /**
     * Reports whether the default display, id 0, is HDR and lists Dolby Vision among its HDR
     * types; a missing display service, display or capabilities object gives false.
     */
    public static boolean supportsDolbyVision(final Context context) {
        final DisplayManager displayManager = (DisplayManager) context.getSystemService("display");
        final Display display;
        if (displayManager != null) {
            display = displayManager.getDisplay(0);
        }
        else {
            display = null;
        }
        if (display != null && display.isHdr()) {
            final Display.HdrCapabilities hdrCapabilities = display.getHdrCapabilities();
            if (hdrCapabilities != null) {
                final int[] supportedHdrTypes = hdrCapabilities.getSupportedHdrTypes();
                for (final int hdrType : supportedHdrTypes) {
                    if (hdrType == Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Compares two strings ignoring case for ASCII letters only; non-letters and non-ASCII chars
     * must match exactly. A null other throws unless s is the same reference, and a null s throws
     * at the first line.
     */
    public static boolean equalsIgnoreCase(final String s, final String other) {
        final int length = s.length();
        if (s == other) {
            return true;
        }
        if (length != other.length()) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            final char c = s.charAt(i);
            final char otherChar = other.charAt(i);
            if (c != otherChar) {
                // Only ASCII letters may differ, and only in case
                final char letterIndex = (char) ((c | 0x20) - 97);
                if (letterIndex >= '\u001a' || letterIndex != (char) ((otherChar | 0x20) - 97)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Creates an m.l_2 future linked to a fresh m.i_2 completer, then hands the completer to
     * resolver.c. Fields b and c are set before the resolver runs, so it already sees the linked
     * future. Field a starts as the resolver's class and is replaced by the resolver's return
     * value when that is non-null. An exception from the resolver goes to future.l.k, and the
     * future is still returned.
     */
    public static m.l_2 getFuture(final j_2 resolver) {
        final m.i_2 completer = new m.i_2();
        completer.c = new n_2();
        final m.l_2 future = new m.l_2(completer);
        completer.b = future;
        completer.a = resolver.getClass();
        try {
            final Object tag = resolver.c(completer);
            if (tag != null) {
                completer.a = tag;
            }
        }
        catch (Exception e) {
            future.l.k(e);
        }
        return future;
    }

    /**
     * A stored null and an absent key both return defaultValue, so the caller cannot tell them
     * apart.
     */
    public static final Object getOrDefault(final g0.c_2 preferences, final g0.e_2 key, final Serializable defaultValue) {
        final Object value = preferences.c(key);
        if (value == null) {
            return defaultValue;
        }
        return value;
    }

    /**
     * Returns true as soon as it finds a committed installer session recorded for offerId. Along
     * the way, sessions for the offer that are uncommitted or gone are abandoned and their entries
     * deleted. Entries with a non-numeric suffix or unparsable JSON are skipped and kept, and
     * because of the early return, entries after a committed one are left untouched.
     */
    public static boolean hasPendingSession(final Context context, final String offerId) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("store-updates", Context.MODE_PRIVATE);
        final Map<String, ?> all = sharedPreferences.getAll();
        for (final Map.Entry<String, ?> entry : all.entrySet()) {
            final String key = entry.getKey();
            final Object value = entry.getValue();
            if (key.startsWith("session:") && value instanceof String) {
                final Integer sessionId = StringsKt.toIntOrNull(StringsKt.removePrefix(key, "session:"));
                if (sessionId == null) {
                    continue;
                }
                final int intValue = sessionId;
                final JSONObject metadata;
                try {
                    metadata = new JSONObject((String) value);
                }
                catch (Exception ex) {
                    continue;
                }
                if (Intrinsics.areEqual(metadata.optString("offer"), offerId)) {
                    final PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
                    final PackageInstaller.SessionInfo sessionInfo = packageInstaller.getSessionInfo(intValue);
                    final boolean committed;
                    if (sessionInfo != null) {
                        final int sdkInt = Build.VERSION.SDK_INT;
                        // SDK 29 and up ask the session directly and 26 to 28 treat a sealed
                        // session as committed. Older levels use the stored flag or an active
                        // session.
                        committed = sdkInt >= 29 ? sessionInfo.isCommitted()
                                : sdkInt >= 26 ? sessionInfo.isSealed()
                                : metadata.optBoolean("committed", false) || sessionInfo.isActive();
                    }
                    else {
                        committed = false;
                    }
                    if (committed) {
                        return true;
                    }
                    // getSessionInfo returns null when no such session exists, so then only the
                    // entry is removed.
                    if (sessionInfo != null) {
                        try {
                            packageInstaller.abandonSession(intValue);
                        }
                        catch (Exception ex) {}
                    }
                    sharedPreferences.edit().remove(key).commit();
                }
            }
        }
        return false;
    }

    /**
     * Folds the high 32 bits into the low 32 before truncating, so both halves affect the result:
     * 0x100000001 hashes to 0 and 0x1 to 1.
     */
    public static int hashLong(final long value) {
        return (int) (value ^ value >>> 32);
    }

    public static final boolean isUpperCase(char c) {
        return c >= 'A' && c <= 'Z';
    }

    /**
     * Accepts both Java whitespace and Unicode space chars, so no-break spaces such as U+00A0,
     * which Character.isWhitespace rejects, count too.
     */
    public static final boolean isWhitespace(final char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /**
     * Returns an immutable one-element list; a null o gives a list holding null.
     */
    public static List listOf(final Object o) {
        return Collections.singletonList(o);
    }

    /**
     * Java's % keeps the dividend's sign, so negatives get 65536 added: -1 gives 65535, and 70000
     * gives 4464.
     */
    public static int wrapToUnsigned16(final int value) {
        final int remainder = value % 65536;
        if (remainder >= 0) {
            return remainder;
        }
        return remainder + 65536;
    }

    /**
     * Reads every remaining row into m3.f_2 objects from the id, seq, from and to columns, then
     * sorts them by m3.f_2's natural order. Column positions are looked up once before the loop.
     * The statement is not closed here; the caller keeps ownership.
     */
    public static final List readForeignKeyColumns(final o3.c_2 statement) {
        final int idColumn = v5.a_2.i(statement, "id");
        final int seqColumn = v5.a_2.i(statement, "seq");
        final int fromColumn = v5.a_2.i(statement, "from");
        final int toColumn = v5.a_2.i(statement, "to");
        final c_2 columns = new c_2(10);
        while (statement.s()) {
            columns.add(new m3.f_2((int) statement.getLong(idColumn), (int) statement.getLong(seqColumn),
                    statement.h(fromColumn), statement.h(toColumn)));
        }
        // build finishes the c_2 list before sorting; a list whose l is not positive comes back as
        // c_2.n.
        return CollectionsKt.sorted(build(columns));
    }

    public static final m3.j_2 readIndex(final o3.a_2 connection, final String name, final boolean unique) {
        final o3.c_2 statement = connection.v("PRAGMA index_xinfo(`" + name + "`)");
        final m3.j_2 index;
        try {
            final int seqnoColumn = v5.a_2.i(statement, "seqno");
            final int cidColumn = v5.a_2.i(statement, "cid");
            final int nameColumn = v5.a_2.i(statement, "name");
            final int descColumn = v5.a_2.i(statement, "desc");
            if (seqnoColumn == -1 || cidColumn == -1 || nameColumn == -1 || descColumn == -1) {
                index = null;
            }
            else {
                final LinkedHashMap<Integer, String> columnsBySeqno = new LinkedHashMap<>();
                final LinkedHashMap<Integer, String> ordersBySeqno = new LinkedHashMap<>();
                while (statement.s()) {
                    // Entries with a negative column id are skipped
                    if ((int) statement.getLong(cidColumn) < 0) {
                        continue;
                    }
                    // Rows are keyed by seqno, so a repeated seqno keeps the last row's name and
                    // order.
                    final int seqno = (int) statement.getLong(seqnoColumn);
                    final String columnName = statement.h(nameColumn);
                    // Any positive desc value means descending; 0 means ascending.
                    final String order = statement.getLong(descColumn) > 0L ? "DESC" : "ASC";
                    columnsBySeqno.put(seqno, columnName);
                    ordersBySeqno.put(seqno, order);
                }
                // Both maps are sorted with m3.g_2 comparators, variants 0 and 1, and reduced to
                // their values, giving the column and order lists stored in the index.
                final Iterable sortedColumns = CollectionsKt.sortedWith(columnsBySeqno.entrySet(), new m3.g_2(0));
                final ArrayList columnList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sortedColumns, 10));
                for (final Map.Entry entry : (Iterable<Map.Entry>) sortedColumns) {
                    columnList.add((String) entry.getValue());
                }
                final List columns = CollectionsKt.toList(columnList);
                final Iterable sortedOrders = CollectionsKt.sortedWith(ordersBySeqno.entrySet(), new m3.g_2(1));
                final ArrayList orderList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sortedOrders, 10));
                for (final Map.Entry entry : (Iterable<Map.Entry>) sortedOrders) {
                    orderList.add((String) entry.getValue());
                }
                final List orders = CollectionsKt.toList(orderList);
                index = new m3.j_2(name, unique, columns, orders);
            }
        }
        catch (Throwable e) {
            closeFinally(statement, e);
            throw e;
        }
        closeFinally(statement, null);
        return index;
    }

    /**
     * Looks for a 33-bit clock value in the packet at position and returns Long.MIN_VALUE + 1
     * whenever it cannot. That happens with fewer than 5 bytes left, bit 0x800000 set in the
     * header int, a different pid in bits 0x1fff00, or no adaptation data carrying the 0x10 flag.
     * The reads move the packet's position, which the call leaves changed.
     */
    public static long readPcr(final r_2 packet, final int position, final int pid) {
        packet.M(position);
        if (packet.a() < 5) {
            return -9223372036854775807L;
        }
        final int header = packet.m();
        if ((0x800000 & header) != 0) {
            return -9223372036854775807L;
        }
        // Example: header 0x47010030 masked with 0x1fff00 and shifted by 8 gives pid 0x100.
        if ((0x1fff00 & header) >> 8 != pid) {
            return -9223372036854775807L;
        }
        // The header's 0x20 bit must be set, the first z() value must be at least 7, at least 7
        // bytes must remain, and the second z() value must have 0x10 set before six bytes are
        // read.
        if ((header & 0x20) != 0 && packet.z() >= 7 && packet.a() >= 7 && (packet.z() & 0x10) == 16) {
            final byte[] bytes = new byte[6];
            packet.k(bytes, 0, 6);
            // 33-bit value spread over the first five bytes
            return (bytes[0] & 0xffL) << 25 | (bytes[1] & 0xffL) << 17 | (bytes[2] & 0xffL) << 9
                    | (bytes[3] & 0xffL) << 1 | (bytes[4] & 0xffL) >> 7;
        }
        return -9223372036854775807L;
    }

    public abstract InstallHelpers withCallback(String name, Function1<Object, Object> callback);

    public abstract Object getResult();

    public InstallHelpers() {}

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // T is erased, so the cast does nothing at run time and the original throwable leaves
        // unchanged. The declared RuntimeException return type lets callers write throw rethrow(e)
        // so the compiler sees the branch end.
        throw (T) thrown;
    }
}
