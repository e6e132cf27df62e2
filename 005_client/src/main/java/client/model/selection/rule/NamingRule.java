package client.model.selection.rule;

import java.io.Serializable;

/**
 * Automatic naming rule for selections of T: names are the rule's name followed by an index counted per namespace.
 * 
 * @see client.model.selection.SelectionNameGenerator
 */
public abstract class NamingRule<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String namespace;
    private final String name;

    public NamingRule(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }
}
