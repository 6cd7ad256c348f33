// Stand-in for the pen SDK (file options, only named), written for this app.
package com.samsung.samm.common;

public class SOptionSAMM {
}
