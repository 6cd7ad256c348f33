/*
 * An empty subclass of JotterActivity1 that inherits all of its behaviour.
 */
package com.britelin.android.jotter;

public class JotterActivity4 extends JotterActivity1 {

}
