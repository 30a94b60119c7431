/*
 * Encodes text as an Aztec barcode with ZXing and scales it into a bit matrix at least as large as
 * requested. encode reads the charset, the error-correction percent and the layer count from the
 * hints, falling back to ISO-8859-1 and the Encoder defaults. encodeAztec rejects any format other
 * than AZTEC and runs the Encoder. renderMatrix enlarges each module by a whole-number factor and
 * centers the symbol.
 */
package app.aztec;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;
import com.google.zxing.common.BitMatrix;

public final class AztecWriter implements Writer {

    private static BitMatrix encodeAztec(String contents,
                                             BarcodeFormat format,
                                             int width,
                                             int height,
                                             Charset charset,
                                             int eccPercent,
                                             int layers) {
        if (format != BarcodeFormat.AZTEC) {
            throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
        }
        AztecCode aztec = Encoder.encode(
          contents.getBytes(charset),
          eccPercent,
          layers);
        return renderMatrix(aztec, width, height);
    }

    private static BitMatrix renderMatrix(AztecCode code, int width, int height) {
        BitMatrix input = code.getMatrix();
        if (input == null) throw new IllegalStateException();

        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        // The output is never smaller than the symbol: a request for 0x0 returns a matrix the size
        // of the code itself.
        int outputWidth = Math.max(width, inputWidth);
        int outputHeight = Math.max(height, inputHeight);

        // Example: a 23x23 symbol in a 100x80 request gives multiple = min(4, 3) = 3. The symbol
        // then covers 69x69, with left padding (100-69)/2 = 15 and top padding (80-69)/2 = 5.
        int multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);

        for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {

            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {

                // Each dark module becomes a block of multiple by multiple pixels; light modules
                // stay unset in the new matrix.
                if (input.get(inputX, inputY)) output.setRegion(outputX, outputY, multiple, multiple);
            }
        }
        return output;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                                  Map<EncodeHintType, ?> hints) {

        Charset charset;
        int eccPercent;
        int layers;

        if (hints != null) {
            // Hint values are read through toString, so a Charset object or a charset name both
            // work, and numbers may be Integer or String. A non-numeric value makes
            // Integer.parseInt throw NumberFormatException.
            charset = hints.containsKey(EncodeHintType.CHARACTER_SET)
                    ? Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString())
                    : StandardCharsets.ISO_8859_1;

            eccPercent = hints.containsKey(EncodeHintType.ERROR_CORRECTION)
                    ? Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString())
                    : Encoder.DEFAULT_EC_PERCENT;

            layers = hints.containsKey(EncodeHintType.AZTEC_LAYERS)
                    ? Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString())
                    : Encoder.DEFAULT_AZTEC_LAYERS;
        } else {
            charset = StandardCharsets.ISO_8859_1;
            eccPercent = Encoder.DEFAULT_EC_PERCENT;
            layers = Encoder.DEFAULT_AZTEC_LAYERS;
        }

        return encodeAztec(contents, format, width, height, charset, eccPercent, layers);
    }
}
