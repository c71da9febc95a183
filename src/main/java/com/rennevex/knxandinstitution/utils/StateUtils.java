/*
 * Declares an empty class with no fields or methods.
 */
package com.rennevex.knxandinstitution.utils;

public class StateUtils {
}
