/*
 * The contract by which a grid item reports a tap to its host.
 */
package com.mivorio.dev658525.app786028;

/** Told the adapter position of a tapped grid item. */
public interface ItemClickListener {
    void onItemClick(int position);
}
