package com.renlalio.avorl;

import java.util.concurrent.TimeUnit;

/**
 * Presenter of the battery saver's result screen.
 */
public class BatterySaverResultPresenter extends BasePresenter<ResultView> {

    public BatterySaverResultPresenter(LifecycleProvider<LifecycleEvent> provider) {
        super(provider);
    }

    /**
     * The saving is done: the main screen opens this result until its timer clears the flag.
     */
    public void loadData() {
        PrefsHelper.getInstance().putBoolean("batterySaverIntercal", true);
    }

    /**
     * Step 3, as the types in CleanupPresenter: the CPU cooler was opened from here, so its
     * interval flag is cleared again 6 minutes later. The timer outlives this screen, which
     * closes right away.
     */
    public void setStep(int step) {
        // Other steps do nothing here.
        if (step == 3) {
            // Not bound to the lifecycle, so the timer still fires after this screen has closed.
            Single.timer(6, TimeUnit.MINUTES).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long tick) throws Exception {
                    PrefsHelper.getInstance().put("cpuCoolerIntercal", false);
                }
            });
        }
    }
}
