// Stand-in for the pen SDK (page memo data, only named), written for this app.
package com.samsung.samm.common;

public class SDataPageMemo {
}
