package codabar;

/**
 * The Codabar symbol table that CodabarWriter renders from (zxing keeps its own copy package-private
 * in com.google.zxing.oned.CodaBarReader). Each encoding gives a character's 7 elements, bars and
 * spaces alternating from a bar, most significant bit first: 1 = wide, 0 = narrow.
 */
final class CodaBarReader {

  static final char[] ALPHABET = "0123456789-$:/.+ABCD".toCharArray();

  /**
   * In step with ALPHABET: the encoding at index i belongs to ALPHABET[i], so both must change
   * together.
   */
  static final int[] CHARACTER_ENCODINGS = {
      0x003, 0x006, 0x009, 0x060, 0x012, 0x042, 0x021, 0x024, 0x030, 0x048, // 0-9
      0x00c, 0x018, 0x045, 0x051, 0x054, 0x015, 0x01A, 0x029, 0x00B, 0x00E, // -$:/.+ABCD
  };

  private CodaBarReader() {
  }

  static boolean arrayContains(char[] array, char key) {
    // A null array gives false instead of throwing.
    if (array != null) {
      for (char c : array) {
        if (c == key) {
          return true;
        }
      }
    }
    return false;
  }
}
