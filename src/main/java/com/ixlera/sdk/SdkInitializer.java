/*
 * A lazily created singleton whose initialize compares the fixed app code 202 with the code stored
 * in SdkVersionPrefs. If the codes match, it only restarts a stopped timer. Otherwise it starts
 * the timer on a first install, runs upgrade modules when the code rose, checks the timer again,
 * and stores the new code and SDK version. init then also records the host application type.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.core.types.enums.HostApplicationType;

public class SdkInitializer {

    private static SdkInitializer instance;
    private SdkVersionPrefs prefs;
    /**
     * These flags are only ever set to true and never cleared on this instance.
     */
    private boolean sameVersion = false;
    private boolean firstInstall = false;
    private boolean upgraded = false;

    private void checkVersionState() {
        initPrefs();

        int currentCode = currentAppCode();
        int storedCode = storedAppCode();

        if (currentCode == storedCode) {
            sameVersion = true;
        }
        // -1 means no code has been stored yet
        if (storedCode == -1) {
            firstInstall = true;
        }
        if (currentCode > storedCode) {
            upgraded = true;
        }
    }

    private void startTimerOnFirstRun() {
        if (!isTimerRunning())
            TimerProvider.getInstance().resetTimer();
    }

    public static SdkInitializer getInstance() {
        if (instance == null) {
            instance = new SdkInitializer();
        }

        return instance;
    }

    private String storedSdkVersion() {
        initPrefs();
        return prefs.getCurrentSdkVersion();
    }

    private int storedAppCode() {
        initPrefs();
        return prefs.getAppCode();
    }

    /**
     * Any exception from the timer provider counts as not running, which makes callers reset the
     * timer; verifyTimer makes the same check without this guard.
     */
    private boolean isTimerRunning() {
        boolean running = false;
        try {
            running = TimerProvider.getInstance().isTimerRunning();
        } catch (Exception e) {
        }
        return running;
    }

    private void startTimerIfStopped() {
        if (!isTimerRunning())
            TimerProvider.getInstance().resetTimer();
    }

    private void initPrefs() {
        if (prefs == null) {
            prefs = SdkVersionPrefs.getInstance();
        }
    }

    private void saveVersionInfo() {
        if (prefs == null) {
            prefs = SdkVersionPrefs.getInstance();
        }

        prefs.setAppCode(currentAppCode());
        prefs.setCurrentSdkVersion("5.7.1");
    }

    /**
     * This must run before saveVersionInfo, because it reads the stored code and SDK version,
     * which equal the current ones after saving. checkVersionState has already set prefs by this
     * point.
     */
    private void runModulesForUpgrade() {
        ModuleRunner runner = new ModuleRunner(currentAppCode(), storedAppCode());
        if (runner.hasModules()) {
            runner.runModules();
        }

        prefs.setLastSdkVersion(storedSdkVersion());
    }

    public void init(HostApplicationType hostApplicationType) {
        initialize();
        saveHostType(hostApplicationType);
    }

    public synchronized void initialize() {
        checkVersionState();

        if (sameVersion) {
            startTimerIfStopped();
            return;
        }

        if (firstInstall) {
            startTimerOnFirstRun();
        }

        if (upgraded) {
            runModulesForUpgrade();
        }

        verifyTimer();
        saveVersionInfo();
    }

    private void verifyTimer() {
        if(!TimerProvider.getInstance().isTimerRunning()) {
            TimerProvider.getInstance().resetTimer();
        }
    }

    private void saveHostType(HostApplicationType hostApplicationType) {
        initPrefs();
        prefs.setHostApplicationType(hostApplicationType.getHostType());
    }

    private int currentAppCode() {
        return 202;
    }
}
