// Stand-in for the pen SDK (library class, only named), written for this app.
package com.samsung.samm.lib;

public class d {
	public static class a {
	}
}
