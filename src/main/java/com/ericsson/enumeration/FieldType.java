package com.ericsson.enumeration;

/**
 * Value type of a custom field, which decides how its values are validated.
 */
public enum FieldType {
    Alphanumeric, Text, Currency, Frequency, Date, Percentage, Number
}
