package net.fenvaro.android.xmlparser.update;

/**
 * What the server says of the newest version: its version code, and the package it is published
 * under when that is another one.
 */
public class UpdateResult {
    public int versionCode;
    public String newPackageName;

    public String getNewPackageName() {
        return newPackageName;
    }
}
