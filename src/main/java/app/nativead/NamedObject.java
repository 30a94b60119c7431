/*
 * Exposes a name, plus listener interfaces for readiness and name changes.
 */
package app.nativead;

@Deprecated
public interface NamedObject {
    interface OnItemListener {
        void onNamedReady(NamedObject namedObject);
    }

    interface OnItemNamedListener {
        void onNameChanged(NamedObject namedObject, String name);
    }

    String getName();
}
