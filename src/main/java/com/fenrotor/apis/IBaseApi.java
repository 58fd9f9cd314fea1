/*
 * Generic marker interface with two type parameters and no methods.
 */
package com.fenrotor.apis;

public interface IBaseApi<E, I> {
}
