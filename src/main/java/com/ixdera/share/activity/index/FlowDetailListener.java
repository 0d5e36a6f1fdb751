/*
 * Declares no methods; FlowDetailLayout only stores and returns an instance.
 */
package com.ixdera.share.activity.index;

public interface FlowDetailListener {
}
