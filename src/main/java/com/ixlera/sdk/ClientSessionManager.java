/*
 * Keeps one Storage object, either loaded from a StorageFactory or newly opened under a generated
 * key. Every mutating call writes it back through the factory straight away. Identity handling has
 * two phases: setIdentity and resolveIdentityValue only record a pending key and value in memory,
 * and syncPendingIdentity later persists whichever of the two is non-null. The stored value also
 * serves as the identity marker, so hasIdentity and matchesIdentity both read it.
 */
package com.ixlera.sdk;

public final class ClientSessionManager {

    private final StorageFactory storageFactory;
    private volatile Storage storage;
    private String identityKey;
    private String identityValue;
    private static volatile ClientSessionManager instance;

    private ClientSessionManager(StorageFactory provider) {
        this.storageFactory = provider;

        // A null result means nothing has been saved yet; a fresh storage is then opened under a
        // random key.
        Storage loaded = storageFactory.loadStorage();
        if (loaded != null) {
            this.storage = loaded;
        } else {
            String generatedKey = UuidUtils.generate();
            createStorage(generatedKey);
        }
    }

    static synchronized ClientSessionManager getInstance() {
        if (instance == null) {
            instance = new ClientSessionManager(new DefaultStorageFactory());
        }
        return instance;
    }

    private void pushIdentityKey(String key) {
        storage.putIdentityKey(key);
        storageFactory.saveStorage(storage.serialize());
    }

    private void pushIdentityValue(String value) {
        storage.putIdentityValue(value);
        storageFactory.saveStorage(storage.serialize());
    }

    private boolean hasIdentity() {
        return getStorageValue() != null;
    }

    /**
     * Clears the pending pair when key equals the stored value; otherwise it records key and
     * pendingValue. The two non-matching branches behave the same.
     */
    void setIdentity(String key, String pendingValue) {
        if (hasIdentity()) {
            if (matchesIdentity(key)) {
                this.identityKey = null;
                this.identityValue = null;
            } else {
                this.identityKey = key;
                this.identityValue = pendingValue;
            }
        } else {
            this.identityKey = key;
            this.identityValue = pendingValue;
        }
    }

    /**
     * With no stored value, key "a" gives pending key "a" and a null value, so the result falls
     * back to getResolvedValue. With stored "b" and key "a", the value becomes
     * UuidUtils.generate("a") and is returned. With key "b", both fields are cleared and
     * getResolvedValue is returned.
     */
    String resolveIdentityValue(String key) {
        if (hasIdentity()) {
            if (matchesIdentity(key)) {
                this.identityKey = null;
                this.identityValue = null;
            } else {
                this.identityKey = key;
                this.identityValue = UuidUtils.generate(key);
            }
        } else {
            this.identityKey = key;
            this.identityValue = null;
        }
        return identityValue != null ? identityValue : getResolvedValue();
    }

    void storeStorageValue(String value) {
        storage.putValue(value);
        storageFactory.saveStorage(storage.serialize());
    }

    void createStorage(String key) {
        StorageDescriptor descriptor = new StorageDescriptor(key);
        this.storage = storageFactory.openStorage(descriptor);
    }

    /**
     * Nothing is written when both pending fields are null. Each non-null field triggers its own
     * save.
     */
    void syncPendingIdentity() {
        if (identityKey != null) {
            pushIdentityKey(identityKey);
        }
        if (identityValue != null) {
            pushIdentityValue(identityValue);
        }
    }

    void storeStorageKey(String key) {
        storage.putKey(key);
        storageFactory.saveStorage(storage.serialize());
    }

    String getStorageValue() {
        return storage.getValue();
    }

    String getResolvedValue() {
        return storage.getResolvedValue();
    }

    boolean isStorageFlagSet() {
        return storage.isFlagSet();
    }

    boolean isStorageReady() {
        return storage.isReady();
    }

    private boolean matchesIdentity(String key) {
        // hasIdentity is checked first, so equals is never called on a null stored value.
        return hasIdentity() && getStorageValue().equals(key);
    }

    String getStorageKey() {
        return storage.getKey();
    }

    String getStorageId() {
        return storage.getId();
    }

    /**
     * Records whether the client is signed in, and whether through simple authentication.
     */
    void storeSignIn(boolean signedIn, boolean simpleAuthentication) {
        // As with every setter here, the change is serialized and saved immediately.
        storage.setSignedIn(signedIn, simpleAuthentication);
        storageFactory.saveStorage(storage.serialize());
    }

    void storeCustomEmail(String customEmail) {
        storage.putCustomEmail(customEmail);
        storageFactory.saveStorage(storage.serialize());
    }

    String getCustomEmail() {
        return storage.getCustomEmail();
    }

    Storage getStorage() {
        return storage;
    }
}
