package com.quavoria.module.account.data.model;

/**
 * Posted after a login (or token login) succeeded.
 */
public class LoginEvent {
}
