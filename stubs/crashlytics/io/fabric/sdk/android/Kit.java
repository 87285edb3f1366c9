// Stand-in for the Fabric SDK (not served): a library that Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
