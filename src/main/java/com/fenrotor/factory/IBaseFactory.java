/*
 * Contract for binding implementations to interfaces and creating them by name.
 */
package com.fenrotor.factory;

public interface IBaseFactory {

    void bindClasses();

    <T> T factory(final Class<?> clz);

    void bind(final Class<?> clz);

    <T> T createInstance(final String classPath);
}
