/*
 * Plain holder of an account name and whether that account is linked; it does no parsing or
 * validation.
 */
package com.calretec.android.modelobjects;

public class LinkedAccount {
    private String accountName;
    private boolean isLinked;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public boolean isLinked() {
        return isLinked;
    }

    public void setLinked(boolean linked) {
        isLinked = linked;
    }
}
