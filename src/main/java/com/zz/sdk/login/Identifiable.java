/*
 * Anything that yields an integer id, here used as view ids.
 */
package com.zz.sdk.login;

interface Identifiable {
	int getId();
}
