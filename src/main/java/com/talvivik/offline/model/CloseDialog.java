/*
 * Class with a single public String field, getAlert, and no methods.
 */
package com.talvivik.offline.model;

public class CloseDialog {
    public String getAlert;
}
