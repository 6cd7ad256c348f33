// Stand-in for the pen SDK (object renderer, only named), written for this app.
package com.samsung.spen.internal.canvas;

public interface ObjectRenderer {
}
