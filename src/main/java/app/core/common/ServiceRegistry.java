/*
 * A single registry of services keyed by class. Its map is filled once in the private constructor
 * and only read afterwards.
 */
package app.core.common;

import java.util.HashMap;
import java.util.Map;

import app.core.common.feature.FeatureService;

/**
 * The program's services, looked up by their type.
 */
public class ServiceRegistry {

	/**
	 * Created eagerly when the class loads.
	 */
	private static final ServiceRegistry INSTANCE = new ServiceRegistry();

	private final Map<Class<?>, Object> services = new HashMap<>();

	private ServiceRegistry() {
		// FeatureService is the only entry.
		services.put(FeatureService.class, new FeatureService());
	}

	public static ServiceRegistry getDefault() {
		return INSTANCE;
	}

	/**
	 * Returns the same instance as getDefault.
	 */
	public static ServiceRegistry getInstance() {
		return INSTANCE;
	}

	public Object getService(Class<?> type) {
		// Returns null for a type with no entry; the caller casts the result.
		return services.get(type);
	}
}
