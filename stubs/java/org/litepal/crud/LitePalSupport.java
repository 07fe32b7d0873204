// Stand-in for the LitePal ORM library (not served): base class of stored models.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    /** Inserts this model as a new row; its "id" field (if any) gets the row id. */
    public boolean save() {
        // This stub always inserts, so saving the same model twice stores two rows with different
        // ids. LitePal's save() updates the row of a model that has already been saved.
        return LitePal.insert(this);
    }
}
