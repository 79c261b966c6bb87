package com.renlalio.avorl;

/**
 * Presenter of one screen. The screen attaches itself as the view, and its lifecycle ends the
 * presenter's subscriptions.
 */
public abstract class BasePresenter<V> {

    protected V view;
    /**
     * Subclasses bind their subscriptions to it so they end with the screen.
     */
    private final LifecycleProvider<LifecycleEvent> provider;

    public BasePresenter(LifecycleProvider<LifecycleEvent> provider) {
        this.provider = provider;
    }

    public void attachView(V view) {
        this.view = view;
    }

    /**
     * Called once the view is attached.
     */
    public void init() {
    }

    /**
     * Called before the view is detached.
     */
    public void destroy() {
    }

    public void detach() {
        // Callbacks arriving after this see a null view.
        view = null;
    }

    protected LifecycleProvider<LifecycleEvent> lifecycle() {
        return provider;
    }

    public void resetIntervals() {
    }
}
