/*
 * Marker interface for BaseApplication; it declares no methods.
 */
package com.fenrotor.activities;

public interface IBaseApplication {
}
