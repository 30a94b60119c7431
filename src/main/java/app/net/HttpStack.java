package app.net;

/**
 * An HTTP stack that BasicNetwork can hold; {@link BaseHttpStack} is the one that performs requests.
 */
public interface HttpStack {
}
