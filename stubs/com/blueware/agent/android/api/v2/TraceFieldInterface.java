// Stand-in for the OneAPM agent's trace interface; nothing in the app implements a method of it,
// so here it is a marker.
package com.blueware.agent.android.api.v2;

public interface TraceFieldInterface {
}
