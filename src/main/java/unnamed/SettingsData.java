package unnamed;

/**
 * Loaded settings, as a SettingsSource gives them.
 */
public class SettingsData {
}
