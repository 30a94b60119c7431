/*
 * Singleton holding a compiled keyword regular expression and a fixed list of five package names,
 * both returned as they are by getters.
 */
package app.core2;

import java.util.List;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;

public final class CleanerAppFilter {

    public static final CleanerAppFilter instance = new CleanerAppFilter();

    /**
     * The pattern has no anchors and no case flag, so find() matches these lowercase words
     * anywhere inside a longer string, while matches() needs the whole input to be exactly one of
     * them.
     */
    private static final Pattern keywordPattern = Pattern.compile(
            "(boost|clean|security|virus|malware|cache)"
    );

    private static final List<String> knownPackages = CollectionsKt.listOf(new String[]{
            "pcc.cleancleaner.app",
            "vvc.velvetcleaner.app",
            "app.velvetcleaneralive.com",
            "cll.cellcleaner.app",
            "com.csasecurity.app"
    });

    public final Pattern getKeywordPattern() {
        return keywordPattern;
    }

    public final List<String> getKnownPackages() {
        return knownPackages;
    }

    /**
     * The private constructor leaves instance as the only object.
     */
    private CleanerAppFilter() {
    }

}
