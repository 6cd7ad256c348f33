// Stand-in for the pen SDK (object event listener, only named), written for this app.
package com.samsung.samm.lib;

public interface SammEventListener {
}
