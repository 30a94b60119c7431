package app.aztec;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import la.g_2;

import na.c_2;

import oa.b_2;

public final class AztecWriter implements g_2 {

    /**
     * Encodes contents as bytes in the given charset and scales the symbol to the requested size.
     */
    private static b_2 encodeAztec(String contents,
                                             la.a_2 format,
                                             int width,
                                             int height,
                                             Charset charset,
                                             int eccPercent,
                                             int layers) {
        // Only AZTEC is accepted; any other format throws before encoding.
        if (format != la.a_2.AZTEC) {
            throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
        }
        na.a_2 aztec = c_2.d(
          contents.getBytes(charset),
          eccPercent,
          layers);
        return renderMatrix(aztec, width, height);
    }

    private static b_2 renderMatrix(na.a_2 code, int width, int height) {
        b_2 input = code.a();
        if (input == null) throw new IllegalStateException();

        int inputWidth = input.f();
        int inputHeight = input.e();
        // The output is never smaller than the symbol, so a width or height of 0 yields the symbol
        // at its natural size.
        int outputWidth = Math.max(width, inputWidth);
        int outputHeight = Math.max(height, inputHeight);

        // Uses one integer scale for both axes so modules stay square, e.g. a 23x23 symbol in
        // 100x80 gets scale 3.
        int multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
        // Centers the scaled symbol; with 23 at scale 3 in 100, the left padding is (100-69)/2 =
        // 15.
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

        b_2 output = new b_2(outputWidth, outputHeight);

        for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {

            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {

                // Each set input module fills a multiple-by-multiple block in the output.
                if (input.d(inputX, inputY)) output.h(outputX, outputY, multiple, multiple);
            }
        }
        return output;
    }

    @Override
    public b_2 a(String contents, la.a_2 format, int width, int height,
                                  Map<la.c_2, ?> hints) {

        Charset charset;
        int eccPercent;
        int layers;

        // Without hints, ISO-8859-1, 33 percent error correction and 0 layers are used; missing
        // keys fall back to the same values.
        if (hints != null) {
            charset = hints.containsKey(la.c_2.CHARACTER_SET)
                    ? Charset.forName(hints.get(la.c_2.CHARACTER_SET).toString())
                    : StandardCharsets.ISO_8859_1;

            eccPercent = hints.containsKey(la.c_2.ERROR_CORRECTION)
                    ? Integer.parseInt(hints.get(la.c_2.ERROR_CORRECTION).toString())
                    : 33;

            layers = hints.containsKey(la.c_2.AZTEC_LAYERS)
                    ? Integer.parseInt(hints.get(la.c_2.AZTEC_LAYERS).toString())
                    : 0;
        } else {
            charset = StandardCharsets.ISO_8859_1;
            eccPercent = 33;
            layers = 0;
        }

        return encodeAztec(contents, format, width, height, charset, eccPercent, layers);
    }
}
