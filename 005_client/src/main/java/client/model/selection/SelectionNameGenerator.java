/*
 * Hands out names of the form name-index, with one counter per namespace kept in a static map that
 * every caller shares. peek shows the next name without using it up, generate returns that same
 * name and then advances the counter, and ensureIndex moves the counter past an index that is
 * already taken.
 */
package client.model.selection;

import client.model.selection.rule.NamingRule;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages indices of selection names.
 */
public class SelectionNameGenerator {

    //**************************************************************************************************
    // Model
    //**************************************************************************************************     
    // hash to keep track of the next name index per namespace
    public static Map<String, Integer> indicesByNamespace = new HashMap<String, Integer>();

    //**************************************************************************************************
    // Methods
    //**************************************************************************************************     
    public static <T> String generate(NamingRule<T> namingRule) {
        final String selectionName = peek(namingRule);

        final String namespace = namingRule.getNamespace();
        Integer index = indicesByNamespace.get(namespace);
        // The index is not null here because peek has just stored 0 for a new namespace. Example:
        // a fresh namespace yields name-0 and stores 1, so the next call yields name-1.
        indicesByNamespace.put(namespace, index + 1);

        return selectionName;
    }

    public static <T> String peek(NamingRule<T> namingRule) {
        String namespace = namingRule.getNamespace();
        String name = namingRule.getName();

        // initialize index
        if (!indicesByNamespace.containsKey(namespace)) {
            indicesByNamespace.put(namespace, 0);
        }
        Integer index = indicesByNamespace.get(namespace);

        // generate name
        return name + "-" + index;
    }

    public static <T> void ensureIndex(NamingRule<T> namingRule, int requiredIndex) {
        String namespace = namingRule.getNamespace();

        // initialize index
        if (!indicesByNamespace.containsKey(namespace)) {
            indicesByNamespace.put(namespace, 0);
        }
        Integer index = indicesByNamespace.get(namespace);

        // ensure index
        if (requiredIndex >= index) {
            // Moves the counter to just past requiredIndex and never moves it back. Example: with
            // counter 2, requiredIndex 5 gives 6, so the next name ends in -6; requiredIndex 1
            // leaves it at 2; requiredIndex 2 gives 3.
            indicesByNamespace.put(namespace, requiredIndex + 1);
        }
    }

}
