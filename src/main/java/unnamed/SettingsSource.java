/*
 * Declares access to settings data, optionally with a chosen cache behavior.
 */
package unnamed;

import io.fabric.sdk.android.services.settings.SettingsCacheBehavior;

public interface SettingsSource {
    SettingsData getSettings();

    SettingsData getSettings(SettingsCacheBehavior settingsCacheBehavior);
}
