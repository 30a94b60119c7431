/*
 * Turns byte counts into short readable strings using 1024-based units and localized unit labels,
 * with an option to shrink the label to three quarters of the text size. splitSize picks the unit
 * and the number. formatDecimal writes the number with US symbols, truncation and space-separated
 * thousands. The public formatters join the number and the label with a space.
 */
package app.cleaner.support;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;

import cll.cellcleaner.app.R;
import cll.cellcleaner.app.app.App;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SizeFormatter {
    private static DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.US);
    /**
     * Shared formatter whose fraction-digit limits are reset on every formatDecimal call.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("0.########", decimalFormatSymbols);
    public static String formatDecimal(Double decimal, Integer minimumFractionDigits, Integer maximumFractionDigits){
        String resultStr = "";
        if(decimal != null){
            // BigDecimal.valueOf works from the double's shortest decimal string, so truncation
            // acts on digits like 1.5, not on binary fraction noise.
            BigDecimal big = BigDecimal.valueOf(decimal);
            decimalFormat.setMinimumFractionDigits(minimumFractionDigits);
            decimalFormat.setMaximumFractionDigits(maximumFractionDigits);

            //Specify that we want spaces to separate groups of 3 digits when formatting
            decimalFormat.setGroupingUsed(true);
            decimalFormat.setGroupingSize(3);
            decimalFormat.setRoundingMode(RoundingMode.DOWN);

            // US grouping commas become spaces, so 1234567.891 with 0 to 2 fraction digits gives
            // "1 234 567.89". A null input returns "".
            resultStr = decimalFormat.format(big).replace(",", " ");
        }

    return resultStr;
    }

    public static String formatSize(Long size) {
        Pair<String, String> sizeString = splitSize(size);
        return sizeString.first.concat(" ").concat(sizeString.second);
    }

    public static SpannableString formatSizeSpanned(Long size) {
        Pair<String, String> sizeString = splitSize(size);
        String fullString = sizeString.first.concat(" ").concat(sizeString.second);
        return applySmallUnitSpan(fullString, sizeString.second);
    }

    private static Pair<String, String> splitSize(Long size) {
        String formattedSize;
        String suffix;
        // The thresholds are inclusive, so exactly 1024 bytes is 1 KB. For example, 1610612736
        // bytes divided by 1073741824 is 1.5, giving "1.5" and the GB label.
        if (size >= 1024 * 1024 * 1024L) {
            formattedSize = formatDecimal(size / (double) (1024 * 1024 * 1024L), 0, 2);
            suffix = App.instance.getString(R.string.total_gb);
        } else if (size >= 1024 * 1024L) {
            formattedSize = formatDecimal(size / (double) (1024 * 1024L), 0, 2);
            suffix = App.instance.getString(R.string.total_mb);
        } else if (size >= 1024) {
            // KB shows no decimals and truncates, so 2047 bytes becomes "1".
            formattedSize = formatDecimal(size / 1024d, 0, 0);
            suffix = App.instance.getString(R.string.total_kb);
        } else {
            // size must be non-null, because unboxing in the comparisons above already requires
            // it.
            formattedSize = size.toString();
            suffix = App.instance.getString(R.string.total_b);
        }
        return new Pair<>(formattedSize, suffix);
    }

    public static SpannableString applySmallUnitSpan(String fullString, String suffix) {
        SpannableString sizeText = new SpannableString(fullString);
        // The span runs from the label's first occurrence to the end of the string.
        sizeText.setSpan(new RelativeSizeSpan(0.75f),
                         fullString.indexOf(suffix), fullString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sizeText;
    }

}
