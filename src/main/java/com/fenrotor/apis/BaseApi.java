/*
 * Abstract base with no members, implementing the raw IBaseApi type.
 */
package com.fenrotor.apis;

public abstract class BaseApi implements IBaseApi {
}
