/*
 * Empty final class that declares no fields or methods.
 */
package cll.cellcleaner.app.activities;

public final class ActivityConstants {
}
