/*
 * Wraps one total string, read and written through the public field or the accessors; it is null
 * after the no-argument constructor.
 */
package com.dalvirio.android.finalv3;

//custom target untuk memudahkan mengupdate data yang ingin diupdate
public class customtopup {

    public String total;

    public customtopup(String total) {
        this.total = total;
    }

    public customtopup() {
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotal() {
        return total;
    }


}
