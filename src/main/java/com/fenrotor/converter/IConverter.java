/*
 * Declares one generic method that turns an object into an entity of a reflective Type.
 */
package com.fenrotor.converter;

import java.lang.reflect.Type;

public interface IConverter {
    <E> E convertToEntity(Object obj, Type classType);
}
