/*
 * Registry that maps an interface name to an implementation class. bind records a class under each
 * interface it declares directly, and a later bind for the same interface overwrites the earlier
 * one. factory looks up the interface name and passes the bound class's name to the subclass's
 * createInstance.
 */
package com.fenrotor.factory;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseFactory implements IBaseFactory {

    private Map<String, Class<?>> classes = new LinkedHashMap<>();

    public BaseFactory() {

    }

    @Override
    public abstract void bindClasses();

    @Override
    public final <T> T factory(final Class<?> clazz) {

        // The interface must have been bound first.
        final Class<?> result = findClass(clazz.getName());
        return createInstance(result.getName());
    }

    @Override
    public final void bind(final Class<?> clz) {

        for ( Class<?> iface : clz.getInterfaces() ) {
            classes.put(iface.getName(), clz);
        }
    }

    private Class<?> findClass(final String name) {
        return (classes.size() > 0) ? classes.get(name) : null;
    }

    @Override
    public abstract <T> T createInstance(final String className);
}
