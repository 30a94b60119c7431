package security.scan;

public enum Category {
    CPU("cpu"),
    MEMORY("memory"),
    JUNK("junk"),
    ENERGY("energy");

    final String label;

    Category(String label) {
        this.label = label;
    }
}
