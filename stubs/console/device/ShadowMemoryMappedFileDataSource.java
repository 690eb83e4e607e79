// Stand-in for the device's memory-mapped APK reads during signature checks: on a JVM, Robolectric
// can't run the platform's mapping code, so the checked bytes are read through a FileChannel.
package device;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.util.apk.MemoryMappedFileDataSource", isInAndroidSdk = false)
public class ShadowMemoryMappedFileDataSource {
  private FileDescriptor fd;
  private long position;
  private long size;

  @Implementation
  protected void __constructor__(FileDescriptor fd, long position, long size) {
    this.fd = fd;
    this.position = position;
    this.size = size;
  }

  @Implementation
  protected long size() {
    return size;
  }

  @Implementation
  protected void feedIntoDataDigester(@ClassName("android.util.apk.DataDigester") Object digester, long offset, int length)
      throws Exception {
    FileChannel channel = new FileInputStream(fd).getChannel();
    ByteBuffer buffer = ByteBuffer.allocate(length);
    // If the file ends early, the loop stops and the digester can get fewer than length bytes,
    // where the platform hands over exactly length bytes.
    while (buffer.hasRemaining() && channel.read(buffer, position + offset + buffer.position()) >= 0) {}
    buffer.flip();
    Method consume = Class.forName("android.util.apk.DataDigester", false, digester.getClass().getClassLoader())
        .getDeclaredMethod("consume", ByteBuffer.class);
    consume.setAccessible(true);
    consume.invoke(digester, buffer);
  }
}
