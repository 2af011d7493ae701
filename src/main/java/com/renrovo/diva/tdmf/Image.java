/*
 * Serializable image entry; Item.imageFor selects one by Name and Size.
 */
package com.renrovo.diva.tdmf;

import java.io.Serializable;

public class Image implements Serializable {

    private static final long serialVersionUID = 6645921519224855840L;
    public static final Image empty = new Image();

    public String Name = "";
    public String Url = "";
    public String Size = "";

}
