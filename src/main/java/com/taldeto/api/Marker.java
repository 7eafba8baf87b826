/*
 * Declares an empty interface in the api package with no members.
 */
package com.taldeto.api;

public interface Marker {
}
