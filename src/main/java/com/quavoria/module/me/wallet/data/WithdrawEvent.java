/*
 * Declares an empty public class in the wallet data package, with no members.
 */
package com.quavoria.module.me.wallet.data;

public class WithdrawEvent {

}
