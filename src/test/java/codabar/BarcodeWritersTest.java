/*
 * Checks the writers in the codabar, pdf417 and app.aztec packages against zxing itself: Codabar
 * bars are compared with zxing's own CodaBarWriter, while PDF417 and Aztec matrices are rendered
 * to pixels and decoded with zxing's readers. decode is the helper that turns a BitMatrix into an
 * image a zxing Reader can scan, and each round-trip test compares the decoded text with what was
 * encoded.
 */
package codabar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.aztec.AztecWriter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.aztec.AztecReader;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.pdf417.PDF417Reader;
import com.google.zxing.pdf417.encoder.Dimensions;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import pdf417.Pdf417Writer;

/** The zxing writer copies (codabar/, pdf417/, app/aztec/) encode to symbols zxing reads back. */
public class BarcodeWritersTest {

    /** Reads a symbol back with zxing's own reader, after a 4-module white border. */
    private static String decode(BitMatrix m, Reader reader) throws Exception {
        // The white border gives the readers a quiet zone to find the symbol; a 21x21 matrix, for
        // example, becomes a 29x29 image.
        int border = 4, w = m.getWidth() + 2 * border, h = m.getHeight() + 2 * border;
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixels inside the border map to matrix cell (x - 4, y - 4); everything in the
                // border stays white.
                boolean black = x >= border && y >= border && x < w - border && y < h - border
                        && m.get(x - border, y - border);
                pixels[y * w + x] = black ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        // RGBLuminanceSource turns the ARGB ints into luminance, HybridBinarizer thresholds them
        // back to black and white, and the reader throws a zxing exception if it finds no symbol.
        return reader.decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void codabarEncodesTheBarsOfTheCodabarTable() {
        boolean[] bars = new CodabarWriter().encodeContents("A123B");
        // The bar pattern must match zxing's reference encoder element for element.
        assertArrayEquals(new com.google.zxing.oned.CodaBarWriter().encode("A123B"), bars);

        // A requested width of 0 is raised to the bars plus 10 margin columns, while the height of
        // 5 is kept as given.
        BitMatrix matrix = new CodabarWriter().encode("A123B", BarcodeFormat.CODABAR, 0, 5);
        assertEquals(bars.length + 10, matrix.getWidth());
        assertEquals(5, matrix.getHeight());
    }

    @Test(expected = IllegalArgumentException.class)
    public void codabarRejectsAStartGuardWithoutAnEndGuard() {
        // With A as the start guard the last character must be a guard too; 3 is not, so
        // encodeContents throws.
        new CodabarWriter().encodeContents("A123");
    }

    @Test
    public void pdf417EncodesTextThatReadsBack() throws Exception {
        // The text has to survive both the writer and zxing's PDF417 reader unchanged.
        BitMatrix matrix = new Pdf417Writer().encode("Cell cleaner 417", BarcodeFormat.PDF_417, 300, 100);
        assertEquals("Cell cleaner 417", decode(matrix, new PDF417Reader()));
    }

    @Test
    public void pdf417DimensionsHintFixesTheColumnCount() throws Exception {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // Dimensions takes minimum and maximum columns, then minimum and maximum rows: columns are
        // pinned to exactly 3, rows may range from 3 to 30.
        hints.put(EncodeHintType.PDF417_DIMENSIONS, new Dimensions(3, 3, 3, 30));
        // Margin 0 and a requested size of 0 keep the width equal to the module count: 17 * 7 + 1
        // = 120, the extra 1 being the stop pattern's 18th module.
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix = new Pdf417Writer().encode("417", BarcodeFormat.PDF_417, 0, 0, hints);
        // start, left and right row indicators, 3 data columns (17 modules each), 18-module stop
        assertEquals(17 * (3 + 4) + 1, matrix.getWidth());
    }

    @Test
    public void aztecEncodesTextScaledAndCentred() throws Exception {
        // Requests a 100x80 area; the symbol must fill that size exactly and still decode, with
        // its centre at (50, 40).
        BitMatrix matrix = new AztecWriter().encode("Aztec 123", BarcodeFormat.AZTEC, 100, 80);
        assertEquals(100, matrix.getWidth());
        assertEquals(80, matrix.getHeight());
        assertEquals("Aztec 123", decode(matrix, new AztecReader()));
        assertTrue(matrix.get(50, 40)); // the bull's-eye centre is dark
    }
}
