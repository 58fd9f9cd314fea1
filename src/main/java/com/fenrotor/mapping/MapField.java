/*
 * Field annotation kept at runtime, carrying a string that defaults to empty.
 */
package com.fenrotor.mapping;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MapField {
    String mapField() default "";
}
