/*
 * Stores the skipped version code under skip:<package> in the store-updates preferences and then
 * removes the offer; a missing or unknown offer id leaves everything unchanged.
 */
package com.telrato.telrato;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.store.StoreOffer;
import app.store.StoreUpdates;

/**
 * The Skip action of an update notification: that version is not offered again.
 */
public class StoreSkipReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    StoreOffer offer = StoreUpdates.loadOffer(context, intent.getStringExtra("storeOffer"));
    if (offer == null) return;
    // commit writes synchronously, so the skip is stored before removeOffer runs.
    context.getSharedPreferences("store-updates", Context.MODE_PRIVATE).edit()
        .putLong("skip:" + offer.packageName, offer.versionCode).commit();
    StoreUpdates.INSTANCE.removeOffer(context, offer.offerId);
  }
}
