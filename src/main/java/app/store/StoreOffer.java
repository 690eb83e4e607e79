/*
 * Parses one offer JSON object into immutable fields and rejects it unless every field passes
 * format checks. The constructor reads the required keys and defaults minSdk to 1 and abis to an
 * empty list. It then checks hex patterns, ranges, a fixed channel, the download path, and that
 * the id equals a SHA-256 of the sha256 and channel. Any failure, including JSON errors, leaves
 * through rethrow as the original exception. isCompatible compares minSdk and ABIs with the
 * running device, apkFile names the cached download, and toJson writes the same keys back so a
 * stored offer can be parsed again.
 */
package app.store;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StoreOffer {
    public final String packageName;
    public final long versionCode;
    public final String sha256;
    public final String offerId;
    public final String downloadUrl;
    public final String name;
    public final String versionName;
    public final String channel;
    public final String signer;
    public final int minSdk;
    public final long size;
    public final List<String> abis;

    public StoreOffer(JSONObject offer) {
        try {
            offerId = offer.getString("id");

            packageName = offer.getString("package");
            signer = offer.getString("signer");
            versionCode = offer.getLong("versionCode");
            versionName = offer.getString("versionName");
            name = offer.getString("name");
            sha256 = offer.getString("sha256");
            size = offer.getLong("size");
            downloadUrl = offer.getString("download");
            channel = offer.getString("channel");
            // minSdk becomes 1 when absent or not coercible to an int, so the SDK check in
            // isCompatible always passes for such offers.
            minSdk = offer.optInt("minSdk", 1);
            // A missing abis key and an explicit empty array both give an empty list, which
            // isCompatible treats as matching every device.
            JSONArray values = offer.optJSONArray("abis");
            if (values != null) {
                ArrayList<String> parsed = new ArrayList<>();
                for (int index = 0; index < values.length(); index++) {
                    parsed.add(values.getString(index));
                }
                abis = parsed;
            } else {
                abis = Collections.emptyList();
            }
            // Id, sha256 and signer must each be exactly 64 lowercase hex digits. The package
            // needs at least two dot-separated segments, each starting with a letter. Size must
            // lie from 1 to 262144000 bytes (250 MiB) inclusive.
            if (!(Pattern.compile("[a-f0-9]{64}").matcher(offerId).matches()
                && Pattern.compile("[a-f0-9]{64}").matcher(sha256).matches()
                && Pattern.compile("[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z][A-Za-z0-9_]*)+")
                .matcher(packageName).matches()
                && Pattern.compile("[a-f0-9]{64}").matcher(signer).matches()
                && versionCode > 0 && 1 <= size && size < 262144001L)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            if (!Objects.equals(channel, "test")) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // The path is fully derived from the id, so for id X only the exact string
            // /v1/artifacts/X/apk is accepted.
            if (!Objects.equals(
                downloadUrl, "/v1/artifacts/" + offerId + "/apk")) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // The id is the hex SHA-256 of "<sha256>:<channel>".
            byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((sha256 + ":" + channel).getBytes(StandardCharsets.UTF_8));
            // Formatter renders a negative Byte as its unsigned value, so 0xff prints as ff. The
            // 32 digest bytes therefore give 64 lowercase digits that compare directly with
            // offerId.
            StringBuilder hex = new StringBuilder();
            for (byte value : digest) {
                hex.append(String.format("%02x", value));
            }
            if (!Objects.equals(offerId, hex.toString())) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // name must be non-blank and both strings at most 120 chars; versionName may be empty.
            if (StringsKt.isBlank(name) || name.length() > 120
                || versionName.length() > 120) {
                throw new IllegalArgumentException("Failed requirement.");
            }
        } catch (Throwable thrown) {
            // Validation failures, JSON errors and NoSuchAlgorithmException all leave here
            // unchanged; loadOffer catches Exception and turns them into null.
            throw rethrow(thrown);
        }
    }

    public String getOfferId() {
        return offerId;
    }

    /**
     * The path depends only on the id, so it stays the same across parses. The apks directory is
     * not created here.
     */
    public File apkFile(Context scope) {
        return new File(new File(scope.getCacheDir(), "apks"), offerId + ".apk");
    }

    /**
     * An offer is compatible when minSdk is no higher than the device SDK and either abis is empty
     * or at least one of Build.SUPPORTED_ABIS appears in it by exact string match.
     */
    public boolean isCompatible() {
        if (minSdk > Build.VERSION.SDK_INT) {
            return false;
        }
        if (abis.isEmpty()) {
            return true;
        }
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abis.contains(abi)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Emits exactly the keys the constructor reads, so new StoreOffer(toJson()) round-trips. abis
     * is always written, even when empty.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
            .put("id", offerId)
            .put("package", packageName)
            .put("signer", signer)
            .put("versionCode", versionCode)
            .put("versionName", versionName)
            .put("name", name)
            .put("sha256", sha256)
            .put("size", size)
            .put("download", downloadUrl)
            .put("channel", channel)
            .put("minSdk", minSdk)
            .put("abis", new JSONArray(abis));
    }

    // Rethrows checked parsing errors without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed, yet
        // the original Throwable is what gets thrown. The return type only lets callers write
        // throw rethrow(...).
        throw (T) thrown;
    }
}
