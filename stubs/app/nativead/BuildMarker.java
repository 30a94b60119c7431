/* Stand-in for the Google Mobile Ads internal marker type that app/nativead's NativeAdOptions constructor names (always passed null). */
package app.nativead;

final class BuildMarker {
    private BuildMarker() {
    }
}
