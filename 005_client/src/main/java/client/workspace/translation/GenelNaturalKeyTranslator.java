/*
 * Handles keys of the form master;type;genel, taking the first part as the master key and
 * rebuilding with the translated one, so old;t;g becomes new;t;g.
 */
package client.workspace.translation;

public class GenelNaturalKeyTranslator implements
		TranslatingIdentityMap.DerivedKeyTranslator<String> {

	@Override
	public String getMasterKey(String derivedKey) {
		String[] split=derivedKey.split(";");
		assert (split.length==3);
		return split[0];
	}

	@Override
	public String getTranslatedDerivedKey(String derivedKey,
			String translatedMasterKey) {
		String[] split=derivedKey.split(";");
		String genelTypeCaption=split[1];
		String genelCaption=split[2];
		return translatedMasterKey+";"+genelTypeCaption+";"+genelCaption;
	}
}
