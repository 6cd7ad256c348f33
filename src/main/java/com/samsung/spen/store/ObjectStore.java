/*
 * Declares the object store contract: counting, reading, finding, replacing, appending and
 * removing SObject entries, selection and redo queries, change tracking, and attaching a
 * SammEventListener and an ObjectRenderer. It extends ObjectStoreBase and declares reset and
 * indexOfObject again as overrides.
 */
package com.samsung.spen.store;

import com.samsung.samm.common.SObject;
import com.samsung.samm.lib.SammEventListener;
import com.samsung.spen.internal.canvas.ObjectRenderer;

import java.util.LinkedList;

public interface ObjectStore extends ObjectStoreBase {

	int countObjects(boolean reference);

	SObject getObjectAt(int position, boolean reference);

	SObject findObjectAt(int position, boolean reference,
			boolean includeClipArtChild);

	@Override
	void reset();

	void setEventListener(SammEventListener mEventListener);

	void setRenderer(ObjectRenderer mRenderer);

	boolean replaceObject(SObject mOriginalObj, SObject mModifiedObject);

	/**
	 * The lists are raw LinkedList types, so their element types are not checked at compile time.
	 */
	boolean appendObjects(LinkedList retObjectList);

	@Override
	int indexOfObject(SObject mTarget);

	int countItems(LinkedList objects);

	LinkedList getObjectList(boolean reference);

	SObject getLastObject(boolean reference);

	void clearAll();

	void setObjects(LinkedList objects);

	LinkedList getSelectedObjects(boolean reference);

	void removeObject(SObject selectedObject);

	boolean hasChanges();

	int getSize();

	boolean canRedo(boolean reference);

	boolean isModified();

	boolean tryMove(boolean b);

	LinkedList getAllObjects();

	int getCursor();

	void flush();

}
