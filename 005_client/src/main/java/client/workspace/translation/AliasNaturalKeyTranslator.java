/*
 * Handles keys of the form organism;master;alias, where the middle part is the master key;
 * translation swaps only that part, so o;old;a with master key new becomes o;new;a.
 */
package client.workspace.translation;

public class AliasNaturalKeyTranslator implements
		TranslatingIdentityMap.DerivedKeyTranslator<String> {

	@Override
	public String getMasterKey(String derivedKey) {
		String[] split=derivedKey.split(";");
		assert (split.length==3);
		return split[1];
	}

	@Override
	public String getTranslatedDerivedKey(String derivedKey,
			String translatedMasterKey) {
		String[] split=derivedKey.split(";");
		String organismShortCaption=split[0];
		String aliasCaption=split[2];
		return organismShortCaption+";"+translatedMasterKey+";"+aliasCaption;
	}

}
