package com.ericsson.service;

import java.util.List;

/**
 * Thrown when an instance breaks one or more rules. It carries every message found, so the caller
 * can show them all at once.
 */
public class ContractManagerValidationException extends ContractManagerException {

    private static final long serialVersionUID = 1L;

    private final List<String> validationMessages;

    public ContractManagerValidationException(List<String> validationMessages) {
        super(String.valueOf(validationMessages));
        this.validationMessages = validationMessages;
    }

    public List<String> getValidationMessages() {
        return validationMessages;
    }
}
