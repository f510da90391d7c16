package com.aldera.notessafe;

/**
 * One note of the "veri" table. konu and id are public because ShareFile reads them directly.
 * The natural order is by title (konu), used for the A-Z sort.
 */
public class Veri implements Comparable<Veri> {

    public String konu;
    public int id;
    private String kayit;
    private String tarih;
    private String renk;
    private byte[] image;
    private String url;
    private String matrix;

    // Liste satırı: gövde metni yüklenmez
    public Veri(String konu, String tarih, int id, String renk, byte[] image) {
        this.konu = konu;
        this.tarih = tarih;
        this.id = id;
        this.renk = renk;
        this.image = image;
    }

    // Yeni not: id veritabanı eklemesinden sonra verilir
    public Veri(String konu, String kayit, String tarih, String renk, byte[] image, String url, String matrix) {
        this.konu = konu;
        this.kayit = kayit;
        this.tarih = tarih;
        this.renk = renk;
        this.image = image;
        this.url = url;
        this.matrix = matrix;
    }

    public Veri(String konu, String kayit, String tarih, String renk, byte[] image, String url, String matrix, int id) {
        this(konu, kayit, tarih, renk, image, url, matrix);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKonu() {
        return konu;
    }

    public String getKayit() {
        return kayit;
    }

    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public String getRenk() {
        return renk;
    }

    public void setRenk(String renk) {
        this.renk = renk;
    }

    public byte[] getImage() {
        return image;
    }

    public String getURL() {
        return url;
    }

    public String getMatrix() {
        return matrix;
    }

    /**
     * Orders by title, ignoring case, so "apple" and "Banana" sort as a reader expects.
     */
    @Override
    public int compareTo(Veri other) {
        return konu.compareToIgnoreCase(other.konu);
    }
}
