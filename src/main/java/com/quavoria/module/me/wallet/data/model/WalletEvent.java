/*
 * Bundles a click id and a position as two public ints, both set by the one constructor.
 */
package com.quavoria.module.me.wallet.data.model;

public class WalletEvent {
    public int clickId;
    public int position;

    public WalletEvent(int clickId, int position) {
        this.clickId = clickId;
        this.position = position;
    }
}
