/*
 * Encodes a string as a PDF417 barcode into a ZXing BitMatrix. encode reads the optional hints
 * into a PDF417 encoder, along with a margin and an error-correction level. encodeToMatrix builds
 * the symbol at a 1:4 module aspect and rotates it to match the requested orientation. It then
 * scales by the largest whole factor that fits the requested size. Finally toBitMatrix copies the
 * byte grid into a bit matrix padded by the margin on all four sides.
 */
package pdf417;

import java.nio.charset.Charset;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

public final class Pdf417Writer implements Writer {

    private static BitMatrix toBitMatrix(byte[][] byteMatrix, int margin) {
        // Size is the grid size plus the margin on each side. For example, a grid 10 wide and 3
        // high with margin 30 gives 70 by 63.
        BitMatrix matrix = new BitMatrix(byteMatrix[0].length + 2 * margin, byteMatrix.length + 2 * margin);
        matrix.clear();
        // Rows are written bottom-up, starting just inside the margin.
        for (int y = matrix.getHeight() - margin - 1, row = 0; row < byteMatrix.length;
                row++, y--) {
            byte[] byteMatrixRow = byteMatrix[row];
            for (int x = 0; x < byteMatrix[0].length; x++) {
                // Only cells equal to 1 become set bits. Every other value stays clear.
                if (byteMatrixRow[x] == 1) {
                    matrix.set(x + margin, y);
                }
            }
        }

        return matrix;
    }

    private static BitMatrix encodeToMatrix(
            PDF417 encoder, String contents, int errorCorrectionLevel, int width, int height, int margin)
            throws WriterException {
        // Must run before getBarcodeMatrix, which reads the matrix this call builds.
        encoder.generateBarcodeLogic(contents, errorCorrectionLevel);

        byte[][] scaledMatrix;
        BitMatrix result;

        //Force output of PDF417 to 1/4 aspect ratio.
        byte[][] scaledMatrix14 = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);

        // True when the requested box and the 1:4 matrix differ in orientation. For example, width
        // 100 and height 300 (portrait) against a wide matrix gives true.
        boolean rotated = (height > width) != (scaledMatrix14[0].length < scaledMatrix14.length);

        //Rotate when the requested orientation differs from the matrix's.
        if (rotated) {
            scaledMatrix14 = rotate90(scaledMatrix14);
        }

        // Integer division, so a box smaller than the matrix in either direction gives scale 0.
        int scale_x = width / scaledMatrix14[0].length;
        int scale_y = height / scaledMatrix14.length;
        int scale = scale_x < scale_y ? scale_x : scale_y;

        // With scale 0 or 1 the unscaled 1:4 matrix is used, so the output can be larger than the
        // requested size.
        if (scale > 1) {
            // A fresh matrix is scaled from the encoder, so it is unrotated and must be rotated
            // again below.
            scaledMatrix = encoder.getBarcodeMatrix().getScaledMatrix(scale, scale * 4);

            if (rotated) {
                scaledMatrix = rotate90(scaledMatrix);
            }

            result = toBitMatrix(scaledMatrix, margin);
        } else {
            result = toBitMatrix(scaledMatrix14, margin);
        }

        return result;
    }

    /**
     * The output has the input's width as its rows and its height as its columns. Cell (y, x)
     * moves to (x, height - 1 - y).
     */
    private static byte[][] rotate90(byte[][] input) {
        byte[][] output = new byte[input[0].length][input.length];
        for (int inputY = 0; inputY < input.length; inputY++) {
            for (int inputX = 0; inputX < input[0].length; inputX++) {
                // Note how we're using inputY as the column and inputX as the row.
                // This results in a 90-degree rotation.
                output[inputX][input.length - inputY - 1] = input[inputY][inputX];
            }
        }

        return output;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints)
            throws WriterException {

        // Any format other than PDF_417 throws IllegalArgumentException, not WriterException.
        if (format != BarcodeFormat.PDF_417) {
            throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
        }

        PDF417 encoder = new PDF417();

        // Defaults used when no hint overrides them: a margin of 30 and error-correction level 2.
        int margin = 30;
        int errorCorrectionLevel = 2;

        if (hints != null) {
            if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
                // Parsing via toString accepts either a Boolean or its text form.
                encoder.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
                encoder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
                // This hint must hold a Dimensions object, or the cast throws ClassCastException.
                var dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
                encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(), dimensions.getMaxRows(), dimensions.getMinRows());
            }
            if (hints.containsKey(EncodeHintType.MARGIN)) {
                // A value that is not numeric throws NumberFormatException.
                margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                // Charset.forName throws for unknown or illegal charset names.
                encoder.setEncoding(Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString()));
            }
        }

        return encodeToMatrix(encoder, contents, errorCorrectionLevel, width, height, margin);
    }
}
