/*
 * Defines a log tag string that is visible only within this file.
 */
package io.adn.sdk.internal.data.repository

private const val CLASS_NAME = "FullscreenAdSceneLoader"
