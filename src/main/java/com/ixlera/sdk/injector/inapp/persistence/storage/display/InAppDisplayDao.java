/*
 * Declares the reactive operations on stored in-app display records: add or remove one record, and
 * count one client's displays of a campaign, either in total or after a given time.
 */
package com.ixlera.sdk.injector.inapp.persistence.storage.display;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

public interface InAppDisplayDao {

	Completable insertDisplayedInApp(InAppDisplay inAppDisplay);

	Completable deleteDisplayedInApp(InAppDisplay inAppDisplay);

	Single<Integer> getDisplayCountForCampaign(String clientUuid, String campaignHash, Long time);

	Single<Integer> getDisplayLifetimeCountForCampaign(String clientUuid, String campaignHash);
}
