/*
 * Declares an empty internal class with no members or behavior.
 */
package io.adn.sdk.internal.data.repository

internal class DiagnosticRequest
