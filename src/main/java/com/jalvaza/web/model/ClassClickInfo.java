/*
 * Declares an empty class with no fields, methods or explicit constructors.
 */
package com.jalvaza.web.model;

public class ClassClickInfo {
}
