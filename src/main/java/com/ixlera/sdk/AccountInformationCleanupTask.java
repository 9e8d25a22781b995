package com.ixlera.sdk;

import com.ixlera.sdk.client.model.GetAccountInformation;
import com.ixlera.sdk.core.persistence.manager.CacheManager;

/**
 * Drops the account information cached by an earlier SDK version, so that it is fetched again in
 * the current format. Nothing is cached on a first install (stored code -1).
 */
public class AccountInformationCleanupTask extends BaseTask {

    private static final int NOT_SET = -1;

    private final int storedAppCode;

    public AccountInformationCleanupTask(int storedAppCode) {
        this.storedAppCode = storedAppCode;
    }

    @Override
    public void execute() {
        if (storedAppCode != NOT_SET) {
            CacheManager.getInstance().clear(GetAccountInformation.class);
        }
    }
}
