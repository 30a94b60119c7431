/*
 * Immutable value for one icon slot: a FunctionIcon, whether it is on, and a non-null navigation
 * id. copy and copy$default give changed copies, since the fields cannot be set. Equality and
 * hashing cover all three fields, so two states are equal only when icon, on flag and navigation
 * id all match.
 */
package notifications;

import kotlin.jvm.internal.Intrinsics;

public final class IconState {
    private final FunctionIcon icon;
    private final boolean isOn;
    private final String navigationId;

    public IconState(FunctionIcon icon, boolean isOn, String navigationId) {
        Intrinsics.checkNotNullParameter(icon, "icon");
        Intrinsics.checkNotNullParameter(navigationId, "navigationId");
        this.icon = icon;
        this.isOn = isOn;
        this.navigationId = navigationId;
    }

    // Each set bit of mask keeps the corresponding value of the given state.
    public static IconState copy$default(IconState iconState, FunctionIcon icon, boolean isOn, String navigationId, int mask, Object marker) {
        // Bit 1 keeps icon, bit 2 keeps isOn and bit 4 keeps navigationId. For example, mask 5
        // keeps the state's icon and navigationId and takes isOn from the argument. The copy still
        // goes through copy, so its null checks apply.
        return iconState.copy((mask & 1) != 0 ? iconState.icon : icon, (mask & 2) != 0 ? iconState.isOn : isOn, (mask & 4) != 0 ? iconState.navigationId : navigationId);
    }

    public final IconState copy(FunctionIcon icon, boolean isOn, String navigationId) {
        Intrinsics.checkNotNullParameter(icon, "icon");
        Intrinsics.checkNotNullParameter(navigationId, "navigationId");
        return new IconState(icon, isOn, navigationId);
    }

    public final FunctionIcon getIcon() {
        return this.icon;
    }

    public final String getNavigationId() {
        return this.navigationId;
    }

    public final boolean isOn() {
        return this.isOn;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof IconState)) return false;
        IconState other = (IconState) obj;
        if (!Intrinsics.areEqual(icon, other.icon)) return false;
        if (isOn != other.isOn) return false;
        return Intrinsics.areEqual(navigationId, other.navigationId);
    }

    public int hashCode() {
        // The boolean counts as 1 or 0. With icon hash h, isOn true and id hash k, the result is
        // (h * 31 + 1) * 31 + k.
        int result = icon.hashCode();
        result = result * 31;
        result += isOn ? 1 : 0;
        result = result * 31;
        result += navigationId.hashCode();
        return result;
    }

    public String toString() {
        return "IconState(icon=" + icon + ", isOn=" + isOn + ", navigationId=" + navigationId + ")";
    }
}
