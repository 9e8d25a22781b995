/*
 * Stores one kind of object, account information, in the shared preferences from PrefsBase as Gson
 * JSON, keyed by the class's full name. save, clear and get check the class and act only for
 * GetAccountInformation: other types are ignored by save and clear, and get returns null for them.
 * getInstance creates one instance on first call and returns it after that.
 */
package com.ixlera.sdk.core.persistence.manager;

import com.ixlera.sdk.client.model.GetAccountInformation;
import com.ixlera.sdk.core.persistence.prefs.PrefsBase;

public final class CacheManager<T> extends PrefsBase implements ICacheManager<T>
{
    private CacheManager()
    {
    }
    private static ICacheManager instance;

    private void storeAccountInformation( GetAccountInformation accountInfo )
    {
        // The runtime class name equals GetAccountInformation.class.getName() here, because save
        // only calls this for that exact class, so this key matches the one used by remove and
        // load.
        String accountInfoName = accountInfo.getClass().getName();
        String accountInfoJson = gson.toJson(accountInfo);

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a get right after save already sees the value.
        sharedPreferences.edit()
                .putString( accountInfoName, accountInfoJson )
                .apply();
    }

    private void removeAccountInformation()
    {
        String accountInfoName = GetAccountInformation.class.getName();

        sharedPreferences.edit()
                .remove( accountInfoName )
                .apply();
    }


    private GetAccountInformation loadAccountInformation()
    {
        String accountInfoName = GetAccountInformation.class.getName();
        // Gson returns null for a null JSON string, so a missing entry makes get return null
        // rather than an empty object.
        String accountInfoJson = sharedPreferences.getString( accountInfoName, null);

        return gson.fromJson(accountInfoJson, GetAccountInformation.class);
    }

    public static<T> ICacheManager getInstance()
    {
        if( instance == null )
        {
            instance = new CacheManager<T>();
        }

        return instance;
    }

	@Override
	public void save( T object )
	{
        // The exact class is compared, so a subclass instance is not stored; a null object throws
        // NullPointerException on getClass().
        if( object.getClass() == GetAccountInformation.class)
        {
            storeAccountInformation( (GetAccountInformation) object );
        }
    }

    @Override
    public void clear( Class<T> tClass )
    {
        if( tClass == GetAccountInformation.class )
        {
            removeAccountInformation();
        }
    }

	@Override
	public T get( Class<T> tClass )
	{
        if( tClass == GetAccountInformation.class )
        {
            return (T)loadAccountInformation();
        }

        return null;
    }
}
