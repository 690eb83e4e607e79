/*
 * Keeps Store update state in the private "store-updates" SharedPreferences file. That state
 * covers the base URL, locale, localized strings, an encrypted credential with a generation
 * counter, offers as JSON under "offer:<id>", per-offer markers, and per-package disabled and skip
 * entries. Mutating methods are synchronized and notifyUpdate locks INSTANCE, so through the
 * singleton they run one at a time. The credential is AES-GCM sealed with an AndroidKeyStore key.
 * Each credential or base change, and clearAll, increments the generation so StoreSettings
 * captured earlier fail isCurrent. Offers are read back through StoreOffer, and entries that fail
 * to parse are skipped.
 */
package app.store;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.telrato.telrato.MainActivity;
import com.telrato.telrato.R;
import com.telrato.telrato.StoreSkipReceiver;

import i4.u_2;

import kotlin.text.StringsKt;

import l4.j_2;

import o.m_2;

import q4.l_2;

import settings.StoreSettings;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONObject;

public final class StoreUpdates {
    public static final StoreUpdates INSTANCE = new StoreUpdates();

    /**
     * The credential is re-encrypted and the generation bumped only when the credential or base
     * changed, so saving the same values again leaves existing StoreSettings current.
     */
    public synchronized void saveSettings(
            Context scope, String credential, String base, String locale,
            Map strings
    ) throws IOException, URISyntaxException, InvalidAlgorithmParameterException,
            InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
            NoSuchProviderException, UnrecoverableKeyException, CertificateException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The credential must be exactly 43 letters, digits, underscores or hyphens.
        if (!Pattern.compile("[A-Za-z0-9_-]{43}").matcher(credential).matches()) {
            throw new IllegalArgumentException("Invalid Store access");
        }
        // Fails on a malformed address.
        new URI(base);
        // Only this exact string is accepted; a trailing slash or different case is rejected.
        if (!base.equals("https://store.example/app-api")) {
            throw new IllegalArgumentException("Untrusted Store service");
        }
        SharedPreferences values = scope.getSharedPreferences("store-updates", Context.MODE_PRIVATE);
        // This is read before the edit, so it reflects what is stored. It is null when nothing is
        // stored or decryption fails, which forces re-encryption below.
        String oldCredential = readCredential(scope);
        SharedPreferences.Editor changes = values.edit()
            .putString("base", base)
            .putString("locale", locale)
            .putString("strings", new JSONObject(strings).toString());
        // values still holds the old base here because changes is uncommitted. For example,
        // generation 4 with a new credential becomes 5, and a StoreSettings built with 4 then
        // fails isCurrent.
        if (!Objects.equals(oldCredential, credential) || !Objects.equals(values.getString("base", null), base)) {
            changes.putString("credential", encryptCredential(credential))
                .putLong("generation", values.getLong("generation", 0) + 1);
        }
        // commit writes synchronously and returns false on failure, which becomes an exception, so
        // the caller never assumes unsaved settings.
        if (!changes.commit()) {
            throw new IllegalStateException("Cannot persist Store settings");
        }
    }

    /**
     * Returns null unless both a decryptable credential and a base are stored; the generation
     * defaults to 0.
     */
    public synchronized StoreSettings getSettings(Context scope) {
        String credential = readCredential(scope);
        if (credential == null) {
            return null;
        }
        String base = scope.getSharedPreferences("store-updates", Context.MODE_PRIVATE).getString("base", null);
        return base == null ? null : new StoreSettings(credential, base,
            scope.getSharedPreferences("store-updates", Context.MODE_PRIVATE).getLong("generation", 0));
    }

    /**
     * Only checks that the credential key exists and the generation matches; it neither decrypts
     * nor compares the base.
     */
    public synchronized boolean isCurrent(Context scope, StoreSettings expected) {
        return scope.getSharedPreferences("store-updates", Context.MODE_PRIVATE).contains("credential")
            && scope.getSharedPreferences("store-updates", Context.MODE_PRIVATE).getLong("generation", 0)
            == expected.generation;
    }

    /**
     * Malformed ids are ignored silently, so every key and file name built below follows the
     * 64-hex pattern.
     */
    public synchronized void removeOffer(Context scope, String offerId) {
        if (!Pattern.compile("[a-f0-9]{64}").matcher(offerId).matches()) {
            return;
        }
        app.store.install.InstallHelpers.abandonSessions(scope, offerId);
        if (!scope.getSharedPreferences("store-updates", Context.MODE_PRIVATE).edit()
            .remove("offer:" + offerId)
            .remove("notified:" + offerId)
            .remove("manual:" + offerId)
            .remove("confirmation:" + offerId)
            .commit()) {
            throw new IllegalStateException("Check failed.");
        }
        // File.delete returns false for a missing file and the result is ignored, so an offer
        // without a download or partial file is not an error.
        new File(new File(scope.getCacheDir(), "apks"), offerId + ".apk").delete();
        new File(new File(scope.getCacheDir(), "apks"), offerId + ".apk.partial").delete();
        new m_2(scope).b.cancel(offerId, 1);
    }

    /**
     * Disabling adds the package to the "disabled" set and removes all its stored offers. Enabling
     * removes the package from the set and also clears its skip entry.
     */
    public synchronized void setEnabled(Context scope, String package_, boolean enabled) {
        if (!Pattern.compile("[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z][A-Za-z0-9_]*)+")
            .matcher(package_).matches()) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // The set is copied because the instance returned by getStringSet must not be modified,
        // and writing that same instance back may not be persisted.
        Set<String> current = new LinkedHashSet<>(
            scope.getSharedPreferences("store-updates", Context.MODE_PRIVATE)
                .getStringSet("disabled", Collections.emptySet()));
        if (enabled) {
            current.remove(package_);
        } else {
            current.add(package_);
        }
        SharedPreferences.Editor edit = scope.getSharedPreferences("store-updates", Context.MODE_PRIVATE).edit()
            .putStringSet("disabled", current);
        if (enabled) {
            edit.remove("skip:" + package_);
        }
        if (!edit.commit()) {
            throw new IllegalStateException("Check failed.");
        }
        // Offers are removed only after the commit succeeds. removeOffer re-enters this monitor,
        // which Java allows because synchronized locks are reentrant.
        if (!enabled) {
            for (StoreOffer offer : loadOffers(scope)) {
                if (Objects.equals(offer.packageName, package_)) {
                    removeOffer(scope, offer.offerId);
                }
            }
        }
    }

    /**
     * Drops the credential and bumps the generation so existing StoreSettings go stale. It then
     * cancels two named jobs and removes every stored offer. Base, locale, strings, disabled and
     * skip entries are kept.
     */
    public synchronized void clearAll(Context scope) {
        ArrayList<StoreOffer> offers = new ArrayList<>(loadOffers(scope));
        if (!scope.getSharedPreferences("store-updates", Context.MODE_PRIVATE).edit()
            .remove("credential")
            .putLong("generation",
                scope.getSharedPreferences("store-updates", Context.MODE_PRIVATE).getLong("generation", 0) + 1)
            .commit()) {
            throw new IllegalStateException("Check failed.");
        }
        // Cancel both scheduled Store jobs by their unique names.
        u_2 nightlyManager = u_2.a(scope);
        h4.i_2 nightlyTracer = nightlyManager.b.m;
        String nightlyName = "CancelWorkByName_".concat("store-nightly");
        l_2 nightlyExecutor = (l_2) nightlyManager.d.k;
        v5.a_2.D(nightlyTracer, nightlyName, nightlyExecutor, new j_2(3, "store-nightly", nightlyManager));
        u_2 checkManager = u_2.a(scope);
        h4.i_2 checkTracer = checkManager.b.m;
        String checkName = "CancelWorkByName_".concat("store-check");
        l_2 checkExecutor = (l_2) checkManager.d.k;
        v5.a_2.D(checkTracer, checkName, checkExecutor, new j_2(3, "store-check", checkManager));
        for (StoreOffer offer : offers) {
            removeOffer(scope, offer.offerId);
        }
        // listFiles returns null when the directory is missing or unreadable. Regular files not
        // tied to any offer are deleted too, while subdirectories are left.
        File[] partials = new File(scope.getCacheDir(), "apks").listFiles();
        if (partials != null) {
            for (File file : partials) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * A package counts as enabled unless it is listed, so a missing set enables everything.
     */
    public static boolean isEnabled(Context scope, String package_) {
        Set<String> disabled = scope.getSharedPreferences("store-updates", Context.MODE_PRIVATE)
            .getStringSet("disabled", Collections.emptySet());
        return !disabled.contains(package_);
    }

    /**
     * notifyUpdate hides an offer when this value is at least its versionCode. For example, a
     * stored 42 hides versionCode 42 but shows 43. The value defaults to 0 when unset.
     */
    public static long getSkipTime(Context scope, String package_) {
        return scope.getSharedPreferences("store-updates", Context.MODE_PRIVATE).getLong("skip:" + package_, 0);
    }

    /**
     * Missing or malformed stored JSON falls back, as does an absent key through optString.
     */
    public static String getLocalizedString(Context scope, String key, String fallback) {
        try {
            JSONObject values = new JSONObject(Objects.requireNonNull(
                scope.getSharedPreferences("store-updates", Context.MODE_PRIVATE).getString("strings", "{}")));
            return values.optString(key, fallback);
        } catch (Exception ignored) {
            return fallback;
        }
    }

    public static void notifyUpdate(Context scope, StoreOffer offer, boolean forceVisible) {
        synchronized (StoreUpdates.INSTANCE) {
            // Because && binds tighter than ||, this reads: no settings, or no APK, or (not forced
            // and (disabled or skipped)). forceVisible therefore bypasses only the last two
            // checks.
            if (INSTANCE.getSettings(scope) == null || !offer.apkFile(scope).isFile()
                || !forceVisible
                && (!isEnabled(scope, offer.packageName)
                || getSkipTime(scope, offer.packageName) >= offer.versionCode)) {
                return;
            }
            m_2 helper = new m_2(scope);
            // Returning here skips the notified marker, so the offer is not recorded as shown.
            if (!helper.b.areNotificationsEnabled()) {
                return;
            }
            // Notification channels exist only from API 26 (O), so older devices skip creation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = scope.getSystemService(NotificationManager.class);
                k0.b_2.p();
                manager.createNotificationChannel(
                    k0.b_2.B(getLocalizedString(scope, "channel", "Store")));
            }
            // The request code is the id's hashCode, and the data URI carries the id, so offers
            // with colliding hashCodes still get distinct PendingIntents. FLAG_UPDATE_CURRENT
            // refreshes the extras for the same offer.
            PendingIntent skip = PendingIntent.getBroadcast(scope, offer.offerId.hashCode(),
                new Intent(scope, StoreSkipReceiver.class)
                    .setData(Uri.parse("telrato-store://skip/" + offer.offerId))
                    .putExtra("storeOffer", offer.offerId),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            o.g_2 builder = new o.g_2(scope, "store-updates");
            builder.t.icon = R.drawable.ic_store_update;
            builder.e = o.g_2.b(getLocalizedString(scope, "ready", "Update ready"));
            builder.f = o.g_2.b(offer.name + " · " + offer.versionName);
            builder.g = createActivityIntent(scope, offer, "com.telrato.telrato.STORE_OPEN");
            // Auto-cancel and alert only once.
            builder.c(16, true);
            builder.c(8, true);
            builder.b.add(new o.a_2(0, getLocalizedString(scope, "install", "Install"),
                createActivityIntent(scope, offer, "com.telrato.telrato.STORE_INSTALL")));
            builder.b.add(new o.a_2(0, getLocalizedString(scope, "skip", "Skip"), skip));
            Notification notification = builder.a();
            // If posting throws SecurityException, the notified marker is not written and the
            // method returns normally. apply saves the marker asynchronously.
            try {
                helper.a(offer.offerId, notification);
                scope.getSharedPreferences("store-updates", Context.MODE_PRIVATE).edit()
                    .putBoolean("notified:" + offer.offerId, true).apply();
            } catch (SecurityException ignored) {}
        }
    }

    /**
     * The action is also placed in the data URI, so Open and Install for one offer share a request
     * code but remain separate PendingIntents. SINGLE_TOP with CLEAR_TOP reuses an existing
     * MainActivity at the top of the task instead of stacking a new one.
     */
    public static PendingIntent createActivityIntent(Context scope, StoreOffer offer, String action) {
        return PendingIntent.getActivity(scope, offer.offerId.hashCode(),
            new Intent(scope, MainActivity.class)
                .setAction(action)
                .setData(Uri.parse("telrato-store://update/" + offer.offerId + "/" + action))
                .putExtra("storeOffer", offer.offerId)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Keys are collected before parsing, and invalid entries are dropped silently. Result order
     * follows getAll's map iteration, which is not guaranteed.
     */
    public static ArrayList<StoreOffer> loadOffers(Context scope) {
        ArrayList<String> ids = new ArrayList<>();
        for (String key : scope.getSharedPreferences("store-updates", Context.MODE_PRIVATE).getAll().keySet()) {
            if (key.startsWith("offer:")) {
                ids.add(key);
            }
        }
        ArrayList<StoreOffer> offers = new ArrayList<>();
        for (String id : ids) {
            StoreOffer offer = loadOffer(scope, StringsKt.removePrefix(id, "offer:"));
            if (offer != null) {
                offers.add(offer);
            }
        }
        return offers;
    }

    /**
     * Returns null for a malformed id, a missing entry, or stored JSON that fails StoreOffer
     * validation.
     */
    public static StoreOffer loadOffer(Context scope, String offerId) {
        if (!Pattern.compile("[a-f0-9]{64}").matcher(offerId).matches()) {
            return null;
        }
        try {
            String text = scope.getSharedPreferences("store-updates", Context.MODE_PRIVATE)
                .getString("offer:" + offerId, null);
            return text == null ? null : new StoreOffer(new JSONObject(text));
        } catch (Exception invalid) {
            return null;
        }
    }

    /**
     * Returns null instead of throwing on any failure: missing key, bad Base64, a missing or
     * replaced Keystore key, or a GCM tag mismatch.
     */
    public static String readCredential(Context scope) {
        try {
            String encoded = scope.getSharedPreferences("store-updates", Context.MODE_PRIVATE)
                .getString("credential", null);
            if (encoded == null) {
                return null;
            }
            byte[] bytes = Base64.decode(encoded, Base64.NO_WRAP);
            // 28 bytes is a 12-byte IV plus the 16-byte tag, the length of an empty plaintext, so
            // only longer inputs can hold a credential.
            if (bytes.length <= 28) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // 8 * 16 gives the 128-bit tag length, matching the 16 bytes allowed for above.
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The first 12 bytes are the IV, the rest is the sealed credential.
            cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(),
                new GCMParameterSpec(
                    8 * 16, Arrays.copyOfRange(bytes, 0, 12)));
            return new String(
                cipher.doFinal(Arrays.copyOfRange(bytes, 12, bytes.length)),
                StandardCharsets.UTF_8);
        } catch (Exception unavailable) {
            return null;
        }
    }

    /**
     * The IV chosen at init is read back and prefixed, giving Base64(IV + ciphertext + tag), the
     * layout readCredential expects. For example, a 43-char credential gives 12 + 43 + 16 = 71
     * bytes, or 96 Base64 chars.
     */
    public static String encryptCredential(String credential) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException,
            CertificateException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey());
        byte[] iv = cipher.getIV();
        byte[] encrypted = cipher.doFinal(credential.getBytes(StandardCharsets.UTF_8));
        byte[] combined = Arrays.copyOf(iv, iv.length + encrypted.length);
        System.arraycopy(encrypted, 0, combined, iv.length, encrypted.length);
        return Base64.encodeToString(combined, Base64.NO_WRAP);
    }

    /**
     * Looks up the alias and generates a new AES key if none is found. A new key cannot open
     * credentials sealed under an earlier one, so readCredential returns null and the next
     * saveSettings re-encrypts.
     */
    public static SecretKey getOrCreateKey() throws IOException,
            InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException,
            NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // A KeyStore must be loaded before use; AndroidKeyStore takes no input stream, hence null.
        keyStore.load(null);
        Key key = keyStore.getKey("telrato.store.updates", null);
        if (key instanceof SecretKey) {
            return (SecretKey) key;
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        // Block mode and padding must match the AES/GCM/NoPadding transformation used by both
        // cipher calls, or cipher init fails.
        generator.init(new KeyGenParameterSpec.Builder("telrato.store.updates",
            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .build());
        return generator.generateKey();
    }
}
