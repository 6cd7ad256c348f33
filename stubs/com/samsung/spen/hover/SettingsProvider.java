// Stand-in for the pen SDK (settings source for hover icons), written for this app.
package com.samsung.spen.hover;

import com.samsung.spen.settings.SettingFillingInfo;
import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spen.settings.SettingTextInfo;

public interface SettingsProvider {
	SettingStrokeInfo getStrokeInfo();

	SettingTextInfo getTextInfo();

	SettingFillingInfo getFillingInfo();
}
