/*
 * Decodes one barcode row in the Codabar symbology. setCounters turns the row into alternating
 * white and black run widths, findStartPattern finds a start character, and decodeRow reads
 * seven-run characters eight runs apart until a stop character. validatePattern then checks every
 * run against width limits averaged over the whole symbol, after which the stored alphabet indices
 * become characters. The counters array, its length and the result builder are instance state that
 * decodeRow resets and reuses on each call, so calls on one instance must not overlap.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;

import java.util.Arrays;
import java.util.Map;

public final class CodabarReader extends RowBarcodeReader {
   /**
    * Both tables hold 20 entries, and an index into CHARACTER_ENCODINGS is the index of the
    * matching character here; each encoding is a seven-bit pattern where a set bit marks a wide
    * run, with the first run on bit 6.
    */
   static final char[] ALPHABET = "0123456789-$:/.+ABCD".toCharArray();
   static final int[] CHARACTER_ENCODINGS = new int[]{3, 6, 9, 96, 18, 66, 33, 36, 48, 72, 12, 24, 69, 81, 84, 21, 26, 41, 11, 14};
   private static final char[] STARTEND_ENCODING = new char[]{'A', 'B', 'C', 'D'};
   /**
    * Number of valid entries in counters; decodeRow zeroes the whole array before setCounters
    * refills it.
    */
   private int counterLength;
   private final StringBuilder decodeRowResult;
   /**
    * Index 0 is the white run at the first unset pixel; after it, odd indices hold black bars and
    * even indices white spaces.
    */
   private int[] counters;

   public CodabarReader() {
      this.decodeRowResult = new StringBuilder(20);
      this.counters = new int[80];
      this.counterLength = 0;
   }

   /**
    * Linear scan; a null array contains nothing.
    */
   static boolean arrayContains(char[] array, char key) {
      if (array != null) {
         for(char c : array) {
            if (c == key) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Doubles the array as soon as it becomes full, so the next write always has a slot; with 80
    * slots, the 80th append grows it to 160.
    */
   private void counterAppend(int count) {
      this.counters[this.counterLength] = count;
      ++this.counterLength;
      if (this.counterLength >= this.counters.length) {
         int[] grown = new int[this.counterLength << 1];
         System.arraycopy(this.counters, 0, grown, 0, this.counterLength);
         this.counters = grown;
      }
   }

   private int findStartPattern() throws NotFoundException {
      // Only odd indices are tried because they hold black runs, and every character begins with a
      // bar.
      for(int i = 1; i < this.counterLength; i += 2) {
         int charOffset = this.toNarrowWidePattern(i);
         if (charOffset != -1 && arrayContains(STARTEND_ENCODING, ALPHABET[charOffset])) {
            int patternSize = 0;

            // Sums the character's seven runs; a result other than -1 from toNarrowWidePattern
            // guarantees i + 7 is below counterLength, so these reads stay within the recorded
            // runs.
            for(int j = i; j < i + 7; ++j) {
               patternSize += this.counters[j];
            }

            // the start pattern needs enough quiet zone before it
            if (i == 1 || this.counters[i - 1] >= patternSize / 2) {
               // Index 1 is accepted without a width check; elsewhere a character 40 pixels wide
               // needs a preceding space of at least 20, using integer halving.
               return i;
            }
         }
      }

      // Reached when no bar index yields a start or stop character with enough space before it.
      throw NotFoundException.getNotFoundInstance();
   }

   // Records the widths of alternating runs of the row, starting after the first white run.
   private void setCounters(BitRow row) throws NotFoundException {
      int count = 0;
      this.counterLength = 0;
      // Runs are measured from the first unset pixel, so leading set pixels are skipped and later
      // offsets are relative to that point; a row with no unset pixel is rejected.
      int position = row.getNextUnset(0);
      int end = row.getSize();
      if (position >= end) {
         throw NotFoundException.getNotFoundInstance();
      } else {
         boolean isWhite = true;

         // The count grows while the pixel matches the colour being counted; the first pixel of
         // the other colour closes the run, flips the colour and starts a new count of 1.
         for(; position < end; ++position) {
            if (row.get(position) != isWhite) {
               ++count;
            } else {
               this.counterAppend(count);
               isWhite ^= true;
               count = 1;
            }
         }

         // The run still open at the row's end is recorded too.
         this.counterAppend(count);
      }
   }

   // Checks that bar and space widths of every decoded character stay within the averaged limits.
   private void validatePattern(int start) throws NotFoundException {
      // Per-category width totals and run counts, indexed 0 narrow bar, 1 narrow space, 2 wide
      // bar, 3 wide space.
      int[] sizes = new int[]{0, 0, 0, 0};
      int[] counts = new int[]{0, 0, 0, 0};
      int end = this.decodeRowResult.length() - 1;
      int position = start;
      int index = 0;

      while(true) {
         // The builder still holds alphabet indices at this point, so decodeRow must call this
         // before converting them to characters.
         int pattern = CHARACTER_ENCODINGS[this.decodeRowResult.charAt(index)];

         // Runs are read last to first while the pattern shifts right, so bit 0 pairs with run 6,
         // matching the bit order toNarrowWidePattern builds.
         for(int j = 6; j >= 0; --j) {
            // category: bit 0 is bar or space, bit 1 is narrow or wide
            int category = (j & 1) + ((pattern & 1) << 1);
            sizes[category] += this.counters[position + j];
            ++counts[category];
            pattern >>= 1;
         }

         if (index >= end) {
            break;
         }

         // Each character spans seven runs plus one separating space.
         position += 8;
         ++index;
      }

      float[] maxes = new float[4];
      float[] mins = new float[4];

      // Bars and spaces get separate limits. Narrow runs lie between 0 and the midpoint of the
      // narrow and wide averages, and wide runs lie between that midpoint and (2 × wide total +
      // 1.5) / wide count. Example: narrow bars totalling 20 over 10 runs and wide bars totalling
      // 24 over 4 runs give a 4.0 boundary and a wide maximum of 12.375.
      for(int i = 0; i < 2; ++i) {
         mins[i] = 0.0F;
         int wide = i + 2;
         mins[wide] = ((float)sizes[i] / counts[i] + (float)sizes[wide] / counts[wide]) / 2.0F;
         maxes[i] = mins[wide];
         maxes[wide] = (sizes[wide] * 2.0F + 1.5F) / counts[wide];
      }

      position = start;
      index = 0;

      while(true) {
         int pattern = CHARACTER_ENCODINGS[this.decodeRowResult.charAt(index)];

         for(int j = 6; j >= 0; --j) {
            int category = (j & 1) + ((pattern & 1) << 1);
            float size = this.counters[position + j];
            // A run exactly at the boundary width passes as either narrow or wide.
            if (size < mins[category] || size > maxes[category]) {
               throw NotFoundException.getNotFoundInstance();
            }

            pattern >>= 1;
         }

         if (index >= end) {
            return;
         }

         position += 8;
         ++index;
      }
   }

   // Returns the index of the character encoded by the seven counters at position, or -1.
   private int toNarrowWidePattern(int position) {
      // The run after the seven must exist as well, since end has to be below counterLength.
      int end = position + 7;
      if (end >= this.counterLength) {
         return -1;
      } else {
         int[] theCounters = this.counters;
         int minSpace = Integer.MAX_VALUE;
         int index = 0;
         int minBar = Integer.MAX_VALUE;
         int maxBar = 0;

         for(int j = position; j < end; j += 2) {
            int currentCounter = theCounters[j];
            if (currentCounter < minBar) {
               minBar = currentCounter;
            }

            if (currentCounter > maxBar) {
               maxBar = currentCounter;
            }
         }

         // Integer midpoint between the narrowest and widest of the four bars; the three spaces
         // get their own threshold below.
         int thresholdBar = (minBar + maxBar) / 2;
         int maxSpace = 0;

         for(int j = position + 1; j < end; j += 2) {
            int currentCounter = theCounters[j];
            if (currentCounter < minSpace) {
               minSpace = currentCounter;
            }

            if (currentCounter > maxSpace) {
               maxSpace = currentCounter;
            }
         }

         int thresholdSpace = (minSpace + maxSpace) / 2;
         int bitmask = 128;
         int pattern = 0;

         // The first run lands on bit 6 because the mask halves before each test. A run counts as
         // wide only if it is strictly above its threshold, so seven equal runs give pattern 0.
         // Bars 2, 2, 6, 2 with spaces 3, 3, 3 give a bar threshold of 4 and a space threshold of
         // 3, which sets only bit 2, from the third bar.
         for(int i = 0; i < 7; ++i) {
            int threshold = (i & 1) == 0 ? thresholdBar : thresholdSpace;
            bitmask >>= 1;
            if (theCounters[position + i] > threshold) {
               pattern |= bitmask;
            }
         }

         // Linear search; a pattern not in the table returns -1.
         while(true) {
            if (index >= CHARACTER_ENCODINGS.length) {
               return -1;
            }

            if (CHARACTER_ENCODINGS[index] == pattern) {
               return index;
            }

            ++index;
         }
      }
   }

   @Override
   public DecodeResult decodeRow(int rowNumber, BitRow row, Map<DecodeHintType, ?> hints) throws NotFoundException {
      // Clears run widths left from the previous row.
      Arrays.fill(this.counters, 0);
      this.setCounters(row);
      int startOffset = this.findStartPattern();
      this.decodeRowResult.setLength(0);
      int nextStart = startOffset;

      int charOffset;
      // Reads a character every eight runs until a start or stop character appears after the first
      // one, or the runs are used up; the first character never ends the loop itself.
      do {
         charOffset = this.toNarrowWidePattern(nextStart);
         if (charOffset == -1) {
            throw NotFoundException.getNotFoundInstance();
         }

         // Stores the alphabet index, not the character, until validation is done.
         this.decodeRowResult.append((char)charOffset);
         nextStart += 8;
      } while((this.decodeRowResult.length() <= 1 || !arrayContains(STARTEND_ENCODING, ALPHABET[charOffset])) && nextStart < this.counterLength);

      // After the loop nextStart is eight past the last character's start, so lastIndex is the
      // space following that character, and the loop below sums its seven runs.
      int lastIndex = nextStart - 1;
      int trailingWhitespace = this.counters[lastIndex];
      int lastPatternSize = 0;

      for(int i = -8; i < -1; ++i) {
         lastPatternSize += this.counters[nextStart + i];
      }

      // The trailing space is checked only when more runs follow it; it must be at least half the
      // last character's width.
      if (nextStart < this.counterLength && trailingWhitespace < lastPatternSize / 2) {
         throw NotFoundException.getNotFoundInstance();
      } else {
         this.validatePattern(startOffset);

         for(int i = 0; i < this.decodeRowResult.length(); ++i) {
            StringBuilder result = this.decodeRowResult;
            result.setCharAt(i, ALPHABET[result.charAt(i)]);
         }

         // Both ends must be start or stop characters and the result must be longer than three
         // characters, so at least two characters sit between them.
         if (!arrayContains(STARTEND_ENCODING, this.decodeRowResult.charAt(0))) {
            throw NotFoundException.getNotFoundInstance();
         } else {
            StringBuilder result = this.decodeRowResult;
            if (!arrayContains(STARTEND_ENCODING, result.charAt(result.length() - 1))) {
               throw NotFoundException.getNotFoundInstance();
            } else if (this.decodeRowResult.length() <= 3) {
               throw NotFoundException.getNotFoundInstance();
            } else {
               // Without the RETURN_CODABAR_START_END hint, the start and stop characters are
               // removed from the text.
               if (hints == null || !hints.containsKey(DecodeHintType.RETURN_CODABAR_START_END)) {
                  result = this.decodeRowResult;
                  result.deleteCharAt(result.length() - 1);
                  this.decodeRowResult.deleteCharAt(0);
               }

               int runningCount = 0;

               // The left x is the total width of runs before the start character. The right x
               // adds every run up to the last character's trailing space. Both are counted from
               // the first unset pixel, and both points use rowNumber as y.
               for(int i = 0; i < startOffset; ++i) {
                  runningCount += this.counters[i];
               }

               float left = runningCount;

               for(int i = startOffset; i < lastIndex; ++i) {
                  runningCount += this.counters[i];
               }

               String text = this.decodeRowResult.toString();
               BarcodePoint[] points = new BarcodePoint[2];
               float rowPosition = rowNumber;
               points[0] = new BarcodePoint(left, rowPosition);
               points[1] = new BarcodePoint(runningCount, rowPosition);
               BarcodeFormat format = BarcodeFormat.CODABAR;
               return new DecodeResult(text, null, points, format);
            }
         }
      }
   }
}
