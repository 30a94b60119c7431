package app.ads;

/**
 * Type of the touch interceptor that InterceptorFrameLayout keeps in its static instance; nothing
 * calls a member on it.
 */
public interface AppScanner {
}
