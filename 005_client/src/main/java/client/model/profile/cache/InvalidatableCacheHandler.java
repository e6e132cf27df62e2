/*
 * Caches the results of a data provider behind a JDK dynamic proxy and drops entries when chip
 * selection events arrive. getInvalidatableCache builds the proxy for an interface, gives it to
 * the implementation through setHandler and wraps both in an InvalidatableCache. On each proxy
 * call, a method marked Cached is looked up by a key built from the method and its arguments. A
 * miss calls the real implementation, stores the result and records the data key under one
 * invalidation key per event type listed on the annotation. A selection event then removes every
 * data key recorded under its type, whether recorded with that selection or with no event value.
 */
package client.model.profile.cache;

import client.event.ChipSelectionListener;
import client.event.SelectionEvent;
import client.event.SelectionEventType;

import domain.experiment.Chip;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.MapUtils;
import util.ReflectionUtils;
import util.cache.key.CacheKeyGenerator;
import util.cache.key.CacheUtils;

public class InvalidatableCacheHandler implements InvocationHandler, ChipSelectionListener
{
	private static Logger logger = LoggerFactory.getLogger(InvalidatableCacheHandler.class);
	
	/**
	 * Identity sentinel for methods without an InvalidationEventValue parameter; it is compared
	 * with != so no real argument can match it.
	 */
	private static final Object ANY_EVENT_VALUE = new Object();
		
	private Object dataProvider;
	private Map<String, Object> cache;
	// for invalidation: key = event type and event value, value = keys of cache store
	private Map<String, List<String>> invalidationTracker;	
	private CacheKeyGenerator cacheKeyGenerator = new InvalidatableCacheKeyGenerator();
		
	private InvalidatableCacheHandler(Object dataProvider) {
		this.dataProvider = dataProvider;
		this.cache = new HashMap<>();
		this.invalidationTracker = new HashMap<>();
	}
	
	/* unchecked cast, but contract should be fulfilled 
	 */
	@SuppressWarnings("unchecked")	
	public static <T extends DataProvider<T>, U extends T> InvalidatableCache<T> getInvalidatableCache(Class<T> dataProviderInterfaceClass, U dataProviderImplementation) 
	{
		InvalidatableCacheHandler handler = new InvalidatableCacheHandler(dataProviderImplementation);
		T cachedDataProvider = (T) Proxy.newProxyInstance(
				InvalidatableCacheHandler.class.getClassLoader(),
				new Class[] { dataProviderInterfaceClass },
				handler);
		dataProviderImplementation.setHandler(cachedDataProvider);
		return new InvalidatableCache<T>(handler, cachedDataProvider);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object invoke(Object proxy, Method method,
			Object[] args) throws Throwable {		
		logger.trace("cache request for method: {}", method.getName());
		// Methods without Cached, setHandler among them, go straight to the implementation on
		// every call.
		if (! method.isAnnotationPresent(Cached.class)) {
			logger.trace("method not cached: {}", method.getName());
			return invoke(method, args);
		}	
		String dataKey = CacheUtils.getKey(method, args, cacheKeyGenerator);
		// Testing with containsKey rather than for null lets null results be cached too; if the
		// call throws, nothing is stored or registered. Methods whose annotation lists no event
		// types stay cached until clear.
		if (!cache.containsKey(dataKey)) {
			cache.put(dataKey, invoke(method, args));
			Object eventValue = getInvalidationEventValue(method, args);
			SelectionEventType[] eventTypes = getInvalidationEventTypes(method);
			for (SelectionEventType eventType : eventTypes) {
				// Example: for one event type and a selection with id 7, the key is the type's key
				// followed by "Selection7"; without an annotated parameter it ends in
				// "ANY_EVENT_VALUE".
				String invalidationKey = getInvalidationKey(eventType, eventValue);  
				MapUtils.addMultiMapValue(invalidationTracker, invalidationKey, dataKey);
			}
		}		
		return cache.get(dataKey);		
	}

	@SuppressWarnings("unchecked")
	private Object invoke(Method method, Object[] args) throws InvocationTargetException {
		logger.trace("invoking method: {}", method.getName());
		Object response = null;
		try { 
			response = method.invoke(dataProvider, args);
		}
		catch (InvocationTargetException e) {
			// The cause is rethrown unwrapped, so callers of the proxy see the implementation's
			// own exception, checked or not, rather than a reflection wrapper.
			throw InvalidatableCacheHandler.<RuntimeException>rethrow(e.getCause());
		}
		catch (Exception e) {
			// unexpected exception
			throw new RuntimeException(e);
		}
		return response;
	}	
	
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> E rethrow(Throwable t) throws E {
		// The unchecked cast lets any Throwable leave a method that declares no checked exception.
		throw (E) t;
	}
	
	private SelectionEventType[] getInvalidationEventTypes(Method method) {
		SelectionEventType[] eventTypes = null;
		if (method.isAnnotationPresent(Cached.class)) {
			eventTypes = method.getAnnotation(Cached.class).invalidationEventTypes();
		}
		else {
			eventTypes = new SelectionEventType[0];
		}		
		return eventTypes;
	}

	private static Object getInvalidationEventValue(Method method, Object[] args) {		
		int index = ReflectionUtils.getAnnotatedParameterIndex(method, InvalidationEventValue.class);
		return index != -1 ? args[index] : ANY_EVENT_VALUE;		
	}

	private String getInvalidationKey(SelectionEventType eventType, Object eventValue) {
		String key = cacheKeyGenerator.getKey(eventType);
		key += (eventValue != ANY_EVENT_VALUE ? cacheKeyGenerator.getKey(eventValue) : "ANY_EVENT_VALUE");
		return key;
	}

	@Override
	public void chipSelectionChanged(SelectionEvent<Chip> e) {		
		// invalidate entries cached for this selection
		String invalidationKey = getInvalidationKey(e.getType(), e.getSelection());
		invalidateCacheEntry(invalidationKey);
		// also invalidate entries cached without an event value
		invalidationKey = getInvalidationKey(e.getType(), ANY_EVENT_VALUE);
		invalidateCacheEntry(invalidationKey);
	}
	
	private void invalidateCacheEntry(String invalidationKey) {
		logger.trace("invalidateCacheEntry: invalidationKey={}", invalidationKey);
		List<String> dataKeys = invalidationTracker.get(invalidationKey);
		if (dataKeys != null) {
			for (String dataKey : dataKeys) {
				cache.remove(dataKey);
			}
			// we found and handled these entries so we delete them
			invalidationTracker.put(invalidationKey, new ArrayList<String>());
		}		
	}

	public void clear() {		
		cache.clear();
		invalidationTracker.clear();
	}
}
