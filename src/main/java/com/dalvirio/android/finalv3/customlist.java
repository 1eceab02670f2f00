/*
 * Holds the seven text values of one top-up request for a list row, stored as given, null
 * included; foto has no getter, so only code in this package can read it.
 */
package com.dalvirio.android.finalv3;

//representasi satu permintaan top up sebagai baris pada listview

public class customlist {
    /**
     * Every value is a string, so total stays text and any arithmetic on it has to parse it first.
     */
    String nama, tanggal, total, an, statuss, foto, id;

    public customlist(String nama, String tanggal, String total, String an, String statuss, String foto, String id) {
        this.nama = nama;
        this.tanggal = tanggal;
        this.total = total;
        this.an = an;
        this.statuss = statuss;
        this.foto = foto;
        this.id = id;
    }

    public String getNama() {
        return nama;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getTotal() {
        return total;
    }

    public String getAn() {
        return an;
    }

    public String getStatuss() {
        return statuss;
    }

    public String getId() {
        return id;
    }

}
