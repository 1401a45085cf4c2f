/*
 * Declares an empty class with no fields or methods.
 */
package com.evvarix.grocmartshop.helper;

public class ParseValue {
}
