/*
 * A separate widget provider class that reuses all of JotterAppWidgetProvider's rendering.
 */
package com.britelin.android.jotter;

public class JotterAppWidgetProvider5 extends JotterAppWidgetProvider {
}
