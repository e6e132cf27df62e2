/*
 * Represents one row of the detail list: either a category header with a null chip, or a chip
 * under its category. createItems flattens category groups into headers each followed by their
 * chips, and the other helpers pull chips, or chips with their categories, back out. Equality and
 * hashing use both fields.
 */
package client.tool.masterdetail.detail;

import domain.experiment.Chip;

import java.util.ArrayList;
import java.util.List;

import util.lang.Pair;

public class DetailItem<T> {

    private Chip chip;
    private T category;

    /**
     * A header item; isChip is false for it and isCategoryOnly is true.
     */
    public DetailItem(T category) {
        this(null, category);
    }

    public DetailItem(Chip chip, T category) {
        this.chip = chip;
        this.category = category;
    }

    public Chip getChip() {
        return chip;
    }

    public T getCategory() {
        return category;
    }

    public boolean isChip() {
        return chip != null;
    }

    public boolean isCategoryOnly() {
        return chip == null;
    }


    /**
     * Hashes the same two fields that equals compares, so equal items always hash alike; a header
     * and a chip of the same category differ in their chip.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((category == null) ? 0 : category.hashCode());
        result = prime * result + ((chip == null) ? 0 : chip.hashCode());
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        DetailItem<T> other = (DetailItem<T>) obj;
        if (category == null) {
            if (other.category != null) {
                return false;
            }
        }
        else if (!category.equals(other.category)) {
            return false;
        }
        if (chip == null) {
            if (other.chip != null) {
                return false;
            }
        }
        else if (!chip.equals(other.chip)) {
            return false;
        }
        return true;
    }

    // static helper

    public static <Z> List<DetailItem<Z>> createItems(List<Pair<Z, List<Chip>>> groups) {
        // Each group adds its header first and then one item per chip, in order. For example,
        // [(A,[c1,c2]), (B,[])] gives [A, c1/A, c2/A, B], so an empty group still gets its header.
        List<DetailItem<Z>> items = new ArrayList<DetailItem<Z>>();
        for (Pair<Z, List<Chip>> pair : groups) {
            Z category = pair.getFirst();
            List<Chip> chips = pair.getSecond();
            items.add(new DetailItem<Z>(category));
            for (Chip chip : chips) {
                items.add(new DetailItem<Z>(chip, category));
            }
        }
        return items;
    }

    /**
     * Header items are dropped; chip order and any repeated chips are kept.
     */
    public static <Z> List<Chip> getChips(List<DetailItem<Z>> items) {
        List<Chip> chips = new ArrayList<Chip>(items.size());
        for (DetailItem<Z> item : items) {
            if (item.isChip()) {
                chips.add(item.getChip());
            }
        }
        return chips;
    }

    public static <Z> Pair<List<Chip>, List<Z>> getChipsAndCategories(List<DetailItem<Z>> items) {
        // Both lists grow together and stay index-aligned. From [A, c1/A, c2/A, B] the result is
        // chips [c1,c2] with categories [A,A].
        List<Chip> chips = new ArrayList<Chip>(items.size());
        List<Z> categories = new ArrayList<Z>(items.size());
        for (DetailItem<Z> item : items) {
            if (item.isChip()) {
                chips.add(item.getChip());
                categories.add(item.getCategory());
            }
        }
        return new Pair<List<Chip>, List<Z>>(chips, categories);
    }

}
