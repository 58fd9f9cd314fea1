/*
 * Builds IBaseApi implementations from a class name through reflection; subclasses still supply
 * bindClasses.
 */
package com.fenrotor.factory;

import com.fenrotor.apis.IBaseApi;

import java.lang.reflect.Constructor;

public abstract class BaseApiFactory extends BaseFactory {

    @Override
    public abstract void bindClasses();

    @Override
    public <T> T createInstance(final String classPath) {

        try {

            Class<?> clazz = Class.forName(classPath);
            clazz = clazz.asSubclass(IBaseApi.class);

            Constructor<?> constructor = clazz.getConstructor();
            return (T) constructor.newInstance();
        } catch ( Exception ex ) {
            ex.printStackTrace();
        }
        return null;
    }
}
