/*
 * Identifies a domain object by its runtime class name and a natural-key string, so a workspace
 * can store a reference to it without holding the object itself. Instances are plain serializable
 * beans, and get builds one from a NaturalKeyIdentifiable using one extractor shared by the class.
 */
package client.workspace;

import domain.NaturalKeyIdentifiable;
import domain.key.NaturalKeyExtractor;

import java.io.Serializable;

/**
 * This class is used to define a unique identifier of a NaturalKeyIdentifiable based on its classname and natural key.
 * 
 */
public class ExternalizableIdentifier implements Serializable {

    private static final long serialVersionUID = 1L;

    private String className;

    private String naturalKey;

    public ExternalizableIdentifier() {
    }

    public ExternalizableIdentifier(String className, String naturalKey) {
        this.className = className;
        this.naturalKey = naturalKey;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getNaturalKey() {
        return naturalKey;
    }

    public void setNaturalKey(String naturalKey) {
        this.naturalKey = naturalKey;
    }

    @Override
    public String toString() {
        return "ExternalizableIdentifier [className=" + className + ", naturalKey=" + naturalKey + "]";
    }

    /**
     * One extractor instance is created once and reused by every call to get.
     */
    private static final NaturalKeyExtractor naturalKeyExtractor = new NaturalKeyExtractor();

    /**
     * The class name comes from getClass(), so a subclass instance records the subclass name
     * rather than the declared type.
     */
    public static ExternalizableIdentifier get(NaturalKeyIdentifiable identifiable) {
        return new ExternalizableIdentifier(identifiable.getClass().getName(), naturalKeyExtractor.getId(identifiable));
    }
}
