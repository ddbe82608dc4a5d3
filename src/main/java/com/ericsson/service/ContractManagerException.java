package com.ericsson.service;

/**
 * Checked exception of the contract manager services.
 */
public class ContractManagerException extends Exception {

    private static final long serialVersionUID = 1L;

    public ContractManagerException(String message) {
        super(message);
    }
}
