/*
 * Supplies an observable session for API calls. getSession caches one observable built by
 * createSession, so callers share a single request, and the cache is dropped when that observable
 * completes or fails. createSession reuses the current session, refreshes its token, or
 * authenticates anonymously. Each path saves results into the shared AccountRefreshResult taken
 * from ClientSessionManager2. Network calls subscribe on io, token saving runs on the Android main
 * thread, and results are delivered back on io.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.core.types.enums.ClientSessionEndReason;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ClientSessionProvider {
    private static ClientSessionProvider instance;
    private final ClientAuthApi identityApi;
    /**
     * Every observable here emits this same instance, so subscribers also see later saves.
     */
    private final AccountRefreshResult session;
    /**
     * Unlike the other fields, this one is static. It is read and written only inside the
     * synchronized getSession and setCachedSession.
     */
    private static Observable<AccountRefreshResult> cachedSession;

    private ClientSessionProvider() {
        this.session = ClientSessionManager2.getInstance();
        this.identityApi = ClientAuthService.getInstance();
    }

    /**
     * There are three paths. A valid session due for refresh is refreshed. A valid session not yet
     * due is emitted unchanged. Without a valid session, anonymous authentication runs.
     */
    private Observable<AccountRefreshResult> createSession() {
        if (session.isSessionValid()) {
            if (session.isTokenRefreshDue()) {
                // Switching to the main thread before flatMap makes saveToken run there; the final
                // observeOn(io) moves downstream work off the main thread.
                return identityApi.refreshSession(session.getApiKey())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Function<RefreshResult, ObservableSource<? extends AccountRefreshResult>>() {
                            @Override
                            public ObservableSource<? extends AccountRefreshResult> apply(RefreshResult refreshResult) {
                                // If the stored token is null when the response arrives, the
                                // refresh result is discarded and an empty token with expiration 0
                                // is saved instead.
                                if (session.getToken() == null) {
                                    session.saveToken(null, 0L, null, null, null);
                                } else {
                                    session.saveToken(
                                            refreshResult.getToken(),
                                            refreshResult.getExpiration(),
                                            refreshResult.getRealm(),
                                            refreshResult.getOrigin(),
                                            refreshResult.getCustomId()
                                    );
                                }
                                return Observable.just(session);
                            }
                        })
                        .observeOn(Schedulers.io());
            }
            // No network call is made; the current session is emitted at once.
            return Observable.just(session).observeOn(Schedulers.io());
        }
        // A token that is present but expired ends the old session with SESSION_EXPIRATION before
        // anonymous sign-in starts.
        if (session.getToken() != null && session.isTokenExpired()) {
            ClientSessionManager2.getInstance().destroySession(ClientSessionEndReason.SESSION_EXPIRATION);
        }
        // The stored uuid is sent as externalId and the Android id as deviceId.
        return identityApi.authenticateAnonymously(session.getApiKey(), session.getUuid(), DeviceInfo.getAndroidId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<AuthResult, ObservableSource<? extends AccountRefreshResult>>() {
                    @Override
                    public ObservableSource<? extends AccountRefreshResult> apply(AuthResult authResult) {
                        // The response is applied only if no valid session was set before it
                        // arrives. Otherwise the session is emitted as it is.
                        if (!session.isSessionValid()) {
                            session.saveToken(
                                    authResult.getToken(),
                                    authResult.getExpiration(),
                                    authResult.getRealm(),
                                    authResult.getOrigin(),
                                    authResult.getCustomId()
                            );
                        }
                        return Observable.just(session);
                    }
                })
                .observeOn(Schedulers.io());
    }

    /**
     * Forces a refresh regardless of validity or due time. It bypasses the getSession cache, so it
     * can run alongside a cached request.
     */
    public Observable<AccountRefreshResult> refreshSession() {
        return identityApi.refreshSession(session.getApiKey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<RefreshResult, ObservableSource<? extends AccountRefreshResult>>() {
                    @Override
                    public ObservableSource<? extends AccountRefreshResult> apply(RefreshResult refreshResult) {
                        // Same rule as in createSession: a null stored token leads to saving an
                        // empty token rather than the response.
                        if (session.getToken() == null) {
                            session.saveToken(null, 0L, null, null, null);
                        } else {
                            session.saveToken(
                                    refreshResult.getToken(),
                                    refreshResult.getExpiration(),
                                    refreshResult.getRealm(),
                                    refreshResult.getOrigin(),
                                    refreshResult.getCustomId()
                            );
                        }
                        return Observable.just(session);
                    }
                })
                .observeOn(Schedulers.io());
    }

    /**
     * On the first call, the observable is built and cached. A second call before completion gets
     * the same observable, and cache() replays the same session without a second request. After
     * completion or error, the next call starts over.
     */
    public synchronized Observable<AccountRefreshResult> getSession() {
        try {
            if (cachedSession == null) {
                // cache() replays to later subscribers. The internal subscribe just below starts
                // the request right away, even if the caller never subscribes.
                cachedSession = createSession().cache();
                cachedSession.subscribe(new Observer<AccountRefreshResult>() {
                    // onComplete and onError clear the cache, so the next call builds a fresh
                    // session. The other callbacks leave the cached value in place.
                    @Override
                    public void onComplete() {
                        // onComplete fires after the single emission, so the cached observable
                        // lasts only as long as its request.
                        ClientSessionProvider.this.setCachedSession(null);
                    }

                    @Override
                    public void onNext(AccountRefreshResult refreshResult) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ClientSessionProvider.this.setCachedSession(null);

                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                });
            }
            return cachedSession;
        } catch (Exception e) {
            // Exceptions while building are not thrown to the caller. They go to Observable.error,
            // and its result is returned.
            return Observable.error(e);
        }
    }

    public static ClientSessionProvider getInstance() {
        if (instance == null) {
            // Created on the first call and reused afterwards.
            instance = new ClientSessionProvider();
        }
        return instance;
    }

    private synchronized void setCachedSession(Observable<AccountRefreshResult> sessionObservable) {
        cachedSession = sessionObservable;
    }

    /**
     * Refreshes with the given API key instead of the stored one; otherwise it follows the same
     * saving rule as refreshSession.
     */
    public Observable<AccountRefreshResult> startSession(String string) {
        return identityApi.refreshSession(string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<RefreshResult, ObservableSource<? extends AccountRefreshResult>>() {
                    @Override
                    public ObservableSource<? extends AccountRefreshResult> apply(RefreshResult refreshResult) {
                        if (session.getToken() == null) {
                            session.saveToken(null, 0L, null, null, null);
                        } else {
                            session.saveToken(
                                    refreshResult.getToken(),
                                    refreshResult.getExpiration(),
                                    refreshResult.getRealm(),
                                    refreshResult.getOrigin(),
                                    refreshResult.getCustomId()
                            );
                        }

                        return Observable.just(session);
                    }
                })
                .observeOn(Schedulers.io());
    }
}
