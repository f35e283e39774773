/*
 * Writes one run of bytes from a shared array into a BitBuffer as 8-bit values preceded by 5-bit
 * headers, following a previous EncodingToken.
 */
package unnamed;

final class SegmentWriter extends EncodingToken
{
  private final short length;
  private final short startIndex;

  SegmentWriter(EncodingToken prev, int start, int length)
  {
    super(prev);
    this.startIndex = (short) start;
    this.length = (short) length;
  }

  @Override
  public void write(BitBuffer writer, byte[] bytes)
  {
    for (int i = 0; i < this.length; i++)
    {
      // A header goes before the first byte, and again before byte 31 when the segment has at most 62 bytes
      if (i == 0 || (i == 31 && this.length <= 62))
      {
        writer.appendBits(31, 5);
        // A length over 62 gets one header with a 16-bit count of length-31. A length of 40 gets
        // 5-bit counts 31 and 9, written before bytes 0 and 31.
        if (this.length > 62)
        {
          writer.appendBits(this.length - 31, 16);
        }
        else if (i == 0)
        {
          writer.appendBits(Math.min(this.length, 31), 5);
        }
        else
        {
          writer.appendBits(this.length - 31, 5);
        }
      }
      writer.appendBits(bytes[this.startIndex + i], 8);
    }
  }

  @Override
  public String toString()
  {
    // Shows the inclusive byte range, so start 10 and length 5 prints <10::14>.
    return "<" + this.startIndex + "::" + (this.startIndex + this.length - 1) + ">";
  }
}
