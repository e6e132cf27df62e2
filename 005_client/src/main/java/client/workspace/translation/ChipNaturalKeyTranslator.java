/*
 * Handles keys of the form master;chip: the first part is the master key, and translation swaps
 * it, so old;c with new becomes new;c.
 */
package client.workspace.translation;

public class ChipNaturalKeyTranslator implements
TranslatingIdentityMap.DerivedKeyTranslator<String> {

	@Override
	public String getMasterKey(String derivedKey) {
		String[] split=derivedKey.split(";");
		assert (split.length==2);
		return split[0];
	}

	@Override
	public String getTranslatedDerivedKey(String derivedKey,
			String translatedMasterKey) {
		String[] split=derivedKey.split(";");
		String chipCaption=split[1];
		return translatedMasterKey+";"+chipCaption;
	}

}
