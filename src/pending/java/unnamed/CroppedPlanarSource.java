/*
 * Presents a crop of a row-major byte buffer, one byte per pixel, as an ImageSource. Crop row y
 * starts at (top+y)*dataWidth+left. getData and getRow copy out just the crop, and the constructor
 * can mirror every crop row in place.
 */
package unnamed;

public final class CroppedPlanarSource extends ImageSource {
    private final byte[] data;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;


    public CroppedPlanarSource(byte[] data, int dataWidth, int dataHeight,
                             int left, int top, int width, int height, boolean reverseHorizontal) {
        super(width, height);

        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }

        this.data = data;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
        // Mirroring writes into the caller's array, so anything else reading that buffer sees the
        // flipped rows.
        if (reverseHorizontal) {
            rotate(width, height);
        }


    }

    private void rotate(int width, int height) {
        byte[] byArray = data;
        int offset = this.top * this.dataWidth + this.left;
        for (int y = 0; y < height; ++y) {
            // For width 5, middle is offset+2, so pairs (0,4) and (1,3) swap and the centre byte
            // stays put.
            int middle = offset + width / 2;
            int start = offset;
            int end = offset + width - 1;
            while (start < middle) {
                byte startValue = byArray[start];
                byArray[start] = byArray[end];
                byArray[end] = startValue;
                ++start;
                --end;
            }
            offset += dataWidth;
        }

    }

    @Override
    public byte[] getData() {
        int width = getWidth();
        int height = getHeight();
        // A crop covering the whole buffer returns the backing array itself, not a copy.
        if (width == dataWidth && height == dataHeight) {
            return data;
        } else {
            int area = width * height;
            byte[] result = new byte[area];
            int inputY = top * dataWidth + left;
            if (width == dataWidth) {

                System.arraycopy(data, inputY, result, 0, area);
                return result;
            }

            // With dataWidth 10, left 2, top 1 and width 4, rows are read from 12, 22 and 32 and
            // land at 0, 4 and 8.
            for (int y = 0; y < height; ++y) {

                System.arraycopy(data, inputY, result, y * width, width);
                inputY += dataWidth;
            }
            return result;
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y >= 0 && y < getHeight()) {
            int width = getWidth();
            // The passed buffer is reused when it is long enough; otherwise a new one is allocated
            // and returned.
            if (row == null || row.length < width) {
                row = new byte[width];
            }
            int offset = (y + top) * dataWidth + left;
            System.arraycopy(data, offset, row, 0, width);
            return row;
        } else {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
    }

}
