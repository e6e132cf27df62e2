/*
 * Builds gene selections whose items all start active and take palette colors in order. It makes
 * either a plain GenelSelection from a list, or a Signature whose genes are the keys of its value
 * map.
 */
package client.model.selection;

import domain.mapping.Genel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GenelSelectionFactory implements SelectionFactory<Genel> {

    @Override
    public Selection<Genel> create(List<Genel> elements, String name) {
        final List<GenelItem> items = createGenelItems(elements);
        return new GenelSelection(name, /*active*/true, items);
    }

    public Selection<Genel> create(SignatureData signatureData, String name) {
        // Gene order follows the iteration order of the value map's key set.
        final List<Genel> genels = new ArrayList<>(signatureData.getValueByGenel().keySet());
        final List<GenelItem> items = createGenelItems(genels);
        return new Signature(name, /*active*/true, items, signatureData);
    }

    private List<GenelItem> createGenelItems(List<Genel> elements) {
        // remove duplicate elements, keeping their order
        final Set<Genel> set = new LinkedHashSet<Genel>(elements);
        List<GenelItem> items = GenelItem.createGenelItems(set, /*active*/true);

        // All items are active, so the first ones in order take the palette colors until the
        // palette runs out, and any later items keep a null color.
        GenelColorizer.colorize(items);

        return items;
    }

}
