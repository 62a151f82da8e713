/*
 * Requires each subclass, such as Share, to report a user name.
 */
package com.talvivik.offline.core.model;

public abstract class ShareAbstract {

    public abstract String getUserName();

}
