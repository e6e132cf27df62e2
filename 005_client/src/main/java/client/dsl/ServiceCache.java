/*
 * Wraps a service object in a JDK dynamic proxy whose handler caches results according to the
 * @Cache annotation on each method of the service's first interface. getServiceCache builds the
 * proxy; every call then passes through invoke, which reads the strategy and either calls the
 * service directly or goes through one of three caches. Results fetched from the service are added
 * to the shared identity map, and references in them are replaced through it before they are
 * returned or cached. clear empties the caches but leaves the identity map untouched.
 */
package client.dsl;

import annotation.Cache;
import annotation.CacheStrategy;

import client.dsl.cache.nonsignal.CollectiveCache;
import client.dsl.cache.nonsignal.DiscriminatingCache;
import client.dsl.cache.nonsignal.DiscriminatingListCache;
import client.dsl.cache.nonsignal.DiscriminatingMapCache;

import domain.Identifiable;
import domain.key.IdentityMap;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import util.ValueHolder;

public class ServiceCache implements InvocationHandler {
    
    private final Object service;
    /**
     * Shared with the creator and written on every real service call; clear never resets it.
     */
    private final IdentityMap<Object,Identifiable> identityMap;
    private final CollectiveCache<Identifiable> collectiveEntityCache = new CollectiveCache<Identifiable>();
    private final DiscriminatingListCache<Identifiable> discriminatingListCache = new DiscriminatingListCache<Identifiable>();
    private final DiscriminatingMapCache<?> discriminatingMapCache = new DiscriminatingMapCache<Object>();
    
    private ServiceCache(Object service, IdentityMap<Object,Identifiable> identityMap) {
        this.service = service;
        this.identityMap = identityMap;
    }

    public static <T> T getServiceCache(T service, IdentityMap<Object,Identifiable> identityMap) throws IllegalArgumentException {
        // The service class must directly implement at least one interface, and only the first one
        // listed is exposed, so methods of any other interface are not reachable through the
        // proxy.
        Class<?> serviceInterface = service.getClass().getInterfaces()[0];
        return (T)Proxy.newProxyInstance(ServiceCache.class.getClassLoader(), 
                new Class[] { serviceInterface }, new ServiceCache(service,identityMap));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws InvocationTargetException {
        Class<?> serviceInterface = service.getClass().getInterfaces()[0];
        CacheStrategy cacheStrategy = null;
        // equals compares proxy identity, while hashCode and toString are those of this handler
        // and are never forwarded to the service.
        if (method.getDeclaringClass() == Object.class) { // equals, hashCode and toString of the proxy itself
            switch (method.getName()) {
            case "equals": return proxy == args[0];
            case "hashCode": return hashCode();
            default: return toString();
            }
        }
        try {
            // The method is looked up again on the service interface by name and parameter types,
            // so its annotation decides the strategy; unannotated methods get NONE, and any
            // reflective failure is rethrown unchecked.
            if (serviceInterface.getMethod(method.getName(),method.getParameterTypes()).isAnnotationPresent(Cache.class))
                cacheStrategy = serviceInterface.getMethod(method.getName(),method.getParameterTypes()).getAnnotation(Cache.class).value();
            else
                cacheStrategy = CacheStrategy.NONE;
        } catch(Exception e) { throw new RuntimeException(e); }
        Object result = null;
        switch(cacheStrategy) {
        case NONE: // do not cache
            result = invokeAndReplaceReferences(method, args);
            break;
        case COLLECTIVE:
            result = invokeOrGetFromCache(collectiveEntityCache, method, args);
            break;
        case DISCRIMINATING_LIST:
            result = invokeOrGetFromCache(discriminatingListCache, method, args);            
            break;
        case DISCRIMINATING_MAP:
            result = invokeOrGetFromCache(discriminatingMapCache, method, args);
            break;
        }
        return result;
    }
    
    /**
     * Caches by method and arguments as a whole: the service is called only on the first request
     * for a given pair, and every request is then answered from the cache.
     */
    private Object invokeOrGetFromCache(CollectiveCache<Identifiable> cache, Method method, Object[] args)
            throws InvocationTargetException {
        if (!cache.containsValueFor(method,args)) {
            Object response = invokeAndReplaceReferences(method, args); // ensures unique references for each entity
            cache.put(method, args, response);
        }
        return cache.get(method, args);
    }
    
    /**
     * Asks the cache which part of the arguments it cannot yet answer; only that delta is sent to
     * the service and stored, and the full answer for the original arguments is then read back
     * from the cache.
     */
    private <T,C> Object invokeOrGetFromCache(DiscriminatingCache<T,C> cache, Method method, Object[] args) 
            throws InvocationTargetException {
        ValueHolder<Boolean> deltaEmpty = new ValueHolder<Boolean>();
        Object[] deltaQueryArgs = cache.getDeltaQueryArgs(method,args,deltaEmpty);
        if (!deltaEmpty.value) { // if the query is not empty
            Object response = invokeAndReplaceReferences(method, deltaQueryArgs); // ensures unique references for each entity
            cache.put(method, deltaQueryArgs, response);
        }
        return cache.get(method, args);
    }
    
    private Object invokeAndReplaceReferences(Method method, Object[] args) throws InvocationTargetException {
        Object response = invoke(method, args);
        
        ((IdentityMap) identityMap).add(response);
        response = ((IdentityMap) identityMap).replace(response);
        
        return response;
    }
    
    private Object invoke(Method method, Object[] args) throws InvocationTargetException {
        Object response = null;
        try {
            response = method.invoke(service, args);
        } catch(InvocationTargetException e) {
            throw e;
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
        return response;
    }

    /**
     * Only the three caches are emptied; identityMap keeps its entries.
     */
    public void clear() {
        collectiveEntityCache.clear();
        discriminatingListCache.clear();
        discriminatingMapCache.clear();
    }

    /**
     * Calls made on the returned object bypass every cache and the identity map.
     */
    public Object getService() {
        return service;
    }
}
