package com.renlalio.avorl;

/**
 * Presenter of a screen that has no logic of its own beyond the base lifecycle.
 */
public class ActivityPresenter extends BasePresenter<BaseView> {

    /**
     * Screens pass themselves in as the lifecycle provider.
     */
    public ActivityPresenter(LifecycleProvider<LifecycleEvent> provider) {
        super(provider);
    }
}
