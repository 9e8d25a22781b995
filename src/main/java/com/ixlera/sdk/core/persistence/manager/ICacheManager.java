package com.ixlera.sdk.core.persistence.manager;

/**
 * A store of one cached object per type.
 */
public interface ICacheManager<T> {

    void save(T object);

    void clear(Class<T> tClass);

    T get(Class<T> tClass);
}
