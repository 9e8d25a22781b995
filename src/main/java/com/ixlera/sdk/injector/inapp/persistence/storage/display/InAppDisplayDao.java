package com.ixlera.sdk.injector.inapp.persistence.storage.display;

import kd.b_2;
import kd.k_2;

public interface InAppDisplayDao {

	b_2 insertDisplayedInApp(InAppDisplay inAppDisplay);

	b_2 deleteDisplayedInApp(InAppDisplay inAppDisplay);

	/**
	 * Counts only displays after time; the lifetime query below has no time bound.
	 */
	k_2<Integer> getDisplayCountForCampaign(String clientUuid, String campaignHash, Long time);

	k_2<Integer> getDisplayLifetimeCountForCampaign(String clientUuid, String campaignHash);
}
