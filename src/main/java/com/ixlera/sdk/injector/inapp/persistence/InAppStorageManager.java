/*
 * Stores and queries in-app campaign data for the current client across four databases: campaign
 * definitions, event triggers, display records and chosen variants. Each row is keyed by campaign
 * hash and the UUID from Client.getUuid(). Write and cleanup methods queue their work on the
 * library's disk-IO executor and return at once. Query and filter methods block the calling thread
 * until the data access object answers. The capping and schedule checks read display history and
 * compare it against the current time after the server time offset is applied.
 */
package com.ixlera.sdk.injector.inapp.persistence;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.ixlera.sdk.DebugLogger;
import com.ixlera.sdk.ServerTimeSynchronizer;
import com.ixlera.sdk.client.Client;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.injector.inapp.net.model.InAppDefinition;
import com.ixlera.sdk.injector.inapp.net.model.capping.Capping;
import com.ixlera.sdk.injector.inapp.net.model.capping.CappingType;
import com.ixlera.sdk.injector.inapp.net.model.eventTrigger.EventTrigger;
import com.ixlera.sdk.injector.inapp.net.model.scheduleTime.Day;
import com.ixlera.sdk.injector.inapp.net.model.scheduleTime.DayRange;
import com.ixlera.sdk.injector.inapp.net.model.scheduleTime.ScheduleTime;
import com.ixlera.sdk.injector.inapp.persistence.storage.LibraryExecutors;
import com.ixlera.sdk.injector.inapp.persistence.storage.definitions.InAppDefinitionDatabase;
import com.ixlera.sdk.injector.inapp.persistence.storage.definitions.InAppStorageDefinition;
import com.ixlera.sdk.injector.inapp.persistence.storage.display.InAppDisplay;
import com.ixlera.sdk.injector.inapp.persistence.storage.display.InAppDisplayDatabase;
import com.ixlera.sdk.injector.inapp.persistence.storage.eventTrigger.InAppTrigger;
import com.ixlera.sdk.injector.inapp.persistence.storage.eventTrigger.InAppTriggerDatabase;
import com.ixlera.sdk.injector.inapp.persistence.storage.variant.VariantContainer;
import com.ixlera.sdk.injector.inapp.persistence.storage.variant.VariantDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import io.reactivex.rxjava3.core.CompletableObserver;

import io.reactivex.rxjava3.disposables.Disposable;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import org.joda.time.DateTimeZone;


import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Every stored definition and trigger gets an expiry six hours after it is saved, and every
 * variant gets one six months after. clearExpiredDefinitionsAndVariantsFromCache removes these
 * rows once that time has passed.
 */
public class InAppStorageManager implements IInAppStorageManager {

    /**
     * Holds the variant chosen for each campaign, so the same client keeps seeing the same variant
     * until the entry expires.
     */
    private final VariantDatabase variantDatabase;
    private final InAppDefinitionDatabase inAppDefinitionDatabase;
    private final InAppTriggerDatabase inAppTriggerDatabase;
    /**
     * Holds one row per shown campaign. Both the lifetime capping and the interval capping count
     * these rows.
     */
    private final InAppDisplayDatabase inAppDisplayDatabase;
    /**
     * Gives the offset-corrected current time used by the schedule check and the interval capping
     * check.
     */
    private final ServerTimeSynchronizer timeSync;

    private static IInAppStorageManager instance;


    /**
     * Needs the Ixlera application context to be set before the first getInstance call, because
     * all four databases are opened here.
     */
    private InAppStorageManager() {
        variantDatabase = VariantDatabase.getInstance(Ixlera.getApplicationContext());
        inAppDefinitionDatabase = InAppDefinitionDatabase.getInstance(Ixlera.getApplicationContext());
        inAppTriggerDatabase = InAppTriggerDatabase.getInstance(Ixlera.getApplicationContext());
        inAppDisplayDatabase = InAppDisplayDatabase.getInstance(Ixlera.getApplicationContext());
        timeSync = ServerTimeSynchronizer.getInstance();
    }

    /**
     * Creates the single instance on the first call, which opens all four databases. Every later
     * call returns that same object.
     */
    public static IInAppStorageManager getInstance() {
        if (instance == null) {
            instance = new InAppStorageManager();
        }
        return instance;
    }

    /**
     * Runs on the disk-IO executor. It reads all stored definitions for the current client and
     * deletes each one that is not in availableDefinitions. Triggers of removed campaigns are left
     * in place.
     */
    @Override
    public void clearDefinitionsFromUnavailableCampaigns(final List<InAppDefinition> availableDefinitions) {
        LibraryExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                String uuid = Client.getUuid();
                // Blocking here is allowed because the code already runs on the disk executor
                // rather than the caller's thread.
                List<InAppStorageDefinition> inAppDefinitions = inAppDefinitionDatabase.inAppDefinitionDao().getAllDefinitionsForClient(uuid).blockingGet();
                for (InAppStorageDefinition inAppStorageDefinition : inAppDefinitions) {
                    InAppDefinition inAppDefinition = inAppStorageDefinition.getInAppDefinition();
                    // Membership depends on InAppDefinition.equals. A stored definition is kept
                    // only if it compares equal to one in the given list.
                    if (!availableDefinitions.contains(inAppDefinition)) {
                        inAppDefinitionDatabase.inAppDefinitionDao().deleteInAppDefinition(inAppStorageDefinition).subscribe();
                    }
                }
            }
        });
    }

    @Override
    public void clearExpiredDefinitionsAndVariantsFromCache() {
        LibraryExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                // Each of the three deletes gets the current device time in milliseconds as its
                // cutoff. The deletes are subscribed one after another with no chaining, so their
                // order of completion is not fixed.
                variantDatabase.variantDao()
                        .clearExpiredVariants(getCurrentDate().getTime())
                        .subscribeOn(Schedulers.io())
                        .subscribe();
                inAppDefinitionDatabase.inAppDefinitionDao()
                        .clearExpiredDefinitions(getCurrentDate().getTime())
                        .subscribe();
                inAppTriggerDatabase.triggerDao()
                        .clearExpiredTriggers(getCurrentDate().getTime())
                        .subscribe();
            }
        });
    }

    @Override
    public void deleteDefinitionAndTriggers(final String campaignHash) {
        LibraryExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                // The UUID is read once so that both deletes target the same client's rows.
                String clientUuid = Client.getUuid();
                // The observers here do nothing, so neither success nor failure of this delete
                // produces any log output.
                inAppDefinitionDatabase.inAppDefinitionDao()
                        .deleteDefinitionByCampaignHash(campaignHash, clientUuid)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new CompletableObserver() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        });
                // This delete is independent of the definition delete above. One can succeed while
                // the other fails.
                inAppTriggerDatabase.triggerDao()
                        .deleteInAppTriggerByCampaignHash(campaignHash, clientUuid)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new CompletableObserver() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        });
            }
        });
    }

    /**
     * Returns a copy of the input without the campaigns whose lifetime display count has reached a
     * LIFETIME capping limit. The input list itself is not changed.
     */
    @Override
    public List<InAppDefinition> filterCappingForLifetime(List<InAppDefinition> definitionsToFilter) {
        // Removals go into this copy rather than the list being iterated, so the loop can remove
        // items without breaking its own iteration.
        List<InAppDefinition> inAppDefinitions = new ArrayList<>(definitionsToFilter);
        for (InAppDefinition inAppDefinition : definitionsToFilter) {
            List<Capping> cappingList = inAppDefinition.getConditions().getCapping();
            for (Capping capping : cappingList) {
                // Only LIFETIME cappings are handled here. Other capping types do not affect the
                // result.
                if (capping.getType().equals(CappingType.LIFETIME.name())) {
                    Integer limit = capping
                            .getDefinition()
                            .getManyTimes();

                    String campaignHash = inAppDefinition.getCampaignHash();
                    // Each call runs a blocking query for the display count on the caller's
                    // thread.
                    Integer lifetimeCount = getLifetimeDisplayCount(campaignHash);
                    DebugLogger.logInfo("Filter capping for lifetime" +
                            " display count: " + lifetimeCount +
                            " limit: " + limit +
                            " for campaign hash: " + campaignHash);
                    // Example: with a limit of 2 and a count of 2, the campaign is removed. With a
                    // count of 1 it stays. A null count keeps the campaign.
                    if (lifetimeCount != null && lifetimeCount >= limit) {
                        inAppDefinitions.remove(inAppDefinition);
                    }
                }
            }
        }
        return inAppDefinitions;
    }

    /**
     * Returns null unless exactly one stored variant matches this client and campaign. Zero
     * matches and more than one match both give null.
     */
    @Override
    public String getChosenVariantIdForCampaign(String campaignHash) {
        String chosenTwinId = null;
        String clientUuid = Client.getUuid();
        List<VariantContainer> searchResults = variantDatabase.variantDao()
                .searchForVariant(clientUuid, campaignHash)
                .subscribeOn(Schedulers.io())
                .blockingGet();
        if (searchResults.size() == 1) {
            chosenTwinId = searchResults.get(0).getVariantId();
        }
        return chosenTwinId;
    }

    /**
     * Blocks the calling thread until the data access object returns. The result keeps the data
     * access object's order and unwraps each row into its InAppDefinition.
     */
    @Override
    public List<InAppDefinition> getDefinitionsByCampaignHash(List<String> campaignHashList) {
        String uuid = Client.getUuid();
        List<InAppStorageDefinition> definitions = inAppDefinitionDatabase.inAppDefinitionDao()
                .searchForInAppDefinitionsByCampaignHashList(campaignHashList, uuid)
                .subscribeOn(Schedulers.io())
                .blockingGet();
        List<InAppDefinition> inAppDefinitions = new ArrayList<>();
        for (InAppStorageDefinition storageDefinition : definitions) {
            inAppDefinitions.add(storageDefinition.getInAppDefinition());
        }
        return inAppDefinitions;
    }

    /**
     * An empty capping list passes. Otherwise the result is true only if at least one LIFETIME or
     * ON_TIME capping was checked and none of them failed. A list that holds only other capping
     * types therefore returns false.
     */
    @Override
    public Boolean isCappingPassed(InAppDefinition campaign) {
        List<Capping> cappingList = campaign.getConditions().getCapping();
        String clientUuid = Client.getUuid();

        if (cappingList.isEmpty()) {
            return true;
        }
        // A failed capping of either type ends the check; the campaign passes when none fails
        boolean passed = false;
        for (Capping capping : cappingList) {
            if (capping.getType().equals(CappingType.LIFETIME.name())) {
                Integer displayLimit = capping.getDefinition().getManyTimes();
                Integer displayCount = inAppDisplayDatabase.displayDao()
                        .getDisplayLifetimeCountForCampaign(clientUuid, campaign.getCampaignHash())
                        .subscribeOn(Schedulers.io())
                        .blockingGet();
                DebugLogger.logInfo("isCappingPassed: displayLimit: " + Integer.toString(displayLimit));
                DebugLogger.logInfo("isCappingPassed: displayCount: " + Integer.toString(displayCount));
                // Example: with a limit of 3, counts of 0 to 2 pass and a count of 3 or more
                // fails.
                if (displayLimit <= displayCount) {
                    return false;
                }
                passed = true;
            }
            // ON_TIME counts only the displays inside the last timeMinutes window. See
            // isWithinDisplayLimit.
            if (capping.getType().equals(CappingType.ON_TIME.name())) {
                if (!isWithinDisplayLimit(campaign, capping)) {
                    return false;
                }
                passed = true;
            }
        }
        // This is true only if at least one recognised capping ran and passed.
        return passed;
    }

    /**
     * Passes when the synced time falls inside the general date range and, if day ranges are
     * present, matches at least one of them on both the weekday and the time window. A null or
     * empty day-range list lets any day pass.
     */
    @Override
    public Boolean isTimeConditionsPassed(InAppDefinition campaign) {
        // A null synced time fails the check.
        Date currentSystemDate = getSyncedDate();
        if (currentSystemDate == null) {
            return false;
        }
        if (isWithinGeneralRange(campaign.getConditions().getScheduleTime(), currentSystemDate)) {
            DateTime dateTime = new DateTime(currentSystemDate);
            // Joda numbers the days of the week from 1 for Monday to 7 for Sunday.
            // Day.getByDayIdentifier maps this number to the Day constant.
            int currentDay = dateTime.dayOfWeek().get();
            ScheduleTime scheduleTime = campaign.getConditions().getScheduleTime();
            List<DayRange> dayRangeList = scheduleTime.getDayRange();
            if (dayRangeList == null) {
                return true;
            } else if (dayRangeList.isEmpty()) {
                DebugLogger.logInfo("isTimeConditionsPassed: daywindow times are empty");
                return true;
            } else {
                for (DayRange dayRange : dayRangeList) {
                    String dayName = dayRange.getDay();
                    // The day string must equal the Day constant's name exactly. Ranges for other
                    // days are skipped, and the first matching range returns true.
                    if (dayName.equals(Day.getByDayIdentifier(currentDay).name()) && isDayWindowMatching(dayRange, dateTime)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Saves one definition and its triggers on the disk executor. Each write is subscribed
     * separately and logs its own success or error.
     */
    @Override
    public void saveInAppDefinitionAndTriggers(final InAppDefinition inAppDefinition) {
        LibraryExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                String campaignHash = inAppDefinition.getCampaignHash();
                String clientUuid = Client.getUuid();
                // The definition and its triggers share this expiry, so the expiry cleanup removes
                // them together. The expiry is based on device time, not synced time.
                Date expirationDate = getDateAfterSixHours();
                InAppStorageDefinition inAppStorageDefinition = new InAppStorageDefinition(
                        campaignHash,
                        clientUuid,
                        expirationDate,
                        inAppDefinition
                );
                // The save is not awaited. The trigger saves below start whether or not this one
                // succeeds.
                inAppDefinitionDatabase.inAppDefinitionDao().saveInAppDefinition(inAppStorageDefinition).subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        DebugLogger.logInfo("Completed saving definition to DefinitionsDB");
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLogger.logError("Error while saving definition to DefinitionsDB: " +
                                e.toString());
                    }
                });

                // Creates one trigger row per event trigger, keyed by the action name.
                // searchForTrigger later looks rows up by that name.
                List<EventTrigger> triggers = inAppDefinition.getConditions().getEventTriggers();
                for (EventTrigger trigger : triggers) {
                    InAppTrigger inAppTrigger = new InAppTrigger(
                            campaignHash,
                            clientUuid,
                            trigger.getAction().getName(),
                            expirationDate
                    );
                    inAppTriggerDatabase.triggerDao().saveInAppTrigger(inAppTrigger).subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {
                            DebugLogger.logInfo("Completed saving triggers to TriggersDB");
                        }

                        @Override
                        public void onError(Throwable e) {
                            DebugLogger.logError("Error while saving triggers to TriggersDB: " +
                                    e.toString());
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds every row on the caller's thread, then writes all definitions and all triggers as two
     * batch saves on the disk executor.
     */
    @Override
    public void saveInAppDefinitionsAndTriggers(List<InAppDefinition> inAppDefinitions) {
        final List<InAppStorageDefinition> definitions = new ArrayList<>();
        final List<InAppTrigger> triggers = new ArrayList<>();
        // An empty input still queues both batch saves, each with an empty list.
        for (InAppDefinition inAppDefinition : inAppDefinitions) {
            String campaignHash = inAppDefinition.getCampaignHash();
            String clientUuid = Client.getUuid();
            // The expiry is computed per definition, so definitions in one batch can differ by a
            // few milliseconds.
            Date expirationDate = getDateAfterSixHours();
            InAppStorageDefinition inAppStorageDefinition = new InAppStorageDefinition(
                    campaignHash,
                    clientUuid,
                    expirationDate,
                    inAppDefinition
            );
            definitions.add(inAppStorageDefinition);

            List<EventTrigger> eventTriggers = inAppDefinition.getConditions().getEventTriggers();
            for (EventTrigger eventTrigger : eventTriggers) {
                InAppTrigger inAppTrigger = new InAppTrigger(
                        campaignHash,
                        clientUuid,
                        eventTrigger.getAction().getName(),
                        expirationDate
                );
                triggers.add(inAppTrigger);
            }
        }
        // The two batches are subscribed independently, with no result handling and no ordering
        // between them.
        LibraryExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                inAppDefinitionDatabase.inAppDefinitionDao().saveInAppDefinitions(definitions).subscribe();
                inAppTriggerDatabase.triggerDao().saveInAppTriggers(triggers).subscribe();
            }
        });
    }

    /**
     * Records one display of the campaign, stamped with the current device time. The capping
     * checks count these records.
     */
    @Override
    public void saveInAppDisplayed(final String campaignHash) {
        LibraryExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                String clientUuid = Client.getUuid();
                // The timestamp is plain device time. isWithinDisplayLimit compares stored
                // timestamps against the synced time minus the interval.
                InAppDisplay inAppDisplay = new InAppDisplay(
                        campaignHash,
                        clientUuid,
                        getCurrentDate()
                );
                inAppDisplayDatabase.displayDao().insertDisplayedInApp(inAppDisplay)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new CompletableObserver() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onComplete() {
                                DebugLogger.logInfo("Saving display to displayDB completed");
                            }

                            @Override
                            public void onError(Throwable e) {
                                DebugLogger.logError("Saving display to displayDB error: " + e.toString());
                            }
                        });
            }
        });
    }

    /**
     * Stores the variant chosen for a campaign, with an expiry six months from now.
     * getChosenVariantIdForCampaign reads it back while it remains the only match.
     */
    @Override
    public void saveVariant(final String campaignHash, final String variantId) {
        DebugLogger.logInfo("Save variant with campaignHash: " + campaignHash + " and variantId: " + variantId);
        LibraryExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                String clientUuid = Client.getUuid();
                // The UUID is read on the executor thread, so it is the client that is current
                // when the task runs.
                VariantContainer variantContainer = new VariantContainer(
                        campaignHash,
                        clientUuid,
                        variantId,
                        getDateAfterSixMonths()
                );
                variantDatabase.variantDao().saveVariant(variantContainer).subscribe();
            }
        });
    }

    /**
     * Blocks the calling thread and returns the current client's stored triggers whose action name
     * matches the given trigger.
     */
    @Override
    public List<InAppTrigger> searchForTrigger(String trigger) {
        String clientUuid = Client.getUuid();
        List<InAppTrigger> triggerResults = inAppTriggerDatabase.triggerDao()
                .searchForTrigger(clientUuid, trigger)
                .subscribeOn(Schedulers.io())
                .blockingGet();
        return triggerResults;
    }

    /**
     * Checks the ON_TIME capping by counting displays recorded after the start of the interval. A
     * null synced time counts as over the limit.
     */
    private Boolean isWithinDisplayLimit(InAppDefinition definition, Capping capping) {
        Date currentDateSynced = getSyncedDate();
        if (currentDateSynced == null) {
            return false;
        }

        Integer timeIntervalPerDisplayLimit = capping.getDefinition().getTimeMinutes();
        Integer displayLimitPerTimeInterval = capping.getDefinition().getManyTimes();

        // Example: with a synced time of 12:00 and timeMinutes of 60, the cutoff is 11:00. That
        // cutoff is passed on as epoch milliseconds.
        DateTime timeIntervalAgo = (new DateTime(currentDateSynced)).minusMinutes(timeIntervalPerDisplayLimit);
        String clientUuid = Client.getUuid();
        String campaign = definition.getCampaignHash();
        // The data access object receives the cutoff in milliseconds and returns the count of
        // displays for this client and campaign.
        Integer timeIntervalPerDisplayCount = inAppDisplayDatabase.displayDao()
                .getDisplayCountForCampaign(clientUuid, campaign, timeIntervalAgo.getMillis())
                .subscribeOn(Schedulers.io())
                .blockingGet();
        // Example: with manyTimes of 3, counts of 0 to 2 pass and a count of 3 fails, because the
        // comparison is strict.
        if (displayLimitPerTimeInterval > timeIntervalPerDisplayCount) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Used as the expiry for definitions and triggers. It is based on the device clock.
     */
    private Date getDateAfterSixHours() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR, 6);
        return cal.getTime();
    }

    /**
     * Used as the expiry for variant rows. Calendar.MONTH adds calendar months, so the exact
     * length varies.
     */
    private Date getDateAfterSixMonths() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 6);
        return cal.getTime();
    }

    // Current date adjusted by the synchronized time offset; synchronizes first if needed
    private Date getSyncedDate() {
        // If the time is not synced yet, synchronize() is called first. The current date is then
        // adjusted by whatever offset is available.
        if (Boolean.valueOf(timeSync.isSynced())) {
            return timeSync.adjustDate(getCurrentDate());
        } else {
            timeSync.synchronize();
            return timeSync.adjustDate(getCurrentDate());
        }
    }

    /**
     * Parses the range's start and stop as HH:mm and checks whether the current time of day lies
     * strictly between them. An unparseable string makes LocalTime.parse throw.
     */
    private Boolean isDayWindowMatching(DayRange dayRange, DateTime currentDate) {
        String startTime = dayRange.getTimeStart();
        String endTime = dayRange.getTimeStop();

        String pattern = "HH:mm";
        DateTimeFormatter formatter = DateTimeFormat.forPattern(pattern);
        LocalTime startInstant = LocalTime.parse(startTime, formatter);
        LocalTime stopInstant = LocalTime.parse(endTime, formatter);
        // The current instant is converted to UTC before taking its time of day, so the window
        // strings are read as UTC times.
        LocalTime currentInstant = currentDate.withZone(DateTimeZone.UTC).toLocalTime();

        DebugLogger.logInfo("isCampaignMatchingDayWindowTime startDate: " + startInstant +
                " stopDate: " + stopInstant +
                " currentDate: " + currentInstant);

        // Both bounds are exclusive. Example: with a window of 09:00 to 17:00, 09:00 and 17:00
        // fail and 09:01 passes. A window whose start is after its stop matches no time.
        return startInstant.isBefore(currentInstant) && stopInstant.isAfter(currentInstant);
    }

    /**
     * A null start or a null stop leaves that side of the range open. When both are null, every
     * date passes.
     */
    private Boolean isWithinGeneralRange(ScheduleTime scheduleTime, Date currentDate) {
        Date startDate = scheduleTime.getGeneralRange().getStart();
        Date stopDate = scheduleTime.getGeneralRange().getStop();

        if (startDate == null && stopDate == null) {
            return true;
        } else if (startDate == null) {
            if (currentDate.before(stopDate)) {
                return true;
            } else {
                return false;
            }
        } else if (stopDate == null) {
            // With only a start, a current date equal to the start passes, because only a date
            // strictly before the start fails.
            if (currentDate.before(startDate)) {
                return false;
            } else {
                return true;
            }
        } else {
            // With both bounds set, both are exclusive. A current date equal to either the start
            // or the stop fails.
            return currentDate.after(startDate) && currentDate.before(stopDate);
        }

    }

    /**
     * Blocks the caller until the count of every display recorded for this client and campaign is
     * returned.
     */
    private Integer getLifetimeDisplayCount(String campaignHash) {
        String clientUuid = Client.getUuid();
        Integer displayCount = inAppDisplayDatabase.displayDao()
                .getDisplayLifetimeCountForCampaign(clientUuid, campaignHash)
                .subscribeOn(Schedulers.io())
                .blockingGet();
        return displayCount;
    }

    /**
     * This is plain device time. Only getSyncedDate applies the server offset to it.
     */
    private Date getCurrentDate() {
        return Calendar.getInstance().getTime();
    }
}
