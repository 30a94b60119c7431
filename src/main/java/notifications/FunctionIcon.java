/*
 * Immutable value that pairs a ToolFunction with an int icon. Equality and hashing go by both
 * fields, so equal pairs match in lists and hashed collections.
 */
package notifications;

import kotlin.jvm.internal.Intrinsics;

public final class FunctionIcon {
    private final ToolFunction function;
    private final int icon;

    public FunctionIcon(ToolFunction function, int icon) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
        this.icon = icon;
    }

    public final ToolFunction getFunction() {
        return this.function;
    }

    public final int getIcon() {
        return this.icon;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FunctionIcon)) return false;
        FunctionIcon other = (FunctionIcon) obj;
        // Enum constants are singletons, so comparing by reference is enough here.
        if (function != other.function) return false;
        return icon == other.icon;
    }

    public int hashCode() {
        // For example, icon 5 hashes to function.hashCode() * 31 + 5.
        return (function.hashCode() * 31) + icon;
    }

    public String toString() {
        return "Icon(function=" + function + ", icon=" + icon + ")";
    }
}
