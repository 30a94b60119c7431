package app.cleaner.support;

/**
 * The storage-permission holder App hands to JunkScanner and the junk screens. None of them calls
 * a member of it yet.
 */
public class PermissionHelper {
}
