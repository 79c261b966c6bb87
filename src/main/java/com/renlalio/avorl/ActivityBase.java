/*
 * Hands out Singles that stay pending until the screen is destroyed. Each subscription's emitter
 * is kept in destroyEmitters, and onDestroy completes all of them in one pass.
 */
package com.renlalio.avorl;

import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen whose streams end when it is destroyed: each bound stream completes in onDestroy. Every
 * screen is the view of its presenter.
 */
public abstract class ActivityBase extends AppCompatActivity implements LifecycleProvider<LifecycleEvent>, BaseView {
    /**
     * Guarded by its own monitor both when a subscription adds to it and when onDestroy drains it.
     */
    private final List<SingleEmitter<?>> destroyEmitters = new ArrayList<>();

    @Override
    public <T> Single<T> bindUntilEvent(LifecycleEvent event) {
        return Single.create(new SubscribeAction<T>() {
            @Override
            public void subscribe(SingleEmitter<T> emitter) {
                synchronized (destroyEmitters) {
                    destroyEmitters.add(emitter);
                }
            }
        });
    }

    @Override
    public <T> Single<T> bindToLifecycle() {
        return bindUntilEvent(LifecycleEvent.DESTROY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        List<SingleEmitter<?>> emitters;
        synchronized (destroyEmitters) {
            // Copying and clearing under the lock, then completing outside it, lets a completion
            // handler subscribe again without changing the list being iterated. Such a late
            // subscriber is not completed by this pass.
            emitters = new ArrayList<>(destroyEmitters);
            destroyEmitters.clear();
        }
        for (SingleEmitter<?> emitter : emitters) {
            emitter.onComplete();
        }
    }
}
