/*
 * Registers the bundle's two plugins as OSGi services when the bundle starts and unregisters them
 * when it stops, keeping the registrations in between, so stop must follow start.
 */
package id.co.valroza.poc.telkom;

import java.util.ArrayList;
import java.util.Collection;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Registers the bundle's plugins as services under their class names, where Joget finds them.
 */
public class Activator implements BundleActivator {

    protected Collection<ServiceRegistration<?>> registrationList;

    @Override
    public void start(BundleContext context) {
        registrationList = new ArrayList<>();
        // No service properties are given; the host finds each plugin by class name alone, as
        // JogetRunner does with getServiceReference.
        registrationList.add(context.registerService(JobCreateTicketIncident.class.getName(), new JobCreateTicketIncident(), null));
        registrationList.add(context.registerService(RunProcess.class.getName(), new RunProcess(), null));
    }

    @Override
    public void stop(BundleContext context) {
        for (ServiceRegistration<?> registration : registrationList) {
            registration.unregister();
        }
    }
}
