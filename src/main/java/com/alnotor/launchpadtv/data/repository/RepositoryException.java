/*
 * A checked exception that carries only a message.
 */
package com.alnotor.launchpadtv.data.repository;

public final class RepositoryException extends Exception {
    public RepositoryException(String msg) {
        super(msg);
    }
}
