/*
 * Runs a background pass that reconciles stored store offers with freshly fetched ones and
 * installs or announces eligible app updates. doWork takes a process-wide lock, reads settings,
 * fetches offers and removes stored offers missing from the fetch. For each fetched offer it then
 * compares the installed package's version and signer, downloads the APK, and either installs it
 * silently, posts a notification or removes the offer. Between offers it checks isStopped and
 * isCurrent, so a cancelled run or replaced settings ends the loop. Failures on single offers are
 * gathered into one retry decision after the loop.
 */
package com.telrato.telrato;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.NetworkRequestCompat;

import callbacks.ContextCallback;

import download.DownloadUtils;

import app.store.install.InstallHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import packages.PackageUtils;

import settings.StoreSettings;

import app.store.StoreException;
import store.StoreInterruptedException;
import app.store.StoreOffer;
import app.store.StoreUpdates;

public final class StoreUpdateWorker extends Worker {
    /**
     * Static, so every worker instance in the process shares it; it keeps two update passes from
     * running at the same time.
     */
    public static final ReentrantLock lock = new ReentrantLock();

    /**
     * Static and final, so one constraint instance is shared; it asks for a connected network, and
     * its trigger set is built from an empty LinkedHashSet.
     */
    public static final Constraints updateConfig = new Constraints(
            new NetworkRequestCompat(null),
            NetworkType.CONNECTED,
            false,
            false,
            false,
            false,
            -1L,
            -1L,
            CollectionsKt.toSet(new LinkedHashSet())
    );

    public StoreUpdateWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        WorkerParameters params = this.mWorkerParams;
        StoreUpdates updates = StoreUpdates.INSTANCE;
        // tryLock does not block: if another pass holds the lock, this run asks WorkManager to
        // retry later. Returning before the try matters, because the unlock in the finally block
        // may only run when this thread holds the lock.
        if (!lock.tryLock()) {
            return new Result.Retry();
        }
        try {
            try {
                // Set when a single offer fails with a general exception; the loop keeps going and
                // this flag picks retry or failure at the end.
                boolean needsRetry = false;

                StoreSettings settings = updates.getSettings(
                        getApplicationContext()
                );
                // Without settings there is nothing to check, and returning success avoids a retry
                // loop.
                if (settings == null) return Result.success();
                ArrayList offers = DownloadUtils.fetchOffers(
                        getApplicationContext(), settings
                );
                // Settings can be replaced while offers are fetched; if the ones read above are no
                // longer current, the run ends quietly before any stored offer is changed.
                if (!updates.isCurrent(getApplicationContext(), settings)) return Result.success();

                // Drop stored offers that the store no longer lists
                ArrayList offerIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(offers, 10));
                Iterator offerIdIterator = offers.iterator();
                while (offerIdIterator.hasNext()) {
                    Object element = offerIdIterator.next();
                    offerIds.add(((StoreOffer) element).getOfferId());
                }
                // A set gives fast membership checks in the loop below.
                Set latest = CollectionsKt.toSet(offerIds);
                // Stale offers are collected first and removed in a separate loop, so no removal
                // happens while the loaded collection is being iterated.
                ArrayList stale = new ArrayList();
                Iterator storedIterator = StoreUpdates.loadOffers(getApplicationContext()).iterator();
                while (storedIterator.hasNext()) {
                    Object element = storedIterator.next();
                    if (!latest.contains(((StoreOffer) element).getOfferId())) {
                        stale.add(element);
                    }
                }

                Iterator staleIterator = stale.iterator();
                while (staleIterator.hasNext()) {
                    StoreOffer staleOffer = (StoreOffer) staleIterator.next();
                    updates.removeOffer(getApplicationContext(), staleOffer.getOfferId());
                }

                Iterator offerIterator = offers.iterator();
                while (offerIterator.hasNext()) {
                    StoreOffer offer = (StoreOffer) offerIterator.next();
                    // Checked for each offer, so a cancelled worker stops between downloads rather
                    // than after the whole list.
                    if (this.isStopped()) {
                        return Result.success();
                    }

                    if (!updates.isCurrent(getApplicationContext(), settings)) {
                        return Result.success();
                    }

                    try {
                        PackageInfo installed = PackageUtils.getPackageInfo(getApplicationContext(), offer.packageName);
                        long latestVersion = offer.versionCode;
                        // Null when the package is not installed, which fails the check below and
                        // sends the offer to the removal path.
                        Long installedVersion = installed != null ? PackageUtils.getVersionCode(installed) : null;
                        boolean signerMatches = installed != null
                                ? Intrinsics.areEqual(PackageUtils.getSignerHash(installed), offer.signer) : false;
                        boolean enabled = StoreUpdates.isEnabled(getApplicationContext(), offer.packageName);
                        long skippedVersion = StoreUpdates.getSkipTime(getApplicationContext(), offer.packageName);
                        boolean compatible = offer.isCompatible();
                        // Every condition must hold. Example: installed version 10, offer 12 and
                        // skip 11 pass, since 12 > 11; with skip 12 the test 12 > 12 fails and the
                        // offer is removed unless it is flagged manual.
                        if (installedVersion != null && latestVersion > installedVersion && signerMatches && enabled
                                && latestVersion > skippedVersion && compatible) {
                            // An install session for this offer is already open, so the offer is
                            // left stored and untouched.
                            if (InstallHelpers.hasPendingSession(getApplicationContext(), offer.getOfferId())) {
                                continue;
                            }

                            File apk = DownloadUtils.downloadApk(
                                    getApplicationContext(),
                                    new ContextCallback(7, this),
                                    settings,
                                    offer,
                                    true
                            );
                            // Read again because the package may have been uninstalled or updated
                            // while the APK was downloading.
                            PackageInfo current = PackageUtils.getPackageInfo(
                                    getApplicationContext(), offer.packageName
                            );
                            // Without an installed package there is nothing left to update.
                            if (current == null) {
                                updates.removeOffer(getApplicationContext(), offer.getOfferId());
                                continue;
                            }
                            long currentVersion = PackageUtils.getVersionCode(current);

                            if (currentVersion < offer.versionCode
                                    && Intrinsics.areEqual(PackageUtils.getSignerHash(current), offer.signer)) {
                                // An offer flagged for confirmation is never installed silently.
                                // Like an offer that canUpdateWithoutUserAction rejects, it falls through to
                                // the notification.
                                if (!getApplicationContext().getSharedPreferences("store-updates", 0)
                                        .getBoolean("confirmation:" + offer.getOfferId(), false)) {
                                    if (InstallHelpers.canUpdateWithoutUserAction(getApplicationContext(), offer, apk)) {
                                        InstallHelpers.installApk(getApplicationContext(), settings, offer, apk, false);
                                        continue;
                                    }
                                }

                                // In both fall-through cases the offer stays stored; a
                                // notification is posted only while the notified preference for it
                                // is unset or false.
                                if (!getApplicationContext().getSharedPreferences("store-updates", 0)
                                        .getBoolean("notified:" + offer.getOfferId(), false)) {
                                    StoreUpdates.notifyUpdate(
                                            getApplicationContext(), offer, false
                                    );
                                }
                                continue;
                            }

                            // The installed app changed while downloading, so the offer no longer applies
                            updates.removeOffer(getApplicationContext(), offer.getOfferId());
                            continue;
                        }

                        // No automatic update possible: forget the offer unless it was marked manual
                        if (!getApplicationContext().getSharedPreferences("store-updates", 0)
                                .getBoolean("manual:" + offer.getOfferId(), false)) {
                            updates.removeOffer(getApplicationContext(), offer.getOfferId());
                        }
                    }
                    catch (StoreException storeException) {
                        // Rethrown so the outer handler ends the whole run as success, instead of
                        // counting it as one offer's failure.
                        throw storeException;
                    }
                    catch (StoreInterruptedException interrupted) {
                        // Go on with the next offer only while the worker runs and the settings still apply
                        if (this.isStopped() || !updates.isCurrent(getApplicationContext(), settings)) {
                            return Result.success();
                        }
                    }
                    catch (Exception updateFailure) {
                        // Only the exception class name is logged, and the remaining offers are
                        // still processed.
                        Log.w(
                                "ExampleStore", "App update failed: " + updateFailure.getClass().getSimpleName()
                        );
                        needsRetry = true;
                    }
                }

                if (needsRetry) {
                    // mRunAttemptCount counts from 0, so runs with count 0, 1 and 2 retry and the
                    // fourth run, with count 3, reports failure. A stopped worker fails at once.
                    if (params.mRunAttemptCount < 3 && !this.isStopped()) {
                        return new Result.Retry();
                    }

                    return new Result.Failure();
                }

                return Result.success();
            } catch (StoreException storeException) {
                // Also receives the StoreException rethrown from the offer loop.
                return Result.success();
            } catch (StoreInterruptedException interrupted) {
                // An interruption outside the offer loop, while reading settings or fetching, ends
                // the run as success.
                return Result.success();
            } catch (Exception checkFailure) {
                // Any other failure before or around the loop means the check itself did not
                // complete.
                Log.w(
                        "ExampleStore", "Update check failed: " + checkFailure.getClass().getSimpleName()
                );
                // Uses the same retry budget as the per-offer failures above.
                if (params.mRunAttemptCount < 3 && !this.isStopped()) {
                    return new Result.Retry();
                }

                return new Result.Failure();
            }
        }
        finally {
            // Released on every path that got past tryLock, including early returns and
            // exceptions.
            lock.unlock();
        }
    }
}
