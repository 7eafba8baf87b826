/*
 * Declares an empty class with no fields or methods.
 */
package com.taldeto.global;

public class GlobalState {
}
