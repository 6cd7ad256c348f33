/*
 * Manages the S Pen hover pointer icon for one view, and forwards hover button changes to the app.
 * The public setters store a mode and an icon source, which can be an icon index, a custom
 * drawable or a drawable built from the pen state. updateHoverListener then installs a pair of
 * View.OnHoverListener through the HoverRegistrar, or clears it. On hover enter, the installed
 * listener calls refreshIcon, which unregisters the icon it registered last and registers the
 * current one through PointerIconController; on hover exit, restoreIcon removes it. In modes 2 and
 * 3, updateIconForPenMode builds currentIcon from the PenState and the SettingsProvider, so
 * setProviders must run first or no pen icon is computed.
 */
package com.samsung.spen.hover;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.spen.internal.canvas.HoverRegistrar;
import com.samsung.spen.internal.pen.PenState;
import com.samsung.spen.lib.input.SPenEventLibrary;
import com.samsung.spen.lib.input.core.PointerIconController;
import com.samsung.spen.settings.SettingFillingInfo;
import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spen.settings.SettingTextInfo;
import com.samsung.spensdk.applistener.CustomHoverPointerSettingListener;
import com.samsung.spensdk.applistener.SPenHoverListener;

import java.lang.reflect.InvocationTargetException;

public class HoverPointerManager {
	private Context context;

	private SettingsProvider settingsProvider = null;
	private PenState penState = null;
	private HoverRegistrar hoverRegistrar = null;
	/**
	 * Receives button down/up and every onHover call; when it is null, the installed listener
	 * hands the event to the view's own onHoverEvent.
	 */
	SPenHoverListener hoverListener = null;
	/**
	 * In modes 2 and 3 this listener gets each generated drawable, and whatever it returns becomes
	 * currentIcon, so it can replace or null out the icon.
	 */
	private CustomHoverPointerSettingListener customListener = null;
	private PointerIconProvider iconProvider = null;
	/**
	 * Id returned by setCustomHoveringIcon for the drawable registered last; -1 when none was
	 * registered or registration failed, in which case refreshIcon skips the removal.
	 */
	private int currentIconId = -1;
	/**
	 * Icon index for mode 1; setIconIndex only accepts 1 to 9, while configure stores any value
	 * unchecked; -1 means none.
	 */
	private int iconIndex = -1;
	/**
	 * Index given to setHoveringIcon in modes 2 and 3 when currentIcon is null; only
	 * useFallbackIcon assigns it.
	 */
	private int fallbackIconId = -1;

	/**
	 * Mode 1 drawable; when both it and iconIndex are set, refreshIcon uses this one.
	 */
	private Drawable customIcon = null;
	/**
	 * Mode 2 and 3 drawable, rebuilt by the update*Icon methods from the pen state and settings.
	 */
	private Drawable currentIcon = null;
	// 0: default, 1: icon index or custom icon, 2: pen icon, 3: highlighted pen icon
	private int mode = 0;

	public HoverPointerManager(Context c) {
		this.context = c;
		// Each get*Icon helper checks the provider for null and returns null if it is missing, so
		// refreshIcon then takes its fallback branch.
		this.iconProvider = new PointerIconProvider(this.context);
	}

	/**
	 * Notifies the application of hover button down / up changes
	 * 
	 * @param v
	 *            View
	 * @param event
	 *            MotionEvent
	 * @param lastButtonState
	 *            last Hovering Button state
	 * @param setIcon
	 *            set Icon to Shape or not
	 * 
	 * @return current Hovering Button state
	 */
	final int dispatchHoverEvent(View v, MotionEvent event,
			int lastButtonState, boolean setIcon) {
		// checks Null
		if (event == null) {
			// A null event keeps the caller's stored state unchanged.
			return lastButtonState;
		}

		// button down / button up test
		final int curButtonState = event.getButtonState();
		Log.e("HoverPointerManager", "Test Hover Cur=" + curButtonState + "Pre="
				+ lastButtonState);

		// Only the exact changes 0 to BUTTON_SECONDARY (down) and BUTTON_SECONDARY to 0 (up) are
		// reported; a state with other bits set, for example primary plus secondary, matches
		// neither branch and is just returned as the new last state.
		if ((lastButtonState == 0)
				&& (curButtonState == MotionEvent.BUTTON_SECONDARY)) {
			if (hoverListener != null) {
				hoverListener.onHoverButtonDown(v, event);
			}
		} else if ((lastButtonState == MotionEvent.BUTTON_SECONDARY)
				&& (curButtonState == 0)) {
			if (hoverListener != null) {
				hoverListener.onHoverButtonUp(v, event);
			}
			// Only the main listener passes true, so the vertical drawing view listener never
			// re-registers the icon on button up.
			if (setIcon) {
				refreshIcon();
			}
		}

		// The caller stores this in its own lastButtonState field, so each listener tracks the
		// button on its own.
		return (curButtonState);
	}

	/**
	 * Get Pen Icon from Array(Template)
	 * 
	 * @param index
	 *            Index
	 * @param bHighlight
	 *            Highlight?
	 * @return Drawable
	 */
	private Drawable getIndexedIcon(int index, boolean bHighlight) {
		return (iconProvider == null) ? null : iconProvider.getIndexedIcon(index, bHighlight);
	}

	/**
	 * Get Filling Icon to be filled with penSettingInfo parameters
	 * 
	 * @param m_info
	 *            SettingFillingInfo
	 * @param bHighlight
	 *            Highlight?
	 * @return Drawable
	 */
	private Drawable getFillingIcon(SettingFillingInfo m_info, boolean bHighlight) {
		return (iconProvider == null) ? null : iconProvider.getFillingIcon(m_info,
				bHighlight);
	}

	/**
	 * Get Pen Icon to be filled with penSettingInfo parameters
	 * 
	 * @param m_info
	 *            SettingStrokeInfo
	 * @param bHighlight
	 *            Highlight?
	 * @return Drawable
	 */
	private Drawable getStrokeIcon(SettingStrokeInfo m_info, boolean bHighlight) {
		return (iconProvider == null) ? null : iconProvider.getStrokeIcon(m_info,
				bHighlight);
	}

	/**
	 * Get Text Icon to be filled with textSettingInfo parameters
	 * 
	 * @param m_info
	 *            SettingTextInfo
	 * @param bHighlight
	 *            Highlight?
	 * @return Drawable
	 */
	private Drawable getTextIcon(SettingTextInfo m_info, boolean bHighlight) {
		return (iconProvider == null) ? null : iconProvider.getTextIcon(m_info,
				bHighlight);

	}

	/**
	 * Sets the hover icon on hover enter and restores it on hover exit
	 * 
	 * @param mEvent
	 * @return false if the event is null
	 */
	private boolean handleHoverAction(MotionEvent mEvent) {
		// Hover enter registers the icon and hover exit removes it; other actions such as
		// HOVER_MOVE leave it alone, and every non-null event yields true.
		boolean bRet = false;

		if (mEvent == null)
			return false;

		if (mEvent.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
			refreshIcon();
			bRet = true;
		} else if (mEvent.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
			restoreIcon();
			bRet = true;
		} else {
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Set Custom Hovering Icon
	 * 
	 * @param pointerIcon
	 * @return id of the custom icon, -1 if not set
	 */
	private int applyCustomIcon(Drawable pointerIcon) {
		// Stays -1 when hover icons are unsupported, when pointerIcon is null or when any caught
		// exception occurs; refreshIcon stores this in currentIconId.
		int customIconId = -1;
		if (SPenEventLibrary.isHoverIconSupport(this.context)) {
			if (pointerIcon == null) {
			} else {
				try {
					// Each failure below is logged and swallowed, so the method returns -1 rather
					// than throwing.
					customIconId = PointerIconController.getInstance().setCustomHoveringIcon(
							0, pointerIcon);
				} catch (IllegalArgumentException e) {
					Log.e("HoverPointerManager",
							"setCustomHoveringIcon() IllegalArgumentException");
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					Log.e("HoverPointerManager",
							"setCustomHoveringIcon() NotFoundException");
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					Log.e("HoverPointerManager",
							"setCustomHoveringIcon() ClassNotFoundException");
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					Log.e("HoverPointerManager",
							"setCustomHoveringIcon() NoSuchMethodException");
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					Log.e("HoverPointerManager",
							"setCustomHoveringIcon() IllegalAccessException");
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					Log.e("HoverPointerManager",
							"setCustomHoveringIcon() InvocationTargetException");
					e.printStackTrace();
				}
			}
		}
		return customIconId;
	}

	/**
	 * Updates Hover Listener
	 * 
	 * Removes the hover listeners when nothing needs them, otherwise
	 * installs them.
	 */
	private void updateHoverListener() {
		// Does nothing at all where hover listeners are unsupported.
		if (SPenEventLibrary.isHoverListenerSupport()) {
			if (SPenEventLibrary.isHoverIconSupport(this.context)) {
				// With no custom drawable, removeCustomIcon is called with id -1, which still
				// switches the hovering icon to index 1.
				if ((this.customIcon == null)) {
					removeCustomIcon(-1);
				}
			}

			// The listener is cleared only in mode 0 with no app listeners and with the index or
			// the custom drawable missing; for example mode 0, iconIndex 3, customIcon null and no
			// listeners meets the condition, and the listener is cleared.
			if (this.mode == 0
					&& ((this.iconIndex == -1) || (this.customIcon == null))
					&& (this.hoverListener == null)
					&& (this.customListener == null)) {
				if (this.hoverRegistrar != null) {
					this.hoverRegistrar.onSetOnHoverListener(null);
				}
			} else {
				// The main listener updates the icon on enter and exit, tracks the button, then
				// gives the event to hoverListener.onHover or to the view itself.
				View.OnHoverListener mHoverListener = new View.OnHoverListener() {
					// A new pair of listeners is built on each call, so the button state tracking
					// starts again from 0 after any setter runs.
					public int lastButtonState = 0;

					@Override
					public boolean onHover(View v, MotionEvent event) {
						handleHoverAction(event);
						lastButtonState = dispatchHoverEvent(v, event,
								lastButtonState, true);
						return hoverListener != null ? hoverListener.onHover(v,
								event) : v.onHoverEvent(event);
					}
				};

				// This listener only reports button changes, never touches the icon, and consumes
				// every event by returning true.
				View.OnHoverListener mHoverListenerForVerticalDrawingView = new View.OnHoverListener() {
					public int lastButtonState = 0;

					@Override
					public boolean onHover(View v, MotionEvent event) {
						lastButtonState = dispatchHoverEvent(v, event,
								lastButtonState, false);
						return true;
					}
				};

				if (this.hoverRegistrar != null) {
					this.hoverRegistrar.onSetOnHoverListener(mHoverListener,
							mHoverListenerForVerticalDrawingView);
				}
			}
		}
	}

	/**
	 * Call to Update StrokeIcon
	 * 
	 * @param refresh
	 */
	private void updateStrokeIcon(boolean refresh) {
		// In modes 0 and 1 nothing is built; mode 3 asks for the highlighted variant.
		if (mode == 2 || mode == 3) {
			boolean bHighlight = (mode == 3);
			if (settingsProvider != null) {
				SettingStrokeInfo m_info = settingsProvider.getStrokeInfo();

				if (customListener == null) {
					currentIcon = getStrokeIcon(m_info, bHighlight);
				} else {
					final Drawable drawable = getStrokeIcon(m_info, bHighlight);
					// If the custom listener returns null, refreshIcon falls back to
					// fallbackIconId when that is set.
					currentIcon = customListener.onHoverPointerForStroke(m_info, drawable);
				}
				// With refresh false, callers such as setMode only compute the drawable; it is
				// registered at the next hover enter.
				if (refresh) {
					refreshIcon();
				}
			}
		}
	}

	/**
	 * Refresh Icon
	 */
	private void refreshIcon() {
		// The icon registered last is removed before another one is registered in its place.
		if (currentIconId != -1) {
			removeCustomIcon(currentIconId);
		}
		// In mode 1 the drawable wins over the index: with customIcon set and iconIndex 4, only
		// the drawable is registered.
		if (mode == 1) {
			if (customIcon != null) {
				currentIconId = applyCustomIcon(customIcon); // setCustomHoveringIcon it
			} else if (iconIndex != -1) {
				// Indexed icons go through setHoveringIcon and leave currentIconId as it was.
				setHoveringIcon(iconIndex);
			}
		} else if ((mode == 2) || (mode == 3)) {
			if (currentIcon != null) {
				currentIconId = applyCustomIcon(currentIcon); // setCustomHoveringIcon it
			} else if (fallbackIconId != -1) {
				// This is reached after useFallbackIcon has set currentIcon to null and
				// fallbackIconId to 5.
				setHoveringIcon(fallbackIconId);
			}
		}
	}

	/**
	 * Set Hover Icon
	 * 
	 * @param index
	 * @return true if the icon was set
	 */
	private boolean setHoveringIcon(int index) {
		boolean bRet = false;
		// Returns false when hover icons are unsupported or when any caught exception occurs.
		if (SPenEventLibrary.isHoverIconSupport(context)) {
			try {
				PointerIconController.getInstance().setHoveringIcon(index);
				bRet = true;
			} catch (IllegalArgumentException e) {
				Log.e("HoverPointerManager",
						"setHoveringIcon() IllegalArgumentException");
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				Log.e("HoverPointerManager",
						"setHoveringIcon() NotFoundException");
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				Log.e("HoverPointerManager",
						"setHoveringIcon() ClassNotFoundException");
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				Log.e("HoverPointerManager",
						"setHoveringIcon() NoSuchMethodException");
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				Log.e("HoverPointerManager",
						"setHoveringIcon() IllegalAccessException");
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				Log.e("HoverPointerManager",
						"setHoveringIcon() InvocationTargetException");
				e.printStackTrace();
			}
		}
		return bRet;
	}

	/**
	 * Restore Hover Icon
	 */
	private void restoreIcon() {

		// In mode 1, both the drawable case and the index case remove currentIconId; in modes 2
		// and 3 the removal happens only when a drawable exists; mode 0 does nothing.
		if (mode == 1) {
			if (customIcon != null) {
				removeCustomIcon(currentIconId);
			} else if (iconIndex != -1) {
				removeCustomIcon(currentIconId);
			}
		} else if ((mode == 2) || (mode == 3)) {
			if (currentIcon != null) {
				removeCustomIcon(currentIconId);
			}
		}
	}

	/**
	 * Remove Hover Icon
	 * 
	 * @param mIconId
	 * @return true if the icon was removed
	 */
	private boolean removeCustomIcon(int mIconId) {
		boolean bRet = false;
		if (SPenEventLibrary.isHoverIconSupport(this.context)) {
			try {
				// The hovering icon is set to index 1 before the custom icon is removed; if either
				// step throws, the error is logged and bRet stays false.
				PointerIconController.getInstance().setHoveringIcon(
						1);
				PointerIconController.getInstance().removeCustomHoveringIcon(mIconId);
				bRet = true;
			} catch (IllegalArgumentException e) {
				Log.e("HoverPointerManager",
						"removeCustomHoveringIcon() IllegalArgumentException");
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				Log.e("HoverPointerManager",
						"removeCustomHoveringIcon() ClassNotFoundException");
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				Log.e("HoverPointerManager",
						"removeCustomHoveringIcon() NoSuchMethodException");
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				Log.e("HoverPointerManager",
						"removeCustomHoveringIcon() IllegalAccessException");
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				Log.e("HoverPointerManager",
						"removeCustomHoveringIcon() IllegalAccessException");
				e.printStackTrace();
			}
		}
		return bRet;
	}

	/**
	 * Updates Picker Icon
	 * 
	 * @param refresh
	 */
	private void updatePickerIcon(boolean refresh) {
		if (mode == 2 || mode == 3) {
			boolean bHighlight = (mode == 3);
			if (customListener == null) {
				currentIcon = getPickerIcon(bHighlight);
			} else {
				final Drawable drawable = getPickerIcon(bHighlight);
				// Picker icons go through the picker hook of the custom listener, which may
				// replace the drawable.
				currentIcon = customListener.onHoverPointerForPicker(drawable);
			}
			if (refresh) {
				refreshIcon();
			}
		}
	}

	/**
	 * In system icon mode, the drawable is dropped so that refreshIcon registers the fixed index 5
	 * through setHoveringIcon.
	 */
	private void useFallbackIcon(boolean refresh) {
		if (mode == 2 || mode == 3) {
			currentIcon = null;
			fallbackIconId = 5;
			if (refresh) {
				refreshIcon();
			}
		}
	}

	/**
	 * Used for any pen type that updateIconForPenMode does not map to stroke, text or filling.
	 */
	private void updateDefaultIcon(boolean refresh) {
		if (mode == 2 || mode == 3) {
			boolean bHighlight = (mode == 3);
			if (customListener == null) {
				currentIcon = getDefaultIcon(bHighlight);
			} else {
				final Drawable drawable = getDefaultIcon(bHighlight);
				currentIcon = customListener.onHoverPointerDefault(drawable);
			}
			if (refresh) {
				refreshIcon();
			}
		}
	}

	/**
	 * Get Picker Icon from Array(Template)
	 * 
	 * @param bHighlight
	 *            Highlight?
	 * @return Drawable
	 */
	private Drawable getPickerIcon(boolean bHighlight) {
		return (iconProvider == null) ? null : iconProvider.getPickerIcon(bHighlight);
	}

	/**
	 * Get Arrow Icon from Array(Template)
	 * 
	 * @param bHighlight
	 * @return Drawable
	 */
	private Drawable getDefaultIcon(boolean bHighlight) {
		return (iconProvider == null) ? null : iconProvider.getDefaultIcon(bHighlight);
	}

	/**
	 * Release IconProvider Recycled memories
	 */
	public void release() {
		if (iconProvider != null)
			iconProvider.recycle();
	}

	/*
	 * **********************************************************************
	 * ***** Functions to set Hover Listeners
	 * **********************************************
	 * *****************
	 */
	public void setMode(int mode) {
		// The mode is stored only when both hover events and hover icons are supported; otherwise
		// the call is logged and ignored.
		if (!SPenEventLibrary.isHoverListenerSupport()) {
			Log.e("HoverPointerManager",
					"S Pen Hover Event is not supported under android ICS");
		} else if (!SPenEventLibrary.isHoverIconSupport(context)) {
			Log.e("HoverPointerManager",
					"S Pen Hover Icon is not supported in this device");
		} else {
			this.mode = mode;
			// The icon is computed without being registered; for mode 0, updateHoverListener is
			// not called, so any listener already installed stays in place.
			updateIconForPenMode(false);
			if (this.mode != 0) {
				updateHoverListener();
			}
		}
	}

	/**
	 * Set providers
	 * 
	 * @param settingsProvider
	 *            SettingsProvider interface which will provide Hover Settings
	 * @param penState
	 *            PenState
	 * @param registrar
	 *            HoverRegistar
	 */
	public void setProviders(SettingsProvider settingsProvider,
			PenState penState, HoverRegistrar registrar) {
		// These references are only stored; the icon is rebuilt at the next updateIconForPenMode
		// call.
		this.settingsProvider = settingsProvider;
		this.penState = penState;
		this.hoverRegistrar = registrar;
	}

	/**
	 * Set custom listener
	 * 
	 * @param mListener
	 *            CustomHoverPointerSettingListener
	 */
	public void setCustomListener(CustomHoverPointerSettingListener mListener) {
		if (!SPenEventLibrary.isHoverListenerSupport()) {
			Log.e("HoverPointerManager",
					"S Pen Hover Listener cannot be supported under android ICS");
		} else if (!SPenEventLibrary.isHoverIconSupport(context)) {
			Log.e("HoverPointerManager",
					"S Pen Hover Icon is not supported in this device");
		} else {
			// Clearing the index and the drawable leaves mode 1 with nothing to show; the listener
			// is updated before the pen icon is rebuilt with the new custom listener.
			this.iconIndex = -1;
			this.customIcon = null;
			this.customListener = mListener;
			updateHoverListener();
			updateIconForPenMode(false);
		}
	}

	/**
	 * Setup OnHoverListenr
	 * 
	 * @param mListener
	 *            SPenHoverListener
	 */
	public void setHoverListener(SPenHoverListener mListener) {
		if (!SPenEventLibrary.isHoverListenerSupport()) {
			Log.e("HoverPointerManager",
					"S Pen Hover Listener cannot be supported under android ICS");
			return;
		}
		// Unlike the other setters, this one needs only hover listener support, not hover icon
		// support.
		this.hoverListener = mListener;
		updateHoverListener();
	}

	/**
	 * Function to configure HoverPointerManager.
	 * 
	 * @param mHoverListener
	 *            SPenHoverListener
	 * @param mode
	 *            0 (default), 1, 2 or 3
	 * @param iconIndex
	 *            RangeGoes 1~9 deflt -1
	 * @param customIcon
	 *            Drawable used in mode 1
	 * @param mCustomListener
	 *            CustomHoverPointerSettingListener used in modes 2 and 3
	 */
	public void configure(SPenHoverListener mHoverListener, int mode,
			int iconIndex, Drawable customIcon,
			CustomHoverPointerSettingListener mCustomListener) {

		// All values are stored without support or range checks, and the pen icon is not
		// recomputed here.
		this.hoverListener = mHoverListener;
		this.customListener = mCustomListener;
		this.iconIndex = iconIndex;
		this.customIcon = customIcon;
		this.mode = mode;

		updateHoverListener();

	}

	final void updateIconForPenMode(final boolean refresh) {
		if (this.penState == null) {
			return;
		}
		// System icon mode takes precedence over picker mode, and picker mode over the pen type.
		if (this.penState.isSystemIconMode()) {
			useFallbackIcon(refresh);
		} else if (this.penState.isPickerMode()) {
			updatePickerIcon(refresh);
		} else {
			switch (penState.getPenType()) {
				// stroke
				case 10:
				case 11:
					updateStrokeIcon(refresh);
					break;
				// text
				case 12:
					updateTextIcon(refresh);
					break;
				// filling
				case 14:
					updateFillingIcon(refresh);
					break;
				default:
					updateDefaultIcon(refresh);
					break;
			}
		}
	}

	/**
	 * Indexed icons also go through onHoverPointerForPicker when a custom listener is set.
	 */
	final void updateIndexedIcon(boolean refresh, int index) {
		if (mode == 2 || mode == 3) {
			boolean bHighlight = (mode == 3);
			if (customListener == null) {
				currentIcon = getIndexedIcon(index, bHighlight);
			} else {
				final Drawable drawable = getIndexedIcon(index, bHighlight);
				currentIcon = customListener.onHoverPointerForPicker(drawable);
			}
			if (refresh) {
				refreshIcon();
			}
		}
	}

	/**
	 * @param customIcon
	 *            Drawable customIcon
	 * @return true if the icon was accepted
	 */
	public boolean setCustomIcon(Drawable customIcon) {
		boolean rc = false; //return value

		if (!SPenEventLibrary.isHoverListenerSupport()) {
			Log.e("HoverPointerManager",
					"S Pen Hover Event is not supported under android ICS");
		} else if (!SPenEventLibrary.isHoverIconSupport(context)) {
			Log.e("HoverPointerManager",
					"S Pen Hover Icon is not supported in this device");
		} else {
			// Clearing the index keeps refreshIcon from choosing between the two; a null drawable
			// is accepted and still returns true.
			this.iconIndex = -1;
			this.customIcon = customIcon;
			updateHoverListener();
			rc = true;
		}
		return rc;
	}

	/**
	 * Set Hover Icon Index
	 * <p>
	 * Advance Hovering Pointer Range 1 ~ 9 ...
	 * 
	 * @param iconIndex
	 *            Index
	 * @return true if the index was accepted
	 */
	public boolean setIconIndex(int iconIndex) {
		boolean rc = false;

		if (!SPenEventLibrary.isHoverListenerSupport()) {
			Log.e("HoverPointerManager",
					"S Pen Hover Event is not supported under android ICS");
			return rc;
		} else if (!SPenEventLibrary.isHoverIconSupport(context)) {
			Log.e("HoverPointerManager",
					"S Pen Hover Icon is not supported in this device");

			return rc;
		} else if ((iconIndex < 1) || (iconIndex > 9)) {
			Log.e("HoverPointerManager", "S Pen Hover Icon is invalid : "
					+ iconIndex);
			return rc;
		}

		this.iconIndex = iconIndex;
		// The drawable is cleared because refreshIcon would otherwise choose it over the index.
		this.customIcon = null;

		updateHoverListener();
		rc = true;
		return rc;
	}

	final void updateTextIcon(boolean refresh) {
		if (mode == 2 || mode == 3) {
			boolean bHighlight = (mode == 3);
			if (settingsProvider != null) {
				// Text icons are built from the current text settings; without a SettingsProvider,
				// currentIcon keeps its old value.
				SettingTextInfo m_info = settingsProvider.getTextInfo();
				if (customListener == null) {
					currentIcon = getTextIcon(m_info, bHighlight);
				} else {
					final Drawable drawable = getTextIcon(m_info, bHighlight);
					currentIcon = customListener.onHoverPointerForText(m_info, drawable);
				}
				if (refresh) {
					refreshIcon();
				}
			}
		}
	}

	final void updateFillingIcon(boolean refresh) {
		if (mode == 2 || mode == 3) {
			boolean bHighlight = (mode == 3);
			if (settingsProvider != null) {
				// Same as the text path, with the filling settings and the filling hook of the
				// custom listener.
				SettingFillingInfo m_info = settingsProvider.getFillingInfo();
				if (customListener == null) {
					currentIcon = getFillingIcon(m_info, bHighlight);
				} else {
					final Drawable drawable = getFillingIcon(m_info,
							bHighlight);
					currentIcon = customListener.onHoverPointerForFilling(m_info, drawable);
				}
				if (refresh) {
					refreshIcon();
				}
			}
		}
	}
}
