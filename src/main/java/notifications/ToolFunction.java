/*
 * The five tool features that a FunctionIcon can pair with an icon.
 */
package notifications;

public enum ToolFunction {
    Memory,
    Energy,
    Cpu,
    Junk,
    AppsManager
}
