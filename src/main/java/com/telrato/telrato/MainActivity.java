/*
 * Registers the two channel handlers when created and reacts to store intents. A STORE_OPEN intent
 * only records its offer id in storeOfferId, while STORE_INSTALL loads the saved offer and
 * settings and runs an InstallTask directly on the calling thread. pendingHash and
 * unknownSourcesPrompted let onResume repeat an install once the unknown-sources permission has
 * been granted.
 */
package com.telrato.telrato;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.store.InstallTask;
import app.store.StoreOffer;
import app.store.StoreRequestHandler;
import app.store.StoreUpdates;

import channel.Channels;

import settings.StoreSettings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hosts the Dart screens: serves the store and app channels, and the Open and Install actions of
 * update notifications.
 */
public class MainActivity extends Activity {
  /**
   * A single shared thread, so tasks submitted to it run one at a time and in submission order.
   */
  public static ExecutorService executor = Executors.newSingleThreadExecutor();
  public String pendingHash;
  public boolean unknownSourcesPrompted;
  public String storeOfferId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Channels.handlers.put("com.telrato.telrato/store", new StoreRequestHandler(this, 0));
    Channels.handlers.put("com.telrato.telrato/app", new StoreRequestHandler(this, 1));
    handleIntent(getIntent());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes later getIntent() calls return this newest intent instead of the launching
    // one.
    setIntent(intent);
    handleIntent(intent);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Back from the unknown-sources screen: the install that asked for it runs again.
    if (unknownSourcesPrompted && getPackageManager().canRequestPackageInstalls()) {
      unknownSourcesPrompted = false;
      // The flag is cleared first, so later resumes do not start the same install again.
      install(pendingHash);
    }
  }

  private void handleIntent(Intent intent) {
    String offerId = intent.getStringExtra("storeOffer");
    if ("com.telrato.telrato.STORE_OPEN".equals(intent.getAction())) {
      storeOfferId = offerId;
    } else if ("com.telrato.telrato.STORE_INSTALL".equals(intent.getAction())) {
      install(offerId);
    }
  }

  private void install(String offerId) {
    StoreOffer offer = StoreUpdates.loadOffer(this, offerId);
    StoreSettings settings = StoreUpdates.INSTANCE.getSettings(this);
    // An unknown offer id or missing settings makes the action do nothing; no error is shown and
    // no result is answered.
    if (offer != null && settings != null) {
      new InstallTask(this, getApplicationContext(), offer, null, settings, offer.apkFile(this)).run();
    }
  }
}
