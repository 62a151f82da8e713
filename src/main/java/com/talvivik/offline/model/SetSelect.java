/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.talvivik.offline.model;

public class SetSelect {
}
