/*
 * A single callback, run when a dialog is cancelled or dismissed.
 */
package com.zz.sdk.login;

abstract class DismissListener {
	public abstract void onDismiss();
}
