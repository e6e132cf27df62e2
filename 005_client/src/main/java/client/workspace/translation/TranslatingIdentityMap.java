/*
 * Identity map whose get and containsKey rewrite keys before the base lookup. A class either has
 * an exact old-to-new key map or is derived: its keys embed a master class's key, which a
 * DerivedKeyTranslator extracts, translates through the master's map and puts back. Keys without
 * an entry pass through unchanged.
 */
package client.workspace.translation;

import domain.key.IdentityMap;
import domain.key.KeyExtractor;

import java.util.HashMap;
import java.util.Map;

public class TranslatingIdentityMap<K,V> extends IdentityMap<K,V> {

	private Map<Class<?>,Map<K,K>> newKeyByOldKeyForType;
	private Map<Class<?>,Class<?>> masterClassByDerivedClass;
	/**
	 * Protected so the regex subclass registers its translators in the same map.
	 */
	protected Map<Class<?>,DerivedKeyTranslator<K>> translatorByDerivedClass;
	
	/**
	 * getMasterKey extracts the embedded master key, and getTranslatedDerivedKey rebuilds the key
	 * with the translated master key, keeping the other parts.
	 */
	public interface DerivedKeyTranslator<K>
	{
		public K getMasterKey(K derivedKey);
		public K getTranslatedDerivedKey(K derivedKey,K translatedMasterKey);
	}
	
	public TranslatingIdentityMap(KeyExtractor<K,V> keyExtractor) {
		super(keyExtractor);
		newKeyByOldKeyForType=new HashMap<>();
		masterClassByDerivedClass=new HashMap<>();
		translatorByDerivedClass=new HashMap<>();
	}
	
	public <T extends V> void addTranslation(Class<T> clazz,Map<K,K> newKeyByOldKey)
	{
		assert (!masterClassByDerivedClass.containsKey(clazz));
		newKeyByOldKeyForType.put(clazz,newKeyByOldKey);
	}

	/**
	 * Register the master class's map first; the assertions also keep a class from being both
	 * exact and derived, but only when assertions are enabled.
	 */
	public <T extends V,U extends V> void addDerivedTranslation(Class<T> derivedClass, Class<U> masterClass, DerivedKeyTranslator<K> translator)
	{
		assert (!newKeyByOldKeyForType.containsKey(derivedClass));
		assert (newKeyByOldKeyForType.containsKey(masterClass));
		masterClassByDerivedClass.put(derivedClass,masterClass);
		translatorByDerivedClass.put(derivedClass, translator);
	}

	@Override
	public <T extends V> boolean containsKey(Class<T> clazz, K id) {
		K key=id;
		if (newKeyByOldKeyForType.containsKey(clazz))
		{
			key=getTranslatedKey(clazz,id);
		}
		if (masterClassByDerivedClass.containsKey(clazz))
		{
			key=getTranslatedDerivedKey(clazz,id);
		}
		return super.containsKey(clazz, key);
	}

	@Override
	public <T extends V> T get(Class<T> clazz, K id) {
		K key=id;
		if (newKeyByOldKeyForType.containsKey(clazz))
		{
			key=getTranslatedKey(clazz,id);
		}
		if (masterClassByDerivedClass.containsKey(clazz))
		{
			key=getTranslatedDerivedKey(clazz,id);
		}
		return super.get(clazz,key);
	}
	
	private K getTranslatedKey(Class<?> clazz,K id)
	{
		Map<K,K> newKeyForOldKey=newKeyByOldKeyForType.get(clazz);
		// An old key missing from the map is returned unchanged.
		K translatedKey=newKeyForOldKey.containsKey(id)?newKeyForOldKey.get(id):id;
		return translatedKey;
	}
	
	/**
	 * With a translator whose master key is the first part, o1;t;g and a master map from o1 to o2
	 * give o2;t;g.
	 */
	private K getTranslatedDerivedKey(Class<?> clazz,K id)
	{
		Class<?> masterClass=masterClassByDerivedClass.get(clazz);
		DerivedKeyTranslator<K> translator=translatorByDerivedClass.get(clazz);
		K masterKey=translator.getMasterKey(id);
		K translatedMasterKey=getTranslatedKey(masterClass,masterKey);
		K translatedDerivedKey=translator.getTranslatedDerivedKey(id,translatedMasterKey);
		return translatedDerivedKey;
	}

}
