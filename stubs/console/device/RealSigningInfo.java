// Stand-in for the device's signing records: the platform's own SigningInfo answers, in place of
// Robolectric's shadow, so that an APK's parsed signers can be read.
package device;

import android.content.pm.SigningInfo;

import org.robolectric.annotation.Implements;

@Implements(SigningInfo.class)
public class RealSigningInfo {}
