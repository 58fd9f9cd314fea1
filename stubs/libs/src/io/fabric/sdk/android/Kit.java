// Stand-in for Fabric (not served by any registry here): the base type of the kits given to
// Fabric.with(...).
package io.fabric.sdk.android;

public abstract class Kit {
}
