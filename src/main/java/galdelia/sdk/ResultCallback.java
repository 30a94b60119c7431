package galdelia.sdk;

/** A callback through which the tracking server's answer to a request comes back. */
public interface ResultCallback {
}
