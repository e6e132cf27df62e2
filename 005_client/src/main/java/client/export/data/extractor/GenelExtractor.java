/*
 * Builds export text for a single genel from the aliases that AliasGenelUtils looks up through the
 * data service, always in the genel's own organism.
 */
package client.export.data.extractor;

import client.dsl.DataService;
import client.util.AliasGenelUtils;

import domain.mapping.Alias;
import domain.mapping.Genel;
import domain.mapping.NamingScheme;

import java.util.ArrayList;
import java.util.List;

public class GenelExtractor {

    private DataService dataService;

    public GenelExtractor(DataService dataService) {
        this.dataService = dataService;
    }

    /**
     * Captions of the aliases in one naming scheme, joined with commas.
     */
    public String getAliasCaptions(Genel genel, NamingScheme namingScheme) {
        List<Alias> aliases = AliasGenelUtils.getAliases(dataService, genel.getOrganism(), namingScheme, genel);
        return AliasGenelUtils.getAliasCaptions(aliases, ",");
    }

    /**
     * Aliases from every scheme are collected in list order before joining, so an alias found
     * under two schemes is not merged here; descriptions are joined with comma and space.
     */
    public String getDescription(Genel genel, List<NamingScheme> namingSchemes) {
        List<Alias> aliases = new ArrayList<>();

        for (NamingScheme namingScheme: namingSchemes) {
            aliases.addAll(AliasGenelUtils.getAliases(dataService, genel.getOrganism(), namingScheme, genel));
        }

        return AliasGenelUtils.getAliasDescriptions(aliases, ", ");
    }

}
