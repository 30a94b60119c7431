package codabar;

/**
 * This class renders an Codabar as a {@link com.google.zxing.common.BitMatrix}.
 */
public final class CodabarWriter extends BaseWriter {
  private static final char[] START_END_CHARS = {'A', 'B', 'C', 'D'};
  private static final char[] ALT_START_END_CHARS = {'T', 'N', '*', 'E'};

  private static final char[] CHOOSE_CHARS = {'/', ':', '+', '.'};

  private static final char DEFAULT_GUARD = START_END_CHARS[0];

  @Override
  public boolean[] encodeContents(String contents) {
    int length = contents.length();
    if (length < 2) {
      // Can't have a start/end guard, so tentatively add default guards
      contents = DEFAULT_GUARD + contents + DEFAULT_GUARD;
    } else {
      // Verify input and calculate decoded length.
      char firstChar = Character.toUpperCase(contents.charAt(0));
      char lastChar = Character.toUpperCase(contents.charAt(length - 1));
      boolean firstInStartChars = CodaBarReader.arrayContains(START_END_CHARS, firstChar);
      boolean lastInStartChars = CodaBarReader.arrayContains(START_END_CHARS, lastChar);
      boolean firstInAltStartChars = CodaBarReader.arrayContains(ALT_START_END_CHARS, firstChar);
      boolean lastInAltStartChars = CodaBarReader.arrayContains(ALT_START_END_CHARS, lastChar);
      if (firstInStartChars) {
        if (!lastInStartChars) {
          throw new IllegalArgumentException("Invalid start/end guards: " + contents);
        }
        // else already has valid start/end
      } else if (firstInAltStartChars) {
        if (!lastInAltStartChars) {
          throw new IllegalArgumentException("Invalid start/end guards: " + contents);
        }
        // else already has valid start/end
      } else {
        // Doesn't start with a guard
        if (lastInStartChars || lastInAltStartChars) {
          throw new IllegalArgumentException("Invalid start/end guards: " + contents);
        }
        // else doesn't end with guard either, so add a default
        contents = DEFAULT_GUARD + contents + DEFAULT_GUARD;
      }
    }

    // The start character and the end character are decoded to 10 length each.
    int resultLength = 20;
    for (int i = 1; i < contents.length() - 1; i++) {
      if (Character.isDigit(contents.charAt(i)) || contents.charAt(i) == '-'
          || contents.charAt(i) == '$') {
        resultLength += 9;
      } else if (CodaBarReader.arrayContains(CHOOSE_CHARS, contents.charAt(i))) {
        resultLength += 10;
      } else {
        throw new IllegalArgumentException("Cannot encode : '" + contents.charAt(i) + '\'');
      }
    }

    // A blank is placed between each character.
    resultLength += contents.length() - 1;

    boolean[] result = new boolean[resultLength];
    int position = 0;
    for (int index = 0; index < contents.length(); index++) {
      char c = Character.toUpperCase(contents.charAt(index));
      if (index == 0 || index == contents.length() - 1) {
        // The start/end chars are not in the CodaBarReader.ALPHABET.
        switch (c) {
          case 'T':
            c = 'A';
            break;
          case 'N':
            c = 'B';
            break;
          case '*':
            c = 'C';
            break;
          case 'E':
            c = 'D';
            break;
        }
      }
      int code = 0;
      for (int i = 0; i < CodaBarReader.ALPHABET.length; i++) {
        // Found any, because I checked above.
        if (c == CodaBarReader.ALPHABET[i]) {
          code = CodaBarReader.CHARACTER_ENCODINGS[i];
          break;
        }
      }
      // black bars
      int color = 1;
      // A character consists of 7 digit.
      int counter = 0;
      int bit = 0;
      while (bit < 7) { // Render the character.
        result[position] = color != 0;
        position++;
        if (((code >> (6 - bit)) & 1) == 0 || counter == 1) {
          color ^= 1; // Flip the color.
          bit++;
          counter = 0;
        } else {
          counter++;
        }
      }
      if (index < contents.length() - 1) {
        result[position] = false;
        position++;
      }
    }
    return result;
  }
}
