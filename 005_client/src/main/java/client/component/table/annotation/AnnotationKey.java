/*
 * Wraps an ordered list of annotation objects so it can serve as a hash map key. Equality and
 * hashing walk the list position by position and pick, for each element, a function keyed by its
 * exact runtime class from two static maps. Traits are compared through TraitUtils and hashed from
 * their property and value string, so two distinct trait objects with the same property and value
 * can match. The static list versions of hashCode and equals can also be used on plain lists.
 */
package client.component.table.annotation;

import domain.PropertyRange;
import domain.Trait;
import domain.TraitList;
import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.factor.Factor;
import domain.property.BaselinkTrait;
import domain.property.ConstantTrait;
import domain.property.FloatTrait;
import domain.property.IntegerTrait;
import domain.property.Property;
import domain.property.StringTrait;
import domain.property.TimeTrait;
import domain.property.TupleTrait;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.ToIntFunction;

import util.PropertyRangeUtils;
import util.traits.TraitUtils;

/**
 * A list of annotations usable as a key, compared and hashed per annotation class.
 */
public class AnnotationKey {
    
    /**
     * Annotations
     */
    private List<Object> annotations = new ArrayList<>();
    
    /**
     * Add an annotation
     * @param annotation the annotation to add
     */
    public void add(Object annotation) {
        // Annotations are appended in call order, and that order takes part in both equals and
        // hashCode. Adding after the key is stored in a hash-based collection changes its hash.
        annotations.add(annotation);
    }
    
    /**
     * Returns the annotations.
     *
     * @return the annotations
     */
    public List<Object> getAnnotations() {
        // Returns the live list, so changes made through it also change this key's hash and
        // equality.
        return annotations;
    }

    @Override
    public int hashCode() {
        // Uses the static list hash so a key and a plain list with the same elements hash alike.
        return hashCode(annotations);
    }
    
    @Override
    public boolean equals(Object object) {
        // The argument is cast directly, so callers must only compare against other AnnotationKey
        // instances.
        AnnotationKey other = (AnnotationKey) object;
        return equals(annotations, other.annotations);
    }

    /**
     * Returns the hash code for the given annotations.
     * 
     * @param annotations the annotations to create a hash code for
     * @return the hash code for the given annotations
     */
    public static int hashCode(List<?> annotations) {
        // Starts at 1 and multiplies by 31 per element, as List.hashCode does. An empty list
        // hashes to 1, [null] to 31*1+0 = 31, and [null, null] to 961.
        int hashCode = 1;
        for (Object object : annotations) {
            // The exact runtime class selects the hash function, so each non-null element's class
            // must be a key of HASHCODE_BY_CLASS.
            Class<?> clazz = object == null ? null : object.getClass();
            hashCode = 31 * hashCode + (object == null ? 0 : hashCode(object, clazz));
        }
        return hashCode;
    }
    
    /**
     * Returns whether the given lists of annotations are equal.
     * 
     * @param annotations1 The first annotations to compare
     * @param annotations2 The second annotations to compare
     * @return true if the given lists of annotations are equal, false otherwise
     */
    public static boolean equals(List<?> annotations1, List<?> annotations2) {
        // Lists of different lengths are unequal before any element is inspected.
        if (annotations1.size() != annotations2.size()) {
            return false;
        }
        for (int i = 0; i < annotations1.size(); i++) {
            Object object1 = annotations1.get(i);
            Object object2 = annotations2.get(i);
            Class<?> class1 = object1 == null ? null : object1.getClass();
            Class<?> class2 = object2 == null ? null : object2.getClass();
            // Positions holding different runtime classes, or null against non-null, are unequal.
            // A trait and a StringTrait never match even if their values agree.
            if (!Objects.equals(class1, class2)) {
                return false;
            } else if (class1 != null && !equals(object1, object2, class1)) {
                return false;
            }
        }
        return true;
    }
    
    /** Equals functions for different classes */
    private static final Map<Class<?>, BiFunction<?, ?, Boolean>> EQUALS_BY_CLASS = new HashMap<>();
    static {
        // Every class that can appear as an annotation must be listed here, since lookup is by
        // exact class and does not fall back to superclasses.
        EQUALS_BY_CLASS.put(Experiment.class, (BiFunction<Experiment, Experiment, Boolean>)
                (e1, e2) -> Objects.equals(e1, e2));
        EQUALS_BY_CLASS.put(Chip.class, (BiFunction<Chip, Chip, Boolean>)
                (c1, c2) -> Objects.equals(c1, c2));
        EQUALS_BY_CLASS.put(Factor.class, (BiFunction<Factor, Factor, Boolean>)
                (f1, f2) -> Objects.equals(f1, f2));
        // Each trait subclass is listed separately with the same TraitUtils comparison, so every
        // concrete trait class resolves to it.
        EQUALS_BY_CLASS.put(Trait.class, (BiFunction<Trait,Trait,Boolean>)(t1, t2) -> TraitUtils.equals(t1, t2));
        EQUALS_BY_CLASS.put(StringTrait.class, (BiFunction<Trait,Trait,Boolean>)(t1, t2) -> TraitUtils.equals(t1, t2));
        EQUALS_BY_CLASS.put(BaselinkTrait.class, (BiFunction<Trait,Trait,Boolean>)(t1, t2) -> TraitUtils.equals(t1, t2));
        EQUALS_BY_CLASS.put(ConstantTrait.class, (BiFunction<Trait,Trait,Boolean>)(t1, t2) -> TraitUtils.equals(t1, t2));
        EQUALS_BY_CLASS.put(IntegerTrait.class, (BiFunction<Trait,Trait,Boolean>)(t1, t2) -> TraitUtils.equals(t1, t2));
        EQUALS_BY_CLASS.put(FloatTrait.class, (BiFunction<Trait,Trait,Boolean>)(t1, t2) -> TraitUtils.equals(t1, t2));
        EQUALS_BY_CLASS.put(TimeTrait.class, (BiFunction<Trait,Trait,Boolean>)(t1, t2) -> TraitUtils.equals(t1, t2));
        EQUALS_BY_CLASS.put(TupleTrait.class, (BiFunction<Trait,Trait,Boolean>)(t1, t2) -> TraitUtils.equals(t1, t2));
        EQUALS_BY_CLASS.put(PropertyRange.class, (BiFunction<PropertyRange, PropertyRange, Boolean>)
                (p1, p2) -> PropertyRangeUtils.equals(p1, p2));
        EQUALS_BY_CLASS.put(TraitList.class, (BiFunction<TraitList,TraitList,Boolean>)(t1, t2) -> t1.equals(t2));
    }
    /** HashCode functions for different classes */
    private static final Map<Class<?>, ToIntFunction<?>> HASHCODE_BY_CLASS = new HashMap<>();
    static {
        HASHCODE_BY_CLASS.put(Experiment.class, (ToIntFunction<Experiment>) e -> e.hashCode());
        HASHCODE_BY_CLASS.put(Chip.class, (ToIntFunction<Chip>) c -> c.hashCode());
        HASHCODE_BY_CLASS.put(Factor.class, (ToIntFunction<Factor>) f -> f.hashCode());
        // Hashes a trait from its property and its value string: 31 * property hash + value hash,
        // with 0 for a null property or value. A trait with a null property and a null value
        // hashes to 0.
        ToIntFunction<Trait> traitToIntFunction = new ToIntFunction<Trait>() {
            @Override
            public int applyAsInt(Trait t) {
                Property property = t.getProperty();
                int hashCode = property == null ? 0 : property.hashCode();
                String value = TraitUtils.getValue(t);
                hashCode = 31 * hashCode + (value == null ? 0 : value.hashCode());
                return hashCode;
            }
        };
        // Each trait class shares one function, so traits that TraitUtils judges equal should give
        // the same hash, keeping equals and hashCode consistent.
        HASHCODE_BY_CLASS.put(Trait.class, (ToIntFunction<Trait>)t -> traitToIntFunction.applyAsInt(t));
        HASHCODE_BY_CLASS.put(StringTrait.class, (ToIntFunction<Trait>)t -> traitToIntFunction.applyAsInt(t));
        HASHCODE_BY_CLASS.put(BaselinkTrait.class, (ToIntFunction<Trait>)t -> traitToIntFunction.applyAsInt(t));
        HASHCODE_BY_CLASS.put(ConstantTrait.class, (ToIntFunction<Trait>)t -> traitToIntFunction.applyAsInt(t));
        HASHCODE_BY_CLASS.put(IntegerTrait.class, (ToIntFunction<Trait>)t -> traitToIntFunction.applyAsInt(t));
        HASHCODE_BY_CLASS.put(FloatTrait.class, (ToIntFunction<Trait>)t -> traitToIntFunction.applyAsInt(t));
        HASHCODE_BY_CLASS.put(TimeTrait.class, (ToIntFunction<Trait>)t -> traitToIntFunction.applyAsInt(t));
        HASHCODE_BY_CLASS.put(TupleTrait.class, (ToIntFunction<Trait>)t -> traitToIntFunction.applyAsInt(t));
        HASHCODE_BY_CLASS.put(PropertyRange.class, (ToIntFunction<PropertyRange>) p -> p.hashCode());
        HASHCODE_BY_CLASS.put(TraitList.class, (ToIntFunction<TraitList>) t -> t.hashCode());
    }
    
    @SuppressWarnings("unchecked")
    private static <T> boolean equals(Object o1, Object o2, Class<T> clazz) {
        // The element and its class come from the same object, so the unchecked cast to T matches
        // the function registered for that class.
        BiFunction<T, T, Boolean> equalsFunction = (BiFunction<T, T, Boolean>) EQUALS_BY_CLASS.get(clazz);
        return equalsFunction.apply((T) o1, (T) o2);
    }
    
    @SuppressWarnings("unchecked")
    private static <T> int hashCode(Object object, Class<T> clazz) {
        // The function is looked up by the element's own class, mirroring the equals dispatch
        // above.
        ToIntFunction<T> hashCodeFunction = (ToIntFunction<T>) HASHCODE_BY_CLASS.get(clazz);
        return hashCodeFunction.applyAsInt((T) object);
    }
}
