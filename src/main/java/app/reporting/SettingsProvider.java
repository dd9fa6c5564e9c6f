package app.reporting;

/** The crash reporter's settings source; MultiTypeHolder only passes it on. */
public interface SettingsProvider {
}
