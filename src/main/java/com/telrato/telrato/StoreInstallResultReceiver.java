/*
 * Looks up the record saved under session:<id> in the store-updates preferences and acts on the
 * installer's status. A manual install that needs the user launches the system confirmation. An
 * automatic one is abandoned, flagged for confirmation and offered through a notification. Success
 * removes the session record and the offer; every other status, and a record that cannot be read,
 * only drops the session record.
 */
package com.telrato.telrato;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInstaller;

import app.store.StoreOffer;
import app.store.StoreUpdates;

import org.json.JSONObject;

/**
 * Takes the outcome of a committed install session, named by its storeSession extra.
 */
public class StoreInstallResultReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    int sessionId = intent.getIntExtra("storeSession", -1);
    SharedPreferences values = context.getSharedPreferences("store-updates", Context.MODE_PRIVATE);
    String record = values.getString("session:" + sessionId, null);
    // Sessions without a record, including ones already handled and removed, are ignored.
    if (record == null) return;
    try {
      JSONObject metadata = new JSONObject(record);
      String offerId = metadata.optString("offer");
      // A broadcast without a status counts as STATUS_FAILURE and lands in the default branch.
      switch (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)) {
        case PackageInstaller.STATUS_PENDING_USER_ACTION:
          // The record is left in place here, so a later status for the same session can still be
          // matched.
          if (metadata.optBoolean("manual", false)) {
            Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            if (confirm != null) context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
          }
          // An automatic update that needs the user is never retried silently: it is offered
          // through the notification instead.
          values.edit().putBoolean("confirmation:" + offerId, true).commit();
          try {
            // A failed abandon is ignored, so the record is still removed and the notification
            // still shown.
            context.getPackageManager().getPackageInstaller().abandonSession(sessionId);
          } catch (Exception ignored) {}
          values.edit().remove("session:" + sessionId).commit();
          StoreOffer offer = StoreUpdates.loadOffer(context, offerId);
          if (offer != null) StoreUpdates.notifyUpdate(context, offer, false);
          return;
        case PackageInstaller.STATUS_SUCCESS:
          values.edit().remove("session:" + sessionId).commit();
          StoreUpdates.INSTANCE.removeOffer(context, offerId);
          return;
        default:
          values.edit().remove("session:" + sessionId).commit();
      }
    } catch (Exception unreadable) {
      // A record that is not valid JSON is discarded, never retried.
      values.edit().remove("session:" + sessionId).commit();
    }
  }
}
