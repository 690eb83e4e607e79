/*
 * Checks that MainActivity starts under Robolectric and that the store channel then refuses a
 * too-short credential, answering store_rejected with the exception's simple class name as the
 * message.
 */
package com.telrato.telrato;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Test
  public void startsAndRejectsAShortCredential() {
    Robolectric.buildActivity(MainActivity.class).setup();
    Answer answer = Answer.call("com.telrato.telrato/store", "configure",
        Map.of("credential", "short", "apiBase", "https://store.example/app-api"));
    assertEquals("store_rejected", answer.code);
    assertEquals("IllegalArgumentException", answer.message);
  }
}
