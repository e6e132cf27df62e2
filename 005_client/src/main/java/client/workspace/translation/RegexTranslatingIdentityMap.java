/*
 * Adds regex-based key rewriting on top of exact-key translation. For a class with patterns, get
 * and containsKey rewrite the key with that class's ordered patterns. For a derived class, they
 * take the master part out, rewrite it with the master class's patterns and rebuild the key. The
 * result then goes to the parent, which can apply its own exact maps before the base lookup.
 */
package client.workspace.translation;

import domain.key.KeyExtractor;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RegexTranslatingIdentityMap<V> extends TranslatingIdentityMap<String,V> {

	/**
	 * Per class, an ordered map from compiled pattern to replacement string.
	 */
	private Map<Class<?>,Map<Pattern,String>> replaceByPatternForType;
	/**
	 * Maps each derived class to its master class; the matching translator lives in the inherited
	 * translatorByDerivedClass.
	 */
	private Map<Class<?>,Class<?>> masterClassByDerivedClassForRegex;

	public RegexTranslatingIdentityMap(KeyExtractor<String, V> keyExtractor) {
		super(keyExtractor);
		replaceByPatternForType=new HashMap<>();
		masterClassByDerivedClassForRegex=new HashMap<>();
	}

	/**
	 * Compiles every pattern before storing, so an invalid regex throws PatternSyntaxException and
	 * leaves no entry for the class.
	 */
	public <T extends V> void addRegexTranslation(Class<T> clazz,Map<String,String> findReplaceMap) throws PatternSyntaxException
	{
		assert (!masterClassByDerivedClassForRegex.containsKey(clazz));
		Map<Pattern,String> replacementByPattern=new HashMap<>();
		// May throw PatternSyntaxException
		replacementByPattern=validatePatterns(findReplaceMap);
		replaceByPatternForType.put(clazz,replacementByPattern);
	}

	/**
	 * The master class must already have regex patterns registered; the assertions check this only
	 * when assertions are enabled.
	 */
	public <T extends V,U extends V> void addDerivedRegexTranslation(Class<T> derivedClass, Class<U> masterClass, DerivedKeyTranslator<String> translator)
	{
		assert (!replaceByPatternForType.containsKey(derivedClass));
		assert (replaceByPatternForType.containsKey(masterClass));
		masterClassByDerivedClassForRegex.put(derivedClass,masterClass);
		translatorByDerivedClass.put(derivedClass,translator);
	}

	@Override
	public <T extends V> boolean containsKey(Class<T> clazz, String id) {
		String translatedId=id;
		if (replaceByPatternForType.containsKey(clazz))
		{
			translatedId=getRegexTranslatedKey(clazz,id);
		}
		if (masterClassByDerivedClassForRegex.containsKey(clazz))
		{
			translatedId=getRegexTranslatedDerivedKey(clazz,id);
		}
		// The rewritten key still passes through the parent, which applies any exact-key
		// translation registered for the class before the base lookup.
		return super.containsKey(clazz, translatedId);
	}

	@Override
	public <T extends V> T get(Class<T> clazz, String id) {
		String translatedId=id;
		if (replaceByPatternForType.containsKey(clazz))
		{
			translatedId=getRegexTranslatedKey(clazz,id);
		}
		if (masterClassByDerivedClassForRegex.containsKey(clazz))
		{
			translatedId=getRegexTranslatedDerivedKey(clazz,id);
		}
		return super.get(clazz,translatedId);
	}

	private String getRegexTranslatedKey(Class<?> clazz,String key)
	{
		Map<Pattern,String> replacementByPattern=replaceByPatternForType.get(clazz);
		String translatedKey=key;
		// Patterns run in registration order and each must match the whole current key; a match is
		// rewritten with replaceAll, so the replacement may use group references and later
		// patterns see the result, for example old-(.*) with new-$1 turns old-7 into new-7.
		for(Pattern pattern:replacementByPattern.keySet())
		{
			Matcher matcher=pattern.matcher(translatedKey);
			if (matcher.matches())
			{
				translatedKey=matcher.replaceAll(replacementByPattern.get(pattern));
			}
		}
		return translatedKey;
	}

	private String getRegexTranslatedDerivedKey(Class<?> clazz,String key)
	{
		Class<?> masterClass=masterClassByDerivedClassForRegex.get(clazz);
		DerivedKeyTranslator<String> translator=translatorByDerivedClass.get(clazz);
		String masterKey=translator.getMasterKey(key);
		String translatedMasterKey=getRegexTranslatedKey(masterClass,masterKey);
		String translatedDerivedKey=translator.getTranslatedDerivedKey(key,translatedMasterKey);
		return translatedDerivedKey;
	}

	// May throw PatternSyntaxException
	private static Map<Pattern, String> validatePatterns(
			Map<String, String> findReplaceMap) throws PatternSyntaxException {
		// LinkedHashMap keeps the caller map's iteration order, which sets the order in which
		// patterns are tried.
		Map<Pattern, String> replacementByPattern=new LinkedHashMap<>();
		for (String regex : findReplaceMap.keySet()) {
			Pattern pattern = Pattern.compile(regex);
			replacementByPattern.put(pattern, findReplaceMap.get(regex));
		}
		return replacementByPattern;
	}
	
}
