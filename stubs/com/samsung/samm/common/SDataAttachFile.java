// Stand-in for the pen SDK (attached file data, only named), written for this app.
package com.samsung.samm.common;

public class SDataAttachFile {
}
