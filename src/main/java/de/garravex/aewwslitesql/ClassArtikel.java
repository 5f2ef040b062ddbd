/*
 * Holds one article row as text fields, copied from query results and from booking values.
 */
package de.garravex.aewwslitesql;

public class ClassArtikel {
    public String artidx;
    public String artno;
    public String arttxt;
    public String artinputvalue;
    public String artstockqty;
    public String artlocation;

}
