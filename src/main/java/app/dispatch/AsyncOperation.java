/*
 * Builds the coroutine main dispatcher once, at class load, by collecting a_2 providers into a
 * list, choosing the one with the largest b() value and asking its a() to create the dispatcher
 * from the whole list. If no provider is chosen or a() returns null, loading fails with
 * IllegalStateException; if a() throws, the chosen provider's c() runs before the error is
 * rethrown.
 */
package app.dispatch;

import app.coroutines.CoroutineDispatcherType;

import app.handler.a_2;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

import kotlin.sequences.SequencesKt;

/**
 * Creates the main dispatcher from the available factory with the highest priority.
 */
public abstract class AsyncOperation {
	/**
	 * As a static initializer, any exception here surfaces as an ExceptionInInitializerError on
	 * first use of the class, and every later use of the class fails too.
	 */
	public static final CoroutineDispatcherType mainDispatcher = createMainDispatcher();

	private static CoroutineDispatcherType createMainDispatcher() {
		a_2 selected;
		Iterator providers;

		boolean fastServiceLoader = false;

		int cpuCount = CpuInfo.processors;

		String property = null;
		try {
			property = System.getProperty("kotlinx.coroutines.fast.service.loader");
		} catch (SecurityException unused) {
		}
		if (property != null) {
			fastServiceLoader = Boolean.parseBoolean(property);
		}

        try {
            // The provider list holds exactly one a_2 instance, and any Throwable while building
            // it is rewrapped as ServiceConfigurationError.
            providers = Arrays.asList(new a_2()).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
        List factories = SequencesKt.toList(SequencesKt.asSequence(providers));
        selected = null;

		Iterator<?> iterator = factories.iterator();
		if (iterator.hasNext()) {
			a_2 best = (a_2) iterator.next();
			if (iterator.hasNext()) {
				int priority = best.b();
				do {
					a_2 candidate = (a_2) iterator.next();
					int candidatePriority = candidate.b();
					// Strict less-than keeps the earlier provider on ties: values 5, 7, 7 select
					// the second entry.
					if (priority < candidatePriority) {
						best = candidate;
						priority = candidatePriority;
					}
				} while (iterator.hasNext());
			}
			selected = best;
		}


		a_2 factory = selected;
        if (factory != null) {
            try {
                CoroutineDispatcherType dispatcher = factory.a(factories);
                if (dispatcher != null) {
                    return dispatcher;
                }
            } catch (Throwable e) {
                factory.c();
                throw e;
            }
        }
        throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
	}
}
