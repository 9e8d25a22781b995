package com.ixlera.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a fixed set of tasks, each built with the stored app code.
 */
public class ModuleRunner {
    private int storedAppCode;
    private int appId;
    private List<BaseTask> modules;

    public ModuleRunner(int appId, int min_sdk) {
        this.storedAppCode = min_sdk;
        this.appId = appId;
    }

    /**
     * Tasks run in list order: client token restore, token restore, account cleanup, then event
     * removal.
     */
    private List<BaseTask> createModules() {
        List<BaseTask> tasks = new ArrayList<>();
        ClientTokenRestorer clientTokenRestorer = new ClientTokenRestorer(storedAppCode);
        tasks.add(clientTokenRestorer);

        TokenRestorer tokenRestorer = new TokenRestorer(storedAppCode);
        tasks.add(tokenRestorer);

        AccountInformationCleanupTask accountDataCleaner = new AccountInformationCleanupTask(storedAppCode);
        tasks.add(accountDataCleaner);

        RemoveEventsTask eventsCleaner = new RemoveEventsTask(storedAppCode);
        tasks.add(eventsCleaner);
        return tasks;
    }

    /**
     * Rebuilds the list on every call. The list always holds four tasks, so this always returns
     * true.
     */
    public boolean hasModules() {
        modules = createModules();
        return !modules.isEmpty();
    }

    /**
     * modules is null until hasModules has run, so call hasModules first.
     */
    public void runModules() {
        for (BaseTask module : modules) {
            module.execute();
        }
    }
}
