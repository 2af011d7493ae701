/*
 * Serializable category whose equality and hash code depend only on ID, while Description appears
 * only in toString. Two categories with the same ID but different descriptions compare equal and
 * hash alike, so they collapse to one key in a hash map.
 */
package com.renrovo.diva.tdmf;

import java.io.Serializable;

public class Category implements Serializable {
    private static final long serialVersionUID = 7341391565882860351L;

    /**
     * Shared instance that Item.ByCategory returns when a category is missing.
     */
    public static final Category empty = new Category();

    public String ID = "";
    public String Description = "";

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((ID == null) ? 0 : ID.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Category other = (Category) obj;
        if (ID == null) {
            if (other.ID != null)
                return false;
        } else if (!ID.equals(other.ID))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "Category [Description=" + Description + "]";
    }
}
