/*
 * Encodes text into an Aztec barcode and scales it onto a bit matrix of the requested size. encode
 * reads optional hints for charset, error correction percentage and layer count, falling back to
 * ISO-8859-1, 33 and 0. encodeWithOptions rejects any other format, turns the text into bytes and
 * hands them to Encoder. renderResult then centres the symbol at a whole-number scale.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class AztecBarcodeWriter implements Writer {
    private static BitMatrix encodeWithOptions(String contents, BarcodeFormat format, int width, int height, Charset charset, int eccPercent, int layers) {
        if (format != BarcodeFormat.AZTEC) {
            throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
        }
        return renderResult(Encoder.encode(contents.getBytes(charset), eccPercent, layers), width, height);
    }

    private static BitMatrix renderResult(AztecCode code, int width, int height) {
        BitMatrix input = code.getMatrix();
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        // The output is never smaller than the symbol, so the scale below is at least 1.
        int outputWidth = Math.max(width, inputWidth);
        int outputHeight = Math.max(height, inputHeight);
        // This is the largest whole scale that fits both axes. For example, a 23x23 symbol in
        // 100x80 gives min(4, 3) = 3.
        int scale = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
        // Leftover space is split evenly to centre the symbol. In the example above, the left
        // padding is (100 - 69) / 2 = 15 and the top padding is (80 - 69) / 2 = 5.
        int leftPadding = (outputWidth - (inputWidth * scale)) / 2;
        int topPadding = (outputHeight - (inputHeight * scale)) / 2;
        BitMatrix output = new BitMatrix(outputWidth, outputHeight);
        int inputY = 0;
        int outputY = topPadding;
        while (inputY < inputHeight) {
            int inputX = 0;
            int outputX = leftPadding;
            while (inputX < inputWidth) {
                if (input.get(inputX, inputY)) {
                    // Each set input module becomes a scale-by-scale block of set bits.
                    output.setRegion(outputX, outputY, scale, scale);
                }
                inputX++;
                outputX += scale;
            }
            inputY++;
            outputY += scale;
        }
        return output;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) {
        Charset charset = StandardCharsets.ISO_8859_1;
        int eccPercent = 33;
        int layers = 0;
        if (hints != null) {
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
            }
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                eccPercent = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
                layers = Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
            }
        }
        return encodeWithOptions(contents, format, width, height, charset, eccPercent, layers);
    }
}
