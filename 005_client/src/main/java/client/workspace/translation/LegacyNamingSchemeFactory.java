/*
 * Built once from an identity map and a platform-to-caption map, it keeps each platform's probeset
 * naming scheme and the set of captions that count as probeset schemes; lookups then only read
 * these two collections and the identity map.
 */
package client.workspace.translation;

import constant.GenelTypes;

import domain.NaturalKeyIdentifiable;
import domain.key.IdentityMap;
import domain.mapping.GenelType;
import domain.mapping.NamingScheme;
import domain.organism.Platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import util.lang.Pair;

/**
 * LegacyNamingSchemeFactory maps legacy naming scheme captions to a naming scheme and genel type,
 * treating probeset naming schemes as the probeset genel type.
 */
public class LegacyNamingSchemeFactory {

	private static final String LEGACY_PROBESET_NAMING_SCHEME_CAPTION = "Probeset";

	private IdentityMap<String, NaturalKeyIdentifiable> identityMap;

	/**
	 * getProbesetNamingScheme returns null for a platform absent from the constructor's map.
	 */
	private Map<Platform,NamingScheme> probesetNameingSchemeByPlatform;

	/**
	 * Holds the legacy caption plus the caption of each configured scheme as resolved, not as
	 * given.
	 */
	private Set<String> probesetNamingSchemeCaptions;
	
	public LegacyNamingSchemeFactory(
			IdentityMap<String, NaturalKeyIdentifiable> identityMap,
			Map<String, String> probesetNamingSchemeCaptionByPlatformShortCaption) {
		this.identityMap = identityMap;
		probesetNameingSchemeByPlatform=new HashMap<>();
		probesetNamingSchemeCaptions = new HashSet<>();

		probesetNamingSchemeCaptions.add(LEGACY_PROBESET_NAMING_SCHEME_CAPTION);

		for (String platformShortCaption:probesetNamingSchemeCaptionByPlatformShortCaption.keySet())
		{
			String namingSchemeCaption=probesetNamingSchemeCaptionByPlatformShortCaption.get(platformShortCaption);
			Platform platform=(Platform)identityMap.get(Platform.class,platformShortCaption);
			NamingScheme namingScheme=(NamingScheme)identityMap.get(NamingScheme.class, namingSchemeCaption);
			probesetNameingSchemeByPlatform.put(platform,namingScheme);
			probesetNamingSchemeCaptions.add(namingScheme.getCaption());
		}
	}

	public NamingScheme getProbesetNamingScheme(Platform platform)
	{
		return probesetNameingSchemeByPlatform.get(platform);
	}

	public Pair<NamingScheme,GenelType> getNamingSchemeGenelType(String namingSchemeCaption)
	{
		NamingScheme namingScheme=identityMap.get(NamingScheme.class, namingSchemeCaption);
		// Classification tests the caption passed in, not the resolved scheme, so Probeset yields
		// the probeset type and any caption outside the set yields the gene type.
		GenelType genelType= probesetNamingSchemeCaptions.contains(namingSchemeCaption)
				?GenelTypes.PROBESET:GenelTypes.GENE;
		return new Pair<NamingScheme, GenelType>(namingScheme, genelType);
	}
	
	
}
