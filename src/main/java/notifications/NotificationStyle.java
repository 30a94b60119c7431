/*
 * Immutable description of how a tool notification looks. It holds a container layout and icon,
 * day and night colors for on and off icons, an ordered list of FunctionIcon actions, and an
 * optional close icon. The nested Colors and Container are value types, and each type compares and
 * hashes by all of its fields. As a result, two styles built from equal parts are equal.
 */
package notifications;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationStyle {
    private final Container container;
    private final Colors iconColors;
    private final List<FunctionIcon> actions;
    /**
     * Null means no close icon. equals, hashCode and toString all allow for it.
     */
    private final Integer closeIcon;

    /**
     * Four color ints, one for each pair of on/off state and day/night mode.
     */
    public static final class Colors {
        private final int on;
        private final int nightOn;
        private final int off;
        private final int nightOff;

        public Colors(int on, int nightOn, int off, int nightOff) {
            this.on = on;
            this.nightOn = nightOn;
            this.off = off;
            this.nightOff = nightOff;
        }

        public final int getNightOff() {
            return this.nightOff;
        }

        public final int getNightOn() {
            return this.nightOn;
        }

        public final int getOff() {
            return this.off;
        }

        public final int getOn() {
            return this.on;
        }

        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof Colors)) return false;
            Colors other = (Colors) obj;
            if (on != other.on) return false;
            if (nightOn != other.nightOn) return false;
            if (off != other.off) return false;
            if (nightOff != other.nightOff) return false;
            return true;
        }

        public int hashCode() {
            // For example, on=1, nightOn=2, off=3 and nightOff=4 give ((1*31+2)*31+3)*31+4 =
            // 31810.
            return (((((on * 31) + nightOn) * 31) + off) * 31) + nightOff;
        }

        public String toString() {
            return "Colors(on=" + on + ", nightOn=" + nightOn + ", off=" + off + ", nightOff=" + nightOff + ")";
        }
    }

    /**
     * A layout id paired with an icon id, compared by both values.
     */
    public static final class Container {
        private final int layout;
        private final int icon;

        public Container(int layout, int icon) {
            this.layout = layout;
            this.icon = icon;
        }

        public final int getIcon() {
            return this.icon;
        }

        public final int getLayout() {
            return this.layout;
        }

        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof Container)) return false;
            Container other = (Container) obj;
            if (layout != other.layout) return false;
            return icon == other.icon;
        }

        public int hashCode() {
            return (layout * 31) + icon;
        }

        public String toString() {
            return "Container(layout=" + layout + ", icon=" + icon + ")";
        }
    }

    /**
     * Container, iconColors and actions must not be null. closeIcon may be.
     */
    public NotificationStyle(Container container, Colors iconColors, List<FunctionIcon> actions, Integer closeIcon) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(iconColors, "iconColors");
        Intrinsics.checkNotNullParameter(actions, "actions");
        this.container = container;
        this.iconColors = iconColors;
        // The list is stored as given, so equality depends on its current contents.
        this.actions = actions;
        this.closeIcon = closeIcon;
    }

    public final List<FunctionIcon> getActions() {
        return this.actions;
    }

    public final Integer getCloseIcon() {
        return this.closeIcon;
    }

    public final Container getContainer() {
        return this.container;
    }

    public final Colors getIconColors() {
        return this.iconColors;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof NotificationStyle)) return false;
        NotificationStyle other = (NotificationStyle) obj;
        if (!Intrinsics.areEqual(container, other.container)) return false;
        if (!Intrinsics.areEqual(iconColors, other.iconColors)) return false;
        // List equality compares elements in order using FunctionIcon.equals, so the same actions
        // in a different order are not equal.
        if (!Intrinsics.areEqual(actions, other.actions)) return false;
        return Intrinsics.areEqual(closeIcon, other.closeIcon);
    }

    public int hashCode() {
        int result = container.hashCode();
        result = result * 31 + iconColors.hashCode();
        result = result * 31 + actions.hashCode();
        // A null close icon adds 0 to the hash, matching areEqual, which treats two nulls as
        // equal.
        result = result * 31 + (closeIcon == null ? 0 : closeIcon.hashCode());
        return result;
    }

    public String toString() {
        return "Configuration(container=" + container + ", iconColors=" + iconColors + ", actions=" + actions + ", closeIcon=" + closeIcon + ")";
    }
}
