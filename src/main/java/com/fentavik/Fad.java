/*
 * Declares an empty public class with no fields or methods.
 */
package com.fentavik;

public class Fad {
}
