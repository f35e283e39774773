package unnamed;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Rounds the corners of a source {@link android.graphics.Bitmap}.
 */
public final class RoundedCornersTransformation extends BitmapTransformationBase {
  private static final byte[] ID = "com.bumptech.glide.load.resource.bitmap.RoundedCorners".getBytes(ParseInput.CHARSET);

  private final int radius;

  /**
   * Creates a transformation that rounds the corners of an image with pixels of the given
   * radius with all corners rounded.
   *
   * @param radius radius of the corners in pixels
   */
  public RoundedCornersTransformation(int radius) {
    // Zero or negative radii fail here, so every instance rounds its corners.
    ArgumentChecks.checkArgument(radius > 0, "roundingRadius must be greater than 0.");
    this.radius = radius;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    messageDigest.update(ID);
    // The radius follows the ID as 4 big-endian bytes, so radius 16 adds 00 00 00 10. Different
    // radii get distinct cache keys.
    messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
  }

  @Override
  protected Bitmap transform(BitmapReusePool pool, Bitmap toTransform, int outWidth, int outHeight) {
    return com.bumptech.glide.load.resource.bitmap.q.n(pool, toTransform, radius);
  }

  @Override
  public boolean equals(Object o) {
    // Equality and hashCode depend only on radius, matching the cache key.
    if (o instanceof RoundedCornersTransformation) {
      RoundedCornersTransformation other = (RoundedCornersTransformation) o;
      return radius == other.radius;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes radius into a fixed seed, so equal radii hash alike.
    return Hashing.combine(-569625254,
        Hashing.hashOf(radius));
  }
}
