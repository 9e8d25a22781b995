package com.ixlera.sdk;

/**
 * A step of the SDK upgrade run by ModuleRunner. Each task decides from the stored app code it was
 * built with whether it has anything to do.
 */
public abstract class BaseTask {

    public abstract void execute();
}
