// Stand-in for the pen SDK (hover pointer customisation callbacks), written for this app.
package com.samsung.spensdk.applistener;

import android.graphics.drawable.Drawable;

import com.samsung.spen.settings.SettingFillingInfo;
import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spen.settings.SettingTextInfo;

/** Each method gets the icon the SDK would use and returns the icon to use instead. */
public interface CustomHoverPointerSettingListener {
	Drawable onHoverPointerForStroke(SettingStrokeInfo info, Drawable icon);

	Drawable onHoverPointerForText(SettingTextInfo info, Drawable icon);

	Drawable onHoverPointerForFilling(SettingFillingInfo info, Drawable icon);

	Drawable onHoverPointerForPicker(Drawable icon);

	Drawable onHoverPointerDefault(Drawable icon);
}
