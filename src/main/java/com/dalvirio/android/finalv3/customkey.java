/*
 * Holds a single document ID string, null until it is set through the constructor or setId.
 */
package com.dalvirio.android.finalv3;

//representasi dari 'ID' atau 'key' dari elemen dokumen

public class customkey {
    String id;

    public customkey(String id) {
        this.id = id;
    }

    public customkey(){}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
