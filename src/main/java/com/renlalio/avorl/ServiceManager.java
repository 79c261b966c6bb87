/*
 * Starts or stops, in list order, the services the application lists; it holds only the
 * application, so getServiceList is read again on each call.
 */
package com.renlalio.avorl;

/**
 * Starts and stops the services of the app's getServiceList.
 */
public class ServiceManager {
    private final ApplicationBase app;

    private ServiceManager(ApplicationBase app) {
        this.app = app;
    }

    /**
     * Returns a new manager on every call.
     */
    public static ServiceManager get(ApplicationBase app) {
        return new ServiceManager(app);
    }

    public void start() {
        for (ServiceEntry entry : app.getServiceList()) {
            entry.getService().start();
        }
    }

    public void stop() {
        for (ServiceEntry entry : app.getServiceList()) {
            entry.getService().stop();
        }
    }
}
