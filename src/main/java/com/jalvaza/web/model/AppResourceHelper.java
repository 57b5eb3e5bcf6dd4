/*
 * Declares an empty serializable class with no fields, methods or constructors of its own.
 */
package com.jalvaza.web.model;

import java.io.Serializable;

public class AppResourceHelper implements Serializable {
}
