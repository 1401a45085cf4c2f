/*
 * Callback for search text; PendingFragment passes each string to its order adapter's filter.
 */
package com.evvarix.grocmartshop.helper;

public interface OrderLstSearch {
    void searchText(String text);
}
