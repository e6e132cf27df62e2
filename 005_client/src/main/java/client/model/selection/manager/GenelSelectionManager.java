/*
 * Genel-specific selection manager that can also build selections from SignatureData. One
 * GenelSelectionFactory instance is passed to the superclass for list-based creation and also kept
 * here for its SignatureData overload. Both paths use the same default-name rule as the base class
 * and then schedule creation through add. Signature values are attached by scheduling an element
 * addition for the map's keys and then merging the whole map into the signature.
 */
package client.model.selection.manager;

import client.model.selection.GenelSelectionFactory;
import client.model.selection.Selection;
import client.model.selection.SelectionNameGenerator;
import client.model.selection.Signature;
import client.model.selection.SignatureData;
import client.model.selection.rule.NamingRule;

import domain.mapping.Genel;

import java.util.ArrayList;
import java.util.Map;

public class GenelSelectionManager extends SelectionManager<Genel> {

    private final GenelSelectionFactory genelSelectionFactory;

    public GenelSelectionManager(final SelectionChangeProcessor
                                         selectionChangeProcessor) {
        this(new GenelSelectionFactory(), selectionChangeProcessor);
    }

    /**
     * The private constructor lets the public one create a single factory and pass the same
     * instance to both super and the field.
     */
    private GenelSelectionManager(final GenelSelectionFactory
                                  genelSelectionFactory,
                                  final SelectionChangeProcessor
                                  selectionChangeProcessor) {
        super(genelSelectionFactory, selectionChangeProcessor);
        this.genelSelectionFactory = genelSelectionFactory;
    }

    public void create(final SignatureData signatureData,
                       final NamingRule<Genel> namingRule,
                       final boolean isSelected) {
        // Passing the peeked default name always matches the check in the other overload, so the
        // name generator is advanced.
        String defaultName = SelectionNameGenerator.peek(namingRule);
        create(signatureData, defaultName, namingRule, isSelected);
    }

    public void create(final SignatureData signatureData, final String name,
                       final NamingRule<Genel> namingRule,
                       final boolean isSelected) {
        String defaultName = SelectionNameGenerator.peek(namingRule);
        // The generator is advanced only when the trimmed name equals the next default name, so a
        // default name is used up once. A custom name leaves the generator unchanged.
        if (name.trim().equals(defaultName)) {
            SelectionNameGenerator.generate(namingRule);
        }
        final Selection<Genel> selection =
                genelSelectionFactory.create(signatureData, name);
        // The selection is only scheduled here. It joins the list when its SELECTION_CREATED
        // operation runs, which may come after other pending operations.
        add(selection, isSelected);
    }

    public void addSignatureValues(final Signature signature,
                                   final Map<Genel, Float> valueByGenel) {
        final ArrayList<Genel> genels =
                new ArrayList<Genel>(valueByGenel.keySet());
        // addElements schedules an operation, while putAll runs at once. If the queue is busy, the
        // values are in the signature's map before the genels are added to the selection.
        addElements(signature, genels);
        signature.getValueByGenel().putAll(valueByGenel);
    }

}
