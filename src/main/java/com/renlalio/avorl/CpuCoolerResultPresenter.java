package com.renlalio.avorl;

/**
 * Presenter of the CPU cooler's result screen.
 */
public class CpuCoolerResultPresenter extends BasePresenter<ResultView> {

    public CpuCoolerResultPresenter(LifecycleProvider<LifecycleEvent> provider) {
        super(provider);
    }

    /**
     * The cooling is done: the main screen opens this result until its timer clears the flag.
     */
    public void start() {
        // Set again on every visit to the result screen.
        PrefsHelper.getInstance().putBoolean("cpuCoolerIntercal", true);
    }
}
