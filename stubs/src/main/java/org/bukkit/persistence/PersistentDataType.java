// Stand-in for the Paper API.
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {
    /**
     * Only the complex type is kept; there is no conversion to the primitive type.
     */
    PersistentDataType<Byte, Boolean> BOOLEAN = () -> Boolean.class;
    PersistentDataType<Double, Double> DOUBLE = () -> Double.class;
    Class<C> getComplexType();
}
