// Stand-in for the pen SDK (library interface, only named), written for this app.
package com.samsung.samm.lib;

public interface c {
}
