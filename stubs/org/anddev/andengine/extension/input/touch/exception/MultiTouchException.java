// Stand-in for the engine extension's exception for a device without multi-touch support.
package org.anddev.andengine.extension.input.touch.exception;

public class MultiTouchException extends Exception {
}
