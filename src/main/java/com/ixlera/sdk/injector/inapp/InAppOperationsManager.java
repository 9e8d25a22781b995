/*
 * Decides which in-app messages to fetch, keep and show, and shows at most one message for each
 * matching event. A check clears expired cache and, when the cron's time limit allows, fetches
 * definitions from the web service. It then picks or restores variants by content type and asks
 * the server which segment campaigns apply before saving them to storage. Events that arrive
 * before definitions are ready, or while the app is in background, go into the event buffer helper
 * and are replayed later. A ready, foregrounded event is matched by trigger action and
 * expressions, then candidates are walked in priority order until one is shown, rendered or
 * counted as control group.
 */
package com.ixlera.sdk.injector.inapp;

import io.reactivex.rxjava3.schedulers.Schedulers;

import android.annotation.SuppressLint;

import com.ixlera.sdk.SafeDisposer;
import com.ixlera.sdk.LogUtil;
import com.ixlera.sdk.SdkEnabledTask;
import com.ixlera.sdk.DebugLogger;
import com.ixlera.sdk.UiStateListener;
import com.ixlera.sdk.client.Client;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.event.Event;
import com.ixlera.sdk.event.Tracker;
import com.ixlera.sdk.event.TrackerParams;
import com.ixlera.sdk.event.model.CustomEvent;
import com.ixlera.sdk.injector.inapp.cron.InAppCron;
import com.ixlera.sdk.injector.inapp.expressions.ExpressionLogicHelper;
import com.ixlera.sdk.injector.inapp.net.model.AbxAndSegmentDetails;
import com.ixlera.sdk.injector.inapp.net.model.CampaignDetails;
import com.ixlera.sdk.injector.inapp.net.model.CheckAbxAndSegment;
import com.ixlera.sdk.injector.inapp.net.model.CheckAbxAndSegmentPayload;
import com.ixlera.sdk.injector.inapp.net.model.DefinitionSegments;
import com.ixlera.sdk.injector.inapp.net.model.InAppDefinition;
import com.ixlera.sdk.injector.inapp.net.model.RenderJinja;
import com.ixlera.sdk.injector.inapp.net.model.RenderJinjaBundle;
import com.ixlera.sdk.injector.inapp.net.model.RenderJinjaContext;
import com.ixlera.sdk.injector.inapp.net.model.RenderJinjaOrCheckSegmentPayload;
import com.ixlera.sdk.injector.inapp.net.model.content.InAppContentType;
import com.ixlera.sdk.injector.inapp.net.model.eventTrigger.EventTrigger;
import com.ixlera.sdk.injector.inapp.net.model.eventTrigger.Expression;
import com.ixlera.sdk.injector.inapp.net.model.options.Options;
import com.ixlera.sdk.injector.inapp.net.model.variant.Variant;
import com.ixlera.sdk.injector.inapp.net.model.variant.VariantType;
import com.ixlera.sdk.injector.inapp.net.service.IInAppWebService;
import com.ixlera.sdk.injector.inapp.net.service.InAppWebService;
import com.ixlera.sdk.injector.inapp.persistence.IInAppStorageManager;
import com.ixlera.sdk.injector.inapp.persistence.InAppStorageManager;
import com.ixlera.sdk.injector.inapp.persistence.storage.eventTrigger.InAppTrigger;
import com.ixlera.sdk.injector.inapp.ui.IInAppRenderingManager;
import com.ixlera.sdk.injector.inapp.ui.InAppRenderingManager;
import com.ixlera.sdk.injector.inapp.workmanager.IInAppEventBufferListener;
import com.ixlera.sdk.injector.inapp.workmanager.InAppEventBufferHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

/**
 * Lazily created singleton. Its constructor wires the UI state listener and the event buffer, so
 * the first onForeground callback after creation starts a definition check.
 */
public class InAppOperationsManager implements IInAppOperationsManager {

    /**
     * Holds the single instance created by getInstance. Nothing clears it, so the constructor's
     * wiring runs once for this static field.
     */
    private static IInAppOperationsManager instance;
    /**
     * Collaborators are taken from their own singletons when this object is built and are kept for
     * its lifetime.
     */
    private final IInAppWebService webService = InAppWebService.getInstance();
    private final IInAppStorageManager storageManager = InAppStorageManager.getInstance();
    private final IInAppRenderingManager renderingManager = InAppRenderingManager.getInstance();
    private final InAppCron cron;
    private final InAppEventBufferHelper eventBufferHelper;
    /**
     * Starts as the NULL listener, so onContextFromAppRequired can be called before any app
     * listener is registered.
     */
    private OnInAppListener inAppListener = OnInAppListener.NULL;
    /**
     * Becomes true when the first definition check ends, whether by success, fetch failure or a
     * skipped fetch. No code here sets it back to false. While it is false, events are buffered
     * instead of matched.
     */
    private Boolean definitionsReady = false;
    /**
     * Guards against overlapping checks. It is set in checkAvailableInApps and cleared only where
     * a check ends: the skipped-fetch branch, the fetch error handler, or finishDefinitionCheck.
     */
    private Boolean checkingInApps = false;
    /**
     * Events are matched only while this is true; events that arrive in background go into the
     * buffer.
     */
    private boolean inForeground = false;
    /**
     * Both disposables are kept so that a new fetch or segment request disposes the previous one
     * before starting.
     */
    private Disposable definitionsDisposable;
    private Disposable checkSegmentDisposable;

    private InAppOperationsManager() {
        // Foreground both enables matching and starts a non-bypassing check. That check either
        // fetches definitions or, when the time limit has not passed, replays buffered events.
        renderingManager.registerUiStateListener(new UiStateListener() {
            @Override
            public void onForeground() {
                inForeground = true;
                checkAvailableInApps(false);
            }

            @Override
            public void onBackground() {
                inForeground = false;
            }
        });

        cron = new InAppCron();

        eventBufferHelper = new InAppEventBufferHelper();
        // Called when saving a buffered event has finished. The buffer is replayed at once only if
        // matching is now allowed; otherwise the events wait until a check ends.
        eventBufferHelper.setSavingEventCallback(new IInAppEventBufferListener() {
            @Override
            public void onEventAddedWorkFinished() {
                if (definitionsReady && inForeground) {
                    eventBufferHelper.triggerCachedEvents();
                }
            }
        });

        // The foreground flag starts from the Boolean result of SdkEnabledTask and is false if
        // that task throws.
        inForeground = loadBooleanSetting();
    }

    /**
     * Not synchronized: the first caller creates the instance and every later call returns it.
     */
    public static IInAppOperationsManager getInstance() {
        if (instance == null) {
            instance = new InAppOperationsManager();
        }
        return instance;
    }

    /**
     * Returns without effect when the SDK is disabled or a check is already running. Otherwise it
     * marks a check as running, and the flag stays set until one of the end paths of
     * checkInappDefinitions or its asynchronous callbacks clears it.
     */
    @Override
    public void checkAvailableInApps(Boolean bypassTimeLimit) {
        if (!Ixlera.settings.sdk.isSDKEnabled()) {
            return;
        }
        if (checkingInApps) {
            return;
        }
        checkingInApps = true;

        checkInappDefinitions(bypassTimeLimit);
    }

    /**
     * Expired definitions and variants are cleared from cache in both branches, so even a skipped
     * fetch drops stale entries. With bypassTimeLimit true the server is always asked; with false
     * the cron decides.
     */
    public void checkInappDefinitions(Boolean bypassTimeLimit) {
        if (bypassTimeLimit) {
            storageManager.clearExpiredDefinitionsAndVariantsFromCache();
            retrieveInappDefinitions();
        } else {
            storageManager.clearExpiredDefinitionsAndVariantsFromCache();
            // When the time limit has not passed, the cached definitions are used as they are.
            // Buffered events are replayed if in foreground, and the check ends here without
            // touching the cron.
            if (cron.isTimeLimitPassed()) {
                retrieveInappDefinitions();
            } else {
                if (inForeground) {
                    eventBufferHelper.triggerCachedEvents();
                }
                definitionsReady = true;
                checkingInApps = false;
            }
        }
    }

    /**
     * Matches the event at once when definitions are ready and the app is in foreground; otherwise
     * it saves the event to the buffer for replay. Any exception, including one thrown while
     * matching, is logged and not passed to the caller.
     */
    @Override
    public void checkMatchingCampaigns(Event event) {
        try {
            DebugLogger.logInfo("CheckMatchingCampaigns: for event: " + event.getAction());

            if (definitionsReady && inForeground) {
                showMatchingCampaign(event);
            } else {
                eventBufferHelper.saveEventForInAppBuffer(event);
            }

        } catch (Exception exception) {
            DebugLogger.logError("Error CheckMatchingCampaigns: " + exception.getMessage());
        }
    }

    @Override
    public Boolean isCampaignShown() {
        return renderingManager.isCampaignCurrentlyShown();
    }

    @Override
    public void registerInAppListener(OnInAppListener listener) {
        // A null listener is ignored and the previous one stays. The rendering manager always
        // receives the same listener as this class.
        if (listener != null) {
            inAppListener = listener;
            renderingManager.setInAppListener(listener);
        }
    }

    @Override
    public void removeInAppListener() {
        // Restores the NULL listener both here and in the rendering manager.
        inAppListener = OnInAppListener.NULL;
        renderingManager.setInAppListener(OnInAppListener.NULL);
    }

    public void retrieveInappDefinitions() {
        // Any request still in flight is disposed first, so only the newest response reaches
        // processDefinitions. Network work runs on the io scheduler, and results are handled on
        // the Android main thread, where the flags are updated.
        SafeDisposer.disposeIfActive(definitionsDisposable);
        definitionsDisposable = webService.getDefinitions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DefinitionSegments>() {
                    @Override
                    public void accept(DefinitionSegments definitionsResult) {
                        processDefinitions(definitionsResult);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure the check still ends: definitions count as ready, so matching
                        // uses whatever storage holds, and the cron's time limit is prepared as on
                        // success. Unlike finishDefinitionCheck, this path does not replay the
                        // buffer itself.
                        DebugLogger.logError("Error while processing definitions: " + throwable.getMessage());
                        definitionsReady = true;
                        checkingInApps = false;
                        cron.prepareTimeLimit();
                    }
                });
    }

    @Override
    public void setCampaignIsShown(Boolean isShown) {
        renderingManager.setIsCampaignCurrentlyShown(isShown);
    }

    /**
     * Runs on the caller's thread. It looks up triggers stored for the event's action, loads the
     * definitions of their campaigns, keeps those whose expressions match the event, and hands
     * them to processMatchingDefinitions. When no trigger is found, nothing happens.
     */
    public void showMatchingCampaign(Event event) {
        DebugLogger.logInfo("Checking if event matches triggers. Event: " + event.getAction());
        List<InAppTrigger> triggers = storageManager.searchForTrigger(event.getAction());
        if (triggers.size() > 0) {
            // One hash is added per trigger, so a campaign with several triggers for this action
            // appears more than once.
            List<String> campaignHashList = getCampaignHashes(triggers);
            List<InAppDefinition> matchedDefinitions = storageManager.getDefinitionsByCampaignHash(campaignHashList);
            DebugLogger.logInfo("InApps matching trigger: " + matchedDefinitions.size());

            List<InAppDefinition> finalDefinitions = filterByExpressions(event, matchedDefinitions);
            DebugLogger.logInfo("InApps matching trigger after expressions check: " + finalDefinitions.size());

            processMatchingDefinitions(finalDefinitions, event);
        }
    }

    /**
     * Renders a given campaign and variant for testing, always with logImpression true and with
     * the context the listener returns. A null context becomes an empty map.
     */
    @Override
    public void showTestInApp(String hash, String variantId) {
        Boolean logImpression = true;

        CampaignDetails campaignDetails = new CampaignDetails(hash, variantId, logImpression);
        HashMap<String, Object> additionalData = inAppListener.onContextFromAppRequired(new InAppMessageData(
                hash,
                variantId,
                new HashMap<String, Object>(),
                logImpression
        ));
        if (additionalData == null) {
            additionalData = new HashMap<>();
        }
        RenderJinjaContext renderJinjaContext = new RenderJinjaContext(additionalData);

        RenderJinjaOrCheckSegmentPayload payload =
                new RenderJinjaOrCheckSegmentPayload(renderJinjaContext, campaignDetails);
        try {
            // blockingFirst holds the calling thread until the first response arrives, even though
            // the request is subscribed on io. A network error or an empty result is thrown here
            // and caught below, so nothing is shown.
            RenderJinja renderJinja = webService.renderJinjaOrForceCheckSegment(logImpression, payload)
                    .subscribeOn(Schedulers.io())
                    .blockingFirst();
            renderingManager.showTestingInApp(renderJinja.getData().getVariant(), renderJinja.getData().getCampaignHash());
        } catch (Exception ex) {
            LogUtil.logWithSource(this, "Failed to render jinja or check force segment: " + ex.getMessage());
            DebugLogger.logError("Rendering Jinja or Force check segment failed due to connection error");
        }
    }

    /**
     * Sorts the given list in place, ascending by options priority, and returns that same list. A
     * lower value is therefore tried first in processMatchingDefinitions.
     */
    private List<InAppDefinition> sortByPriority(List<InAppDefinition> definitions) {
        //Sort definitions by priority value ascending
        Collections.sort(definitions, new Comparator<InAppDefinition>() {
            @Override
            public int compare(InAppDefinition definition1, InAppDefinition definition2) {
                return definition1.getOptions().getPriority().compareTo(definition2.getOptions().getPriority());
            }
        });
        return definitions;
    }

    /**
     * The definition argument is not used; only the rendering manager's current shown state
     * counts.
     */
    private boolean isNotShowingCampaign(InAppDefinition inAppDefinition) {
        return !renderingManager.isCampaignCurrentlyShown();
    }

    private List<String> getCampaignHashes(List<InAppTrigger> triggers) {
        List<String> campaignHashList = new ArrayList<>();

        for (InAppTrigger trigger : triggers) {
            campaignHashList.add(trigger.getCampaignHash());
        }
        return campaignHashList;
    }

    /**
     * Ends a check that went through processDefinitions. Only the first check to end replays
     * buffered events and marks definitions ready; later checks skip the replay because the flag
     * stays true. Every call clears checkingInApps and prepares the cron's time limit.
     */
    private void finishDefinitionCheck() {
        if (!definitionsReady) {
            if (inForeground) {
                eventBufferHelper.triggerCachedEvents();
            }
            definitionsReady = true;
        }
        checkingInApps = false;
        cron.prepareTimeLimit();
    }

    /**
     * A definition is kept when a trigger for the event's action has all expressions fulfilled. A
     * trigger with no expressions counts as fulfilled because the flag starts as true.
     */
    private List<InAppDefinition> filterByExpressions(Event event, List<InAppDefinition> matchedDefinitions) {

        // The result keeps the order of matchedDefinitions, which sortByPriority rearranges later.
        List<InAppDefinition> definitionsMatchingTrigger = new ArrayList<InAppDefinition>();

        //Loop through definitions whose triggers match the event
        for (InAppDefinition definition : matchedDefinitions) {

            // A definition matches when any trigger for this action has all expressions fulfilled
            for (EventTrigger eventTrigger : definition.getConditions().getEventTriggers()) {
                // Only triggers for this event's action count; a definition may also carry
                // triggers for other actions.
                if (!event.getAction().equals(eventTrigger.getAction().getName())) {
                    continue;
                }

                boolean expressionFullfiled = true;
                //Stop at the first expression that is not fulfilled
                for (Expression expression : eventTrigger.getExpressions()) {
                    String attributeName = expression.getAttribute().getParam();
                    String logic = expression.getConstraint().getLogic();
                    String type = expression.getConstraint().getType();
                    DebugLogger.logInfo("Expression attribute name: " + attributeName
                            + " logic: " + logic + " type" + type);

                    // Each expression is checked against the event using the constraint's logic,
                    // type and value. Example: with expressions A true, B false and C, B sets the
                    // flag to false and breaks, C is never checked, and the next trigger is tried.
                    expressionFullfiled = ExpressionLogicHelper.isConditionFullfiled(
                            event, attributeName, logic, type, expression.getConstraint().getValue()
                    );
                    DebugLogger.logInfo("Expression fullfilled: " + expressionFullfiled);
                    if (!expressionFullfiled) {
                        break;
                    }
                }
                if (expressionFullfiled) {
                    definitionsMatchingTrigger.add(definition);
                    // The break stops a definition from being added twice when several of its
                    // triggers pass.
                    break;
                }
            }
        }
        return definitionsMatchingTrigger;
    }

    /**
     * Applies the server's answer to the definition objects built in processDefinitions and saves
     * the in-segment ones in a single call. Campaigns that are absent from the response or flagged
     * out of segment are not saved here. On success, deleteCampaignsNotInSegment runs before this
     * method.
     */
    private void applySegmentResults(CheckAbxAndSegment results, List<InAppDefinition> allDefinitions) {
        List<AbxAndSegmentDetails> campaigns = results.getData().getCampaigns();
        List<InAppDefinition> definitions = new ArrayList<>();
        for (AbxAndSegmentDetails details : campaigns) {
            if (!details.getIsSegment()) {
                continue;
            }
            // Hashes the server returns that are not among allDefinitions are skipped.
            InAppDefinition inAppDefinition = findDefinition(details.getCampaignHash(), allDefinitions);
            if (inAppDefinition == null) {
                continue;
            }

            if (details.getIsSegment() != null) {
                inAppDefinition.getAudience().setIsSegment(details.getIsSegment());
            }
            // A returned variant id narrows the definition to the variants with that id, and
            // saveVariant stores that id for the campaign.
            if (details.getVariantId() != null) {
                List<Variant> securedVariant = filterVariantsById(inAppDefinition.getContents().getVariants(), details.getVariantId());
                storageManager.saveVariant(inAppDefinition.getCampaignHash(), details.getVariantId());
                inAppDefinition.getContents().setVariants(securedVariant);
            }

            definitions.add(inAppDefinition);
        }
        storageManager.saveInAppDefinitionsAndTriggers(definitions);
    }

    /**
     * Walks the candidate definitions in priority order and stops at the first one that ends the
     * search. The subscription is not stored, so the walk cannot be disposed from here and runs
     * until it ends itself.
     */
    @SuppressLint("CheckResult")
    private void processMatchingDefinitions(List<InAppDefinition> definitions, Event event) {

        if (definitions.isEmpty()) {
            return;
        }

        // Definitions are dropped while a campaign is on screen, or when storage rejects their
        // time conditions or capping.
        Observable.fromIterable(sortByPriority(definitions))
                .filter(definition -> isNotShowingCampaign(definition))
                .filter(storageManager::isTimeConditionsPassed)
                .filter(storageManager::isCappingPassed)

                // One definition at a time: the next is tried only once this one has not ended
                // the search, so a lower priority one is never shown beside a higher one.
                .concatMap(new Function<InAppDefinition, ObservableSource<RenderJinjaBundle>>() {
                    @Override
                    public ObservableSource<RenderJinjaBundle> apply(final InAppDefinition inAppDefinition) {

                        // Force-segment campaigns ask the server to render and check the segment
                        // in one request. The impression is logged unless the first variant is a
                        // control group. The message data given to the listener always has its own
                        // impression flag set to false.
                        if (inAppDefinition.getAudience().getForceSegment()) {
                            Variant variant = inAppDefinition.getContents().getVariants().get(0);
                            final Boolean logImpression = variant.getType().equals(VariantType.CONTROL_GROUP.name()) ? false : true;
                            InAppMessageData inAppMessageData = new InAppMessageData(
                                    inAppDefinition.getCampaignHash(),
                                    variant.getId(),
                                    inAppDefinition.getOptions().getAdditionalParameters(),
                                    false
                            );
                            HashMap<String, Object> additionalData = inAppListener.onContextFromAppRequired(inAppMessageData);
                            // Render errors are tracked and turned into an empty source, so this
                            // definition emits nothing and concatMap moves on to the next one.
                            return renderInApp(inAppDefinition, additionalData, event, logImpression)

                                    .onErrorResumeNext(new Function<Throwable, ObservableSource<RenderJinja>>() {
                                        @Override
                                        public ObservableSource<RenderJinja> apply(Throwable t) {
                                           return forceSegmentErrorHandler(inAppDefinition, t);
                                        }
                                    })

                                    .subscribeOn(Schedulers.io())
                                    .observeOn(Schedulers.io())

                                    .map(new Function<RenderJinja, RenderJinjaBundle>() {
                                        @Override
                                        public RenderJinjaBundle apply(RenderJinja renderJinja) {
                                            RenderJinjaBundle renderJinjaBundle = new RenderJinjaBundle(renderJinja, logImpression, inAppDefinition);
                                            // Marks the bundle for the force-segment branch of the
                                            // flatMap below, which chooses between showing the
                                            // variant and tracking a control group.
                                            renderJinjaBundle.setForceCheckSegment(true);
                                            return renderJinjaBundle;
                                        }
                                    });
                        }

                        Variant variant = inAppDefinition.getContents().getVariants().get(0);

                        // A control-group variant is recorded as displayed and tracked without
                        // rendering. Its finished bundle ends the whole search, so no
                        // lower-priority definition is shown for this event.
                        if (variant.getType().equals(VariantType.CONTROL_GROUP.name())) {
                            trackControlGroup(inAppDefinition.getCampaignHash(), variant.getId());
                            RenderJinjaBundle renderJinjaBundle = new RenderJinjaBundle();
                            renderJinjaBundle.setSearchFinished(true);
                            return Observable.just(renderJinjaBundle);
                        }

                        // Dynamic variants are rendered by the server with app-supplied context
                        // and the event; here the impression flag is always true.
                        if (variant.getIsDynamic()) {
                            InAppMessageData inAppMessageData = new InAppMessageData(
                                    inAppDefinition.getCampaignHash(),
                                    variant.getId(),
                                    inAppDefinition.getOptions().getAdditionalParameters(),
                                    false
                            );
                            HashMap<String, Object> additionalData = inAppListener.onContextFromAppRequired(inAppMessageData);

                            return renderInApp(inAppDefinition, additionalData, event, true)

                                    .onErrorResumeNext(new Function<Throwable, ObservableSource<RenderJinja>>() {
                                        @Override
                                        public ObservableSource<RenderJinja> apply(Throwable t) {
                                            return renderErrorHandler(inAppDefinition, t);
                                        }
                                    })

                                    .subscribeOn(Schedulers.io())
                                    .observeOn(Schedulers.io())

                                    .map(new Function<RenderJinja, RenderJinjaBundle>() {
                                        @Override
                                        public RenderJinjaBundle apply(RenderJinja renderJinja) {
                                            RenderJinjaBundle renderJinjaBundle = new RenderJinjaBundle(renderJinja, true, inAppDefinition);
                                            // Marks the bundle so the flatMap below shows the
                                            // variant that was rendered.
                                            renderJinjaBundle.setDynamic(true);
                                            return renderJinjaBundle;
                                        }
                                    });
                        }

                        // A variant that is neither a control group nor dynamic is shown straight
                        // away from the cached definition, and the search ends.
                        Variant normalVariant = inAppDefinition.getContents().getVariants().get(0);

                        showVariant(normalVariant, inAppDefinition.getCampaignHash(), inAppDefinition.getOptions());
                        RenderJinjaBundle renderJinjaBundle = new RenderJinjaBundle();
                        renderJinjaBundle.setSearchFinished(true);
                        return Observable.just(renderJinjaBundle).subscribeOn(Schedulers.io());
                    }

                    // Logs only the exception's class name and sends a render-failure event with
                    // its message for the first variant. It returns an empty source, so the
                    // failure never reaches the outer error consumer.
                    private ObservableSource forceSegmentErrorHandler(final InAppDefinition definition, final Throwable t) {
                        LogUtil.logWithSource(this, "Failed to force check segment: " + t.getClass().getSimpleName());
                        trackRenderFailure(definition.getCampaignHash(), definition.getContents().getVariants().get(0).getId(), t.getMessage());
                        return Observable.empty();
                    }

                    // Works the same way as forceSegmentErrorHandler, with different log text, for
                    // dynamic renders.
                    private ObservableSource renderErrorHandler(final InAppDefinition definition, final Throwable t) {
                        LogUtil.logWithSource(this, "Failed to render jinja: " + t.getClass().getSimpleName());
                        trackRenderFailure(definition.getCampaignHash(), definition.getContents().getVariants().get(0).getId(), t.getMessage());
                        return Observable.empty();
                    }
                })

                .flatMap(new Function<RenderJinjaBundle, ObservableSource<RenderJinjaBundle>>() {
                    @Override
                    public ObservableSource<RenderJinjaBundle> apply(final RenderJinjaBundle renderJinjaBundle) {
                        // Acts only on bundles that carry response data; bundles without data pass
                        // through with their flags unchanged.
                        RenderJinja renderJinja = renderJinjaBundle.getRenderJinja();

                        if (renderJinjaBundle.getForceCheckSegment()
                                && renderJinja != null && renderJinja.getData() != null) {
                            // The bundle's shouldRender flag decides the outcome: true shows the
                            // variant from the response, false records the profile as control
                            // group. Both outcomes end the search.
                            if (renderJinjaBundle.getShouldRender()) {
                                showVariant(
                                        renderJinja.getData().getVariant(),
                                        renderJinja.getData().getCampaignHash(),
                                        renderJinjaBundle.getInAppDefinition().getOptions()
                                );
                                renderJinjaBundle.setSearchFinished(true);
                            } else {
                                trackControlGroup(renderJinja.getData().getCampaignHash(), renderJinja.getData().getVariant().getId());
                                renderJinjaBundle.setSearchFinished(true);
                            }
                        }

                        if (renderJinjaBundle.getDynamic()
                                && renderJinja != null && renderJinja.getData() != null) {

                            // Shows the variant returned by the server, not the cached one, with
                            // the definition's options.
                            showVariant(
                                    renderJinja.getData().getVariant(),
                                    renderJinja.getData().getCampaignHash(),
                                    renderJinjaBundle.getInAppDefinition().getOptions()
                            );

                            renderJinjaBundle.setSearchFinished(true);

                        }
                        return Observable.just(renderJinjaBundle);
                    }
                })

                .takeWhile(renderJinjaBundle -> isSearchNotFinished(renderJinjaBundle))

                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())

                .subscribe(new Consumer<RenderJinjaBundle>() {
                    // The values are not used because all the work happens in the operators above;
                    // errors that escape them are only logged.
                    @Override
                    public void accept(RenderJinjaBundle result) {
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        LogUtil.logWithSource(this, "Error while searching for inapp: " + e.getMessage());
                        e.printStackTrace();
                    }
                });
    }

    /**
     * takeWhile uses this check to complete the stream at the first finished bundle and dispose
     * upstream, so later definitions are never rendered. The finished bundle itself is not passed
     * on, but its side effects have already happened. Example: with priorities 1 (dynamic, render
     * fails), 2 (static) and 3 (static), 1 tracks a failure and emits nothing, 2 is shown and
     * finishes, and 3 is never reached.
     */
    private static boolean isSearchNotFinished(RenderJinjaBundle renderJinjaBundle) {
        return !renderJinjaBundle.isSearchFinished();
    }

    /**
     * Builds the request for the definition's first variant, with the app context (null becomes an
     * empty map) plus the event. The first argument to the web service is null here, whereas
     * showTestInApp passes its impression flag; here the impression choice travels inside
     * CampaignDetails.
     */
    private Observable<RenderJinja> renderInApp(InAppDefinition inAppDefinition, HashMap<String, Object> additionalData, Event event, Boolean logImpression) {
        CampaignDetails campaignDetails = new CampaignDetails(
                inAppDefinition.getCampaignHash(),
                inAppDefinition.getContents().getVariants().get(0).getId(),
                logImpression
        );
        if (additionalData == null) {
            additionalData = new HashMap<>();
        }
        RenderJinjaContext renderJinjaContext = new RenderJinjaContext(additionalData, event);

        RenderJinjaOrCheckSegmentPayload payload =
                new RenderJinjaOrCheckSegmentPayload(renderJinjaContext, campaignDetails);

        return webService.renderJinjaOrForceCheckSegment(null, payload);
    }

    private void showVariant(Variant variant, String campaignHash, Options options) {
        // Always passes false as the last argument to the rendering manager.
        renderingManager.show(variant, campaignHash, options, false);
    }

    private void trackControlGroup(String campaignHash, String variantId) {
        // The campaign is recorded as displayed in storage even though nothing is rendered. A
        // tracking event with the profile uuid, campaign hash and variant id is then sent.
        storageManager.saveInAppDisplayed(campaignHash);
        Tracker.send(new CustomEvent("inApp.controlGroup",
                "Profile was assigned to control group in-app communication",
                new TrackerParams.Builder()
                        .add("uuid", Client.getUuid())
                        .add("id", campaignHash)
                        .add("variantId", variantId)
                        .build()
        ));
    }

    private void trackRenderFailure(String campaignHash, String variantId, String errorMessage) {
        // The error field always carries the "Connection Issue" prefix, whatever the failure type.
        Tracker.send(new CustomEvent("inApp.renderFail",
                "In-app message render failed",
                new TrackerParams.Builder()
                        .add("uuid", Client.getUuid())
                        .add("error", "Connection Issue: " + errorMessage)
                        .add("id", campaignHash)
                        .add("variantId", variantId)
                        .build()
        ));
    }

    /**
     * Reconciles the server's definitions with the cache, applies lifetime capping, then handles
     * each definition by content type: ABx needs a stored variant, AB picks or restores one, and
     * ONE is used as it is. Segment campaigns without forceSegment are held back for the server
     * check; the rest are saved at once.
     */
    private void processDefinitions(DefinitionSegments definitionsResult) {
        // Called with the full response before the lifetime capping filter, so it sees every
        // returned campaign.
        storageManager.clearDefinitionsFromUnavailableCampaigns(definitionsResult.getData());
        List<InAppDefinition> allDefinitions = storageManager.filterCappingForLifetime(definitionsResult.getData());
        DebugLogger.logInfo("Definitions after filtering for capping lifetime: " + allDefinitions.size());

        List<String> abxAndSegmentCheckList = new ArrayList<>();
        List<String> definitionsToDelete = new ArrayList<>();

        for (InAppDefinition definition : allDefinitions) {
            String contentTypeName = definition.getContents().getType();
            String campaignHash = definition.getCampaignHash();
            Boolean isSegment = definition.getAudience().getIsSegment();
            Boolean forceSegment = definition.getAudience().getForceSegment();

            // ABx with a stored variant id is narrowed to that id. If no variant has that id, or
            // no id is stored, the campaign goes into definitionsToDelete, which is sent to the
            // server together with the segment list. Exactly one match is saved now unless it
            // waits for the segment check; two or more matches leave the definition untouched.
            if (contentTypeName.equals(InAppContentType.ABx.name())) {
                String chosenVariantId = storageManager.getChosenVariantIdForCampaign(campaignHash);
                boolean variantSelected = chosenVariantId != null;

                if (variantSelected) {
                    List<Variant> securedVariant = filterVariantsById(definition.getContents().getVariants(), chosenVariantId);
                    if (securedVariant.size() == 0) {
                        definitionsToDelete.add(campaignHash);
                    }
                    if (securedVariant.size() == 1) {
                        definition.getContents().setVariants(securedVariant);
                        if (!isSegment || forceSegment) {
                            storageManager.saveInAppDefinitionAndTriggers(definition);
                        }
                    }
                } else {
                    definitionsToDelete.add(campaignHash);
                }
                if (isSegment && !forceSegment) {
                    abxAndSegmentCheckList.add(campaignHash);
                }
            }

            // AB keeps a stored id that still matches; otherwise a new variant is drawn by percent
            // and stored. Example: the stored id is v3 but only v1 and v2 remain, so
            // securedVariant is empty and selectVariants draws a fresh variant.
            if (contentTypeName.equals(InAppContentType.AB.name())) {
                DebugLogger.logInfo("InApp section AB started");
                String chosenVariantId = storageManager.getChosenVariantIdForCampaign(campaignHash);
                boolean variantSelected = chosenVariantId != null;
                if (variantSelected) {
                    List<Variant> securedVariant = filterVariantsById(definition.getContents().getVariants(), chosenVariantId);
                    if (securedVariant.size() == 0) {
                        List<Variant> newVariant = selectVariants(definition);
                        definition.getContents().setVariants(newVariant);
                    }
                    if (securedVariant.size() == 1) {
                        definition.getContents().setVariants(securedVariant);
                    }
                } else {
                    List<Variant> newVariant = selectVariants(definition);
                    definition.getContents().setVariants(newVariant);
                }

                // A segment campaign is not saved yet. Its chosen variant is already set on the
                // definition object in allDefinitions, and applySegmentResults saves it later if
                // the server puts the profile in the segment.
                if (isSegment && !forceSegment) {
                    abxAndSegmentCheckList.add(campaignHash);
                } else {
                    storageManager.saveInAppDefinitionAndTriggers(definition);
                }
            }

            // ONE has no variant to pick; only the segment rule decides between saving now and
            // waiting.
            if (contentTypeName.equals(InAppContentType.ONE.name())) {
                DebugLogger.logInfo("InApp section ONE started : " + campaignHash);
                if (isSegment && !forceSegment) {
                    abxAndSegmentCheckList.add(campaignHash);
                } else {
                    DebugLogger.logInfo("Saving campaign to cache: " + definition.getCampaignHash());
                    storageManager.saveInAppDefinitionAndTriggers(definition);
                }
            }
        }

        // With nothing to send, the check ends here, and checkAbxAndSegments then returns without
        // a request because both lists are empty. Otherwise the check ends only in that request's
        // callbacks.
        if (definitionsToDelete.isEmpty() && abxAndSegmentCheckList.isEmpty()) {
            finishDefinitionCheck();
        }

        checkAbxAndSegments(allDefinitions, definitionsToDelete, abxAndSegmentCheckList);
    }

    /**
     * Sends the segment list and the deletion list in one request and ends the check from its
     * callbacks. A request still running is disposed first, and the callbacks run on the main
     * thread, as the definition fetch does.
     */
    private void checkAbxAndSegments(
            final List<InAppDefinition> allDefinitions,
            List<String> definitionsToDelete,
            final List<String> definitionsToProcess
    ) {
        if (!definitionsToDelete.isEmpty() || !definitionsToProcess.isEmpty()) {
            CheckAbxAndSegmentPayload payload = new CheckAbxAndSegmentPayload(definitionsToProcess, definitionsToDelete);

            SafeDisposer.disposeIfActive(checkSegmentDisposable);
            checkSegmentDisposable = webService.checkAbxAndSegments(payload)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<CheckAbxAndSegment, CheckAbxAndSegment>() {
                        @Override
                        public CheckAbxAndSegment apply(CheckAbxAndSegment response) {
                            return response;
                        }
                    })
                    .subscribe(new Consumer<CheckAbxAndSegment>() {
                        @Override
                        public void accept(CheckAbxAndSegment results) {
                            // On success, checked campaigns outside the segment are deleted first,
                            // in-segment ones are then updated and saved, and finally the check
                            // ends.
                            deleteCampaignsNotInSegment(results, definitionsToProcess);
                            applySegmentResults(results, allDefinitions);
                            finishDefinitionCheck();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            DebugLogger.logError(throwable.getMessage());
                            // On failure there is no response, so no campaign counts as in segment
                            // and every hash from the segment list is deleted. The deletion list
                            // is not acted on locally, and the check still ends.
                            deleteCampaignsNotInSegment(null, definitionsToProcess);
                            finishDefinitionCheck();
                        }
                    });
        }
    }

    /**
     * Keeps only the hashes that the response flags as in segment. Example: with check list A and
     * B and a response flagging A true and B false, B is deleted. A null results or missing data
     * keeps nothing, so every hash in the list is deleted.
     */
    private void deleteCampaignsNotInSegment(CheckAbxAndSegment results, List<String> definitionsInSegmentCheckList) {
        List<AbxAndSegmentDetails> campaignsToKeep = new ArrayList<>();
        if (results != null && results.getData() != null) {
            campaignsToKeep = results.getData().getCampaigns();
        }

        List<String> campaignsHashesToKeep = new ArrayList<>();
        for (AbxAndSegmentDetails details : campaignsToKeep) {
            if  (details.getIsSegment()) {
                campaignsHashesToKeep.add(details.getCampaignHash());
            }
        }
        for (String hash : definitionsInSegmentCheckList) {
            if (!campaignsHashesToKeep.contains(hash)) {
                DebugLogger.logInfo("Delete campaign because user is not in a segment: " + hash);
                storageManager.deleteDefinitionAndTriggers(hash);
            }
        }
    }

    /**
     * A linear scan without an early exit, so with duplicate hashes the last match wins; returns
     * null when nothing matches.
     */
    private InAppDefinition findDefinition(String campaignHash, List<InAppDefinition> definitions) {
        InAppDefinition foundDefinition = null;
        for (InAppDefinition definition : definitions) {
            if (definition.getCampaignHash().equals(campaignHash)) {
                foundDefinition = definition;
            }
        }
        return foundDefinition;
    }

    /**
     * Draws one variant by percent, stores that choice for the campaign, and returns it as a
     * one-element list that cannot be modified.
     */
    private List<Variant> selectVariants(InAppDefinition definition) {
        Variant randomVariant = pickRandomVariant(definition.getContents().getVariants());
        storageManager.saveVariant(definition.getCampaignHash(), randomVariant.getId());
        List<Variant> newVariants = Collections.singletonList(randomVariant);
        return newVariants;
    }

    /**
     * Keeps every variant whose id equals the chosen id, in order. processDefinitions acts on
     * result sizes 0 and 1.
     */
    private List<Variant> filterVariantsById(List<Variant> variants, String chosenVariantId) {
        List<Variant> securedVariant = new ArrayList<>();
        for (Variant variant : variants) {
            if (chosenVariantId.equals(variant.getId())) {
                securedVariant.add(variant);
            }
        }
        return securedVariant;
    }

    /**
     * Draws a number from 1 to 100 and walks the cumulative percent ranges. Example with percents
     * 30 and 70: draws from 1 to 30 pick the first variant, and draws from 31 to 100 pick the
     * second. Every draw lands in a range only when the percents add up to at least 100; otherwise
     * the loop can end with a null result.
     */
    private Variant pickRandomVariant(List<Variant> variants) {
        int min = 0;

        int randomValue = new Random().nextInt(100) + 1;
        Variant pickedVariant = null;
        for (Variant variant : variants) {
            int max = min + variant.getPercent();
            // Each variant covers the range (min, max] of its percent share
            if (min < randomValue && randomValue <= max) {
                pickedVariant = variant;
                break;
            }
            min = max;
        }
        // An assert statement only takes effect when assertions are enabled for the runtime.
        assert (pickedVariant != null);

        return pickedVariant;
    }

    /**
     * Runs SdkEnabledTask on the application context and waits for its result with get. This holds
     * the calling thread, here the constructor's, until the task finishes; any exception yields
     * false.
     */
    private boolean loadBooleanSetting() {
        try {
            return new SdkEnabledTask().execute(Ixlera.getApplicationContext()).get();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
