package com.renlalio.avorl;

/**
 * Presenter of the developer screen; the screen does its work itself.
 */
public class DevPresenter extends BasePresenter<BaseView> {

    /**
     * Only ties the presenter to the lifecycle; it does no work of its own.
     */
    public DevPresenter(LifecycleProvider<LifecycleEvent> provider) {
        super(provider);
    }
}
