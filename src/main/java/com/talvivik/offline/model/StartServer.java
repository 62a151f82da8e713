/*
 * Declares an empty class that carries no data or behaviour.
 */
package com.talvivik.offline.model;

public class StartServer {
}
