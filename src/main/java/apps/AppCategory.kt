package apps

/** The apps the apps manager scans: the apps the user installed. */
enum class AppCategory {
    INSTALLED;

    companion object {
        /**
         * A new list on every call, holding only INSTALLED.
         */
        fun all(): List<AppCategory> = listOf(INSTALLED)
    }
}
