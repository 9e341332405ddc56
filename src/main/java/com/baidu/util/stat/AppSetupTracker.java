/*
 * Classifies the current launch as a first install, an upgrade or a plain start. It compares the
 * app's version code with values in preferences, updates those values, and passes 1, 2 or 4 to
 * StatTracker's setChannel. The work runs once, in the private constructor, when getInstance first
 * builds the singleton.
 */
package com.baidu.util.stat;

import com.baidu.util.DeviceInfo;
import com.baidu.util.PrefsUtils;

public final class AppSetupTracker
{
    private static AppSetupTracker instance;
    private boolean isFirstSetup = false;

    private AppSetupTracker() {
        super();

        this.isFirstSetup = PrefsUtils.getBoolean("is_app_first_setup", true);
        int currentVersionCode = DeviceInfo.getVersionCode();
        if(this.isFirstSetup) {
            PrefsUtils.putBoolean("is_app_first_setup", false);
            PrefsUtils.putInt("first_install_version", currentVersionCode);
            PrefsUtils.putInt("latest_upgrade_version", currentVersionCode);
            PrefsUtils.putInt("current_version", currentVersionCode);

            StatTracker.getInstance().setChannel(1);
        } else {

            // A version equal to or below the stored one, as on a restart or a downgrade, takes
            // the else branch and sets channel 4.
            int lastVersionCode = PrefsUtils.getInt("current_version");
            if (currentVersionCode > lastVersionCode) {
                // Only raised, never lowered. Going from 5 to 7 stores 7, if 7 is above the stored
                // value.
                if (currentVersionCode > PrefsUtils.getInt("latest_upgrade_version")) {
                    PrefsUtils.putInt("latest_upgrade_version", currentVersionCode);
                }

                PrefsUtils.putInt("current_version", currentVersionCode);

                StatTracker.getInstance().setChannel(2);

            } else {
                StatTracker.getInstance().setChannel(4);
            }
        }
    }

    public static AppSetupTracker getInstance() {
        if (instance == null) {
            instance = new AppSetupTracker();
        }
        return instance;
    }
}
