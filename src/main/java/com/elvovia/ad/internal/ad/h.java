/*
 * Empty abstract class with no members, so only subclasses can be instantiated.
 */
package com.elvovia.ad.internal.ad;

public abstract class h {
}
