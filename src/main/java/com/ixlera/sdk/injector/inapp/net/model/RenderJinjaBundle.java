package com.ixlera.sdk.injector.inapp.net.model;

/**
 * One step of the search for a message to show: the render response for a definition, how it is
 * to be handled, and whether the search is over.
 */
public class RenderJinjaBundle {

    private RenderJinja renderJinja;
    private Boolean shouldRender = false;
    private InAppDefinition inAppDefinition;
    private Boolean forceCheckSegment = false;
    private Boolean dynamic = false;
    private boolean searchFinished = false;

    public RenderJinjaBundle() {
    }

    /**
     * shouldRender tells whether the rendered variant is to be shown; false stands for a control
     * group.
     */
    public RenderJinjaBundle(RenderJinja renderJinja, Boolean shouldRender, InAppDefinition inAppDefinition) {
        this.renderJinja = renderJinja;
        this.shouldRender = shouldRender;
        this.inAppDefinition = inAppDefinition;
    }

    public RenderJinja getRenderJinja() {
        return renderJinja;
    }

    public InAppDefinition getInAppDefinition() {
        return inAppDefinition;
    }

    public Boolean getShouldRender() {
        return shouldRender;
    }

    public Boolean getForceCheckSegment() {
        return forceCheckSegment;
    }

    public void setForceCheckSegment(Boolean forceCheckSegment) {
        this.forceCheckSegment = forceCheckSegment;
    }

    public Boolean getDynamic() {
        return dynamic;
    }

    public void setDynamic(Boolean dynamic) {
        this.dynamic = dynamic;
    }

    public boolean isSearchFinished() {
        return searchFinished;
    }

    public void setSearchFinished(boolean searchFinished) {
        this.searchFinished = searchFinished;
    }
}
