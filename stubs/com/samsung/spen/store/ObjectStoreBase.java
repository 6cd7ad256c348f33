// Stand-in for the pen SDK (object store base), written for this app.
package com.samsung.spen.store;

import com.samsung.samm.common.SObject;

public interface ObjectStoreBase {
	void reset();

	int indexOfObject(SObject object);
}
